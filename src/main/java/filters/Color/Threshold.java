/*
 * Reduces an image to two colors by comparing each pixel's luma with a level. Pixels below the
 * level get the foreground, pixels more than 10 above it get the background, and the band in
 * between is blended. With the transparent option, the background becomes fully transparent and
 * the band fades the foreground's alpha instead. Swap exchanges which side is filled.
 */
package filters.Color;

import android.graphics.Color;

import colorspace.PMS;

import filters.Filter;
import filters.Parameter.BackColorParameter;
import filters.Parameter.BoolParameter;
import filters.Parameter.ColorParameter;
import filters.Parameter.IntParameter;
import filters.Parameter.ThresholdParameter;
import filters.Parameter.TransparentParameter;

public class Threshold extends Filter
{
    public Threshold()
    {
        this.effectType = EffectType.Threshold;

        this.intPar[0] = new ThresholdParameter();

        this.boolPar[0] = new BoolParameter("Swap colors", false);
        this.boolPar[1] = new TransparentParameter(false);

        this.colorPar[0] = new ColorParameter("Foreground", Color.BLACK);
        this.colorPar[1] = new BackColorParameter();
    }

    public Threshold(int value)
    {
        this();
        // The constructor sets the level after the defaults are built.
        this.intPar[0].setValue(value);
    }

    @Override
    public void RandomValues(boolean all)
    {
        // Randomizing leaves the level unchanged, turns swap off and picks a dark foreground and a
        // non-dark background.
        this.boolPar[0].value = false;

        this.colorPar[0].setValue(PMS.GetDarkColor(rand));
        this.colorPar[1].setValue(PMS.GetNonDarkColor(rand));
    }

    @Override
    public int[] Apply(int[] pixels, int width, int height) 
    {
        try
        {
            int level = intPar[0].getValue();

            boolean swap = boolPar[0].value;
            boolean removeBG = boolPar[1].value;

            int fgR = colorPar[0].R();
            int fgG = colorPar[0].G();
            int fgB = colorPar[0].B();

            int bgR = colorPar[1].R();
            int bgG = colorPar[1].G();
            int bgB = colorPar[1].B();

            // Colors are exchanged only in opaque mode; in transparent mode swap flips which side
            // of the level keeps the foreground.
            if (swap && !removeBG)
            {
                int temp = fgB;
                fgB = bgB;
                bgB = temp;

                temp = fgR;
                fgR = bgR;
                bgR = temp;

                temp = fgG;
                fgG = bgG;
                bgG = temp;
            }

            float[] cR = Grayscale.redValues();

            float[] cG = Grayscale.greenValues();

            float[] cB = Grayscale.blueValues();

            // In transparent mode, solid foreground keeps the source alpha, but band pixels take
            // the ramp alpha instead.
            if (removeBG)
            {
                for (int i = 0; i < pixels.length; i++)
                {
                    int col = pixels[i];

                    int a;

                    int r = (col >> 16) & 0xff;
                    int g = (col >> 8) & 0xff;
                    int b = col & 0xff;

                    // Luma is truncated to an int here, so the band has 11 discrete steps from
                    // level to level+10.
                    int gg = (int) (cR[r] + cG[g] + cB[b]);

                    if (swap)
                    {
                        // Swapped, the dark side becomes 0, which is transparent black.
                        if (gg < level)
                            pixels[i] = 0;
                        else if (gg - level <= 10)
                        {
                            // Over the 10 luma steps above level, alpha ramps up, e.g. gg-level=4 gives
                            // a=102.
                            a = (gg - level) * 255 / 10;

                            int col1 = ((fgR << 16) & 0xff0000) | ((fgG << 8) & 0xff00) | (fgB & 0xff);
                            // Shifting a into the top byte sets the pixel's alpha.
                            col1 = (col1 & 0xffffff) | ((a << 24) & (0xff << 24));
                            pixels[i] = col1;
                        }
                        else
                        {
                            int col1 = ((fgR << 16) & 0xff0000) | ((fgG << 8) & 0xff00) | (fgB & 0xff);
                            col1 = (col & 0xff000000) | (col1 & 0x00ffffff);

                            pixels[i] = col1;
                        }

                    }
                    else
                    {
                        // Unswapped, dark pixels get solid foreground and pixels more than 10
                        // above the level become transparent.
                        if (gg < level)
                        {
                            int col1 = ((fgR << 16) & 0xff0000) | ((fgG << 8) & 0xff00) | (fgB & 0xff);
                            col1 = (col & 0xff000000) | (col1 & 0x00ffffff);

                            pixels[i] = col1;
                        }
                        else if (gg - level <= 10)
                        {
                            // Unswapped the ramp is reversed, e.g. gg-level=4 gives a=153, fading the
                            // foreground out toward the bright side.
                            a = 255 - (gg - level) * 255 / 10;

                            int col1 = ((fgR << 16) & 0xff0000) | ((fgG << 8) & 0xff00) | (fgB & 0xff);
                            col1 = (col1 & 0xffffff) | ((a << 24) & (0xff << 24));
                            pixels[i] = col1;
                        }
                        else
                            pixels[i] = 0;
                    }
                }
            }
            else
            {
                for (int i = 0; i < pixels.length; i++)
                {
                    int col = pixels[i];

                    int r = (col >> 16) & 0xff;
                    int g = (col >> 8) & 0xff;
                    int b = col & 0xff;

                    // Luma stays a float here, so the band blends smoothly instead of in whole
                    // steps.
                    float gg = cR[r] + cG[g] + cB[b];

                    if (gg < level)
                    {
                        int col1 = ((fgR << 16) & 0xff0000) | ((fgG << 8) & 0xff00) | (fgB & 0xff);
                        col1 = (col & 0xff000000) | (col1 & 0x00ffffff);

                        pixels[i] = col1;
                    } 
                    else if (gg - level <= 10)
                    {
                        // mix runs from 0 at the level (pure foreground) to 10 (pure background);
                        // e.g. level 128, gg 133, a black foreground and a background of
                        // (200,100,0) give (100,50,0).
                        float mix = gg - level;

                        r = ((int) ((mix * bgR + (10 - mix) * fgR) / 10.0f)) << 16;
                        g = ((int) ((mix * bgG + (10 - mix) * fgG) / 10.0f)) << 8;
                        b = (int) ((mix * bgB + (10 - mix) * fgB) / 10.0f);

                        int col1 = r & 0xff0000;
                        col1 |= g & 0xff00;
                        col1 |= b & 0xff;
                        // The source alpha is kept in every branch of opaque mode.
                        col1 = (col & 0xff000000) | (col1 & 0x00ffffff);

                        pixels[i] = col1;
                    } 
                    else
                    {
                        int col1 = ((bgR << 16) & 0xff0000) | ((bgG << 8) & 0xff00) | (bgB & 0xff);
                        col1 = (col & 0xff000000) | (col1 & 0x00ffffff);

                        pixels[i] = col1;
                    }
                }
            }
        }
        catch (Exception e)
        {
        }

       // The result is already in pixels, and the return value is null.
       return null;
    }

}
