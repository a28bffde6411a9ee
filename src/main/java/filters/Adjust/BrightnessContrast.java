/*
 * Applies brightness and then contrast through separate HSLLinear luminance remaps, skipping
 * whichever setting is neutral, and returns a new bitmap.
 */
package filters.Adjust;

import android.graphics.Bitmap;

import filters.Filter;
import filters.Parameter.IntParameter;

import util.MyImage;

public class BrightnessContrast extends Filter {

    public BrightnessContrast() {
        effectType = EffectType.BrightnessContrast;
        intPar[0] = new IntParameter("Brightness", 0, -200, 200);
        intPar[1] = new IntParameter("Contrast", 100, 0, 500);
    }

    @Override
    public Bitmap Apply(Bitmap bitmap) {
        Bitmap result = null;

        try {
            if (intPar[0].getValue() != 0) {
                HSLLinear filterHL = new HSLLinear();

                // Scales -200..200 to -1..1, so a setting of 100 becomes a 0.5 brightness shift.
                filterHL.setBrightness((float) intPar[0].getValue() / 200);
                result = filterHL.Apply(bitmap);
            }

            if (intPar[1].getValue() != 100) {
                HSLLinear filterHL = new HSLLinear();

                // Scales 0..500 to 0..5, where 1.0 leaves luminance unchanged.
                filterHL.setContrast((float) intPar[1].getValue() / 100);

                if (result == null)
                    result = filterHL.Apply(bitmap);
                else {
                    Bitmap contrasted = filterHL.Apply(result);
                    // The brightness intermediate is recycled once the contrasted copy exists, so
                    // only one bitmap comes back.
                    result.recycle();
                    result = contrasted;
                }
            }

            // With both settings neutral, the caller still gets a separate copy rather than the
            // input.
            if (result == null)
                result = MyImage.Clone(bitmap);
        } catch (Exception e1) {
        }

        return result;
    }
}
