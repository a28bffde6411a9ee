/*
 * Robolectric tests for Shatter on one 120 x 80 gradient, built in an instance initializer so that
 * each test method gets its own copy. count compares input and output pixel by pixel with a
 * predicate. The tests use it to find white crack pixels, kept blue values, moved pixels and black
 * background. The last test checks a null input, and that a parameter string written by one
 * Shatter reads back into another unchanged.
 */
package filters.Stylize;

import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.util.function.BiPredicate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShatterTest
{
	// Gradient whose blue is 100 everywhere, so crack (white) and background (black) pixels stand out.
	private final Bitmap in = Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888);
	{
		// Red runs from 40 to 159 across and green from 40 to 198 down, so no input pixel is white
		// or black and each position has its own colour.
		for (int x = 0; x < 120; x++)
			for (int y = 0; y < 80; y++)
				in.setPixel(x, y, Color.rgb(40 + x, 40 + 2 * y, 100));
	}

	// Counts the pixels where test(input pixel, output pixel) holds.
	private int count(Bitmap out, BiPredicate<Integer, Integer> test)
	{
		int n = 0;
		for (int x = 0; x < 120; x++)
			for (int y = 0; y < 80; y++)
				if (test.test(in.getPixel(x, y), out.getPixel(x, y))) n++;
		return n;
	}

	@Test
	public void cracksOpenThePicture()
	{
		Bitmap out = new Shatter().Apply(in);
		assertNotSame(in, out);
		assertEquals(120, out.getWidth());
		assertEquals(80, out.getHeight());
		// More than 50 white pixels shows that cracks were drawn; over half the pixels keeping
		// blue 100 shows that most of the picture is still there.
		assertTrue(count(out, (a, b) -> b == Color.WHITE) > 50);
		assertTrue(count(out, (a, b) -> Color.blue(b) == 100) > 120 * 80 / 2);
	}

	@Test
	public void largerDistanceMovesMorePixels()
	{
		Shatter still = new Shatter(), far = new Shatter();
		// Only intPar[2] differs, 0 against 15; intPar[3], the crack width on the parameters
		// screen, is 0 in both, so cracks do not count as changed pixels.
		still.intPar[2].setValue(0);
		far.intPar[2].setValue(15);
		still.intPar[3].setValue(0);
		far.intPar[3].setValue(0);
		Bitmap farOut = far.Apply(in);
		// far must change more than four times as many pixels as still, plus 100, so a small
		// difference cannot pass.
		assertTrue(count(farOut, (a, b) -> !a.equals(b)) > 4 * count(still.Apply(in), (a, b) -> !a.equals(b)) + 100);
		assertTrue(count(farOut, (a, b) -> b == Color.BLACK) > 0);
	}

	@Test
	public void nullAndParameters()
	{
		Shatter s = new Shatter(), t = new Shatter();
		assertNull(s.Apply(null));
		s.RandomValues(true);
		// After random values, the string written by s must read back into t and be written out
		// again equal.
		t.setParameters(s.getParameters());
		assertEquals(s.getParameters(), t.getParameters());
	}
}
