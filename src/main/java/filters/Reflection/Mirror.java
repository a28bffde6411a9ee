/*
 * Builds a symmetric image. It keeps the first X percent of the width, or of the height when
 * Vertical is set, and places that strip next to its mirror image, so the output side along that
 * axis is twice the kept strip. If either output side would exceed Globals.MaxSize(), the source
 * is first halved a single time and all sizes are recomputed from the halved dimensions. Any
 * exception makes Apply return null.
 */
package filters.Reflection;

import android.graphics.Bitmap;

import filters.Filter;
import filters.Parameter.BoolParameter;
import filters.Parameter.IntParameter;

import nl.quavenix.shatter.Globals;

public class Mirror extends Filter {

    public Mirror()  {
        effectType = EffectType.Mirror;
        intPar[0]  = new IntParameter("X", "%",50, 0, 100);
        boolPar[0] = new BoolParameter("Vertical", false);
    }

    @Override
    public void RandomValues(boolean all) {
        super.RandomValues(all);
        // After the base randomisation, X is forced into the 40 to 80 range.
        setRandomInt(0, 40, 80);
    }

    @Override
    public Bitmap Apply(Bitmap in) {
        Bitmap result = null;
        try {
            Bitmap small = null;
            int width = in.getWidth();
            int height = in.getHeight();
            int percent = intPar[0].getValue();
            boolean vertical = boolPar[0].value;
            int size = vertical ? height : width;
            // For example, a width of 1000 at 60 percent gives newSize 600 and an output 1200
            // wide. At 0 percent newSize is 0, and createBitmap rejects the zero size, so the
            // result is null.
            int newSize = size * percent / 100;
            int newWidth = vertical ? width : newSize * 2;
            int newHeight = vertical ? newSize * 2 : height;
            int maxSize = Globals.MaxSize();

            if (newWidth > maxSize || newHeight > maxSize) {
                width  /= 2;
                height /= 2;
                small = Bitmap.createScaledBitmap(in, width, height, true);
                size = vertical ? height : width;
                newSize = size * percent / 100;
                newWidth = vertical ? width: newSize * 2;
                newHeight = vertical ? newSize * 2 : height;
            }
            int[] img = new int[width * height];
            if (small == null) {
                in.getPixels(img, 0, width, 0, 0, width, height);
            } else {
                small.getPixels(img, 0, width, 0, 0, width, height);
            }
            int[] out = new int [newWidth * newHeight];

            // Because the output side is exactly 2*newSize, the direct copy at y and the mirrored
            // copy at newHeight-1-y never collide, and every output pixel is written exactly once.
            if (vertical) {
                for (int y = 0; y < newSize; ++y) {
                    for (int x = 0; x < width; ++x) {
                        int value = img[y * width + x];
                        out[y * newWidth + x] = value;
                        out[(newHeight - 1 - y) * newWidth + x] = value;
                    }
                }
            } else {
                for (int y = 0; y < height; ++y) {
                    for (int x = 0; x < newSize; ++x) {
                        int value = img[y * width + x];
                        out[y * newWidth + x] = value;
                        out[y * newWidth + (newWidth - 1 - x)] = value;
                    }
                }
            }
            // Only the scaled copy is recycled here, and the caller's bitmap is left untouched.
            if (small != null) {
                small.recycle();
            }
            result = Bitmap.createBitmap(out, newWidth, newHeight, Bitmap.Config.ARGB_8888);
        } catch (Exception e) { }
        return result;
    }
}
