/*
 * Remaps HSL luminance linearly from an input range to an output range, in place, keeping hue,
 * saturation and alpha. setBrightness and setContrast each overwrite both ranges, so on a given
 * instance only the last one called takes effect. Apply clamps luminance outside the input range
 * to the output ends and scales values in between.
 */
package filters.Adjust;

import colorspace.ColorSpaceConverter;
import colorspace.HSL;

import filters.Filter;

import util.MyMath;

public class HSLLinear extends Filter {

    public class RangeD {
        public float Min;
        public float Max;

        public RangeD(float min, float max) {
            Min = min;
            Max = max;
        }
    }

    private RangeD inLuminance, outLuminance;

    public HSLLinear() {
        inLuminance = new RangeD(0, 1);
        outLuminance = new RangeD(0, 1);
    }

    public void setBrightness(float value) {
        value = MyMath.Clamp(value, -1, 1);

        if (value > 0) {
            // Brightness 0.5 maps input 0..0.5 to output 0.5..1, giving scale 1 and offset 0.5, so
            // 0.25 becomes 0.75.
            inLuminance = new RangeD(0, 1 - value);
            outLuminance = new RangeD(value, 1);
        } else {
            inLuminance = new RangeD(-value, 1);
            outLuminance = new RangeD(0, 1 + value);
        }
    }

    public void setContrast(float value) {
        float delta;
        value = Math.max(0, value);

        inLuminance = new RangeD(0, 1);
        outLuminance = new RangeD(0, 1);

        // Above 1 the input range narrows around 0.5, steepening the slope; 2.0 gives 0.25..0.75.
        // At or below 1 the output range shrinks around 0.5 instead, flattening it.
        if (value > 1) {
            delta = 0.5f / value;
            inLuminance = new RangeD(0.5f - delta, 0.5f + delta);
        } else {
            delta = value * 0.5f;
            outLuminance = new RangeD(0.5f - delta, 0.5f + delta);
        }
    }

    @Override
    public int[] Apply(int[] pixels, int width, int height) {
        try {
            float scale = 0, offset = 0;

            // A zero-width input range, as brightness ±1 produces, would divide by zero. In that
            // case scale and offset stay 0 and only the clamping branches apply.
            if (inLuminance.Max != inLuminance.Min) {
                scale = (outLuminance.Max - outLuminance.Min) / (inLuminance.Max - inLuminance.Min);
                offset = outLuminance.Min - scale * inLuminance.Min;
            }

            float l;
            HSL hsl;
            int color, a;

            for (int i = 0; i < pixels.length; i++) {
                color = pixels[i];
                a = color >> 24 & 0xFF;
                hsl = ColorSpaceConverter.RGB2HSL(color >> 16 & 255, color >> 8 & 255, color & 255);
                l = hsl.getL();

                if (l >= inLuminance.Max)
                    hsl.setL(outLuminance.Max);
                else if (l <= inLuminance.Min)
                    hsl.setL(outLuminance.Min);
                else
                    hsl.setL(offset + l * scale);

                pixels[i] = ColorSpaceConverter.HSL2RGB(hsl, a);
            }
        } catch (Exception e) {
        }

        return null;
    }
}
