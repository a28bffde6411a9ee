/*
 * Tints an image toward one color. Each pixel's luma comes from the Grayscale lookup tables and
 * scales the tint's channels, and the result is blended with the original by the Strength
 * percentage. Alpha is kept and pixels are rewritten in place, so callers read the result from the
 * array they passed in.
 */
package filters.Color;

import android.graphics.Color;

import colorspace.PMS;

import filters.Filter;
import filters.Parameter.ColorParameter;
import filters.Parameter.IntParameter;

import java.util.Random;

public class Colorize extends Filter
{
    public Colorize()
    {
        this.effectType = EffectType.Colorize;

        this.intPar[0] = new IntParameter("Strength", "%", 90, 0, 100);
        this.colorPar[0] = new ColorParameter("Color", Color.rgb(224, 128, 32));
    }

    @Override
    public void RandomValues(boolean all)
    {
        setRandomInt(0, 60, 100);

        // rand.nextInt(3) chooses which channel getBrightColor treats differently.
        int col = getBrightColor(rand, rand.nextInt(3));

        this.colorPar[0].setValue(col);
    }

    /**
     * Half the time this returns a PMS random color; otherwise, with equal odds, channel i%3 is
     * high (160..255) and the others are low (32..95), or that channel is low and the others are
     * high.
     */
    public int getBrightColor(Random rand, int i)
    {
        int x = i % 3;

        if (rand.nextInt(100) < 50)
            return PMS.RandomColor(rand);

        if (rand.nextInt(100) < 50)
            return Color.rgb(x == 0 ? rand.nextInt(96) + 160 : rand.nextInt(64) + 32, 
                    x == 1 ? rand.nextInt(96) + 160 : rand.nextInt(64) + 32, 
                    x == 2 ? rand.nextInt(96) + 160 : rand.nextInt(64) + 32);
        else
            return Color.rgb(x == 0 ? rand.nextInt(64) + 32 : rand.nextInt(96) + 160, 
                    x == 1 ? rand.nextInt(64) + 32 : rand.nextInt(96) + 160, 
                    x == 2 ? rand.nextInt(64) + 32 : rand.nextInt(96) + 160);
    }

    @Override
    public int[] Apply(int[] pixels, int width, int height) 
    {
        try
        {
            int strength = this.intPar[0].getValue();

            // q is the weight of the original channel, so the two weights always sum to 100.
            int q = 100 - strength;

            float[] cR = Grayscale.redValues();

            float[] cG = Grayscale.greenValues();

            float[] cB = Grayscale.blueValues();

            int tintR = (this.colorPar[0].getValue() >> 16) & 0xff;
            int tintG = (this.colorPar[0].getValue() >> 8) & 0xff;
            int tintB = this.colorPar[0].getValue() & 0xff;

            for (int i = 0; i < pixels.length; i++)
            {
                int col = pixels[i];

                int r = (col >> 16) & 0xff;
                int g = (col >> 8) & 0xff;
                int b = col & 0xff;

                // The three weights sum to 1, so luma stays within 0..255.
                int gg = (int) (cR[r] + cG[g] + cB[b]);

                int r1 = r;
                int g1 = g;
                int b1 = b;

                if (strength >= 100)
                {
                    r1 = (gg * tintR) / 255;
                    g1 = (gg * tintG) / 255;
                    b1 = (gg * tintB) / 255;
                }
                else
                {
                    // With gg=200, tintR=224, strength=90 and r=100: 200*224/255=175, then
                    // (175*90+100*10)/100=167.
                    r1 = ((gg * tintR) / 255 * strength + r1 * q) / 100;
                    g1 = ((gg * tintG) / 255 * strength + g1 * q) / 100;
                    b1 = ((gg * tintB) / 255 * strength + b1 * q) / 100;
                }

                col = ((r1 << 16) & 0xff0000) | ((g1 << 8) & 0xff00) | (b1 & 0xff);
                pixels[i] = (pixels[i] & 0xff000000) | col;
            }
        }
        catch (Exception e)
        {
        }

       // The result is already in pixels, and the return value is null.
       return null;
    }

}
