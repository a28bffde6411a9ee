package filters.Artistic;

import filters.Filter;
import filters.Parameter.IntParameter;

import java.util.Arrays;

/**
 * Each pixel takes the most frequent intensity level of its square neighbourhood and becomes the
 * average colour of the neighbours at that level.
 */
public class OilPainting extends Filter
{
	public OilPainting()
	{
		effectType = EffectType.OilPainting;
		intPar[0] = new IntParameter("Radius", "px", 4, 1, 10);
		intPar[1] = new IntParameter("Levels", "", 20, 2, 64);
	}

	@Override
	public void RandomValues(boolean all)
	{
		setRandomInt(0, 2, 8);
		setRandomInt(1, 8, 40);
	}

	@Override
	public int[] Apply(int[] pix, int width, int height)
	{
		try
		{
			int r = intPar[0].getValue();
			int levels = intPar[1].getValue();
			int[] out = new int[width * height];

			// intensity level of every pixel
			int[] level = new int[width * height];
			for (int i = 0; i < pix.length; i++)
			{
				int p = pix[i];
				// The channel average 0..255 is scaled to 0..levels-1; e.g. 200 with 20 levels
				// gives level 15.
				level[i] = (((p >> 16) & 0xff) + ((p >> 8) & 0xff) + (p & 0xff)) / 3 * levels / 256;
			}

			int[] count = new int[levels];
			int[] sumR = new int[levels], sumG = new int[levels], sumB = new int[levels];

			for (int y = 0; y < height; y++)
			{
				// Rows are clipped at the image edges, so windows along the border hold fewer
				// pixels.
				int y0 = Math.max(0, y - r), y1 = Math.min(height - 1, y + r);

				// The window slides along the row: one column leaves and one enters per step.
				Arrays.fill(count, 0);
				Arrays.fill(sumR, 0);
				Arrays.fill(sumG, 0);
				Arrays.fill(sumB, 0);
				// Primes the window for x = 0 with columns 0..r.
				for (int x = 0; x <= Math.min(width - 1, r); x++)
					Column(pix, level, width, x, y0, y1, 1, count, sumR, sumG, sumB);

				for (int x = 0; x < width; x++)
				{
					int best = 0;
					// Ties go to the lower level.
					for (int l = 1; l < levels; l++)
						if (count[l] > count[best]) best = l;

					// n is at least 1, because the window always contains the pixel itself.
					int n = count[best];
					// Alpha is taken from the source pixel.
					out[y * width + x] = (pix[y * width + x] & 0xff000000)
							| (sumR[best] / n << 16) | (sumG[best] / n << 8) | (sumB[best] / n);

					// Moves the window to x + 1: column x - r leaves and column x + r + 1 enters.
					if (x - r >= 0)
						Column(pix, level, width, x - r, y0, y1, -1, count, sumR, sumG, sumB);
					if (x + r + 1 < width)
						Column(pix, level, width, x + r + 1, y0, y1, 1, count, sumR, sumG, sumB);
				}
			}
			return out;
		}
		catch (Exception e)
		{
		}
		return null;
	}

	// Adds (sign 1) or removes (sign -1) the pixels of column x, rows y0..y1, to the histogram.
	private void Column(int[] pix, int[] level, int width, int x, int y0, int y1, int sign,
			int[] count, int[] sumR, int[] sumG, int[] sumB)
	{
		for (int y = y0; y <= y1; y++)
		{
			int i = y * width + x;
			int p = pix[i], l = level[i];
			count[l] += sign;
			sumR[l] += sign * ((p >> 16) & 0xff);
			sumG[l] += sign * ((p >> 8) & 0xff);
			sumB[l] += sign * (p & 0xff);
		}
	}
}
