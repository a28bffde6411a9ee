package filters;

import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.graphics.Color;

import filters.Artistic.Mondriaan;
import filters.Artistic.MondriaanMosaic;
import filters.Artistic.OilPainting;
import filters.Render.Clouds;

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
		Random random = new Random(1);
		Bitmap bm = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		for (int x = 0; x < w; x++)
			for (int y = 0; y < h; y++)
				bm.setPixel(x, y, 0xff000000 | random.nextInt(0x1000000));
		return bm;
	}

	private static int[] pixels(Bitmap bm)
	{
		assertNotNull(bm);
		int[] pix = new int[bm.getWidth() * bm.getHeight()];
		bm.getPixels(pix, 0, bm.getWidth(), 0, 0, bm.getWidth(), bm.getHeight());
		return pix;
	}

	@Test
	public void cloudsMixTheirTwoColours()
	{
		Clouds clouds = new Clouds(Filter.EffectType.Clouds);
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
		assertTrue(min < 30 && max > 225);
	}

	@Test
	public void fireIsWarm()
	{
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
		for (int i = 0; i < 1600; i++)
			in.setPixel(i % 40, i / 40, i % 5 == 0 ? Color.BLACK : Color.rgb(200, 200, 200));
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
		for (int i = 0; i < 3; i++)
			allowed.add(mondriaan.colorPar[i].getValue());
		for (int p : pixels(mondriaan.Apply(picture(200, 150))))
			if (seen.add(p))
				assertTrue(p == Color.BLACK || p == Color.WHITE || allowed.contains(p));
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
				int p = out[y * 100 + x], right = x < 99 ? out[y * 100 + x + 1] : p, below = y < 79 ? out[y * 100 + x + 100] : p;
				colours.add(p);
				// a colour only changes across a black line
				assertTrue(p == Color.BLACK || (right == p || right == Color.BLACK) && (below == p || below == Color.BLACK));
			}
		assertTrue(colours.contains(Color.BLACK) && colours.size() > 10 && colours.size() < 100);
	}
}
