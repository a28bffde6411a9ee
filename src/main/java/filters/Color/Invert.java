/*
 * Inverts the RGB channels of each pixel in place through a 256-entry table that maps v to 255-v.
 * Alpha is left untouched.
 */
package filters.Color;

import filters.Filter;

public class Invert extends Filter
{
    public Invert()
    {
        this.effectType = EffectType.Invert;
    }

    @Override
    public int[] Apply(int[] pixels, int width, int height) 
    {
        try
        {
            int[] val = new int[256];

            for (int i = 0; i < 256; i++)
                val[i] = 255 - i;

            int col, r, g, b;
            for (int i = 0; i < pixels.length; i++)
            {
                col = pixels[i];

                r = (col >> 16) & 0xff;
                g = (col >> 8) & 0xff;
                b = col & 0xff;

                col = ((val[r] << 16) & 0xff0000) | ((val[g] << 8) & 0xff00) | (val[b] & 0xff);

                // The top byte of the source pixel is copied over, so transparency is unchanged.
                pixels[i] = (pixels[i] & 0xff000000) | col;
            }
        }
        catch (Exception e)
        {
        }
        
        return null;
    }

}
