package colorspace;

import java.util.Random;

/**
 * Small static helpers for packed ARGB colours.
 */
public class ColorUtil {

	// The colour with its alpha replaced; e.g. (128, 0xffff0000) gives 0x80ff0000.
	public static int getColor(int alpha, int color) {
		return ((alpha & 0xff) << 24) | (color & 0xffffff);
	}

	public static int getColor(int r, int g, int b) {
		// Always opaque. Each channel is masked to its low byte, so 256 becomes 0.
		return 0xff000000 | ((r & 0xff) << 16) | ((g & 0xff) << 8) | (b & 0xff);
	}

	/**
	 * count opaque shades of one random hue, from dark (index 0) to light (last index), as the
	 * posterize levels of the Warhol filters expect.
	 */
	public static int[] MonochromeColors(int count, Random rand) {
		// A count of 0 gives an empty array; a count of 1 gives one colour at lightness 0.5.
		int[] colors = new int[count];
		float h = rand.nextFloat() * 360f;
		float s = 0.5f + rand.nextFloat() * 0.5f;
		for (int i = 0; i < count; i++) {
			// Lightness spread evenly over 0.15..0.85.
			float l = count > 1 ? 0.15f + 0.7f * i / (count - 1) : 0.5f;
			colors[i] = ColorSpaceConverter.HSL2RGB(new HSL(h, s, l));
		}
		return colors;
	}

	// Perceived brightness 0..255 (Rec. 601 weights), used to order and classify colours.
	static int Luminance(int color) {
		// Integer division truncates. The weights sum to 1000, so white gives exactly 255.
		return (299 * ((color >> 16) & 0xff) + 587 * ((color >> 8) & 0xff) + 114 * (color & 0xff)) / 1000;
	}

}
