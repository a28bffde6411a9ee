/*
 * A fixed-setting sharpen that delegates to an UnsharpMask preset with Amount 8, Radius 8 and
 * Threshold 0; it exposes no parameters of its own.
 */
package filters.Adjust;

import android.graphics.Bitmap;

import filters.Filter;

/**
 * Sharpen
 */
public class Sharpen extends Filter {
    private UnsharpMask unsharpMask;

    public Sharpen() {
        effectType = EffectType.Sharpen;
        unsharpMask = new UnsharpMask(EffectType.UnsharpMask);
        unsharpMask.intPar[0].setValue(8);
        unsharpMask.intPar[1].setValue(8);
        unsharpMask.intPar[2].setValue(0);
    }

    @Override
    public Bitmap Apply(Bitmap bitmap) {
        try {
            return unsharpMask.Apply(bitmap);
        } catch (Exception e) {
        }

        return null;
    }
}
