/*
 * Holds the shapes drawn with the drawing tools and renders them onto a canvas or into a copy of
 * an image. Freehand strokes (up to 100, each a PencilData), straight segments (up to 100
 * LineData) and one polyline are kept in image coordinates; updateScreenPoints derives scaled
 * screen copies, which the center-point helpers and draw with original false read. Callers build
 * shapes through the add, set and update methods, then Apply clones the bitmap and calls draw in
 * image coordinates. The shared paint carries stroke settings, dashes and any shader, while
 * eraserPaint clears pixels for the eraser.
 */
package filters.Tools;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

import colorspace.ColorUtil;
import colorspace.PMS;

import filters.Filter;
import filters.Parameter.BoolParameter;
import filters.Parameter.ColorParameter;
import filters.Parameter.IntParameter;
import filters.Parameter.ListParameter;
import filters.Parameter.OpacityParameter;

import util.MyImage;
import util.MyPaint;

public class LineBase extends Filter {
    /**
     * Stroke paint shared by every draw call; draw resets its width, cap, join, color and dash
     * effect each time, and the shader methods set its shader.
     */
    protected Paint paint = new Paint();
    /**
     * CLEAR mode makes every pixel the path covers fully transparent; used only when the eraser
     * draws into the image.
     */
    protected Paint eraserPaint = new Paint();
    
    // Pencil
    public int pencilCount = 0;    
    /**
     * Holds at most 100 strokes; pencilCount gives the slots in use.
     */
    private PencilData[] pencilData = new PencilData[100];
    
    // Line
    public int lineCount = 0;
    private LineData[] lineData = new LineData[100];
    
    // Polyline
    public PencilData polyLineData = new PencilData();
    
    /**
     * backgroundImg is owned here and disposed when replaced; effectImg is the bitmap Apply
     * reinstalls as the shader.
     */
    public Bitmap effectImg = null, backgroundImg = null;
        
    /**
     * Default width is a fifteenth of the shorter image side but at least 10, quartered when
     * isBrush() is false; a 600x900 image gives 40, or 10, and a null bitmap gives 40.
     */
    public LineBase(EffectType effectType, Bitmap bmp) {
        this.effectType = effectType;
                
        // False only for Pencil and Polygon; passed to the Stroke, Fill and fill color parameters.
        boolean strokeFill = (effectType != EffectType.Pencil && effectType != EffectType.Polygon);
        
        int i, width;
        if (bmp != null) {
            i = Math.min(bmp.getWidth(), bmp.getHeight());
            width = Math.max(10, i / 15);
            if (!isBrush())
                width = width / 4;
        } else
            width = 40;
            
        intPar[0] = new IntParameter("Width", "", width, 1, 200);
        intPar[1] = new OpacityParameter();
        intPar[1].hide = effectType == EffectType.Effectbrush || effectType == EffectType.Eraser;
        boolPar[0] = new BoolParameter("Round caps", isBrush());
        boolPar[1] = new BoolParameter("Stroke", true, strokeFill);
        boolPar[2] = new BoolParameter("Fill", effectType == EffectType.Polygon, strokeFill);
        boolPar[3] = new BoolParameter("Draw original", false, effectType != EffectType.Effectbrush);
        colorPar[0] = new ColorParameter("Line color", Color.BLACK, effectType == EffectType.Effectbrush || effectType == EffectType.Eraser);
        colorPar[1] = new ColorParameter("Fill color", Color.WHITE, strokeFill);
        listPar[0] = new ListParameter("Pattern", 0, new String[]{"Solid", "Dashed", "Dotted"}, isBrush());
        
        // Only the effect brush gets a list of effects, defaulting to Pixelate.
        if (effectType == EffectType.Effectbrush)
            listPar[1] = new ListParameter("Effect", getEffectIndex(EffectType.Pixelate), brushNames(false), false);
        
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
        
        eraserPaint.setStyle(Paint.Style.STROKE);
        eraserPaint.setStrokeJoin(Paint.Join.ROUND);
        eraserPaint.setAntiAlias(true);
        PorterDuffXfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
        eraserPaint.setXfermode(xfermode);
    }

