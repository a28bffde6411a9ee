package filters.Artistic;

import android.graphics.Bitmap;

import filters.Filter;
import filters.Parameter.IntParameter;

/**
 * Splits the picture recursively into rectangles, as in a Mondriaan composition. A rectangle is
 * split while its colours vary more than Detail allows and both parts stay at least Size; each
 * final rectangle is filled with its average colour and outlined in black.
 */
public class MondriaanMosaic extends Filter {
	/**
	 * Used for the Size bounds and its random range; it stays 200 when no image is given.
	 */
	protected int bmSize = 200;
	private int[] src, dst;
	private int width, minSize, lineWidth;
	private double threshold;

	public MondriaanMosaic(Bitmap im) {
		effectType = EffectType.MondriaanMosaic;

		// The shorter image side bounds the Size parameter, as in StainedGlass.
		if (im != null)
			bmSize = Math.min(im.getWidth(), im.getHeight());

		// The default Size is a 25th of the shorter side, e.g. 500 gives 20. The max never drops
		// below the min of 5.
		intPar[0] = new IntParameter("Size", "px", (im == null ? 20 : bmSize / 25), 5, Math.max(5, bmSize));
		intPar[1] = new IntParameter("Line Width", "px", 4, 1, 20);
		intPar[2] = new IntParameter("Detail", "", 50, 0, 100);
	}

	@Override
	public void RandomValues(boolean all) {
		setRandomInt(0, 10, bmSize / 15);
		setRandomInt(1, 2, 8);
		setRandomInt(2, 30, 90);
	}

	@Override
	public int[] Apply(int[] pix, int w, int h) {
		try {
			src = pix;
			// Every pixel of dst gets written, since the final rectangles tile the image.
			dst = new int[w * h];
			width = w;
			minSize = intPar[0].getValue();
			lineWidth = intPar[1].getValue();
			// Detail 100 splits down to Size everywhere; lower values leave calm areas whole.
			threshold = (100 - intPar[2].getValue()) * 0.64;

			// The recursion keeps its state in fields, so one instance must not run two Apply
			// calls at once.
			Split(0, 0, w, h);
			return dst;
		} catch (Exception e) {
			return null;
		}
	}

	private void Split(int x0, int y0, int x1, int y1) {
		int w = x1 - x0, h = y1 - y0, n = w * h;
		// sq is a long because a large rectangle adds up to 3 * 255 * 255 per pixel.
		long r = 0, g = 0, b = 0, sq = 0;
		for (int y = y0; y < y1; y++)
			for (int x = x0; x < x1; x++) {
				int p = src[y * width + x];
				int R = (p >> 16) & 0xff, G = (p >> 8) & 0xff, B = p & 0xff;
				r += R;
				g += G;
				b += B;
				sq += R * R + G * G + B * B;
			}
		// n is never 0, because a split leaves both parts at least Size wide or high.
		double mr = (double) r / n, mg = (double) g / n, mb = (double) b / n;
		// Variance is E[x^2] minus the squared mean, summed over the three channels and divided by
		// 3. max(0, ...) absorbs small negative rounding. Detail 50 gives a threshold of 32.
		double deviation = Math.sqrt(Math.max(0, ((double) sq / n - mr * mr - mg * mg - mb * mb) / 3));

		// Example: Size 20 needs a side of at least 40 before it can be split.
		boolean canX = w >= 2 * minSize, canY = h >= 2 * minSize;
		if ((canX || canY) && deviation > threshold) {
			// Split the longer side where possible, in its middle third.
			if (canX && (w >= h || !canY)) {
				int x = x0 + Position(w);
				Split(x0, y0, x, y1);
				Split(x, y0, x1, y1);
			} else {
				int y = y0 + Position(h);
				Split(x0, y0, x1, y);
				Split(x0, y, x1, y1);
			}
			return;
		}

		// Half the line on the left and top edge, the other half on the right and bottom edge,
		// so neighbours together draw one full-width line between them.
		int color = 0xff000000 | ((int) mr << 16) | ((int) mg << 8) | (int) mb;
		// Example: lineWidth 5 gives a = 2 on the left and top edges and c = 3 on the right and
		// bottom edges.
		int a = lineWidth / 2, c = lineWidth - a;
		for (int y = y0; y < y1; y++)
			for (int x = x0; x < x1; x++) {
				boolean line = x - x0 < a || y - y0 < a || x1 - 1 - x < c || y1 - 1 - y < c;
				dst[y * width + x] = line ? 0xff000000 : color;
			}
	}

	// A split position between a third and two thirds of len, leaving both parts at least Size.
	private int Position(int len) {
		int lo = Math.max(minSize, len / 3);
		int hi = Math.min(len - minSize, 2 * len / 3);
		// lo <= hi holds whenever len >= 2 * Size, which Split checks first. Example: len 90 with
		// Size 20 gives 30..60.
		return lo + rand.nextInt(hi - lo + 1);
	}
}
