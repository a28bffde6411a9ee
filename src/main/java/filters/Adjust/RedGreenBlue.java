/*
 * Shifts each of the four ARGB channels by its own signed percentage through ARGBBase.getValue, in
 * place. An optional Gradient fades alpha across each row from left to right.
 */
package filters.Adjust;

import filters.Parameter.BoolParameter;
import filters.Parameter.IntParameter;

public class RedGreenBlue extends ARGBBase {

    public RedGreenBlue() {
        effectType = EffectType.RedGreenBlue;
        intPar[0] = new IntParameter("Red", "%", 0, -100, 100);
        intPar[1] = new IntParameter("Green", "%", 0, -100, 100);
        intPar[2] = new IntParameter("Blue", "%", 0, -100, 100);
        intPar[3] = new IntParameter("Alpha", "%", 0, -100, 100);
        boolPar[0] = new BoolParameter("Gradient", false, true);
    }

    @Override
    public void RandomValues(boolean all) {
        // Randomisation through the base class must not change the Gradient flag, so its value is
        // saved and restored.
        boolean gradient = boolPar[0].value;
        super.RandomValues(all);
        boolPar[0].value = gradient;
    }

    @Override
    public int[] Apply(int[] pixels, int width, int height) {
        try {
            int r = intPar[0].getValue();
            int g = intPar[1].getValue();
            int b = intPar[2].getValue();
            int a = intPar[3].getValue();

            // All-zero settings return early with the pixels untouched.
            if (r == 0 && g == 0 && b == 0 && a == 0)
                return null;

            int color;
            int r2, g2, b2, a2;

            for (int i = 0; i < pixels.length; i++) {
                color = pixels[i];
                r2 = getValue(color >> 16 & 255, r);
                g2 = getValue(color >> 8 & 255, g);
                b2 = getValue(color & 255, b);
                a2 = getValue(color >> 24 & 255, a);

                if (boolPar[0].value)
                    a2 = a2 * (i % width) / (width - 1);

                pixels[i] = a2 << 24 & 0xFF000000 | r2 << 16 & 0x00FF0000 | g2 << 8 & 0x0000FF00 | b2 & 0x000000FF;
            }
        } catch (Exception e) {
        }

        return null;
    }
}
