/*
 * Horizontal strip of square preview cells, each as wide as the view is tall, showing either the
 * collage templates or the shape variants of the category in selectedCategory. One of the two init
 * methods must run first: without either, nothing is drawn and the view measures one cell wide. If
 * both a collage and a shape are set, drawing and tapping use the collage. selectedCategory is the
 * category on display, while category and shapeType record the cell last tapped; a cell is
 * highlighted only when the two categories match, and getPosition reports where that chosen cell
 * lies.
 */
package nl.quavenix.shatter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import filters.CollageMaker.Collage;
import filters.Shape.ShapeBase;

public class PathListView extends View {

	/**
	 * Cell height in density-independent pixels; onMeasure converts it to pixels and uses it as
	 * the view height.
	 */
	final private int VIEW_HEIGHT_DP = 80;
    final private static int DEFAULT_HIGHLIGHT_COLOR = 0xff33b5e5;
    private Collage collage = null;
    private ShapeBase shapeBase = null;
    public int selectedCategory = 0;
	public int category = 0;
	public int shapeType = 0;
    final private Paint highlightPaint;

    public PathListView(Context context) {
        super(context);
        
        highlightPaint = new Paint();
    }
    
    public PathListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        
        highlightPaint = new Paint();
    }
    
    public PathListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        
        highlightPaint = new Paint();
    }
    
    /**
     * Collage mode: creates its own Collage and sets its first integer parameter to 5 before any
     * preview is drawn.
     */
    public void init() {
        this.collage = new Collage();
        this.collage.intPar[0].setValue(5);

        this.highlightPaint.setColor(DEFAULT_HIGHLIGHT_COLOR);
        this.highlightPaint.setStyle(Paint.Style.FILL);
        this.highlightPaint.setAntiAlias(true);
    }

    /**
     * Shape mode: keeps the given shape and changes its parameters in place, turning off shadow,
     * outlines, the 3D effect and glow for the previews; the caller's object itself is altered.
     */
    public void init(ShapeBase shapeBase, boolean changeColor) {
        this.shapeBase = shapeBase;

        if (changeColor) {
            this.shapeBase.colorPar[0].setValue(0xff202020);
            this.shapeBase.boolPar[14].value = false;
        }
        this.shapeBase.drawShadow(false);
        // Speech bubbles keep their single outline; every other shape has it turned off.
        if(!(this.shapeBase.isSpeechBubble()))
            this.shapeBase.drawOutline(false);
        this.shapeBase.drawOutlines(false);
        this.shapeBase.drawD3Effect(false);
        this.shapeBase.drawGlowEffect(false);
        if(this.shapeBase.bubble)
         this.shapeBase.intPar[13].setValue(4);

        this.highlightPaint.setColor(DEFAULT_HIGHLIGHT_COLOR);
        this.highlightPaint.setStyle(Paint.Style.FILL);
        this.highlightPaint.setAntiAlias(true);
    }

    /**
     * Width is the item count times the cell height: at density 2 a cell is 160 px, so 10 items
     * give 1600 px. Collage mode counts with getMaxTemplateCount rather than the shown category's
     * count, while shape mode uses getCount.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int height = (int) dpToPx(VIEW_HEIGHT_DP);
        int numItems = 1;
        if(this.shapeBase == null){
            if(this.collage != null) {
              numItems = this.collage.getMaxTemplateCount();
            }
        }else{
            numItems = this.shapeBase.getCount();
        }
        final int desiredWidth = numItems * height;
        setMeasuredDimension(desiredWidth, height); //save measured height/width
    }

    private float dpToPx(float dpValue) {
        return dpValue * getResources().getDisplayMetrics().density;
    }

    @Override protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if(this.collage == null && this.shapeBase == null)
            return;

        final int left = getPaddingLeft();
        final int top = getPaddingTop();
        final int bottom = getPaddingBottom();

        final int width = getWidth();
        final int height = getHeight();

        // Cells step by the full view height, but each preview is drawn within the height left
        // after top and bottom padding.
        final int absoluteHeight = height - top - bottom;

        if(collage != null){
            //need to make it smaller, so that there are margins.
            int margin = absoluteHeight/10;

            // Set first so that the count and the templates drawn below belong to the category on
            // display.
            this.collage.setCategory(this.selectedCategory);

            int templateCount = collage.getTemplateCount();
            for(int i = 0; i < templateCount; i++) {
                // The collage is switched to template i before each draw, so after the loop it is
                // left on the last template drawn.
                this.collage.setShapeType(i);
                int absLeft = left + i * height;

                // Once a cell starts past the right edge, it and all later cells are skipped,
                // since positions only grow.
                if(absLeft > width) {
                    break;
                }

                boolean selected = (this.selectedCategory == this.category) && (i == this.shapeType);

                if (selected) {
                    int absRight = absLeft + absoluteHeight;
                    canvas.drawRect(absLeft, top, absRight, top+absoluteHeight, highlightPaint);
                }
                // With absoluteHeight 160 the margin is 16, so the preview rect spans 16 to 144 of
                // the cell on both axes, inside the highlight square.
                RectF rectF = new RectF(absLeft+margin, top + margin, absLeft + absoluteHeight-margin, top + absoluteHeight-margin);
                this.collage.draw(canvas, rectF, selected ? highlightPaint : null);
            }
        }else {
            // Shape previews are centered on the cell: with height 160 and no padding, half is 80
            // and size is 120, three quarters of the padded height.
            int half = height / 2;
            int size = absoluteHeight * 3 / 4; //Draw a margin from the frame's edge
            this.shapeBase.setCategory(this.selectedCategory);
            int count = this.shapeBase.getShapeCount(this.selectedCategory);
            for (int i = 0; i < count; i++) {
                this.shapeBase.setShapeType(i);
                int absLeft = left + i * height;

                if (absLeft > width) {
                    break;
                }

                if ( (this.selectedCategory == this.category) && (i == this.shapeType) ) {
                    // The highlight is a square of the padded height centered on the cell's
                    // middle; with no padding it covers the whole cell.
                    canvas.drawRect((absLeft + half - absoluteHeight / 2), top, ((absLeft + half) + absoluteHeight / 2), top + absoluteHeight, highlightPaint);
                }

                this.shapeBase.intPar[0].setValue(size);
                // Speech bubbles get parameter 12 at three quarters of the size, 90 for size 120,
                // and are drawn higher, at y 60 instead of 80 when half is 80.
                this.shapeBase.intPar[12].setValue(this.shapeBase.bubble ? (3 * size) / 4 : size);
                shapeBase.draw(canvas, absLeft + half,
                        this.shapeBase.bubble? (3 * half) / 4 : half,
                        1f);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        final int action = event.getActionMasked();
        final int pointerIndex = event.getActionIndex();

        // Only the first pointer's events are handled here; others fall through to the default
        // handling.
        if (pointerIndex != 0/* Ignore multitouch events*/) {
            return super.onTouchEvent(event);
        }

        switch (action) {
            case MotionEvent.ACTION_DOWN:
            // Breaking here reaches the return true after the switch, which keeps the gesture's
            // later events coming so that the up event reaches this view.
            case MotionEvent.ACTION_POINTER_DOWN: {
                break;
            }

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP: {
                int height = getHeight();
                float x = (event.getX(0)- getPaddingLeft());
                // Cell index from the tap x, for example x 250 with height 160 gives index 1. A
                // tap past the last item of the shown category selects nothing.
                int idx = (int)(x/height);
                int count = (this.collage != null) ? this.collage.getTemplateCount() :
                        (this.shapeBase != null) ? this.shapeBase.getShapeCount(this.selectedCategory) : 0;
                // When idx is past the last item, break still reaches return true, so the tap is
                // consumed without changing the selection.
                if (idx >= count)
                    break;
                // A tap commits the category on display as the chosen one, and invalidate redraws
                // the highlight.
                this.category = this.selectedCategory;
                this.shapeType = idx;
                invalidate();
				break;
			}

            case MotionEvent.ACTION_MOVE:
    		case MotionEvent.ACTION_CANCEL:
            default: {
                return super.onTouchEvent(event);
            }
        }
		return true;
	}

	/**
	 * Returns the x offset of the chosen cell when its category is on display, else 0. Example:
	 * height 160, no padding and shapeType 3 give 480 in collage mode; shape mode steps back one
	 * cell, to 320, for any shapeType above 0.
	 */
	public int getPosition(){
        int position = 0;
        if (this.category == this.selectedCategory) {
            int height = getHeight();
            int left = getPaddingLeft();
            position = (left + this.shapeType * height);
            if((this.collage == null) && (this.shapeType > 0))
                position -= height;
        }

        return position;
    }
}
