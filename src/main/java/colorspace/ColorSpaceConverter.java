/*
 * Converts RGB channels (0..255, alone or packed in an int) to HSL or CMYK and back again. RGB2HSL
 * scales the channels to 0..1 and takes the hue from whichever channel is largest. HSL2RGB
 * rebuilds the channels from two bounds, p and q, through hue2rgb, shifting the hue a third either
 * way for red and blue. The CMYK pair takes k from the brightest channel and scales the ink shares
 * by it; results going back to RGB are packed with the given alpha.
 */
package colorspace;

import util.MyMath;

/**
 * Conversions between packed ARGB ints and the HSL and CMYK colour models.
 */
public class ColorSpaceConverter {

	public static HSL RGB2HSL(int argb) {
		// The alpha byte is dropped; only the three colour bytes reach the overload below.
		return RGB2HSL((argb >> 16) & 0xff, (argb >> 8) & 0xff, argb & 0xff);
	}

	public static HSL RGB2HSL(int r, int g, int b) {
		float rf = r / 255f, gf = g / 255f, bf = b / 255f;
		float max = Math.max(rf, Math.max(gf, bf));
		float min = Math.min(rf, Math.min(gf, bf));
		float l = (max + min) / 2f;
		float h = 0, s = 0;
		float d = max - min;
		if (d > 0) {
			// Pure red (255, 0, 0) gives l = 0.5 and d = 1; l is not above 0.5, so s = 1 / (1 + 0)
			// = 1.
			s = l > 0.5f ? d / (2f - max - min) : d / (max + min);
			// Red is tested first when channels tie; for magenta (255, 0, 255), (0 - 1) / 1 + 6 =
			// 5, and times 60 that gives 300.
			if (max == rf)
				h = (gf - bf) / d + (gf < bf ? 6 : 0);
			else if (max == gf)
				h = (bf - rf) / d + 2;
			else
				h = (rf - gf) / d + 4;
			h *= 60f;
		}
		return new HSL(h, s, l);
	}

	// Opaque result.
	public static int HSL2RGB(HSL hsl) {
		return HSL2RGB(hsl, 255);
	}

	public static int HSL2RGB(HSL hsl, int alpha) {
		// The setters of HSL have already wrapped the hue and clamped s and l.
		float h = hsl.getH(), s = hsl.getS(), l = hsl.getL();
		float r, g, b;
		if (s == 0) {
			r = g = b = l;
		} else {
			float q = l < 0.5f ? l * (1 + s) : l + s - l * s;
			float p = 2 * l - q;
			// hk puts the hue on a 0..1 scale, so the red and blue shifts of one third match 120
			// degrees.
			float hk = h / 360f;
			r = hue2rgb(p, q, hk + 1f / 3f);
			g = hue2rgb(p, q, hk);
			b = hue2rgb(p, q, hk - 1f / 3f);
		}
		return ((alpha & 0xff) << 24) | (Math.round(r * 255) << 16) | (Math.round(g * 255) << 8) | Math.round(b * 255);
	}

	private static float hue2rgb(float p, float q, float t) {
		// Each wrap adds or removes one turn, which is enough for hk plus or minus a third when hk
		// is in 0..1.
		if (t < 0) t += 1;
		if (t > 1) t -= 1;
		if (t < 1f / 6f) return p + (q - p) * 6 * t;
		if (t < 0.5f) return q;
		if (t < 2f / 3f) return p + (q - p) * (2f / 3f - t) * 6;
		return p;
	}

	public static CMYK RGB2CMYK(int r, int g, int b) {
		CMYK cmyk = new CMYK();
		double max = Math.max(r, Math.max(g, b)) / 255.0;
		// (0, 128, 255) gives max = 1 and k = 0, then c = 1, m = (1 - 128/255) / 1, about 0.498,
		// and y = 0.
		double k = 1 - max;
		cmyk.setK(k);
		// Pure black has no defined ink mix; it stays at c = m = y = 0.
		if (max > 0) {
			cmyk.setC((max - r / 255.0) / max);
			cmyk.setM((max - g / 255.0) / max);
			cmyk.setY((max - b / 255.0) / max);
		}
		return cmyk;
	}

	public static int CMYK2RGB(CMYK cmyk, int alpha) {
		double k = 1 - cmyk.getK();
		int r = channel((1 - cmyk.getC()) * k);
		int g = channel((1 - cmyk.getM()) * k);
		int b = channel((1 - cmyk.getY()) * k);
		return ((alpha & 0xff) << 24) | (r << 16) | (g << 8) | b;
	}

	private static int channel(double v) {
		// Rounds to 0..255 units before handing the value to MyMath.ClampToByte.
		return MyMath.ClampToByte((int) Math.round(v * 255));
	}

}
