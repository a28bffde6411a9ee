/*
 * Turns an image into sepia. It first runs a full-strength Grayscale pass, then recomputes luma
 * with the 0.299, 0.587 and 0.114 weights and shifts the channels toward warm brown. Strength
 * blends that tone with the grayscaled pixel, not with the original color.
 */
package filters.Color;

import filters.Filter;
import filters.Parameter.IntParameter;

public class Sepia extends Filter
{
    public Sepia()
    {
        this.effectType = EffectType.Sepia;

        this.intPar[0] = new IntParameter("Strength", "%", 80, 0, 100);
    }

    @Override
    public void RandomValues(boolean all)
    {
        setRandomInt(0, 50, 100);
    }

    @Override
    public int[] Apply(int[] pixels, int width, int height) 
    {
        try
        {
            // A new Grayscale has Strength 100 and Invert off, so after this every pixel has
            // r=g=b.
            new Grayscale().Apply(pixels, width, height);

            int strength = this.intPar[0].getValue();

            int q = 100 - strength;

            float cR[] = new float[256];
            float cG[] = new float[256];
            float cB[] = new float[256];

            for (int i = 0; i < 256; i++)
            {
                cR[i] = (0.299f * i);
                cG[i] = (0.587f * i);
                cB[i] = (0.114f * i);
            }

            for (int i = 0; i < pixels.length; i++)
            {
                int col = pixels[i];

                int r = (col >> 16) & 0xff;
                int g = (col >> 8) & 0xff;
                int b = col & 0xff;

                int gg = (int) (cR[r] + cG[g] + cB[b]);
                
                // The offsets are clamped to stay in 0..255; e.g. gg=100 gives (149,86,44), and
                // gg=210 gives red 255.
                int r1 = gg > 206 ? 255 : gg + 49;
                int g1 = gg < 14 ? 0 : gg - 14;
                int b1 = gg < 56 ? 0 : gg - 56;
                
                if (strength < 100)
                {
                    // Here r, g and b are the gray values from the first pass.
                    r1 = (r1 * strength + r * q) / 100;
                    g1 = (g1 * strength + g * q) / 100;
                    b1 = (b1 * strength + b * q) / 100;
                }
                
                col = ((r1 << 16) & 0xff0000) | ((g1 << 8) & 0xff00) | (b1 & 0xff);

                pixels[i] = (pixels[i] & 0xff000000) | col;
            }
        }
        catch (Exception e)
        {
        }

        return null;
    }
}