    /**
     * Strokes beyond 100 are ignored.
     */
    public void addPencil() {
        if (pencilCount < pencilData.length) {
            pencilData[pencilCount] = new PencilData();
            pencilCount++;
        }
    }    
    
    /**
     * Fresh arrays drop every stored shape and all counts restart at zero.
     */
    public void clear() {
        pencilCount = 0;
        pencilData = new PencilData[100];
        
        lineCount = 0;
        lineData = new LineData[100];
        
        polyLineData = new PencilData();
    }
    
    public void setPencilPoint(PointF pt) {
        // With no stroke yet the first one is opened, so points can be added without addPencil.
        if (pencilCount == 0) addPencil();
        
        // Points go to the newest stroke, which stops accepting them at 1000.
        pencilData[pencilCount - 1].setPoint(pt.x, pt.y);       
    }
    
    public LineData getLastLine() {
        return (lineCount > 0 ? lineData[lineCount - 1] : null);
    }
    
    /**
     * Needs a line from addLine first; index 1 makes LineData snap to the x or y of a.
     */
    public void setLine(PointF a, PointF b) {
        lineData[lineCount - 1].setLine(a.x, a.y, b.x, b.y, 1);
    }
    
    /**
     * Moves one end of the newest line, 0 the start and 1 the end, snapping to the other end's x
     * or y.
     */
    public void setLine(PointF pt, int setIndex) {
        lineData[lineCount - 1].setLine(pt, setIndex);
    }
    
    public void addLine() {
        if (lineCount < lineData.length) {
            lineData[lineCount] = new LineData();
            lineCount++;
        }            
    }
    
    /**
     * Reads screen coordinates, so it is current only after updateScreenPoints.
     */
    public PointF getLineCenterPoint() {
        return lineData[lineCount - 1].getCenterPoint();
    }
    
    /**
     * Shifts image coordinates; screen copies follow at the next updateScreenPoints.
     */
    public void moveLine(float dx, float dy) {
        lineData[lineCount - 1].moveLine(dx, dy);
    }
    
    public void addPolyline(PointF pt) {
        polyLineData.setPoint(pt.x, pt.y);        
    }
    
    public void insertPolyline(PointF pt, int i) {
        polyLineData.insertPolyline(pt, i);
    }
    
    public void deletePolyline(int i) {
        polyLineData.deletePolyline(i);
    }
    
    public int getNearestPoint(PointF pt) {
        return polyLineData.getNearestPoint(pt.x, pt.y);
    }
    
    public void updatePolyline(PointF pt) {
        polyLineData.updatePoint(pt.x, pt.y);
    }
    
    public void updatePolyline(PointF pt, int i) {
        polyLineData.updatePoint(pt, i);
    }
    
    public PointF getPolyLineCenterPoint() {
        return polyLineData.getCenterPoint();
    }
       
    public void movePolyline(float dx, float dy) {
        polyLineData.movePolyline(dx, dy);
    }
    
    /**
     * Every stored point maps to screen as point * sizeRatio + offset; x 100 with ratio 0.5 and
     * offset 20 gives 70.
     */
    public void updateScreenPoints(float xOffset, float yOffset, float sizeRatio) {
        if (pencilCount > 0)
            for (int i = 0; i < pencilCount; i++)
                pencilData[i].updateScreenPoints(xOffset, yOffset, sizeRatio);
        
        if (lineCount > 0)
            for (int i = 0; i < lineCount; i++)
                lineData[i].updateScreenPoints(xOffset, yOffset, sizeRatio);
        
        polyLineData.updateScreenPoints(xOffset, yOffset, sizeRatio);
    }
    
