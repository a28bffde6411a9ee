package crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Shows a picture scaled to fit and centered, with a crop rectangle kept in picture coordinates.
 * A drag that starts near a corner of the rectangle moves that corner; one that starts elsewhere
 * inside it moves the whole rectangle. The rectangle always stays inside the picture.
 */
public class CropView extends View {

    /**
     * These are bit flags. MOVE stands alone, while a corner drag sets one horizontal and one
     * vertical side bit, e.g. LEFT | TOP = 6.
     */
    private static final int MOVE = 1, LEFT = 2, TOP = 4, RIGHT = 8, BOTTOM = 16;

    private Bitmap bitmap;
    /**
     * Held in picture pixels; onDraw and hit map it to the view using scale and the offsets.
     */
    private final RectF crop = new RectF();

    // picture to view: viewX = offsetX + x * scale
    private float scale = 1, offsetX, offsetY;

    private final float radius;   // how near a corner a touch must be, in view pixels
    /**
     * 0 means no drag. It is set on touch down and cleared on up or cancel.
     */
    private int mode;
    /**
     * A copy of crop taken at touch down. Each move recomputes from this copy rather than from the
     * last result.
     */
    private final RectF start = new RectF();
    private float downX, downY;

    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint shadePaint = new Paint();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CropView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        radius = 24 * density;
        shadePaint.setColor(0x88000000);
        borderPaint.setColor(0xffffffff);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2 * density);
    }

    /**
     * Sets the picture and starts with the rectangle inset 10% from each side.
     */
    void setImage(Bitmap bm) {
        bitmap = bm;
        int w = bm.getWidth(), h = bm.getHeight();
        crop.set(w * 0.1f, h * 0.1f, w * 0.9f, h * 0.9f);
        // Before the first layout the view size is 0 and fit returns early; onSizeChanged does the
        // fitting later.
        fit(getWidth(), getHeight());
        invalidate();
    }

    /**
     * The chosen part in picture pixels.
     */
    Rect getCropRect() {
        Rect r = new Rect();
        // Each edge is rounded to the nearest pixel. Because crop stays inside the picture, so
        // does the rounded rect.
        crop.round(r);
        return r;
    }

    private void fit(int w, int h) {
        if (bitmap == null || w == 0 || h == 0)
            return;
        // Example: a 2000 x 1000 picture in a 1000 x 1000 view gives scale 0.5, offsetX 0 and
        // offsetY 250.
        scale = Math.min(w / (float)bitmap.getWidth(), h / (float)bitmap.getHeight());
        offsetX = (w - bitmap.getWidth() * scale) / 2;
        offsetY = (h - bitmap.getHeight() * scale) / 2;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fit(w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null)
            return;

        float right = offsetX + bitmap.getWidth() * scale;
        float bottom = offsetY + bitmap.getHeight() * scale;
        canvas.drawBitmap(bitmap, null, new RectF(offsetX, offsetY, right, bottom), bitmapPaint);

        float l = offsetX + crop.left * scale, t = offsetY + crop.top * scale;
        float r = offsetX + crop.right * scale, b = offsetY + crop.bottom * scale;

        // darken what is cut away
        canvas.drawRect(offsetX, offsetY, right, t, shadePaint);
        canvas.drawRect(offsetX, b, right, bottom, shadePaint);
        // The side bands span only t..b, so no area is darkened twice.
        canvas.drawRect(offsetX, t, l, b, shadePaint);
        canvas.drawRect(r, t, right, b, shadePaint);
        canvas.drawRect(l, t, r, b, borderPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null)
            return false;

        // Maps the touch into picture coordinates by inverting viewX = offsetX + x * scale.
        float x = (event.getX() - offsetX) / scale;
        float y = (event.getY() - offsetY) / scale;

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mode = hit(event.getX(), event.getY(), x, y);
                start.set(crop);
                downX = x;
                downY = y;
                // Returning false for a touch away from the rectangle and its corners declines the
                // gesture, so no MOVE or UP follows for it.
                return mode != 0;

            case MotionEvent.ACTION_MOVE:
                // The offset is measured from touch down, not from the previous move.
                drag(x - downX, y - downY);
                invalidate();
                return true;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mode = 0;
                return true;
        }
        return true;
    }

    // vx, vy in view pixels; x, y the same point in the picture
    private int hit(float vx, float vy, float x, float y) {
        boolean nearL = Math.abs(vx - (offsetX + crop.left * scale)) <= radius;
        boolean nearR = Math.abs(vx - (offsetX + crop.right * scale)) <= radius;
        boolean nearT = Math.abs(vy - (offsetY + crop.top * scale)) <= radius;
        boolean nearB = Math.abs(vy - (offsetY + crop.bottom * scale)) <= radius;

        if ((nearL || nearR) && (nearT || nearB))
            return (nearL ? LEFT : RIGHT) | (nearT ? TOP : BOTTOM);
        if (crop.contains(x, y))
            return MOVE;
        return 0;
    }

    // dx, dy: how far the finger went since it touched down, in picture pixels
    private void drag(float dx, float dy) {
        float w = bitmap.getWidth(), h = bitmap.getHeight();

        if (mode == MOVE) {
            // Limits the offset so the moved rectangle stays within 0..w and 0..h at its original
            // size.
            dx = clamp(dx, -start.left, w - start.right);
            dy = clamp(dy, -start.top, h - start.bottom);
            crop.set(start);
            crop.offset(dx, dy);
            return;
        }

        // a corner may not come closer to the opposite one than the touch radius
        float min = Math.min(Math.max(1, radius / scale), Math.min(w, h));
        if ((mode & LEFT) != 0)
            crop.left = clamp(start.left + dx, 0, crop.right - min);
        if ((mode & RIGHT) != 0)
            crop.right = clamp(start.right + dx, crop.left + min, w);
        if ((mode & TOP) != 0)
            crop.top = clamp(start.top + dy, 0, crop.bottom - min);
        if ((mode & BOTTOM) != 0)
            crop.bottom = clamp(start.bottom + dy, crop.top + min, h);
    }

    private static float clamp(float v, float lo, float hi) {
        return Math.max(lo, Math.min(hi, v));
    }
}
