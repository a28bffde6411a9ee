/*
 * Shifts each pixel's CMYK components by signed percentages, writing in place. Every pixel is
 * converted to CMYK with ColorSpaceConverter and back again, keeping its original alpha. The
 * private getValue moves a component toward 0 for negative settings and toward 1 for positive
 * ones.
 */
package filters.Adjust;

import colorspace.CMYK;
import colorspace.ColorSpaceConverter;

import filters.Filter;
import filters.Parameter.IntParameter;

public class CyanMagentaYellowKey extends Filter {
    public CyanMagentaYellowKey() {
        effectType = EffectType.CyanMagentaYellowKey;
        intPar[0] = new IntParameter("Cyan", "%", 0, -100, 100);
        intPar[1] = new IntParameter("Magenta", "%", 0, -100, 100);
        intPar[2] = new IntParameter("Yellow", "%", 0, -100, 100);
        intPar[3] = new IntParameter("Key", "%", 0, -100, 100);
    }

    @Override
    public int[] Apply(int[] pixels, int width, int height) {
        try {
            int cyan = intPar[0].getValue();
            int magenta = intPar[1].getValue();
            int yellow = intPar[2].getValue();
            int key = intPar[3].getValue();

            // All-zero settings leave the pixels untouched.
            if (cyan == 0 && magenta == 0 && yellow == 0 && key == 0)
                return null;

            CMYK cmyk;
            int color;

            for (int i = 0; i < pixels.length; i++) {
                color = pixels[i];
                cmyk = ColorSpaceConverter.RGB2CMYK(color >> 16 & 255, color >> 8 & 255, color & 255);
                cmyk.setC(getValue(cmyk.getC(), cyan));
                cmyk.setM(getValue(cmyk.getM(), magenta));
                cmyk.setY(getValue(cmyk.getY(), yellow));
                cmyk.setK(getValue(cmyk.getK(), key));

                pixels[i] = ColorSpaceConverter.CMYK2RGB(cmyk, color >> 24 & 255);
            }
        } catch (Exception e) {
        }

        return null;
    }

    /**
     * Treats 1.0 as the top of the component range. At value 0.4, +50 gives 0.4+50*0.6/100 = 0.7
     * and -50 gives 0.4-0.2 = 0.2, while ±100 reaches exactly 1 or 0.
     */
    private double getValue(double value, int range) {
        if (range < 0)
            value += range * value / 100.0;
        else if (range > 0)
            value += range * (1.0 - value) / 100.0;
        return value;
    }
}
