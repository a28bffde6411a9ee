/*
 * Performs one rotation by a quarter-turn multiple, or one mirror, chosen by the effect type given
 * to the constructor. A Matrix maps the source into a new bitmap, with width and height swapped
 * for 90 and 270 degrees. Apply returns null for any other effect type, for a null input, or when
 * nothing was allocated before an exception.
 */
package filters.Image;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import filters.Filter;

import util.MyImage;

// Filters:  RotateFlip
//           Rotate90 Rotate180 Rotate270 FlipHorizontal  FlipVertical
//----------------------------------------------------------------------------
public class RotateFlip extends Filter {

    //--------------------------------------------------------------------------
    public RotateFlip(EffectType type) {
        effectType = type;
    }

    //--------------------------------------------------------------------------
    @Override
    public Bitmap Apply(Bitmap bm) {
        if (bm == null) return null;
        Bitmap bmOut = null;
        try {
            Matrix mx = new Matrix();
            int w = bm.getWidth();
            int h = bm.getHeight();
            if (effectType == Filter.EffectType.FlipHorizontal) {
                mx.setScale(-1F, 1F);
                // Scaling x by -1 maps it into [-w, 0], and the shift by w brings it back to [0,
                // w].
                mx.postTranslate(w, 0F);
                bmOut = MyImage.NewImage(w, h);
            } else if (effectType == Filter.EffectType.FlipVertical) {
                mx.setScale(1F, -1F);
                mx.postTranslate(0F, h);
                bmOut = MyImage.NewImage(w, h);
            } else if (effectType == Filter.EffectType.Rotate90) {
                mx.postRotate(90F);
                // A 90-degree turn maps (x, y) to (-y, x), so x spans [-h, 0]. The shift by h fits
                // it into the h-wide output.
                mx.postTranslate(h, 0F);
                bmOut = MyImage.NewImage(h, w);
            } else if (effectType == Filter.EffectType.Rotate180) {
                mx.postRotate(180F);
                // A half turn negates both axes, so the shift by (w, h) restores positive
                // coordinates.
                mx.postTranslate(w, h);
                bmOut = MyImage.NewImage(w, h);
            } else if (effectType == Filter.EffectType.Rotate270) {
                mx.postRotate(270F);
                // A 270-degree turn maps (x, y) to (y, -x), so y spans [-w, 0]. The shift by w
                // fits it into the w-high output.
                mx.postTranslate(0F, w);
                bmOut = MyImage.NewImage(h, w);
            } else {
                return null;
            }
            Canvas canvas = new Canvas(bmOut);
            // The matrix is set on the canvas, so drawing at the origin applies the whole
            // transform.
            canvas.setMatrix(mx);
            canvas.drawBitmap(bm, 0.0f, 0.0f, new Paint());
        } catch (Exception e) {
        }
        return bmOut;
    }

    //--------------------------------------------------------------------------
}
//----------------------------------------------------------------------------
