/*
 * Gamma-corrects the colour channels in place through a 256-entry lookup table built once per
 * call, leaving alpha alone. The parameter holds gamma times 100.
 */
package filters.Adjust;

import filters.Filter;
import filters.Parameter.IntParameter;

/**
 * GammaCorrection 0.10 - 9.99 aka 10 - 999
 */
public class GammaCorrection extends Filter {

    public GammaCorrection() {
        Init(100);
    }

    public GammaCorrection(int gamma) {
        Init(gamma);
    }

    private void Init(int gamma) {
        effectType = EffectType.GammaCorrection;
        intPar[0] = new IntParameter("Gamma", gamma, 10, 999);
    }

    @Override
    public int[] Apply(int[] pixels, int width, int height) {
        try {
            int gamma = intPar[0].getValue();

            // 100 is the identity gamma, so the pixels are left as they are.
            if (gamma == 100)
                return null;

            int[] g = new int[256];
            // Gamma 200 (2.0) gives exponent 0.5, which brightens: input 64 maps to
            // 255*sqrt(64/255)+0.5 ≈ 128.
            double exponent = 1.0 / ((double) gamma / 100);

            for (int i = 0; i < 256; i++) {
                double fraction = i / 255.0;
                double value = 255.0 * Math.pow(fraction, exponent) + 0.5;
                // The +0.5 turns truncation into rounding, and the min keeps each table entry
                // within a byte.
                g[i] = Math.min(255, (int) value);
            }

            int color;

            for (int i = 0; i < pixels.length; i++) {
                color = pixels[i];
                pixels[i] = (color & 0xFF000000) |
                        ((g[((color >> 16) & 0xFF)] << 16) & 0x00FF0000) |
                        ((g[((color >> 8) & 0xFF)] << 8) & 0x0000FF00) |
                        (g[(color & 0xFF)] & 0x000000FF);
            }
        } catch (Exception e) {
        }

        return null;
    }
}
