/*
 * Builds a 256-entry table that pushes each channel value along a sine wave scaled by Amount and
 * Frequency, then remaps the red, green and blue of every pixel through that table in place while
 * keeping alpha.
 */
package filters.Artistic;

import filters.Filter;
import filters.Parameter.IntParameter;

public class Psychedelic extends Filter {
    public Psychedelic() {
        super();
        effectType = EffectType.Psychedelic;
        intPar[0] = new IntParameter("Amount", 50, 0, 100);
        intPar[1] = new IntParameter("Frequency", 20, 0, 40);
    }

    @Override
    public int[] Apply(int[] pixels, int width, int height) {
        try {
            final int amount = intPar[0].getValue();
            final int frequency = intPar[1].getValue();
            int[] colors = new int[256];

            for (int i = 0; i < 256; i++) {
                double d = Math.sin((i / 255d) * 2 * Math.PI * frequency / 10);
                // The sine is scaled by i when negative and by 255 - i otherwise, so at Amount 100
                // the result lands exactly within 0..255, e.g. i = 0 with a negative sine stays 0.
                d *= (d < 0 ? i : (255 - i));
                d = i + amount * d/100;
                d = Math.min(255, Math.max(0, d));
                colors[i] = (int)d;
            }

            for (int i = 0; i < pixels.length; i++) {
                int val = pixels[i];
                pixels[i] = (val & 0xFF000000) | ((colors[val >> 16 & 0xFF] << 16) & 0xFF0000) |
                        ((colors[val >> 8 & 0xFF] << 8) & 0xFF00) | (colors[val & 0xFF] & 0xFF);
            }
        }
        catch (Exception e) {}
        return null;
    }
}
