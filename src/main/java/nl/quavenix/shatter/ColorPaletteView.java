/*
 * Draws a list of ARGB colors as equal-width vertical stripes across the padded area of the view
 * and reports which stripe the user lifted a finger on. getColorWidth supplies the stripe width to
 * both onDraw and onTouchEvent, so drawing and hit testing share one mapping. The color array is
 * copied on the way in and out, and the registered listener receives the tapped index.
 */
package nl.quavenix.shatter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import util.MyMath;
import util.Rectangle;

public class ColorPaletteView extends View {

    private int[] colors = new int[] { 0xffff0000, 0xff00ff00, 0xff0000ff };

    public ColorPaletteView(Context context) {
        super(context);
    }

    public ColorPaletteView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ColorPaletteView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        RectF r = new RectF();

        if( colors == null || colors.length == 0 )
            return;

        int len = colors.length;

        int padding = getPaddingLeft();
        int top = getPaddingTop();
        int bottom = getPaddingBottom();

        float colorWidth = getColorWidth();

        int h = getHeight() - top - bottom;

        for( int i = 0; i < len; i++ ) {
            // Stripes start at the left padding, one colorWidth apart, and fill the height between
            // the top and bottom padding.
            float left = padding + i * colorWidth;
            r.set(left, top, left + colorWidth, top + h);
            Rectangle.FillRectangle(canvas, r, colors[i]);
        }

    }

    private float getColorWidth()
    {
        if( colors == null || colors.length == 0 )
            return 0;

        // The usable width is split evenly: a 300 pixel view with no padding and three colors
        // gives 100 pixel stripes.
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        return w / colors.length;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Down, move, cancel and outside events are consumed without action so the view keeps
        // receiving the gesture; only the lift selects a color.
        switch( event.getActionMasked() ) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE:
                return true;

            case MotionEvent.ACTION_UP:
                if( colors == null || colors.length == 0 )
                    return true;
                float x = event.getX();
                float colorWidth = getColorWidth();
                // With 100 pixel stripes, x = 250 gives index 2, while a lift past the right edge
                // such as x = 310 gives 3, which is passed through MyMath.Clamp with bounds 0 and
                // length - 1 before the listener is told.
                int idxColor = (int)((x - getPaddingLeft()) / colorWidth);
                idxColor = MyMath.Clamp(idxColor, 0, colors.length - 1);
                if( mListener != null )
                    mListener.onEvent(idxColor);
                return true;
        }

        return super.onTouchEvent(event);
    }

    // Color access
    public int getColor(int index) {
        // An out-of-range index returns 0, which cannot be told apart from a stored color of 0.
        if( colors == null || index < 0 || index >= colors.length )
            return 0;

        return colors[index];
    }
    public void setColor(int index, int value){
        if( colors == null || index < 0 || index >= colors.length )
            return;

        colors[index] = value;
    }

    /**
     * Returns a copy, so changes to the result do not reach the palette; setColors likewise copies
     * its input, and a null input leaves the current colors in place.
     */
    public int[] getColors() {
        if( colors == null )
            return null;
        int[] col = new int[colors.length];
        for( int i = 0; i < colors.length; i++ )
            col[i] = colors[i];
        return col;
    }
    public void setColors(int[] colors) {
        if( colors == null )
            return;
        this.colors = new int[colors.length];
        for( int i = 0; i < colors.length; i++ )
            this.colors[i] = colors[i];
    }

    // Events
    public interface OnColorChangedEventListener {
        void onEvent(int index);
    }
    private OnColorChangedEventListener mListener;
    public void setOnColorChangedEventListener(OnColorChangedEventListener listener ) {
        mListener = listener;
    }

}
