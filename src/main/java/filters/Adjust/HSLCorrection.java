/*
 * Adjusts the hue, saturation and luminance of each pixel in place by converting to HSL and back.
 * An optional Gradient fades alpha from left to right across each row.
 */
package filters.Adjust;

import colorspace.ColorSpaceConverter;
import colorspace.HSL;

import filters.Filter;
import filters.Parameter.BoolParameter;
import filters.Parameter.IntParameter;

public class HSLCorrection extends Filter {

    public HSLCorrection() {
        effectType = EffectType.HSLCorrection;
        intPar[0] = new IntParameter("Hue", 0, -180, 180);
        intPar[1] = new IntParameter("Saturation", "%", 0, -100, 100);
        intPar[2] = new IntParameter("Luminance", "%", 0, -100, 100);
        boolPar[0] = new BoolParameter("Gradient", false, true);
    }

    @Override
    public void RandomValues(boolean all) {
        // Keeps the Gradient flag out of randomisation by saving it before the inherited
        // randomiser runs and restoring it afterwards.
        boolean gradient = boolPar[0].value;
        super.RandomValues(all);
        boolPar[0].value = gradient;
    }

    @Override
    public int[] Apply(int[] pixels, int width, int height) {
        try {
            int hue = intPar[0].getValue();
            int saturation = intPar[1].getValue();
            int luminance = intPar[2].getValue();

            if (hue == 0 && saturation == 0 && luminance == 0)
                return null;

            HSL hsl;
            int color, a;

            for (int i = 0; i < pixels.length; i++) {
                color = pixels[i];
                a = color >> 24 & 0xFF;
                hsl = ColorSpaceConverter.RGB2HSL(color >> 16 & 255, color >> 8 & 255, color & 255);
                // Hue gets a plain additive offset of up to ±180. Saturation and luminance use the
                // proportional getValue shift toward 0 or 1.
                hsl.setH(hsl.getH() + hue);
                hsl.setS(getValue(hsl.getS(), saturation));
                hsl.setL(getValue(hsl.getL(), luminance));

                if (boolPar[0].value)
                    a = a * (i % width) / (width - 1);

                pixels[i] = ColorSpaceConverter.HSL2RGB(hsl, a);
            }
        } catch (Exception e) {
        }

        return null;
    }

    private float getValue(float value, int range) {
        if (range < 0)
            value += range * value / 100f;
        else if (range > 0)
            value += range * (1.0f - value) / 100f;
        return value;
    }
}
