/*
 * Shows the working image inside the view's padding, draws the active tool on top of it, and turns
 * touches into edits of that tool. onDraw works out the display geometry on every frame: srcRect
 * in bitmap pixels, dstRect and realRect on screen, and the screen-per-bitmap ratio. It also
 * stores the screen positions of the handles. The touch handlers reuse these values through
 * screen2bitmap and the stored hit rectangles, so a touch always acts on the geometry of the last
 * drawn frame. onTouchEvent dispatches on program.state to the collage, the line/brush/pen tools,
 * or the object and selection logic. The owner sets program, chooses a tool with setFilter,
 * supplies images with setBitmap and setEffectImg, and listens for taps, collage picks and finger
 * lifts.
 */
package nl.quavenix.shatter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import colorspace.ColorUtil;

import filters.CollageMaker.Collage;
import filters.File.FileInsert;
import filters.Filter;
import filters.Filter.EffectType;
import filters.Selection;
import filters.Shape.ClipArt2;
import filters.Shape.PathBase;
import filters.Shape.ShapeProvider;
import filters.Shape.ShapeType;
import filters.Shape.SpeechBubble;
import filters.Tools.LineBase;
import filters.Tools.LineData;
import filters.Tools.PencilData;

import util.MyImage;
import util.MyPath;

/**
 * Object and image offsets are kept in screen pixels relative to the centre. Each is split into a
 * committed part (posX/posY, posImageX/posImageY) and a live drag delta (dragX/dragY,
 * dragImageX/dragImageY). Drawing always uses their sum. The delta is folded into the committed
 * part when a finger lifts or a second finger lands.
 */
public class ToolsView extends View {

    /**
     * Opaque ARGB colour from which Init derives the outline, handle, handle centre and bin
     * paints.
     */
    private static final int DEFAULT_HIGHLIGHT_COLOR = 0xFF33B5E5;
    private static final float OUTLINE_DP = 2.0f;
    /**
     * Converted to pixels in Init as rotateRadius. That radius also sets the stalk length, the
     * quad and bin icon sizes and the bin's offset from its point.
     */
    private static final float HANDLE_RADIUS_DP = 16.0f;
    /**
     * Extra pixels added to the handle radius when building a touch rectangle, so a touch just
     * outside the drawn circle still hits the handle.
     */
    private static final float HANDLE_MARGIN_PX = 5.0f;


    /**
     * Captured by onDraw only while contentWidth is still 0, so they keep the values from the
     * first frame drawn with a program.
     */
    private int paddingLeft = 0;
    private int paddingTop = 0;
    private int paddingRight = 0;
    private int paddingBottom = 0;
    private int contentWidth = 0;
    private int contentHeight = 0;


    /**
     * onDraw draws nothing while this is null; the touch handlers read its state and colour-pick
     * fields on every event.
     */
    public Program program = null;
    /**
     * Selects both the drawing branch and the touch branch. setFilter stores it next to the
     * matching tool object.
     */
    public EffectType effectType = EffectType.None;

    private ClipArt2 magicPen = null;
    private PathBase pathBase = null;
    private FileInsert fileInsert = null;
    private Selection selection = null;
    private RectF bounds = new RectF(); // display rect of object or selection
    private Collage collage = null;
    private boolean drawSelectedPhoto = false;
    private LineBase lineBase = null;
    private int linePointIndex = -2;
    /**
     * Screen position of the line's centre handle, written by drawLine and hit-tested by the next
     * touch down in Line mode.
     */
    private PointF centerLine = null;
    private int polygonPointIndex = -2;
    /**
     * Screen position of the polyline or polygon centre handle, written by drawLine and hit-tested
     * on touch down.
     */
    private PointF centerPolyLine = null;

    /**
     * Index of the polyline point next to which drawLine puts the bin button; -2 means no bin is
     * shown. It is updated on every touch down in Polyline or Polygon mode.
     */
    private int polygonPointLastIndex = -2;
    /**
     * Screen position of the bin button as last drawn, so a touch down can test whether the bin
     * was pressed.
     */
    private PointF deletePolyLinePoint = null;

    /**
     * Tail handle of a speech bubble being dragged: 0 for a single tail, 1 or 2 for the tails of a
     * double tail, -1 for none.
     */
    private int bubbleIndex = -1;
    private Bitmap srcImg = null;

    /**
     * Image with the effect applied. Effectbrush shows it or builds its shader from it, depending
     * on lineBase.boolPar[3].
     */
    private Bitmap effectImg = null;
    /**
     * Rebuilt in drawLine, either as the chosen image scaled to dstRect for the Effectbrush shader
     * or as a checker tile for the Eraser background shader.
     */
    private Bitmap scaledImg = null;
    /**
     * Recomputed on every onDraw. srcRect is the part of the image in bitmap pixels that is shown,
     * and dstRect is the screen rectangle it is drawn into. realRect is where the whole image
     * would sit on screen, including parts panned out of view.
     */
    private Rect srcRect = null;
    private Rect dstRect = null;
    private RectF realRect = null;

    /**
     * gridSizePixels is in bitmap pixels; drawGrid and gridPoint multiply it by ratio to get the
     * step on screen.
     */
    public boolean showGrid = false;
    public boolean snapToGrid = false;
    public int gridSizePixels = 50;
    public int gridColor = 0xff000000;

    private final Paint gridPaint = new Paint();

    /**
     * Zoom in percent, clamped by setScale to minScale..maxScale. At 100 the image is fitted into
     * the content area.
     */
    private float scale = 100.0f;
    private int minScale = 25;
    private int maxScale = 2000;
    /**
     * Screen pixels per bitmap pixel, recomputed in onDraw. Touch positions are divided by it to
     * reach bitmap pixels, and bitmap sizes are multiplied by it for display.
     */
    private float ratio = 1;
    /**
     * True only while scale is above 100; only then can a drag that misses the object pan the
     * image.
     */
    private boolean canMove = false;
    private float dragImageX = 0;
    private float dragImageY = 0;
    private float posImageX = 0;
    private float posImageY = 0;

    /**
     * blackPaint and whitePaint outline a selection; the other two fill the checkerboard behind
     * the image.
     */
    private final Paint blackPaint = new Paint();
    private final Paint whitePaint = new Paint();
    private final Paint darkPaint = new Paint();
    private final Paint lightPaint = new Paint();

    private final Paint outlinePaint = new Paint();

    private final Paint handleCenterPaint = new Paint();
    private final Paint handlePaint = new Paint();
    private final Paint binPaint = new Paint();

    private final Paint imagePaint = new Paint();
    /**
     * Time of the last pointer down. A release within 150 ms of it can count as a single tap.
     */
    long startTime = 0;

    /**
     * Live object drag in screen pixels, relative to where the first finger went down.
     */
    private float dragX = 0;
    private float dragY = 0;
    private float posX = 0;
    private float posY = 0;

    /**
     * Squared distance between the two pointers at the last pinch step. It is only compared, never
     * rooted.
     */
    private float prevDistance = 0;
    private int minSize = 0;
    private int maxSize = Globals.MaxSize();

    /**
     * Hit rectangles of the rotate and deform handles. drawHandle writes them and the next touch
     * down tests them. Until the first object draw they are empty, so nothing hits them.
     */
    private RectF rotateRect = new RectF();
    private float rotateRadius = 20;

    private RectF deformRect = new RectF();

    /**
     * What the first finger selected on touch down. MOVE, DEFORM, ROTATE and MOVEBUBBLE act on the
     * object, MOVEIMAGE pans the zoomed image, and SCALE is a two-finger pinch. POINTER_DOWN is a
     * touch that hit none of these.
     */
    private enum TOUCH_STATE {NONE, DEFORM, MOVE, MOVEBUBBLE, MOVEIMAGE, SCALE, POINTER_DOWN, ROTATE}
    private TOUCH_STATE touchState = TOUCH_STATE.NONE;
    /**
     * Slot 0 holds the first pointer and slot 1 the second; onTouchEvent returns early for any
     * pointer index above 1.
     */
    private float[] startX = new float[] {0, 0};
    private float[] startY = new float[] {0, 0};
    private float[] stopX = new float[] {0, 0};
    private float[] stopY = new float[] {0, 0};
    private float[] curX = new float[] {0, 0};
    private float[] curY = new float[] {0, 0};
    private int highlightColor = DEFAULT_HIGHLIGHT_COLOR;

