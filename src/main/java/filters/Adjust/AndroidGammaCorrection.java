/*
 * Maps a 10-400 gamma setting onto the wider 10-999 scale of a wrapped GammaCorrection and
 * delegates to it, returning a clone when the setting is neutral.
 */
package filters.Adjust;

import android.graphics.Bitmap;

import filters.Filter;
import filters.Parameter.IntParameter;

import util.MyImage;

/**
 * GammaCorrection 10 - 400, values above 100 are stretched to 100 - 999
 */
public class AndroidGammaCorrection extends Filter {
    private GammaCorrection gammaCorrection;

    public AndroidGammaCorrection() {
        gammaCorrection = new GammaCorrection();
        effectType = EffectType.GammaCorrection;
        intPar[0] = new IntParameter("Gamma", 100, 10, 400);
    }

    @Override
    public Bitmap Apply(Bitmap bitmap) {
        try {
            int value = intPar[0].getValue();

            if (value == 100)
                return MyImage.Clone(bitmap);

            if (value > 100) {
                value -= 100;
                // Stretches 101-400 onto 102-999: 400 becomes 300*899/300+100 = 999, and 200
                // becomes 100*899/300+100 = 399.
                value = value * 899 / 300 + 100;
            }

            gammaCorrection.intPar[0].setValue(value);
            return gammaCorrection.Apply(bitmap);
        } catch (Exception e) {
        }

        return null;
    }
}
