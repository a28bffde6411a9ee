/*
 * Permutes the R, G and B channels of every pixel according to the chosen list entry. Alpha is
 * kept.
 */
package filters.Color;

import filters.Filter;
import filters.Parameter.ListParameter;

public class RotateColors extends Filter
{
    public RotateColors()
    {
        this.effectType = EffectType.RotateColors;

        // The order of this list fixes the switch cases below: 0 is BGR, 1 is BRG, 2 is GBR, 3 is
        // GRB and 4 is RBG.
        listPar[0] = new ListParameter("Channels", 0, new String[] {Name(EffectType.SwapBGR), Name(EffectType.SwapBRG), Name(EffectType.SwapGBR), Name(EffectType.SwapGRB), Name(EffectType.SwapRBG)}, false);
    }

    @Override
    public int[] Apply(int[] pixels, int width, int height) 
    {
        try
        {
            int channels = listPar[0].getValue();

            for (int i = 0; i < pixels.length; i++)
            {
                int col = pixels[i];

                int r = (col >> 16) & 0xff;
                int g = (col >> 8) & 0xff;
                int b = col & 0xff;

                int temp;

                // Each case ends with break, so the order of the cases does not matter; a value
                // outside 0..4 leaves the channels unchanged. For example, case 1 turns (10,20,30)
                // into (30,10,20).
                switch (channels)
                {
                    case 0:
                        temp = r;
                        r = b;
                        b = temp;
                        break;
                    case 1:
                        temp = r;
                        r = b;
                        b = g;
                        g = temp;
                        break;
                    case 4:
                        temp = g;
                        g = b;
                        b = temp;
                        break;
                    case 2:
                        temp = b;
                        b = r;
                        r = g;
                        g = temp;
                        break;
                    case 3:
                        temp = g;
                        g = r;
                        r = temp;
                        break;
                }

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