    /**
     * Fired on a quick tap that grabbed no object, and on every handled touch while
     * program.colorIndex is not -1, after colorValue has been set.
     */
    private OnToolsViewTouchSingleTapListener mSingleTapListener;

    public void setSingleTapListener(OnToolsViewTouchSingleTapListener l) {
        mSingleTapListener = l;
    }

    /**
     * Fired when a collage touch down lands on a cell, meaning setCurIndex left curIndex at 0 or
     * more.
     */
    private OnToolsViewOpenPictureListener mOpenPictureListener;

    public void setOpenPictureListener(OnToolsViewOpenPictureListener l) {
        mOpenPictureListener = l;
    }

    /**
     * Fired on every finger lift in the line, brush, eraser, pencil and magic pen tools.
     */
    private OnToolsViewActionUpListener mActionUpListener;

    public void setActionUpListener(OnToolsViewActionUpListener l) {
        mActionUpListener = l;
    }

    //region Constructors

    public ToolsView(Context context) {
        super(context);
        // Every constructor ends in Init, so paints and handle size are ready however the view is
        // created.
        Init();
    }

    public ToolsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Init();
    }

    public ToolsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        Init();
    }

    //endregion

    public interface OnToolsViewTouchSingleTapListener {
        void onSingleTapConfirmed();
    }

    public interface OnToolsViewOpenPictureListener {
        void onOpenPictureConfirmed();
    }

    public interface OnToolsViewActionUpListener {
        void onActionUpConfirmed();
    }

    //region Scale

    public void setScale(float scale) {
        // Example: 3000 becomes 2000 and 10 becomes 25.
        this.scale = Math.max(minScale, Math.min(maxScale, scale));
    }

    public void zoom(int percent) {
        // The object offset is scaled by the factor actually applied after clamping, so the object
        // keeps its place relative to the image centre. Example: scale 100, posX 50 and zoom(106)
        // give scale 106 and posX 53. At scale 2000 the clamp keeps 2000, so posX is unchanged.
        float lastScale = this.scale;
        this.setScale(percent * this.scale / 100);
        this.posX = this.posX * this.scale / lastScale;
        this.posY = this.posY * this.scale / lastScale;
    }

    //endregion

    private void Init() {
        // The colours here come from highlightColor and gridColor as they are at construction.
        // Only the grid paint is recoloured later, by drawGrid on every draw.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        float outlineWidth = dpToPx(OUTLINE_DP);
        this.gridPaint.setStyle(Paint.Style.STROKE);
        this.gridPaint.setAntiAlias(false);
        this.gridPaint.setStrokeWidth(dpToPx(1.0f));
        this.gridPaint.setColor(ColorUtil.getColor(128, this.gridColor));
        this.blackPaint.setStyle(Paint.Style.STROKE);
        this.blackPaint.setAntiAlias(false);
        this.blackPaint.setStrokeWidth(outlineWidth);
        this.blackPaint.setColor(0xff000000);
        this.whitePaint.setStyle(Paint.Style.STROKE);
        this.whitePaint.setAntiAlias(false);
        this.whitePaint.setStrokeWidth(outlineWidth);
        this.whitePaint.setColor(0xffffffff);
        // Dashes are 2 outline widths on and 3 off. Drawn over the solid black stroke of the same
        // path, they give a black and white dashed selection border.
        DashPathEffect pathEffect = new DashPathEffect(new float[]{2 * outlineWidth, 3 * outlineWidth}, 0);
        this.whitePaint.setPathEffect(pathEffect);
        this.outlinePaint.setStyle(Paint.Style.STROKE);
        this.outlinePaint.setAntiAlias(true);
        this.outlinePaint.setStrokeWidth(outlineWidth);
        this.outlinePaint.setColor(ColorUtil.getColor(160, this.highlightColor));
        this.darkPaint.setStyle(Paint.Style.FILL);
        this.darkPaint.setAntiAlias(false);
        this.darkPaint.setColor(0xff404040);
        this.lightPaint.setStyle(Paint.Style.FILL);
        this.lightPaint.setAntiAlias(false);
        this.lightPaint.setColor(0xff606060);
        this.handleCenterPaint.setColor(this.highlightColor);
        this.handleCenterPaint.setStyle(Paint.Style.FILL);
        this.handleCenterPaint.setAntiAlias(true);
        this.handlePaint.setColor(ColorUtil.getColor(160, this.highlightColor));
        this.handlePaint.setStyle(Paint.Style.FILL);
        this.handlePaint.setAntiAlias(true);
        this.binPaint.setColor(ColorUtil.getColor(200, this.highlightColor));
        this.binPaint.setStyle(Paint.Style.FILL);
        this.binPaint.setAntiAlias(true);
        // Handle radius in pixels, e.g. 16 dp at density 2 gives 32 px.
        this.rotateRadius = dpToPx(HANDLE_RADIUS_DP);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (this.program == null) {
            return;
        }

        // Read only once, while contentWidth is 0; later frames reuse the cached padding and
        // content size.
        if (this.contentWidth == 0) {
            this.paddingLeft = getPaddingLeft();
            this.paddingTop = getPaddingTop();
            this.paddingRight = getPaddingRight();
            this.paddingBottom = getPaddingBottom();
            this.contentWidth = getWidth() - this.paddingLeft - this.paddingRight;
            this.contentHeight = getHeight() - this.paddingTop - this.paddingBottom;
        }

        Bitmap image;
        // Collage mode shows the collage background; every other state shows srcImg. Without an
        // image nothing is drawn.
        if (this.program.state == STATE.COLLAGE) {
            image = this.collage.getBackground();
        }
        else {
            image = this.srcImg;
        }
        if (image == null) {
            return;
        }

        // Get viewport and image size.
        int imgWidth = image.getWidth();
        int imgHeight = image.getHeight();

        // Draw image and adjust view to aspect ratio
        this.srcRect = new Rect(0, 0, imgWidth, imgHeight);
        // Fitted rectangle at scale 100; it also serves as the base size that zooming multiplies.
        this.dstRect = MyImage.CreateThumbnail(image, this.paddingLeft, this.paddingTop, this.contentWidth,
                this.contentHeight, true);

        int visibleWidth = 0;
        int visibleHeight = 0;
        int zoomedWidth = 0;
        int zoomedHeight = 0;
        // The collage, and the Effectbrush and ColorAccent tools while editing, always draw
        // unzoomed, so scale is reset to 100 on each such frame.
        if (this.program.state == STATE.COLLAGE) {
            this.scale = 100.0f;
        } else if ((this.program.state == STATE.EDIT_IMAGE || this.program.state == STATE.EDIT_INSERTED_IMAGE) &&
                (this.effectType == EffectType.Effectbrush || this.effectType == EffectType.ColorAccent)) {
            this.scale = 100.0f;
        }
        if (this.scale == 100) {
            this.ratio = this.dstRect.width() / (float) imgWidth;
        } else {
            // zoomedWidth/zoomedHeight give the full zoomed image size on screen.
            // visibleWidth/visibleHeight are that size limited to the content area, so the visible
            // part never gets bigger than the view.
            zoomedWidth = (int) (this.scale * this.dstRect.width() / 100);
            zoomedHeight = (int) (this.scale * this.dstRect.height() / 100);
            visibleWidth = Math.min(this.contentWidth, zoomedWidth);
            visibleHeight = Math.min(this.contentHeight, zoomedHeight);

            this.dstRect = MyImage.CreateThumbnail(visibleWidth, visibleHeight, this.paddingLeft, this.paddingTop, this.contentWidth,
                    this.contentHeight, false);
            // Example: a 4000 px wide image fitted to 1000 px at scale 200, with 1000 px of
            // content width, gives zoomedWidth 2000, visibleWidth 1000 and ratio 0.5.
            this.ratio = (float) zoomedWidth / (float) imgWidth;
        }
        // At or below 100 the image fits, so panning is off and realRect equals dstRect while
        // srcRect stays the whole image.
        if (this.scale <= 100) {
            this.canMove = false;
            this.realRect = new RectF(this.dstRect);
        } else {
            this.canMove = true;
            // halfWidth is how far the image may be panned to either side of centred; note the
            // integer division. On an overshoot the live drag is trimmed while one is running,
            // otherwise the committed position is clamped. Example: halfWidth 500, posImageX 400
            // and dragImageX 200 sum to 600, so dragImageX becomes 100.
            float halfWidth = Math.max(0, (zoomedWidth - visibleWidth) / 2);
            if (halfWidth == 0) {
                this.dragImageX = 0;
                this.posImageX = 0;
            } else if (this.posImageX + this.dragImageX < -halfWidth) {
                if (this.dragImageX == 0) {
                    this.posImageX = -halfWidth;
                } else {
                    this.dragImageX = -halfWidth - this.posImageX;
                }
            } else if (this.posImageX + this.dragImageX > halfWidth) {
                if (this.dragImageX == 0) {
                    this.posImageX = halfWidth;
                } else {
                    this.dragImageX = halfWidth - this.posImageX;
                }
            }
            // Same clamping vertically.
            float halfHeight = Math.max(0, (zoomedHeight - visibleHeight) / 2);
            if (halfHeight == 0) {
                this.dragImageY = 0;
                this.posImageY = 0;
            } else if (this.posImageY + this.dragImageY < -halfHeight) {
                if (this.dragImageY == 0) {
                    this.posImageY = -halfHeight;
                } else {
                    this.dragImageY = -halfHeight - this.posImageY;
                }
            } else if (this.posImageY + this.dragImageY > halfHeight) {
                if (this.dragImageY == 0) {
                    this.posImageY = halfHeight;
                } else {
                    this.dragImageY = halfHeight - this.posImageY;
                }
            }
            // realRect is the whole zoomed image centred in the content and shifted by the pan.
            // Its left and top can be negative.
            float fLeft = (this.contentWidth - zoomedWidth) / 2 + this.posImageX + this.dragImageX;
            float fTop = (this.contentHeight - zoomedHeight) / 2 + this.posImageY + this.dragImageY;
            this.realRect = new RectF(fLeft, fTop, fLeft + zoomedWidth, fTop + zoomedHeight);
            // The visible window in bitmap pixels is centred, shifted against the pan (screen
            // pixels divided by ratio) and kept inside the image. Example: width 4000, srcWidth
            // 2000, pan +200 and ratio 0.5 give left 1000 - 400 = 600.
            float srcWidth = visibleWidth / this.ratio;
            float srcHeight = visibleHeight / this.ratio;
            fLeft = (image.getWidth() - srcWidth) / 2.0f;
            if (halfWidth > 0) {
                fLeft -= (this.posImageX + this.dragImageX) / this.ratio;
            }
            if (fLeft < 0) {
                fLeft = 0;
            }
            if (fLeft + srcWidth > image.getWidth()) fLeft = image.getWidth() - srcWidth;
            float srcTop = (image.getHeight() - srcHeight) / 2.0f;
            if (halfHeight > 0) {
                srcTop -= (this.posImageY + this.dragImageY) / this.ratio;
            }
            if (srcTop < 0) {
                srcTop = 0;
            }
            if (srcTop + srcHeight > image.getHeight()) srcTop = image.getHeight() - srcHeight;
            this.srcRect = new Rect((int) fLeft, (int) srcTop, (int) (fLeft + srcWidth), (int) (srcTop + srcHeight));
        }

        this.imagePaint.setFilterBitmap(true);

        // The checkerboard goes down first, so transparent pixels of the image show it.
        drawBackground(canvas, this.dstRect, dpToPx(20));

        if (this.program.state == STATE.COLLAGE) {
            canvas.drawBitmap(image, this.srcRect, this.dstRect, this.imagePaint);
            drawCollage(canvas, image);
        } else {
            // While editing, drawLine draws the image itself because it chooses between srcImg and
            // effectImg. Otherwise the image is drawn here, followed by the optional grid and, for
            // objects and selections, the object and its handles.
            if (this.program.state == STATE.EDIT_IMAGE || this.program.state == STATE.EDIT_INSERTED_IMAGE) {
                drawLine(canvas);
            } else {
                canvas.drawBitmap(image, this.srcRect, this.dstRect, this.imagePaint);
                if (this.showGrid) {
                    drawGrid(canvas);
                }
                if (this.program.state == STATE.OBJECT || this.program.state == STATE.INSERTED_IMAGE || this.program.isSelection()) {
                    drawObject(canvas, imgWidth, imgHeight);
                }
            }
        }
    }

    private void drawLine(Canvas canvas) {
        // Brush-like tools are clipped to the image. Line, Polyline and Polygon are left
        // unclipped, so their strokes and handles can extend past the image.
        if (this.effectType != EffectType.Line && this.effectType != EffectType.Polyline &&
                this.effectType != EffectType.Polygon) {
            canvas.clipRect(this.dstRect);
        }

        // The Effectbrush shader is built only while lineBase.effectImg is null. boolPar[3] true
        // builds it from srcImg while effectImg is shown below; false builds it from effectImg
        // over srcImg.
        if (this.effectType == EffectType.Effectbrush && this.lineBase.effectImg == null) {
            if (this.lineBase.boolPar[3].value) {
                this.scaledImg = Bitmap.createScaledBitmap(this.srcImg, this.dstRect.width(), this.dstRect.height(), true);
                this.lineBase.setShader(this.srcImg, this.scaledImg, this.dstRect.left, this.dstRect.top);
            } else {
                this.scaledImg = Bitmap.createScaledBitmap(this.effectImg, this.dstRect.width(), this.dstRect.height(), true);
                this.lineBase.setShader(this.effectImg, this.scaledImg, this.dstRect.left, this.dstRect.top);
            }
        }
        if (this.effectType == EffectType.Eraser && this.lineBase.backgroundImg == null) {
            // Eraser background: a square of four by four checker cells of 20 dp each, painted by
            // drawBackground with a null rect so it covers the whole new bitmap.
            float inc = dpToPx(20);
            int size = (int) (4 * inc);
            this.scaledImg = MyImage.NewImage(size, size);
            Canvas canvas2 = new Canvas(this.scaledImg);
            drawBackground(canvas2, null, inc);
            this.lineBase.setBackgroundShader(this.scaledImg, this.dstRect.left, this.dstRect.top);
        }

        // Picks the image under the strokes using the same boolPar[3] rule as the shader choice
        // above.
        if (this.effectType == EffectType.Effectbrush && this.lineBase != null &&
                this.lineBase.boolPar[3].value) {
            canvas.drawBitmap(this.effectImg, this.srcRect, this.dstRect, this.imagePaint);
        } else {
            canvas.drawBitmap(this.srcImg, this.srcRect, this.dstRect, this.imagePaint);
        }
        if (this.showGrid) {
            drawGrid(canvas);
        }
        // Screen origin of the bitmap for stroke points: dstRect while the whole image is shown,
        // realRect when zoomed. realRect can start off-screen.
        float fLeft = this.scale <= 100 ? this.dstRect.left : this.realRect.left;
        float fTop = this.scale <= 100 ? this.dstRect.top : this.realRect.top;
        if (this.effectType == EffectType.ToolsMagicPen) {
            this.magicPen.updateScreenPoints(fLeft, fTop, this.ratio);
            this.magicPen.draw(canvas, false, this.ratio);
        } else {
            this.lineBase.updateScreenPoints(fLeft, fTop, this.ratio);
            this.lineBase.draw(canvas, false, this.ratio);
            PencilData data;
            // Line mode: handles on both ends of the last line plus a four-way arrow at its
            // centre. The centre is kept for hit testing.
            if (this.lineBase.effectType == EffectType.Line) {
                LineData lastLine = this.lineBase.getLastLine();
                if (lastLine != null) {
                    drawCircle(canvas, lastLine.startSX, lastLine.startSY);
                    drawCircle(canvas, lastLine.stopSX, lastLine.stopSY);
                    centerLine = this.lineBase.getLineCenterPoint();
                    drawQuad(canvas, centerLine.x, centerLine.y);
                }
            } else if (this.lineBase.effectType == EffectType.Polyline ||
                    this.lineBase.effectType == EffectType.Polygon) {
                // Polyline and Polygon: a handle on every point, a centre arrow, and a bin three
                // radii to the right of the last pressed point.
                data = this.lineBase.polyLineData;
                if (data != null) {
                    if (data.count > 0) {
                        for (int i = 0; i < data.count; ++i) {
                            drawCircle(canvas, data.pointsS[i].x, data.pointsS[i].y);
                        }
                        centerPolyLine = this.lineBase.getPolyLineCenterPoint();
                        drawQuad(canvas, centerPolyLine.x, centerPolyLine.y);
                        if (this.polygonPointLastIndex >= 0) {
                            // Delete button next to the last pressed point.
                            float x = data.pointsS[this.polygonPointLastIndex].x + this.rotateRadius * 3;
                            float y = data.pointsS[this.polygonPointLastIndex].y;
                            drawBin(canvas, x, y);
                            deletePolyLinePoint = new PointF(x, y);
                        }
                    }
                }
            }
        }
    }

    private void drawCollage(Canvas canvas, Bitmap bitmap) {
        // Collage draws its cells with srcImg into dstRect, after the background has been drawn by
        // onDraw.
        this.collage.draw(canvas, this.srcImg, this.dstRect, true, false);
    }

    private void drawBackground(Canvas canvas, Rect dstRect, float inc) {
        // With a null rect the whole clip bounds are filled without saving or clipping the canvas,
        // which is how the Eraser tile is filled.
        Rect rect = dstRect == null ? canvas.getClipBounds() : this.dstRect;
        if (dstRect != null) {
            canvas.save();
            canvas.clipRect(rect);
        }
        // One extra column and row cover a partial last cell. Example: 100 px at 40 px cells gives
        // 3 columns ending at 120, and the clip trims the overflow.
        int maxX = (int) (rect.width() / inc) + 1;
        int maxY = (int) (rect.height() / inc) + 1;
        canvas.drawRect(rect, this.darkPaint);
        for (int x = 0; x < maxX; x++) {
            for (int y = 0; y < maxY; y++) {
                // The rect is filled dark first, then cells whose column plus row is odd are
                // painted light, giving the checker pattern.
                if ((x + y) % 2 == 1) {
                    float fLeft = x * inc + rect.left;
                    float fTop = y * inc + rect.top;
                    canvas.drawRect(fLeft, fTop, fLeft + inc, fTop + inc, this.lightPaint);
                }
            }
        }
        if (dstRect != null) {
            canvas.restore();
        }
    }

    private void drawGrid(Canvas canvas) {
        // Example: gridSizePixels 50 at ratio 0.5 gives a 25 px step. A realRect 260 px wide gives
        // nbCols 11, and lines are drawn at 25 to 250 px from its left. Starting at 1 leaves out
        // the edge at realRect.left.
        float stepSize = this.gridSizePixels * this.ratio;
        int nbCols = 1 + (int) (this.realRect.width() / stepSize);
        int nbRows = 1 + (int) (this.realRect.height() / stepSize);
        this.gridPaint.setColor(ColorUtil.getColor(128, this.gridColor));
        for (int i = 1; i < nbCols; ++i) {
            float nX = this.realRect.left + (i * stepSize);
            canvas.drawLine(nX, this.realRect.top, nX, this.realRect.bottom, this.gridPaint);
        }
        for (int i = 1; i < nbRows; ++i) {
            float nY = this.realRect.top + (i * stepSize);
            canvas.drawLine(this.realRect.left, nY, this.realRect.right, nY, this.gridPaint);
        }
    }

    /**
     * Returns the grid intersection nearest to (x, y) by squared distance. It considers only
     * intersections with non-negative screen coordinates, which matters when zoomed and realRect
     * starts off-screen. If none qualifies it returns (0, 0).
     */
    private PointF gridPoint(float x, float y) {
        float stepSize = this.gridSizePixels * this.ratio;
        int cols = 1 + (int) (this.realRect.width() / stepSize);
        int rows = 1 + (int) (this.realRect.height() / stepSize);
        PointF nearest = new PointF(0.0f, 0.0f);
        float nearestDistance = -1.0f;
        for (int i = 0; i < cols; ++i) {
            float a = this.realRect.left + (i * stepSize);
            for (int j = 0; j < rows; ++j) {
                float b = this.realRect.top + (j * stepSize);
                if (a >= 0.0f && b >= 0.0f) {
                    float dx = (x - a);
                    float dy = (y - b);
                    float distance = dx * dx + dy * dy;
                    // nearestDistance -1 marks that no candidate has been found yet.
                    if (distance < nearestDistance || nearestDistance == -1.0f) {
                        nearest.x = a;
                        nearest.y = b;
                        nearestDistance = distance;
                    }
                }
            }
        }
        return nearest;
    }

    private void drawObject(Canvas canvas, int imgWidth, int imgHeight) {
        // The live drag is added to the committed offset. fX/fY is the object centre on screen:
        // image centre plus object offset plus image pan.
        float posX = this.posX + this.dragX;
        float posY = this.posY + this.dragY;
        float fX = posX + this.dstRect.centerX() + this.posImageX + this.dragImageX;
        float fY = posY + this.dstRect.centerY() + this.posImageY + this.dragImageY;
        // Display object and set handle on border.
        if (this.effectType == EffectType.Selection) {
            this.selection.setDisplayRect(fX, fY, this.ratio);
            this.bounds = this.selection.displayRect;
            drawHandle(canvas, 0);
            // The bitmap position is the image centre plus the offset in bitmap pixels. Example:
            // image 4000 wide, ratio 0.25 and posX 100 give 2000 + 400 = 2400.
            this.selection.setPosition(new PointF(imgWidth / 2 + (posX / this.ratio), imgHeight / 2 + (posY / this.ratio)));
            return;
        }
        if (this.effectType == EffectType.FileInsert || this.effectType == EffectType.Sticker) {
            this.fileInsert.setDisplayRect(fX, fY, this.ratio);
            this.fileInsert.draw(canvas, false);
            this.bounds = this.fileInsert.displayRect;
            drawHandle(canvas, this.fileInsert.getAngle());
            this.fileInsert.setPosition(new PointF(imgWidth / 2 + (posX / this.ratio), imgHeight / 2 + (posY / this.ratio)));
            return;
        }
        if (this.effectType == EffectType.Text) {
            // The text path is built at the origin to measure its width, and fX moves left by half
            // of it so the text is centred on the position.
            Path textPath = this.pathBase.getPath(0.0f, 0.0f, this.ratio, false);
            fX -= MyPath.computeBounds(textPath).width() / 2;
        }
        float fLeft, fTop;
        // Bubbles are placed relative to the image origin, with the same dstRect/realRect choice
        // as drawLine. When setBubblePoint returns false, updateScreenPoints refreshes the screen
        // points instead.
        if (isBubble()) {
            fLeft = this.scale <= 100 ? this.dstRect.left : this.realRect.left;
            fTop = this.scale <= 100 ? this.dstRect.top : this.realRect.top;
            SpeechBubble bubble = (SpeechBubble) this.pathBase;
            if (!bubble.setBubblePoint(fX, fY, fLeft, fTop, this.ratio)) {
                bubble.updateScreenPoints(fLeft, fTop, this.ratio);
            }
            bubble.draw(canvas, fX, fY, this.ratio);
            bubble.drawText(canvas, fX, fY, this.ratio);
            // The bubble's text area is used as bounds, so a touch inside it moves the bubble. The
            // tail handles are drawn at their screen points for onTouchEvent to test.
            this.bounds = bubble.getTextArea(fX, fY, this.ratio);
            if (bubble.singleTail()) {
                drawCircle(canvas, bubble.bubblePointS.x, bubble.bubblePointS.y);
            } else if (bubble.doubleTail()) {
                drawCircle(canvas, bubble.bubblePointS1.x, bubble.bubblePointS1.y);
                drawCircle(canvas, bubble.bubblePointS2.x, bubble.bubblePointS2.y);
            }
        } else {
            this.pathBase.draw(canvas, fX, fY, this.ratio);
            // For other shapes the bounds are the unrotated path's bounds at the object position.
            // drawHandle rotates the outline about them.
            Path path = this.pathBase.getPath(fX, fY, this.ratio, false);
            path.computeBounds(this.bounds, true);
        }

        drawHandle(canvas, this.pathBase.getAngle());
        this.pathBase.setPosition(new PointF(imgWidth / 2 + (posX / this.ratio), imgHeight / 2 + (posY / this.ratio)));
    }

    /**
     * Draws the outline and the handles. The rotate handle sits on a stalk above the top edge, at
     * distance stalkHeight + half the box height from the centre. The deform handle sits on the
     * corner. Both rotate with angle, which is in degrees. Their hit rects are stored for
     * onTouchEvent.
     */
    private void drawHandle(Canvas canvas, int angle) {
        Path path = null;
        float stalkHeight = this.rotateRadius * 2.0f;
        float width = this.bounds.width();
        float height = this.bounds.height();
        float centerX = this.bounds.centerX();
        float centerY = this.bounds.centerY();

        // Selections get a plain outline, an oval when boolPar[0] is set and otherwise a
        // rectangle, with no rotate stalk. rotateRect is not updated for them.
        if (this.program.isSelection()) {
            path = new Path();
            if (this.selection.boolPar[0].value) {
                path.addOval(this.bounds, Path.Direction.CW);
            } else {
                path.addRect(this.bounds, Path.Direction.CW);
            }
            canvas.drawPath(MyPath.RotatePath(path, this.bounds, angle), this.blackPaint);
            canvas.drawPath(path, this.whitePaint);
        } else {
            path = new Path();
            path.addRect(this.bounds, Path.Direction.CW);
            if (this.isBubble()) {
                canvas.drawPath(path, outlinePaint);
            } else {
                // Non-bubble shapes get a stalk of two handle radii rising from the top centre,
                // rotated with the outline.
                path.moveTo(centerX, this.bounds.top);
                path.lineTo(centerX, this.bounds.top - stalkHeight);
                path = MyPath.RotatePath(path, this.bounds, angle);
                canvas.drawPath(path, outlinePaint);
                // At angle 0 the direction angle - 90 points straight up, so the rotate handle
                // sits on the stalk's tip at stalkHeight + height/2 from the centre.
                drawCircle(canvas, centerX, centerY, stalkHeight + (height / 2.0f), (double) (angle - 90) * Math.PI / 180, true);
            }
        }

        // Half the diagonal reaches a corner. The direction (angle - 180)° - atan2(height, width)
        // puts the deform handle on the bottom-left corner when angle is 0, since screen y grows
        // downward.
        float radius = (float) Math.sqrt(width * width + height * height) / 2.0f;
        drawCircle(canvas, centerX, centerY, radius, (double) (angle - 180) * Math.PI / 180 - Math.atan2(height, width), false);
    }

    private void drawCircle(Canvas canvas, float posX, float posY, float radius, double radians, boolean isRotate) {
        // Converts the polar offset to a screen point, draws the handle there and records its hit
        // rect as the rotate or deform target.
        float x = (float) ((double) posX + (double) radius * Math.cos(radians));
        float y = (float) ((double) posY + (double) radius * Math.sin(radians));
        this.drawCircle(canvas, x, y);
        if (isRotate) {
            this.rotateRect = this.getCircleRect(x, y);
        } else {
            this.deformRect = this.getCircleRect(x, y);
        }
    }

    private void drawCircle(Canvas canvas, float x, float y) {
        // A translucent disc of the handle radius with a solid dot of a third of that radius in
        // its centre.
        canvas.drawCircle(x, y, this.rotateRadius, this.handlePaint);
        canvas.drawCircle(x, y, this.rotateRadius / 3.0f, this.handleCenterPaint);
    }

    private void drawQuad(Canvas canvas, float x, float y) {
        // The four-way arrow fills a square two radii wide centred on the point.
        Path path = ShapeProvider.GetPath(ShapeType.ArrowQuad, x - this.rotateRadius,
                y - this.rotateRadius, this.rotateRadius * 2.0f,
                this.rotateRadius * 2.0f, false, false);
        canvas.drawPath(path, this.handlePaint);
        canvas.drawCircle(x, y, this.rotateRadius / 3.0f, this.handleCenterPaint);
    }

    private void drawBin(Canvas canvas, float x, float y) {
        // The bin icon fills a square 8/5 of the handle radius wide, centred on the point.
        Path path = ShapeProvider.GetPath(ShapeType.Bin, x - this.rotateRadius * 4 / 5, y - this.rotateRadius * 4 / 5,
                this.rotateRadius * 8 / 5, this.rotateRadius * 8 / 5, false, false);
        canvas.drawPath(path, this.binPaint);
    }

    private RectF getCircleRect(PointF point) {
        return getCircleRect(point.x, point.y);
    }

    private RectF getCircleRect(float x, float y) {
        // Example: rotateRadius 32 gives a square of 2 × (32 + 5) = 74 px centred on the point.
        float radius = this.rotateRadius + HANDLE_MARGIN_PX;
        return new RectF(x - radius, y - radius, x + radius, y + radius);
    }

    private PointF screen2bitmap(float x, float y) {
        // Removes the screen offset and divides by ratio. When zoomed, the srcRect origin is added
        // because dstRect then shows only part of the image. Example: ratio 0.5, dstRect.left 0,
        // srcRect.left 1000 and touch x 200 give 400 + 1000 = 1400.
        x = (x - this.dstRect.left) / this.ratio;
        y = (y - this.dstRect.top) / this.ratio;
        return this.scale > 100 ? new PointF(x + this.srcRect.left, y + this.srcRect.top) : new PointF(x, y);
    }

    private PointF bitmap2screen(float x, float y) {
        x *= this.ratio;
        y *= this.ratio;
        return this.scale > 100 ? new PointF(x + this.realRect.left, y + this.realRect.top) : new PointF(x + this.dstRect.left, y + this.dstRect.top);
    }

    //region Touches

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        final int action = event.getActionMasked();
        final int index = event.getActionIndex();

        // Pointers beyond the second are passed to the base class; the two-slot arrays have no
        // room for them.
        if (index > 1) {
            // Only the first two pointers are handled.
            return super.onTouchEvent(event);
        }

        float x1 = event.getX(index);
        float y1 = event.getY(index);

        // Colour-pick mode: every handled touch samples srcImg under the finger. colorValue stays
        // 0 when there is no image or the point is outside it, and the tap listener is notified
        // each time.
        if (this.program.colorIndex != -1) {
            this.program.colorValue = 0;
            if (this.srcImg != null) {
                PointF point = screen2bitmap(x1, y1);
                int x = (int) point.x;
                int y = (int) point.y;
                if (x >= 0 && y >= 0 && x < this.srcImg.getWidth() && y < this.srcImg.getHeight()) {
                    this.program.colorValue = this.srcImg.getPixel(x, y);
                }
            }
            if (this.mSingleTapListener != null) {
                this.mSingleTapListener.onSingleTapConfirmed();
            }
        } else {
            float x = x1;
            float y = y1;
            PointF pos = new PointF(x1, y1);
            // With snapping on, pos becomes the nearest grid intersection for tool geometry. The
            // raw x/y are still passed on for hit testing of handles.
            if (this.showGrid && this.snapToGrid) {
                pos = this.gridPoint(x, y);
            }
            // The collage uses raw coordinates and only the first pointer.
            if (this.program.state == STATE.COLLAGE) {
                if (index == 0) {
                    return onTouchEventCollage(event, action, x, y);
                }
                return super.onTouchEvent(event);
            }
            if (this.program.state == STATE.EDIT_IMAGE || this.program.state == STATE.EDIT_INSERTED_IMAGE) {
                if (index == 0) {
                    // Only primary touch is used for the drawing tools.
                    return onTouchEventLine(event, action, pos.x, pos.y, x, y);
                }
                return super.onTouchEvent(event);
            }
            return onTouchEvent(event, action, index, pos.x, pos.y, x, y);
        }

        return super.onTouchEvent(event);
    }

    public boolean onTouchEvent(MotionEvent event, int action, int index, float x, float y, float rx, float ry) {
        // isObject covers every state in which drawObject runs. isInsert and isSelection pick
        // which tool object a deform or rotate acts on.
        boolean isObject = this.program.state == STATE.OBJECT || this.program.state == STATE.INSERTED_IMAGE || this.program.isSelection();
        boolean isInsert = this.effectType == EffectType.FileInsert || this.effectType == EffectType.Sticker;
        boolean isSelection = this.effectType == EffectType.Selection;

        switch (action) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN: {
                // Both slots record the touch-down point. For the first pointer the hit tests run
                // in priority order: bubble tail, deform handle, rotate handle, object body, image
                // pan, and otherwise nothing.
                this.startTime = System.currentTimeMillis();
                this.startX[index] = this.curX[index] = x;
                this.startY[index] = this.curY[index] = y;
                if (index == 0) {
                    this.bubbleIndex = -1;
                    if (isBubble()) {
                        SpeechBubble bubble = (SpeechBubble) this.pathBase;
                        if (bubble.singleTail()) {
                            if (getCircleRect(bubble.bubblePointS).contains(rx, ry)) {
                                this.bubbleIndex = 0;
                            }
                        } else if (bubble.doubleTail()) {
                            if (getCircleRect(bubble.bubblePointS1).contains(rx, ry)) {
                                this.bubbleIndex = 1;
                            } else if (getCircleRect(bubble.bubblePointS2).contains(rx, ry)) {
                                this.bubbleIndex = 2;
                            }
                        }
                    }
                    if (this.bubbleIndex >= 0) {
                        this.touchState = TOUCH_STATE.MOVEBUBBLE;
                    } else if (isObject && this.deformRect.contains(rx, ry)) {
                        this.touchState = TOUCH_STATE.DEFORM;
                    } else if (isObject && !isBubble() && !this.program.isSelection() && this.rotateRect.contains(rx, ry)) {
                        this.touchState = TOUCH_STATE.ROTATE;
                    } else if (isObject && this.bounds.contains(rx, ry)) {
                        this.touchState = TOUCH_STATE.MOVE;
                    } else if (this.canMove && this.dstRect.contains((int) rx, (int) ry)) {
                        this.touchState = TOUCH_STATE.MOVEIMAGE;
                    } else {
                        this.touchState = TOUCH_STATE.POINTER_DOWN;
                    }
                } else if (index == 1) {
                    // A second finger commits any running drag first, so zoom, which scales only
                    // the committed offsets, keeps the object and image in place. Then the pinch
                    // starts.
                    if (this.touchState == TOUCH_STATE.MOVE || this.touchState == TOUCH_STATE.ROTATE) {
                        this.posX += this.dragX;
                        this.posY += this.dragY;
                        this.dragX = this.dragY = 0;
                    } else if (this.touchState == TOUCH_STATE.MOVEIMAGE) {
                        this.posImageX += this.dragImageX;
                        this.posImageY += this.dragImageY;
                        this.dragImageX = this.dragImageY = 0;
                    }
                    this.touchState = TOUCH_STATE.SCALE;

                    // Initial squared distance between the two pointers.
                    float deltaX = this.startX[1] - this.startX[0];
                    float deltaY = this.startY[1] - this.startY[0];
                    this.prevDistance = deltaX * deltaX + deltaY * deltaY;
                } else {
                    this.touchState = TOUCH_STATE.NONE;
                }
                return true;
            }

            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_UP: {
                // A single tap means nothing was grabbed (or only the image pan), the finger was
                // down at most 150 ms, and the release lies below the top 40 dp and inside
                // dstRect.
                boolean isSingleTap = this.touchState == TOUCH_STATE.MOVEIMAGE || this.touchState == TOUCH_STATE.POINTER_DOWN;
                isSingleTap = isSingleTap && (System.currentTimeMillis() - this.startTime) <= 150L;
                isSingleTap = isSingleTap && y > dpToPx(40) && dstRect.contains((int) x, (int) y);
                if (isSingleTap) {
                    if (this.mSingleTapListener != null) {
                        this.mSingleTapListener.onSingleTapConfirmed();
                    }
                }
                // Any drag is committed on lift. The next drag then starts from the new position.
                this.posX += this.dragX;
                this.posY += this.dragY;
                this.dragX = this.dragY = 0;
                this.posImageX += this.dragImageX;
                this.posImageY += this.dragImageY;
                this.dragImageX = this.dragImageY = 0;

                this.startX[1] = this.startX[0] = 0;
                this.startY[1] = this.startY[0] = 0;
                this.curX[1] = this.curX[0] = 0;
                this.curY[1] = this.curY[0] = 0;
                this.bubbleIndex = -1;
                // Any lift, including the second finger's, ends the gesture. The finger still down
                // does nothing until it is lifted and pressed again.
                this.touchState = TOUCH_STATE.NONE;
                return true;
            }

            case MotionEvent.ACTION_MOVE: {
                this.curX[index] = x;
                this.curY[index] = y;
                // A move event carries every finger with action index 0, so the second finger is
                // read from the event itself.
                if (event.getPointerCount() > 1) {
                    this.curX[1] = event.getX(1);
                    this.curY[1] = event.getY(1);
                }
                // A tail handle follows the finger in bitmap coordinates; bubbleIndex tells
                // updateBubblePoint which tail moves.
                if (this.touchState == TOUCH_STATE.MOVEBUBBLE && index == 0) {
                    SpeechBubble bubble = (SpeechBubble) this.pathBase;
                    PointF point = screen2bitmap(x, y);
                    bubble.updateBubblePoint(point, this.bubbleIndex);
                    invalidate();
                } else if (this.touchState == TOUCH_STATE.MOVE && index == 0) {
                    // Drags are measured from the touch-down point, not from the previous move,
                    // and stay uncommitted until lift.
                    this.dragX = this.curX[0] - this.startX[0];
                    this.dragY = this.curY[0] - this.startY[0];
                    invalidate();
                } else if (this.touchState == TOUCH_STATE.MOVEIMAGE && index == 0) {
                    this.dragImageX = this.curX[0] - this.startX[0];
                    this.dragImageY = this.curY[0] - this.startY[0];
                    invalidate();
                } else if (this.touchState == TOUCH_STATE.DEFORM && index == 0) {
                    // The finger's distance from the centre is taken as half the new diagonal.
                    // That diagonal is split along the object's rotation into width and height.
                    // Example: angle 0, dx 30 and dy 40 give diagonal 100 and an angle of 53.13°,
                    // so width 60 and height 80. Sizes are passed as factors of the current
                    // bounds.
                    float dx = this.curX[0] - this.bounds.centerX();
                    float dy = this.curY[0] - this.bounds.centerY();
                    double diagonal = 2 * Math.sqrt(dx * dx + dy * dy);
                    int angle = isInsert ? this.fileInsert.getAngle() : isSelection ? 0 : this.pathBase.getAngle();
                    double rotate = angle * Math.PI / 180 - Math.atan2(dy, dx);
                    double newWidth = Math.abs(Math.cos(rotate) * diagonal);
                    double newHeight = Math.abs(Math.sin(rotate) * diagonal);

                    if (isInsert) {
                        this.fileInsert.setSize(newWidth / this.bounds.width(), newHeight / this.bounds.height());
                    } else if (isSelection) {
                        this.selection.setSize(newWidth / this.bounds.width(), newHeight / this.bounds.height());
                    } else if (this.effectType == EffectType.Text) {
                        // For text we do not allow different horizontal and vertical scaling.
                        this.pathBase.setSize((int) (newWidth * this.pathBase.getSize() / this.bounds.width()));
                    } else {
                        this.pathBase.setSize(newWidth / this.bounds.width(), newHeight / this.bounds.height());
                    }
                    invalidate();
                } else if (this.touchState == TOUCH_STATE.ROTATE && index == 0) {
                    // atan2 has 0 pointing right, and adding 90 makes straight up 0 and right 90.
                    // The result runs from -90 to 270, so negative values wrap by 360.
                    float dx = this.curX[0] - this.bounds.centerX();
                    // rotate so that x axis is vertical
                    int angle = (int) ((Math.atan2(this.curY[0] - this.bounds.centerY(), dx) * 180 / Math.PI) + 90);
                    if (angle < 0) {
                        angle += 360;
                    } else if (angle > 360) {
                        angle -= 360;
                    }

                    // round rotation points
                    final int MARGIN = 5;
                    if (angle > 360 - MARGIN || angle < MARGIN) {
                        angle = 0;
                    } else if (angle > 90 - MARGIN && angle < 90 + MARGIN) {
                        angle = 90;
                    } else if (angle > 180 - MARGIN && angle < 180 + MARGIN) {
                        angle = 180;
                    } else if (angle > 270 - MARGIN && angle < 270 + MARGIN) {
                        angle = 270;
                    }

                    if (isInsert) {
                        this.fileInsert.setAngle(angle);
                    } else if (!isSelection) {
                        this.pathBase.setAngle(angle);
                    }
                    invalidate();
                } else if (this.touchState == TOUCH_STATE.SCALE) {
                    // Each step that changes the squared distance zooms by a fixed 6 percent, in
                    // when the fingers spread and out when they close, whatever the size of the
                    // change.
                    float deltaX = this.curX[1] - this.curX[0];
                    float deltaY = this.curY[1] - this.curY[0];
                    float distance = deltaX * deltaX + deltaY * deltaY;
                    if (distance != this.prevDistance) {
                        zoom(distance >= this.prevDistance ? 106 : 94);
                        this.prevDistance = distance;
                        invalidate();
                    }
                }
                return true;
            }

            case MotionEvent.ACTION_CANCEL:
                return super.onTouchEvent(event);

            case MotionEvent.ACTION_OUTSIDE:
                return super.onTouchEvent(event);
        }
        return super.onTouchEvent(event);
    }

    public boolean onTouchEventCollage(MotionEvent event, int action, float x, float y) {
        switch (action) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
                this.touchState = TOUCH_STATE.NONE;
                // Only touches inside the collage start a drag. setCurIndex picks the cell under
                // the finger, and the open-picture listener fires when one is found.
                if (this.dstRect.contains((int) x, (int) y)) {
                    this.startX[0] = this.curX[0] = x;
                    this.startY[0] = this.curY[0] = y;
                    collage.setCurIndex(this.dstRect, x, y);
                    if (this.mOpenPictureListener != null && collage.curIndex >= 0) {
                        this.mOpenPictureListener.onOpenPictureConfirmed();
                    }
                    this.touchState = TOUCH_STATE.MOVE;
                }
                return true;

            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_UP:
                // The displacement is committed only if a drag was started; the start and current
                // points are then reset.
                if (this.touchState == TOUCH_STATE.MOVE) {
                    this.collage.setDisplacement();
                }
                this.startX[0] = this.curX[0] = 0;
                this.startY[0] = this.curY[0] = 0;
                this.touchState = TOUCH_STATE.NONE;
                return true;

            case MotionEvent.ACTION_MOVE:
                if (this.touchState == TOUCH_STATE.MOVE) {
                    this.curX[0] = x;
                    this.curY[0] = y;
                    // The live displacement is measured from the touch-down point; setDisplacement
                    // commits it on lift.
                    this.collage.setCurDisplacement(this.curX[0] - this.startX[0], this.curY[0] - this.startY[0]);
                    this.drawSelectedPhoto = true;
                    invalidate();
                }
                return true;

            case MotionEvent.ACTION_CANCEL:
                return super.onTouchEvent(event);

            case MotionEvent.ACTION_OUTSIDE:
                return super.onTouchEvent(event);
        }
        return super.onTouchEvent(event);
    }

    // linePointIndex / polygonPointIndex: -1 = center handle (move all), -2 = none pressed,
    // -3 = point just deleted, >= 0 = index of the pressed point.
    public boolean onTouchEventLine(MotionEvent event, int action, float x, float y, float rx, float ry) {
        switch (action) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
                // Start, stop and current points all begin at the (possibly snapped) touch point.
                this.startX[0] = this.stopX[0] = this.curX[0] = x;
                this.startY[0] = this.stopY[0] = this.curY[0] = y;
                // Freehand tools begin a new stroke and add its first point in bitmap coordinates.
                if (this.effectType == EffectType.ToolsMagicPen) {
                    this.magicPen.addPencil();
                    this.magicPen.setPencilPoint(screen2bitmap(x, y));
                } else if (this.effectType == EffectType.Effectbrush || this.effectType == EffectType.Eraser ||
                        this.effectType == EffectType.Pencil) {
                    this.lineBase.addPencil();
                    this.lineBase.setPencilPoint(screen2bitmap(x, y));
                } else if (this.effectType == EffectType.Line) {
                    this.linePointIndex = -2;
                    // The centre handle counts only while there is a line; clearing leaves it behind.
                    if (this.lineBase.lineCount > 0 && this.centerLine != null && getCircleRect(this.centerLine).contains(rx, ry)) {
                        this.linePointIndex = -1;
                    } else {
                        LineData lastLine = this.lineBase.getLastLine();
                        if (lastLine != null) {
                            if (getCircleRect(lastLine.startSX, lastLine.startSY).contains(rx, ry)) {
                                this.linePointIndex = 0;
                            } else if (getCircleRect(lastLine.stopSX, lastLine.stopSY).contains(rx, ry)) {
                                this.linePointIndex = 1;
                            }
                        }
                        // Add new line, if no line at all or no center or start or stop point is pressed.
                        if (this.linePointIndex == -2) {
                            this.lineBase.addLine();
                        }
                    }
                } else if (this.effectType == EffectType.Polyline || this.effectType == EffectType.Polygon) {
                    // The bin is tested first. Deleting sets polygonPointIndex to -3, so the
                    // following moves neither drag nor add a point until the finger lifts.
                    if (this.polygonPointLastIndex >= 0 && this.deletePolyLinePoint != null &&
                            getCircleRect(this.deletePolyLinePoint).contains(rx, ry)) {
                        // Delete last pressed point in PolyLine.
                        this.lineBase.deletePolyline(polygonPointLastIndex);
                        this.polygonPointIndex = -3;
                        this.polygonPointLastIndex = -2;
                        this.deletePolyLinePoint = null;
                        invalidate();
                        return true;
                    }
                    this.polygonPointIndex = -2;
                    // The centre handle counts only while the polyline has points. Otherwise the
                    // first point whose handle contains the touch is taken.
                    if (this.lineBase.polyLineData.count > 0 && this.centerPolyLine != null &&
                            getCircleRect(this.centerPolyLine).contains(rx, ry)) {
                        this.polygonPointIndex = -1;
                    } else {
                        // Check pressed point in PolyLine.
                        PencilData data = this.lineBase.polyLineData;
                        if (data != null && data.count > 0) {
                            for (int i = 0; i < data.count; ++i) {
                                if (getCircleRect(data.pointsS[i]).contains(rx, ry)) {
                                    this.polygonPointIndex = i;
                                    break;
                                }
                            }
                        }
                    }
                    // Add new point to PolyLine, if no point is pressed.
                    if (this.polygonPointIndex == -2) {
                        // With two or more points, getNearestPoint chooses where the new point is
                        // inserted, and that point is then dragged by index. Otherwise, or when it
                        // returns -1, the point is appended.
                        int added = 0;
                        PointF p = screen2bitmap(x, y);
                        if (lineBase.polyLineData.count > 1) {
                            int index = lineBase.getNearestPoint(p);
                            if (index != -1) {
                                this.lineBase.insertPolyline(p, index);
                                this.polygonPointIndex = index;
                                added = 1;
                            }
                        }
                        if (added == 0) {
                            this.lineBase.addPolyline(p);
                            // The very first point is added twice, so a polyline always starts
                            // with two coincident points.
                            if (this.lineBase.polyLineData.count == 1) {
                                this.lineBase.addPolyline(p);
                            }
                        }
                    }
                    // The bin follows the pressed point, or the last point when the centre was
                    // pressed or a point was appended.
                    this.polygonPointLastIndex = this.polygonPointIndex >= 0 ? this.polygonPointIndex :
                            this.lineBase.polyLineData.count - 1;
                }
                return true;

            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_UP:
                // Lifting resets the gesture so that the next touch down runs its hit tests
                // afresh.
                this.startX[0] = this.stopX[0] = this.curX[0] = 0;
                this.startY[0] = this.stopY[0] = this.curY[0] = 0;
                this.linePointIndex = -2;
                this.polygonPointIndex = -2;
                if (mActionUpListener != null) {
                    mActionUpListener.onActionUpConfirmed();
                }
                return true;

            case MotionEvent.ACTION_MOVE:
                // The stop point tracks the finger, so a new line always runs from the touch-down
                // point to the current one.
                this.stopX[0] = this.curX[0] = x;
                this.stopY[0] = this.curY[0] = y;
                if (this.effectType == EffectType.ToolsMagicPen) {
                    magicPen.setPencilPoint(screen2bitmap(x, y));
                } else if (this.effectType == EffectType.Effectbrush || this.effectType == EffectType.Eraser ||
                        this.effectType == EffectType.Pencil) {
                    this.lineBase.setPencilPoint(screen2bitmap(x, y));
                } else if (this.effectType == EffectType.Line) {
                    if (this.linePointIndex == -1) {
                        // Moving by the centre applies only the change since the previous move, in
                        // bitmap pixels. The start point is then reset to the current one.
                        float dx = (this.curX[0] - this.startX[0]) / this.ratio;
                        float dy = (this.curY[0] - this.startY[0]) / this.ratio;
                        this.lineBase.moveLine(dx, dy);
                        this.startX[0] = this.curX[0];
                        this.startY[0] = this.curY[0];
                    } else if (this.linePointIndex != -2) {
                        // An end handle (0 start, 1 stop) moves to the finger.
                        this.lineBase.setLine(screen2bitmap(x, y), this.linePointIndex);
                    } else {
                        this.lineBase.setLine(screen2bitmap(this.startX[0], this.startY[0]), screen2bitmap(this.stopX[0], this.stopY[0]));
                    }

                } else if (this.effectType == EffectType.Polyline || this.effectType == EffectType.Polygon) {
                    if (this.polygonPointIndex == -1) {
                        // Same incremental move for the whole polyline, in bitmap pixels.
                        float dx = (this.curX[0] - this.startX[0]) / this.ratio;
                        float dy = (this.curY[0] - this.startY[0]) / this.ratio;
                        this.lineBase.movePolyline(dx, dy);
                        this.startX[0] = this.curX[0];
                        this.startY[0] = this.curY[0];
                    } else if (this.polygonPointIndex >= 0) {
                        this.lineBase.updatePolyline(screen2bitmap(x, y), this.polygonPointIndex);
                    } else if (this.polygonPointIndex != -3) {
                        this.lineBase.updatePolyline(screen2bitmap(x, y));
                    }
                }
                invalidate();
                return true;

            case MotionEvent.ACTION_CANCEL:
                return super.onTouchEvent(event);

            case MotionEvent.ACTION_OUTSIDE:
                return super.onTouchEvent(event);
        }
        return super.onTouchEvent(event);
    }

    //endregion

    //region Program/Data

    public void reset() {
        // Clears all committed and live offsets and empties the pen and line data without
        // invalidating. Tool objects and scale are kept.
        this.dragX = this.posX = 0;
        this.dragY = this.posY = 0;
        this.dragImageX = this.posImageX = 0;
        this.dragImageY = this.posImageY = 0;
        this.startX[0] = this.stopX[0] = 0;
        this.startY[0] = this.stopY[0] = 0;
        if (this.magicPen != null) {
            this.magicPen.pencilCount = 0;
        }
        if (this.lineBase != null) {
            this.lineBase.pencilCount = 0;
            this.lineBase.lineCount = 0;
            this.lineBase.polyLineData = new PencilData();
        }
    }

    public Bitmap getBitmap() {
        return srcImg;
    }

    public void setBitmap(Bitmap bitmap) {
        // bitmap must be non-null, since its size is read at once. The active path or insert tool
        // then rescales its parameters to the new size.
        this.srcImg = bitmap;
        this.srcRect = new Rect(0, 0, this.srcImg.getWidth(), this.srcImg.getHeight());
        scaleTools();
        invalidate();
    }

    public Bitmap getEffectImg() {
        return this.effectImg;
    }

    public void setEffectImg(Bitmap bitmap) {
        // A null bitmap is ignored. Otherwise the current effectImg and scaledImg are first passed
        // to MyImage.DisposeBitmap and then replaced.
        if (bitmap != null) {
            MyImage.DisposeBitmap(this.effectImg);
            MyImage.DisposeBitmap(this.scaledImg);
            this.effectImg = bitmap;
        }
    }

    public void scaleTools() {
        // Only one tool is rescaled, pathBase when it is set and otherwise fileInsert; without
        // srcImg nothing happens.
        if (this.srcImg != null) {
            if (this.pathBase != null) {
                this.pathBase.scaleParameters(this.srcImg.getWidth(), this.srcImg.getHeight());
            } else if (this.fileInsert != null) {
                this.fileInsert.scaleParameters(this.srcImg.getWidth(), this.srcImg.getHeight());
            }
        }
    }

    public ClipArt2 getMagicPen() {
        return this.magicPen;
    }

    public LineBase getLineBase() {
        return this.lineBase;
    }

    public PathBase getPathBase() {
        return this.pathBase;
    }

    public boolean clear() {
        // Returns true if the pen or the line tool held any strokes, lines or polyline points and
        // was cleared; each is checked on its own.
        boolean result = false;
        if (this.magicPen != null) {
            if (this.magicPen.pencilCount > 0) {
                this.magicPen.clear();
                result = true;
                invalidate();
            }
        }
        if (this.lineBase != null) {
            if (this.lineBase.pencilCount > 0 || this.lineBase.lineCount > 0 || this.lineBase.polyLineData.count > 0) {
                this.lineBase.clear();
                result = true;
                invalidate();
            }
        }
        return result;
    }

    //endregion

    //region Tools

    public void setFilter(Filter filter) {
        // Uses the filter's own effect type and treats it as not sizeable.
        this.setFilter(filter, false, filter.effectType);
    }

    public void setFilter(Filter filter, boolean isSizeable, EffectType effectType) {
        // A null filter changes nothing. Otherwise the effect type is stored first, and the tool
        // fields not being replaced keep their earlier objects.
        if (filter == null) {
            return;
        }
        this.effectType = effectType;
        if (this.effectType == EffectType.Collage) {
            this.collage = (Collage) filter;
        } else {
            // Sizing is needed.
            if (isSizeable) {
                // A sizeable filter is always treated as a PathBase, whatever its effect type. Its
                // first int parameter sets minSize and maxSize.
                this.pathBase = (PathBase) filter;
                this.minSize = this.pathBase.intPar[0].getMin();
                this.maxSize = this.pathBase.intPar[0].getMax();
            } else if (this.effectType == EffectType.ToolsMagicPen) {
                this.magicPen = (ClipArt2) filter;
            } else if (this.effectType == EffectType.FileInsert || this.effectType == EffectType.Sticker) {
                this.fileInsert = (FileInsert) filter;
            } else if (this.effectType == EffectType.Selection) {
                this.selection = (Selection) filter;
            } else {
                this.lineBase = (LineBase) filter;
            }
        }
        // Rescales the tool to the current image and redraws.
        scaleTools();
        invalidate();
    }

    private boolean isBubble() {
        // A bubble needs the OBJECT state and a pathBase whose bubble flag is set. Only then are
        // tail handles drawn and tested and the rotate stalk left out.
        return this.program.state == STATE.OBJECT && this.pathBase != null && this.pathBase.bubble;
    }

    //endregion

    private float dpToPx(float dp) {
        // Example: 20 dp at density 2.0 gives 40 px.
        return dp * getResources().getDisplayMetrics().density;
    }
}
