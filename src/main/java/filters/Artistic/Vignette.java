/*
 * Darkens the edges of a bitmap by building a quarter-size black mask whose alpha is 0 inside a
 * central radius and ramps linearly to the Opacity value at maxDist. The mask is blurred,
 * stretched over a copy of the source and drawn on top of it.
 */
package filters.Artistic;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import filters.Blur.GaussianBlur;
import filters.Filter;
import filters.Parameter.IntParameter;
import filters.Parameter.OpacityParameter;

import util.MyImage;
import util.MyMath;

public class Vignette extends Filter {
    public Vignette() {
        super();
        effectType = EffectType.Vignette;
        intPar[0] = new IntParameter("Size", "%", 50, 1, 100);
        intPar[1] = new OpacityParameter(75);
    }

    @Override
    public void RandomValues(boolean all) {
        setRandomInt(0, 20, 80);
        setRandomInt(1, 50, 100);
    }

    @Override
    public Bitmap Apply(Bitmap bmSource) {
        try {
            int size = intPar[0].getValue();
            int opacity = intPar[1].getValue();

            // The mask is built at a quarter of the source size, and the blur plus the filtered
            // upscale smooth it.
            int width = bmSource.getWidth() / 4;
            int height = bmSource.getHeight() / 4;
            int[] pixels = new int[width * height];

            float maxDist = MyMath.Pythagoras(width, height) / 2;
            // Size sets how far the ramp reaches inward; Size 50 puts minDist at half of maxDist,
            // so dif equals minDist.
            float minDist = maxDist * (100 - size) / 100f;
            float dif = maxDist - minDist;
            float x0 = width / 2, y0 = height / 2;
            for (int y = 0; y < height; y++)
                for (int x = 0; x < width; x++) {
                    float dist = MyMath.Pythagoras(x - x0, y - y0);
                    // Alpha grows linearly past minDist; with Opacity 75, halfway through the ramp
                    // gives 255 * 75 * 0.5 / 100, about 95, shifted into the alpha byte with black
                    // RGB.
                    if (dist > minDist)
                        pixels[y * width + x] = ((int)(opacity < 100 ? (255 * opacity * (dist - minDist) / dif / 100) :
                                (255 * (dist - minDist) / dif)) << 24) & 0xFF000000;
                    else
                        pixels[y * width + x] = 0;
                }


            Bitmap bmMask = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);

            GaussianBlur blur = new GaussianBlur(true, 50);
            Bitmap bmBlurred = blur.Apply(bmMask);
            // The unblurred mask is released as soon as the blurred copy exists.
            bmMask.recycle();

            Bitmap bm = MyImage.Clone(bmSource);
            Canvas c = new Canvas(bm);
            Paint paint = new Paint();
            paint.setFilterBitmap(true);
            // The whole mask rectangle is scaled onto the full source size, with bitmap filtering
            // smoothing the upscale.
            c.drawBitmap(bmBlurred, new Rect(0, 0, width, height), new Rect(0, 0, bmSource.getWidth(), bmSource.getHeight()), paint);
            bmBlurred.recycle();
            return bm;
        }
        catch (Exception e) {
            // A failure anywhere, such as an image under 4 pixels on a side giving an empty mask,
            // returns null.
            return null;
        }
    }
}
