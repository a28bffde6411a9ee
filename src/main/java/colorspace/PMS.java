/*
 * Holds a fixed table of named opaque colours and, once in a static initialiser, sorts the entries
 * into four lists by luminance and saturation. The Get methods then pick uniformly from one list
 * with the caller's Random. Each entry lands in exactly one of dark and nonDark, while light and
 * darkGray are tested separately, so an entry can sit in several lists.
 */
package colorspace;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * A modest table of named print colours and random picks from it, optionally limited to dark,
 * light, non-dark or dark grey entries. All results are opaque ARGB ints.
 */
public class PMS {

	// Luminance bounds (0..255): below DARK is dark, above LIGHT is light.
	private static final int DARK = 85;
	/**
	 * Equal to a bound counts as neither side: a luminance of exactly 85 is non-dark, and exactly
	 * 170 is not light.
	 */
	private static final int LIGHT = 170;

	private static final PMSColor[] colors = {
		new PMSColor("Black", 0, 0, 0),
		new PMSColor("Rich Black", 16, 24, 32),
		new PMSColor("Charcoal", 54, 60, 66),
		new PMSColor("Slate Grey", 88, 92, 96),
		new PMSColor("Warm Grey", 140, 132, 124),
		new PMSColor("Cool Grey", 170, 174, 178),
		new PMSColor("Silver", 204, 206, 208),
		new PMSColor("Paper White", 250, 250, 246),
		new PMSColor("Navy", 20, 34, 90),
		new PMSColor("Ink Blue", 0, 48, 135),
		new PMSColor("Process Blue", 0, 133, 202),
		new PMSColor("Sky Blue", 135, 196, 236),
		new PMSColor("Ice Blue", 200, 228, 246),
		new PMSColor("Cyan", 0, 174, 239),
		new PMSColor("Teal", 0, 118, 118),
		new PMSColor("Forest Green", 24, 80, 44),
		new PMSColor("Green", 0, 166, 81),
		new PMSColor("Lime", 164, 214, 60),
		new PMSColor("Mint", 190, 236, 208),
		new PMSColor("Olive", 96, 98, 30),
		new PMSColor("Yellow", 255, 230, 0),
		new PMSColor("Lemon", 255, 244, 140),
		new PMSColor("Cream", 252, 240, 210),
		new PMSColor("Orange", 255, 122, 0),
		new PMSColor("Peach", 255, 196, 160),
		new PMSColor("Warm Red", 246, 68, 40),
		new PMSColor("Red", 218, 20, 50),
		new PMSColor("Burgundy", 110, 16, 40),
		new PMSColor("Chocolate", 74, 40, 22),
		new PMSColor("Tan", 200, 164, 120),
		new PMSColor("Magenta", 226, 0, 122),
		new PMSColor("Rose", 250, 180, 200),
		new PMSColor("Purple", 104, 36, 140),
		new PMSColor("Aubergine", 60, 20, 66),
		new PMSColor("Violet", 140, 100, 200),
		new PMSColor("Lavender", 212, 196, 236),
	};

	/**
	 * These must stay above the static block, which reads them; Java runs static initialisers in
	 * text order.
	 */
	private static final List<PMSColor> dark = new ArrayList<PMSColor>();
	private static final List<PMSColor> light = new ArrayList<PMSColor>();
	private static final List<PMSColor> nonDark = new ArrayList<PMSColor>();
	private static final List<PMSColor> darkGray = new ArrayList<PMSColor>();

	static {
		for (PMSColor c : colors) {
			int lum = ColorUtil.Luminance(c.color);
			// Warm Grey (140, 132, 124): 299*140 + 587*132 + 114*124 = 133480, divided by 1000
			// gives 133, so it is non-dark but not light.
			if (lum < DARK) dark.add(c); else nonDark.add(c);
			// Slate Grey (88, 92, 96) has luminance 91 and saturation 8 / 184, about 0.04, so it
			// also joins darkGray.
			if (lum > LIGHT) light.add(c);
			// Dark grey: hardly any saturation and not lighter than a mid-dark grey.
			if (lum < 110 && ColorSpaceConverter.RGB2HSL(c.color).getS() < 0.2f) darkGray.add(c);
		}
	}

	public static int RandomColor(Random rand) {
		// Draws from the whole table, regardless of the lists.
		return colors[rand.nextInt(colors.length)].color;
	}

	public static int GetDarkColor(Random rand) {
		return pick(dark, rand);
	}

	public static int GetLightColor(Random rand) {
		return pick(light, rand);
	}

	public static int GetNonDarkColor(Random rand) {
		return pick(nonDark, rand);
	}

	public static int GetDarkGrayColor(Random rand) {
		return pick(darkGray, rand);
	}

	private static int pick(List<PMSColor> list, Random rand) {
		// With this table, every list has an entry (Black is dark and dark grey, Paper White is
		// light), so nextInt always gets a positive bound.
		return list.get(rand.nextInt(list.size())).color;
	}

}