    /**
     * Only the first call with both bitmaps acts, because effectImg is then set; single becomes
     * the shader and bmp is kept for Apply.
     */
    public void setShader(Bitmap bmp, Bitmap single, float offsetX, float offsetY) {
        if (effectImg == null && bmp != null && single != null) {
            MyPaint.setShader(paint, single, offsetX, offsetY);
            effectImg = bmp;
        }
    }
    
    /**
     * Disposes the previous background before owning and installing the new one as shader; null
     * changes nothing.
     */
    public void setBackgroundShader(Bitmap bmp, float offsetX, float offsetY) {
        if (bmp != null) {
            MyImage.DisposeBitmap(backgroundImg);
            MyPaint.setShader(paint, bmp, offsetX, offsetY);
            backgroundImg = bmp;
        }
    }    
    
    private boolean isPencilOrBrush() { 
        return effectType == EffectType.Pencil || isBrush(); 
    }    
    private boolean isEraser() { return effectType == EffectType.Eraser; }
    
    @Override
    public void RandomValues(boolean all) {
        colorPar[0].setValue(PMS.RandomColor(rand));
        colorPar[1].setValue(PMS.RandomColor(rand));
    }
    
    /**
     * Draws all shapes on a clone of bmp in image coordinates at scale 1; for the eraser the
     * cleared clone is drawn onto a new image from MyImage.NewImage and then disposed. Any
     * exception returns null.
     */
    @Override
    public Bitmap Apply(Bitmap bmp) {
        try {
            Bitmap temp = null;
            
            // setBackgroundShader also writes this shared paint's shader, so the effect shader is
            // set again before drawing.
            if (effectImg != null)
                MyPaint.setShader(paint, effectImg);
            
            temp = MyImage.Clone(bmp);
            Canvas canvas = new Canvas(temp);
            draw(canvas, true, 1f);
            
            if (isEraser()) {
                Bitmap eraserTemp = MyImage.NewImage(temp, Color.BLACK, true);
                Canvas c = new Canvas(eraserTemp);                                       
                c.drawBitmap(temp, 0, 0, null);
                
                MyImage.DisposeBitmap(temp);
                temp = eraserTemp;
            }
            
            return temp;
        } catch(Exception e) {
        }
        return null;
    }
    
