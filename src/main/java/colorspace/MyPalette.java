package colorspace;

import java.util.Arrays;

/**
 * Five opaque colours: colors in construction order, sorted from darkest to lightest.
 */
public class MyPalette {

	public int[] colors;
	public int[] sorted;

	public MyPalette(int c1, int c2, int c3, int c4, int c5) {
		colors = new int[] { c1, c2, c3, c4, c5 };
		Integer[] order = { c1, c2, c3, c4, c5 };
		// Sorting objects is stable, so colours of equal luminance keep their construction order.
		Arrays.sort(order, (a, b) -> ColorUtil.Luminance(a) - ColorUtil.Luminance(b));
		sorted = new int[5];
		for (int i = 0; i < 5; i++)
			sorted[i] = order[i];
	}

}
