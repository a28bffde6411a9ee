/*
 * Adds random noise to each pixel in place and keeps its alpha. The Amount percentage sets the
 * strength. Monochromatic chooses between scaling all three channels together toward black or
 * white, and adding an independent random offset to each channel. It uses the inherited rand and
 * returns null after writing into the given array.
 */
package filters.Adjust;

import filters.Filter;
import filters.Parameter.BoolParameter;
import filters.Parameter.IntParameter;

import util.MyMath;

public class AddNoise extends Filter {

    public AddNoise() {
        effectType = EffectType.AddNoise;
        intPar[0] = new IntParameter("Amount", "%", 20, 0, 100);
        boolPar[0] = new BoolParameter("Monochromatic", false);
    }

    @Override
    public int[] Apply(int[] pixels, int width, int height) {
        try {
            int amount = intPar[0].getValue();
            boolean monochromatic = boolPar[0].value;

            // Noise span for the per-channel mode. Amount 20 gives 20*512/100 = 102, so
            // nextInt(102) minus half (51) yields offsets from -51 to 50.
            int value = amount * 512 / 100;
            int half = value / 2;

            for (int y = 0; y < height; y++)
                for (int x = 0; x < width; x++) {
                    int pos = y * width + x;
                    int color = pixels[pos];
                    int r = (color >> 16) & 0xFF;
                    int g = (color >> 8) & 0xFF;
                    int b = color & 0xFF;

                    if (monochromatic) {
                        // A random fraction below Amount percent, for example below 0.20 at Amount
                        // 20. The coin flip then either darkens all channels by that fraction or
                        // moves each one the same fraction of the way to 255.
                        float perc = (float) rand.nextInt(amount) / 100;
                        float perc2 = 1.0f - perc;

                        if (rand.nextBoolean()) {
                            r = MyMath.ClampToByte(r * perc2);
                            g = MyMath.ClampToByte(g * perc2);
                            b = MyMath.ClampToByte(b * perc2);
                        } else {
                            r = MyMath.ClampToByte(r + perc * (255 - r));
                            g = MyMath.ClampToByte(g + perc * (255 - g));
                            b = MyMath.ClampToByte(b + perc * (255 - b));
                        }
                    } else {
                        r = MyMath.ClampToByte(r + rand.nextInt(value) - half);
                        g = MyMath.ClampToByte(g + rand.nextInt(value) - half);
                        b = MyMath.ClampToByte(b + rand.nextInt(value) - half);
                    }

                    // Only the colour channels are rebuilt; the original alpha byte is kept.
                    pixels[pos] = ((r << 16) & 0xFF0000) | (color & 0xFF000000) |
                            ((g << 8) & 0x00FF00) | (b & 0x0000FF);
                }

        } catch (Exception e) {
        }

        return null;
    }
}
