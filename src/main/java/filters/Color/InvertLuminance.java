/*
 * Flips the lightness of each pixel by converting it to HSL, setting L to 1-L and converting back,
 * so hue and saturation carry over. The pixel's original alpha is handed to the conversion.
 */
package filters.Color;

import colorspace.ColorSpaceConverter;
import colorspace.HSL;

import filters.Filter;

public class InvertLuminance extends Filter
{
    public InvertLuminance()
    {
        this.effectType = EffectType.InvertLuminance;
    }

    @Override
    public int[] Apply(int[] pixels, int width, int height) 
    {
        try
        {
            int col, r, g, b, a;
            for (int i = 0; i < pixels.length; i++)
            {
                col = pixels[i];

                r = (col >> 16) & 0xff;
                g = (col >> 8) & 0xff;
                b = col & 0xff;
                
                a = (col >> 24) & 0xff;

                HSL hsl = ColorSpaceConverter.RGB2HSL(r, g, b);
                
                hsl.setL(1 - hsl.getL());
                
                col = ColorSpaceConverter.HSL2RGB(hsl, a);

                // The converted value replaces the whole pixel, including the alpha byte produced
                // from a.
                pixels[i] = col;
            }
        }
        catch (Exception e)
        {
        }
        
        return null;
    }
}
