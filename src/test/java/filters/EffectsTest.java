/*
 * Robolectric tests that run single effects on small bitmaps and check properties of the output
 * pixels rather than exact images: colour ranges, greyness, flat regions, symmetry, alpha and
 * glow. Most inputs come from picture, a seeded noise image, or are filled pixel by pixel. pixels
 * reads each result back into a row-major int array. Effects are made with their constructors or
 * through Filter.GetFilter. Their intPar, colorPar and boolPar entries are set before Apply is
 * called. Stars also gets its rand field replaced so that its random choices repeat.
 */
package filters;

import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.graphics.Color;

import filters.Artistic.Mondriaan;
import filters.Artistic.MondriaanMosaic;
import filters.Artistic.OilPainting;
import filters.Design.Rays;
import filters.Render.Clouds;
import filters.Render.Stars;
import filters.Stylize.Emboss;

import java.util.HashSet;
import java.util.Random;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EffectsTest
{
	// Random noise, so every effect has something to work on.
	private static Bitmap picture(int w, int h)
	{
		// Seed 1 makes the noise the same on every run, so the effect outputs, and the thresholds
		// checked against them, do not vary between runs.
		Random random = new Random(1);
		Bitmap bm = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		// Each pixel is fully opaque (alpha 0xff) with a random 24-bit RGB value below 0x1000000,
		// so only colour varies, never transparency.
		for (int x = 0; x < w; x++)
			for (int y = 0; y < h; y++)
				bm.setPixel(x, y, 0xff000000 | random.nextInt(0x1000000));
		return bm;
	}

	private static int[] pixels(Bitmap bm)
	{
		// A null result from Apply fails here rather than with a NullPointerException further on.
		assertNotNull(bm);
		// Pixels come back row-major with a stride equal to the width, so pixel (x, y) is at index
		// y * width + x; the tests below index their arrays this way.
		int[] pix = new int[bm.getWidth() * bm.getHeight()];
		bm.getPixels(pix, 0, bm.getWidth(), 0, 0, bm.getWidth(), bm.getHeight());
		return pix;
	}

	@Test
	public void cloudsMixTheirTwoColours()
	{
		Clouds clouds = new Clouds(Filter.EffectType.Clouds);
		// With white and blue as the two colours, any blend keeps blue at 255 and red equal to
		// green, which the loop checks for every pixel.
		clouds.colorPar[0].setValue(Color.WHITE);
		clouds.colorPar[1].setValue(Color.BLUE);
		int min = 255, max = 0;
		for (int p : pixels(clouds.Apply(picture(80, 60))))
		{
			// every pixel lies between blue and white
			assertEquals(255, Color.blue(p));
			assertEquals(Color.red(p), Color.green(p));
			min = Math.min(min, Color.red(p));
			max = Math.max(max, Color.red(p));
		}
		// Red ranging from below 30 to above 225 shows that the clouds span nearly the whole way
		// between the two colours, not a narrow band.
		assertTrue(min < 30 && max > 225);
	}

	@Test
	public void fireIsWarm()
	{
		// Totals over all 4800 pixels; comparing sums checks the average tint, so single pixels
		// may break the order.
		long r = 0, g = 0, b = 0;
		for (int p : pixels(new Clouds(Filter.EffectType.Fire).Apply(picture(80, 60))))
		{
			r += Color.red(p);
			g += Color.green(p);
			b += Color.blue(p);
		}
		assertTrue(r > g && g > b);
	}

	@Test
	public void oilPaintingRemovesSpecksFromAFlatArea()
	{
		// Gray 200 with a black speck in every fifth pixel: the most frequent level is the gray.
		Bitmap in = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
		// i runs over all 40 x 40 pixels, with x = i % 40 and y = i / 40. Since 40 is a multiple
		// of 5, i % 5 equals x % 5, so the specks form the columns x = 0, 5, 10, ... 35.
		for (int i = 0; i < 1600; i++)
			in.setPixel(i % 40, i / 40, i % 5 == 0 ? Color.BLACK : Color.rgb(200, 200, 200));
		// Every output pixel, edge pixels included, must be exactly the gray, so the speck columns
		// must vanish entirely.
		for (int p : pixels(new OilPainting().Apply(in)))
			assertEquals(Color.rgb(200, 200, 200), p);
	}

	@Test
	public void mondriaanHoldsOnlyBlackWhiteAndItsColours()
	{
		Mondriaan mondriaan = new Mondriaan();
		mondriaan.intPar[0].setValue(2);
		mondriaan.intPar[1].setValue(40);
		mondriaan.intPar[2].setValue(50);
		Set<Integer> allowed = new HashSet<Integer>(), seen = new HashSet<Integer>();
		// The first three colour parameters, read after construction, are the only colours other
		// than black and white that may appear.
		for (int i = 0; i < 3; i++)
			allowed.add(mondriaan.colorPar[i].getValue());
		// seen.add returns true only for a colour not met before, so each distinct colour is
		// checked once.
		for (int p : pixels(mondriaan.Apply(picture(200, 150))))
			if (seen.add(p))
				assertTrue(p == Color.BLACK || p == Color.WHITE || allowed.contains(p));
		// At least one colour beyond black and white must appear, so the fill colours are used and
		// not only the lines.
		assertTrue(seen.contains(Color.BLACK) && seen.contains(Color.WHITE) && seen.size() > 2);
	}

	@Test
	public void mondriaanMosaicHasFlatRectanglesOutlinedInBlack()
	{
		Bitmap in = picture(100, 80);
		MondriaanMosaic mosaic = new MondriaanMosaic(in);
		mosaic.intPar[0].setValue(10);
		int[] out = pixels(mosaic.Apply(in));
		Set<Integer> colours = new HashSet<Integer>();
		for (int y = 0; y < 80; y++)
			for (int x = 0; x < 100; x++)
			{
				// A neighbour past the right or bottom edge is taken as p itself, so edge pixels
				// are compared only with neighbours that exist.
				int p = out[y * 100 + x], right = x < 99 ? out[y * 100 + x + 1] : p, below = y < 79 ? out[y * 100 + x + 100] : p;
				colours.add(p);
				// a colour only changes across a black line
				assertTrue(p == Color.BLACK || (right == p || right == Color.BLACK) && (below == p || below == Color.BLACK));
			}
		// More than 10 but fewer than 100 distinct colours in 8000 noise pixels: the noise is
		// reduced to flat patches, neither kept per pixel nor merged into a few.
		assertTrue(colours.contains(Color.BLACK) && colours.size() > 10 && colours.size() < 100);
	}

	@Test
	public void embossIsGrey()
	{
		// Equal red, green and blue in every pixel means the output is grey, whatever colours the
		// noise had.
		for (int p : pixels(new Emboss().Apply(picture(40, 30))))
			assertTrue(Color.red(p) == Color.blue(p) && Color.green(p) == Color.blue(p));
	}

	@Test
	public void reliefMapShadesAFlatAreaWithItsBandColour()
	{
		// Gray 100 posterizes to 76, a plain; flat, so the shading is the neutral 128.
		Bitmap in = Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888);
		in.eraseColor(Color.rgb(100, 100, 100));
		// GetFilter with the picture builds ReliefMap as the app does; colorPar[2] read after that
		// is the exact colour every pixel must take.
		Filter relief = Filter.GetFilter(Filter.EffectType.ReliefMap, 0, in);
		// Border pixels are checked too, so the flat shading may add nothing at the edges either.
		for (int p : pixels(relief.Apply(in)))
			assertEquals(relief.colorPar[2].getValue(), p);
	}

	@Test
	public void posterizeRoundsToTheNearestStep()
	{
		// Default Levels 180: steps of 76, so 40 goes up to 76, 100 down to 76, 200 up to 228.
		Bitmap in = Bitmap.createBitmap(2, 1, Bitmap.Config.ARGB_8888);
		in.setPixel(0, 0, Color.rgb(40, 100, 200));
		// Second pixel: 230 is nearest the 228 step, 255 has no higher step and also lands on 228,
		// and 0 stays 0.
		in.setPixel(1, 0, Color.rgb(230, 255, 0));
		int[] out = pixels(Filter.GetFilter(Filter.EffectType.Posterize, 0, in).Apply(in));
		assertEquals(Color.rgb(76, 76, 228), out[0]);
		assertEquals(Color.rgb(228, 228, 0), out[1]);
	}

	@Test
	public void edgePreservingBlurWithThresholdZeroKeepsTheImage()
	{
		Bitmap in = picture(40, 30);
		Filter blur = Filter.GetFilter(Filter.EffectType.EdgePreservingBlur, 0, in);
		blur.intPar[1].setValue(0);
		// assertArrayEquals compares every pixel including alpha, so even a rounding difference of
		// one fails.
		assertArrayEquals(pixels(in), pixels(blur.Apply(in)));
	}

	@Test
	public void edgePreservingBlurOfASymmetricNarrowImageStaysSymmetric()
	{
		// Radius 20 reaches past an image 6 wide: the weights must stay centred.
		Bitmap in = Bitmap.createBitmap(6, 6, Bitmap.Config.ARGB_8888);
		// Columns 2 and 3 are 150 and the rest 100, so each row mirrors about the line between x =
		// 2 and x = 3.
		for (int i = 0; i < 36; i++)
			in.setPixel(i % 6, i / 6, i % 6 == 2 || i % 6 == 3 ? Color.rgb(150, 150, 150) : Color.rgb(100, 100, 100));
		Filter blur = Filter.GetFilter(Filter.EffectType.EdgePreservingBlur, 0, in);
		// intPar[1] is raised to 100, far from the 0 of the previous test, and the final assertion
		// expects the two bands to mix.
		blur.intPar[1].setValue(100);
		int[] out = pixels(blur.Apply(in));
		// out[x] and out[5 - x] are mirror pixels of the first row: 0 with 5, 1 with 4, 2 with 3.
		for (int x = 0; x < 3; x++)
			assertEquals(out[x], out[5 - x]);
		// The outer column must have taken some of the 150 and the inner band some of the 100, so
		// the blur actually ran.
		assertTrue(Color.red(out[0]) > 100 && Color.red(out[2]) < 150);
	}

	@Test
	public void raysKeepPartialTransparency()
	{
		Bitmap in = picture(40, 30);
		// Two neighbouring pixels with partial alpha 100 and 200; every other pixel is opaque from
		// picture.
		in.setPixel(5, 5, Color.argb(100, 10, 20, 30));
		in.setPixel(6, 5, Color.argb(200, 10, 20, 30));
		Rays rays = new Rays();
		// boolPar[3] is switched on before Apply; the alphas are then checked at the two pixels
		// and at an opaque corner.
		rays.boolPar[3].value = true;
		int[] out = pixels(rays.Apply(in));
		// Index y * 40 + x: (5, 5) and (6, 5) must keep their own alphas, while the corner (0, 0)
		// stays at 255.
		assertEquals(100, Color.alpha(out[5 * 40 + 5]));
		assertEquals(200, Color.alpha(out[5 * 40 + 6]));
		assertEquals(255, Color.alpha(out[0]));
	}

	@Test
	public void starsKeepADarkStarColour()
	{
		// Pure blue stars on black: no pixel may get red or green. Size 1 gives only one-pixel
		// stars, size 20 mostly drawn and blurred ones.
		for (int size : new int[] { 1, 20 })
		{
			Stars stars = new Stars();
			// A seeded Random makes star placement the same on every run, for both sizes.
			stars.rand = new Random(1);
			stars.intPar[0].setValue(size);
			stars.intPar[1].setValue(100);
			stars.colorPar[0].setValue(Color.BLACK);
			stars.colorPar[1].setValue(Color.BLUE);
			// Although the input is coloured noise, no red or green may survive anywhere, so the
			// output comes from the black and blue colour parameters alone.
			for (int p : pixels(stars.Apply(picture(200, 200))))
				assertTrue(Color.red(p) == 0 && Color.green(p) == 0);
		}
	}

	@Test
	public void starsGlowAroundTheirCore()
	{
		// Every random pick is half its range: one star of size 12 at (100, 100), drawn 24 further
		// on, so its core is the disc of radius 6 round (130, 130).
		Stars stars = new Stars();
		// Every nextInt(int) call returns half its bound, which fixes the single star's size and
		// place.
		stars.rand = new Random() { @Override public int nextInt(int bound) { return bound / 2; } };
		stars.intPar[1].setValue(3);
		stars.colorPar[0].setValue(Color.BLACK);
		int[] out = pixels(stars.Apply(picture(200, 200)));
		// Index 130 * 200 + 130 is pixel (130, 130) of the 200-wide output; its red must be above
		// 200, a bright core.
		assertTrue(Color.red(out[130 * 200 + 130]) > 200);
		// 8 pixels out, past the core, the glow still lights the black
		for (int p : new int[] { out[130 * 200 + 122], out[130 * 200 + 138], out[122 * 200 + 130], out[138 * 200 + 130] })
			assertTrue(Color.red(p) > 0);
		// The corner (0, 0) must be pure black, so the glow stays local and the noise input does
		// not show through.
		assertEquals(Color.BLACK, out[0]);
	}
}
