/*
 * Converts pixels to luma using the Rec. 709 weights 0.2126, 0.7152 and 0.0722. The result can be
 * inverted and is blended with the original by Strength. The static table builders precompute each
 * channel's weighted value, so the per-pixel loop only does three lookups and an addition.
 * Colorize and Threshold reuse these tables, and alpha is always kept.
 */
package filters.Color;

import android.graphics.Color;

import filters.Filter;
import filters.Parameter.BoolParameter;
import filters.Parameter.IntParameter;

public class Grayscale extends Filter
{
    public Grayscale()
    {
        this.effectType = EffectType.Grayscale;

        this.intPar[0] = new IntParameter("Strength", "%", 100, 0, 100);
        this.boolPar[0] = new BoolParameter("Invert", false);
    }

    @Override
    public void RandomValues(boolean all)
    {
        setRandomInt(0, 50, 100);
        // Randomizing always turns Invert off.
        this.boolPar[0].value = false;
    }

    /**
     * Uses the same weights as the tables, and the result is truncated to an int in 0..255.
     */
    public static int grayValue(int pixel)
    {
        return (int) (Color.red(pixel) * 0.2126f + Color.green(pixel) * 0.7152f + Color.blue(pixel) * 0.0722f);
    }

    /**
     * Entry i holds i times the red weight, and each call builds a new array.
     */
    public static float[] redValues()
    {
        float cR[] = new float[256];

        for (int i = 0; i < 256; i++)
            cR[i] = i * 0.2126f;

        return cR;
    }

    public static float[] greenValues()
    {
        float cG[] = new float[256];

        for (int i = 0; i < 256; i++)
            cG[i] = i * 0.7152f;

        return cG;
    }

    public static float[] blueValues()
    {
        float cB[] = new float[256];

        for (int i = 0; i < 256; i++)
            cB[i] = i * 0.0722f;

        return cB;
    }

    @Override
    public int[] Apply(int[] pixels, int width, int height) 
    {
        try
        {
            int strength = intPar[0].getValue();

            int q = 100 - strength;

            boolean invert = boolPar[0].value;

            float cR[] = redValues();

            float cG[] = greenValues();

            float cB[] = blueValues();

            // At full strength the blend is skipped, so only the pure gray path below runs.
            if (strength < 100)
            {
                for (int i = 0; i < pixels.length; i++)
                {
                    int col = pixels[i];

                    int r = (col >> 16) & 0xff;
                    int g = (col >> 8) & 0xff;
                    int b = col & 0xff;

                    // The cast happens before the multiply, so gg is integer luma times strength;
                    // e.g. r,g,b=200,100,50 gives luma 117, and at strength 60 gg=7020, so with
                    // q=40 r1=(8000+7020)/100=150.
                    int gg = (int) (cR[r] + cG[g] + cB[b]) * strength;

                    int r1 = (r * q + gg) / 100;
                    int g1 = (g * q + gg) / 100;
                    int b1 = (b * q + gg) / 100;

                    // Inversion is applied to the blended result, not to the luma alone.
                    if (invert)
                    {
                        r1 = 255 - r1;
                        g1 = 255 - g1;
                        b1 = 255 - b1;
                    }

                    col = ((r1 << 16) & 0xff0000) | ((g1 << 8) & 0xff00) | (b1 & 0xff);
                    pixels[i] = (pixels[i] & 0xff000000) | col;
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

                    int gg = (int) (cR[r] + cG[g] + cB[b]);

                    // At full strength only the single gray value is inverted.
                    if (invert)
                        gg = 255 - gg;

                    col = ((gg << 16) & 0xff0000) | ((gg << 8) & 0xff00) | (gg & 0xff);
                    pixels[i] = (pixels[i] & 0xff000000) | col;
                }
            }
        }
        catch (Exception e)
        {
        }

        return null;
    }
}
