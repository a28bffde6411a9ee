/*
 * Quantizes each RGB channel to multiples of a step derived from Levels, using one 256-entry table
 * for all three channels, and keeps alpha. The no-argument constructor uses 180 levels.
 */
package filters.Color;

import filters.Filter;
import filters.Parameter.IntParameter;

public class Posterize extends Filter
{
    public Posterize() 
    {
        this(180);
    }

    public Posterize(int levels)
    {
        this.effectType = EffectType.Posterize;
        this.intPar[0] = new IntParameter("Levels", levels, 1, 255);
    }

    @Override
    public int[] Apply(int[] pixels, int width, int height) 
    {
        try
        {
            int val[] = new int[256];

            // A higher Levels gives a smaller step: 180 gives s=76 and 255 gives s=1, which leaves
            // every value unchanged.
            int s = 256 - this.intPar[0].getValue();

            for (int i = 0; i < 256; i++)
            {
                // Rounds to the nearest multiple of s, capped at 255; with s=76, 100 (remainder
                // 24) maps to 76 and 120 (remainder 44, over 38) maps to 152.
                if (i % s > s / 2)
                    val[i] = Math.min(255, (i / s + 1) * s);
                else
                    val[i] = (i / s) * s;

            }

            int col, r, g, b;
            for (int i = 0; i < pixels.length; i++)
            {
                col = pixels[i];

                r = (col >> 16) & 0xff;
                g = (col >> 8) & 0xff;
                b = col & 0xff;

                col = ((val[r] << 16) & 0xff0000) | ((val[g] << 8) & 0xff00) | (val[b] & 0xff);

                pixels[i] = (pixels[i] & 0xff000000) | col;
            }
        }
        catch (Exception e)
        {
        }
        
        return null;
    }
}
