/*
 * Inverts each channel whose value lies within Factor of 128, bounds included, and keeps alpha.
 */
package filters.Color;

import filters.Filter;
import filters.Parameter.IntParameter;

public class Solarize extends Filter
{
    public Solarize()
    {
        this.effectType = EffectType.Solarize;

        this.intPar[0] = new IntParameter("Factor", 64, 0, 128);
    }

    @Override
    public int[] Apply(int[] pixels, int width, int height)
    {
        try
        {
            int d = intPar[0].getValue();

            for (int i = 0; i < pixels.length; i++)
            {
                int col = pixels[i];

                int r = (col >> 16) & 0xff;
                int g = (col >> 8) & 0xff;
                int b = col & 0xff;

                // With d=64 the values 64..192 are inverted, e.g. 100 becomes 155; d=0 affects
                // only 128, and d=128 covers every value from 0 to 255.
                if (r >= 128 - d && r <= 128 + d)
                    r = 255 - r;

                if (g >= 128 - d && g <= 128 + d)
                    g = 255 - g;

                if (b >= 128 - d && b <= 128 + d)
                    b = 255 - b;

                col = ((r << 16) & 0xff0000) | ((g << 8) & 0xff00) | (b & 0xff);

                pixels[i] = (pixels[i] & 0xff000000) | col;
            }
        }
        catch (Exception e)
        {
        }
        
        return null;
    }

}
