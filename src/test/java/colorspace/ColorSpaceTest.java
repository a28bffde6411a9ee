/*
 * Checks the colour conversions and colour pickers. Round trips through HSL and CMYK must give
 * back the same packed colour, and known colours must give known components. HSL must wrap the hue
 * and clamp the other parts, and the random pickers must stay within their luminance and alpha
 * bounds.
 */
package colorspace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Random;

import org.junit.Test;

public class ColorSpaceTest {

	/**
	 * Black, white, mid grey, the three primaries and three mixed colours, all opaque, test both
	 * ends and the middle of each channel.
	 */
	private static final int[] COLORS = {
		0xff000000, 0xffffffff, 0xff808080, 0xffff0000, 0xff00ff00, 0xff0000ff,
		0xff123456, 0xfffedcba, 0xff7f3fbf
	};

	@Test
	public void hslRoundTrip() {
		for (int c : COLORS) {
			assertEquals(Integer.toHexString(c), c, ColorSpaceConverter.HSL2RGB(ColorSpaceConverter.RGB2HSL(c)));
			HSL hsl = ColorSpaceConverter.RGB2HSL((c >> 16) & 0xff, (c >> 8) & 0xff, c & 0xff);
			// The channel overload carries no alpha, so HSL2RGB takes it as a second argument;
			// 0x40 must land in the top byte with the colour bits unchanged.
			assertEquals(0x40000000 | (c & 0xffffff), ColorSpaceConverter.HSL2RGB(hsl, 0x40));
		}
	}

	@Test
	public void hslOfKnownColors() {
		HSL grey = ColorSpaceConverter.RGB2HSL(0xff808080);
		assertEquals(0f, grey.getS(), 1e-6f);
		// 0x80 is 128, so lightness is 128/255, not exactly 0.5.
		assertEquals(128 / 255f, grey.getL(), 1e-6f);
		HSL blue = ColorSpaceConverter.RGB2HSL(0, 0, 255);
		assertEquals(240f, blue.getH(), 1e-4f);
		assertEquals(1f, blue.getS(), 1e-6f);
		assertEquals(0.5f, blue.getL(), 1e-6f);
	}

	@Test
	public void cmykRoundTrip() {
		for (int c : COLORS) {
			CMYK cmyk = ColorSpaceConverter.RGB2CMYK((c >> 16) & 0xff, (c >> 8) & 0xff, c & 0xff);
			assertEquals(Integer.toHexString(c), 0x80000000 | (c & 0xffffff), ColorSpaceConverter.CMYK2RGB(cmyk, 0x80));
		}
		CMYK black = ColorSpaceConverter.RGB2CMYK(0, 0, 0);
		assertEquals(1.0, black.getK(), 1e-9);
		CMYK red = ColorSpaceConverter.RGB2CMYK(255, 0, 0);
		assertEquals(0.0, red.getC(), 1e-9);
		assertEquals(1.0, red.getM(), 1e-9);
		assertEquals(0.0, red.getK(), 1e-9);
	}

	@Test
	public void hueWrapsAndSaturationLightnessClamp() {
		// Hue 400 wraps to 40, and saturation and lightness are already clamped to 1 and 0 by the
		// constructor.
		HSL hsl = new HSL(400f, 1.5f, -0.2f);
		assertEquals(40f, hsl.getH(), 1e-4f);
		assertEquals(1f, hsl.getS(), 0f);
		assertEquals(0f, hsl.getL(), 0f);
		hsl.setH(-30f);
		assertEquals(330f, hsl.getH(), 1e-4f);
		hsl.setL(2f);
		assertEquals(1f, hsl.getL(), 0f);
		hsl.setS(-1f);
		assertEquals(0f, hsl.getS(), 0f);
	}

	@Test
	public void paletteSortedRunsDarkToLight() {
		// colors keeps the order given, while sorted runs from dark to light.
		MyPalette p = new MyPalette(0xffffff00, 0xff000080, 0xffffffff, 0xff808080, 0xff000000);
		assertEquals(0xffffff00, p.colors[0]);
		assertEquals(0xff000000, p.colors[4]);
		int[] expected = { 0xff000000, 0xff000080, 0xff808080, 0xffffff00, 0xffffffff };
		for (int i = 0; i < 5; i++)
			assertEquals(expected[i], p.sorted[i]);
	}

	@Test
	public void pmsDarkAndLightChoices() {
		Random rand = new Random(1);
		for (int i = 0; i < 200; i++) {
			int dark = PMS.GetDarkColor(rand), light = PMS.GetLightColor(rand);
			int nonDark = PMS.GetNonDarkColor(rand), gray = PMS.GetDarkGrayColor(rand);
			assertTrue(ColorUtil.Luminance(dark) < ColorUtil.Luminance(nonDark));
			assertTrue(ColorUtil.Luminance(light) > 170);
			assertTrue(ColorSpaceConverter.RGB2HSL(gray).getL() < 0.45f);
			assertTrue(ColorSpaceConverter.RGB2HSL(gray).getS() < 0.2f);
			// The unsigned shift keeps the alpha byte positive, so an opaque colour gives 0xff
			// rather than -1.
			assertEquals(0xff, PMS.RandomColor(rand) >>> 24);
		}
	}

	@Test
	public void monochromeColorsGoDarkToLight() {
		int[] c = ColorUtil.MonochromeColors(4, new Random(7));
		for (int i = 1; i < c.length; i++)
			assertTrue(ColorUtil.Luminance(c[i - 1]) < ColorUtil.Luminance(c[i]));
	}

}
