/*
 * Shifts each pixel's alpha by a signed percentage through ARGBBase.getValue, in place, leaving
 * the colour bytes unchanged.
 */
package filters.Adjust;

import filters.Parameter.IntParameter;

public class Opacity extends ARGBBase {
    public Opacity() {
        effectType = EffectType.Opacity;
        intPar[0] = new IntParameter("Alpha", "%", 0, -100, 100);
    }

    @Override
    public int[] Apply(int[] pixels, int width, int height) {
        try {
            int value = intPar[0].getValue();

            if (value == 0)
                return null;

            int color;

            for (int i = 0; i < pixels.length; i++) {
                color = pixels[i];
                // Alpha 200 at -50 becomes 200-100 = 100; at +50 it becomes 200+55*50/100 = 227.
                pixels[i] = color & 0x00FFFFFF | getValue(color >> 24 & 255, value) << 24 & 0xFF000000;
            }
        } catch (Exception e) {
        }

        return null;
    }
}