    /**
     * original picks image points over the screen copies; sizeRatio scales only the stroke width.
     * Exceptions end drawing silently.
     */
    public void draw(Canvas canvas, boolean original, float sizeRatio) {
        try {
            int i, alpha;
            
            if (isPencilOrBrush() && pencilCount == 0)
                return;
            if (effectType == EffectType.Line && lineCount == 0)
                return;
                                        
            float width = intPar[0].getValue() * sizeRatio;
            alpha = intPar[1].getValue();
            boolean roundCaps = boolPar[0].value;
            boolean stroke = boolPar[1].value;
            // Fill is honoured only for Pencil and Polygon.
            boolean fill = boolPar[2].value && (effectType == EffectType.Pencil || effectType == EffectType.Polygon);
            Paint fillPaint = null;
                   
            // eraserPaint is used only when the eraser draws into the image; previews draw its
            // path with the normal paint.
            if (!original || !isEraser()) {
                paint.setStrokeWidth(width);
                paint.setStrokeCap(roundCaps ? Paint.Cap.ROUND : Paint.Cap.SQUARE);   

                if (roundCaps || isPencilOrBrush())  
                    paint.setStrokeJoin(Paint.Join.ROUND);
                else
                    paint.setStrokeJoin(Paint.Join.MITER);

                // Opacity percent becomes alpha as 255 * alpha / 100, so 50 gives 127; the fill
                // paint uses the same alpha.
                if (alpha == 100)
                    paint.setColor(colorPar[0].getValue());
                else
                    paint.setColor(ColorUtil.getColor(255 * alpha / 100, colorPar[0].getValue()));            

                if (fill) {
                    fillPaint = new Paint();
                    fillPaint.setStyle(Paint.Style.FILL);
                    fillPaint.setAntiAlias(true);

                    if (alpha == 100)
                        fillPaint.setColor(colorPar[1].getValue());
                    else
                        fillPaint.setColor(ColorUtil.getColor(255 * alpha / 100, colorPar[1].getValue()));
                }
            } else {
                eraserPaint.setStrokeWidth(width);
                eraserPaint.setStrokeCap(roundCaps ? Paint.Cap.ROUND : Paint.Cap.SQUARE);  
            }            

            // Dash lengths scale with width: Dashed is 2w on and 3w off, Dotted w on and 2w off,
            // so a 10 px stroke dashes 20 on, 30 off. Only the stroke paint gets it.
            i = listPar[0].getValue();
            if (i > 0) {
                DashPathEffect dashEffect = null;
                if (i == 1)
                    dashEffect = new DashPathEffect(new float[]{2 * width, 3 * width}, 0);
                else if (i == 2)
                    dashEffect = new DashPathEffect(new float[]{width, 2 * width}, 0);

                paint.setPathEffect(dashEffect);            
            } else
                paint.setPathEffect(null);            

            int count;
            if (isPencilOrBrush()) {
                PointF[] points;
                            
                for(int q = 0; q < pencilCount; q++) {
                    count = pencilData[q].count;
                    
                    points = original ? pencilData[q].points : pencilData[q].pointsS;
                                        
                    Path path = new Path();
                    // Areas a stroke encloses an even number of times stay unfilled.
                    path.setFillType(Path.FillType.EVEN_ODD);
                    
                    path.moveTo(points[0].x, points[0].y);     
                    
                    // Each point is a quadratic control point and each curve ends at the midpoint
                    // to the next, smoothing the stroke; (0,0),(10,0),(20,10) give curves ending
                    // at (5,0) and (15,5), short of the last point.
                    for (i = 0; i < count - 1; i++) {
                        float x0 = points[i].x;
                        float y0 = points[i].y;
                        float x2 = (x0 + points[i+1].x) / 2;
                        float y2 = (points[i].y + points[i+1].y) / 2;
                        
                        path.quadTo(x0, y0, x2, y2);   
                    }                  
                    
                    if (isEraser())
                        if (original)
                            canvas.drawPath(path, eraserPaint);
                        else
                            canvas.drawPath(path, paint);
                    else {
                        if (fillPaint != null) {
                            // Closing joins end to start so the fill covers a closed region; the
                            // stroke is then drawn when Stroke is on or there is no fill.
                            path.close();
                            canvas.drawPath(path, fillPaint);
                        }

                        if (fillPaint == null || stroke)
                            canvas.drawPath(path, paint);                        
                    }
                }
            } else if (effectType == EffectType.Line) {
                for(i = 0; i < lineCount; i++) {                    
                    if (original)                                            
                        canvas.drawLine(lineData[i].startX, lineData[i].startY, lineData[i].stopX, lineData[i].stopY, paint);                        
                    else
                        canvas.drawLine(lineData[i].startSX, lineData[i].startSY, lineData[i].stopSX, lineData[i].stopSY, paint);
                }
            } else {
                // Polyline and Polygon both draw the single polyline as straight segments between
                // its vertices.
                count = polyLineData.count;
                            
                PointF[] points = original ? polyLineData.points : polyLineData.pointsS;
                
                Path path = new Path();
                // WINDING fills every enclosed area, overlaps included.
                path.setFillType(Path.FillType.WINDING);
                path.moveTo(points[0].x, points[0].y);                
                
                for (i = 1; i < count; i++)
                    path.lineTo(points[i].x, points[i].y);
                    
                // Only Polygon closes back to the first vertex.
                if (effectType == EffectType.Polygon)
                    path.close();

                if (fillPaint != null)
                    canvas.drawPath(path, fillPaint);
                
                if (fillPaint == null || stroke)
                    canvas.drawPath(path, paint);
            }       
        } catch (Exception e) { }
    }              
}
