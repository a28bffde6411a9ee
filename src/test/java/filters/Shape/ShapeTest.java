/*
 * Each test builds its filter through the filter helper, which calls Filter.GetFilter with the
 * application context and fails if nothing comes back. The result is then cast to ClipArt2 or
 * PathBase to reach the shape-specific setters. Inputs are plain white bitmaps from white, so any
 * non-white output pixel was drawn by the filter. One test checks MyFile's latest-file lookup on
 * real files in the storage directory. The speech-bubble text test runs Apply on a daemon thread
 * with a time limit.
 */
package filters.Shape;

import static org.junit.Assert.*;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PointF;

import filters.Filter;
import filters.Filter.EffectType;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import util.MyFile;

// Shapes, clip art, text and the util helpers they use, through Filter.GetFilter as the app makes
// them.
@RunWith(RobolectricTestRunner.class)
public class ShapeTest
{
	/**
	 * Application context from Robolectric, passed to GetFilter for every filter made here.
	 */
	private final Context context = RuntimeEnvironment.getApplication();

	private static Bitmap white(int w, int h)
	{
		Bitmap bm = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		bm.eraseColor(Color.WHITE);
		return bm;
	}

	private Filter filter(EffectType type, Bitmap picture)
	{
		Filter filter = Filter.GetFilter(context, type, 0, picture);
		// The effect type's name is the failure message, so a null from GetFilter names the type
		// that failed.
		assertNotNull(type.toString(), filter);
		return filter;
	}

	@Test
	public void magicPenDrawsAPointSetBeforeAnyStroke()
	{
		Bitmap picture = white(80, 64);
		ClipArt2 pen = (ClipArt2) filter(EffectType.ToolsMagicPen, picture);
		// The point is set with no stroke before it, and the pixel under it must no longer be
		// white.
		pen.setPencilPoint(new PointF(40, 32));
		assertNotEquals(Color.WHITE, pen.Apply(picture).getPixel(40, 32));

		// and again after the strokes are cleared
		pen.clear();
		// After clear only the new point may be drawn: the old point's pixel at (40, 32) must be
		// white again.
		pen.setPencilPoint(new PointF(20, 20));
		Bitmap out = pen.Apply(picture);
		assertNotEquals(Color.WHITE, out.getPixel(20, 20));
		assertEquals(Color.WHITE, out.getPixel(40, 32));
	}

	@Test
	public void newReferenceSizeScalesSizesButNotTheAngleOrTailWidth()
	{
		Filter shape = filter(EffectType.Shape1, white(80, 64));
		((PathBase) shape).setAngle(30);
		// The angle was set to 30 before the rescale so that getAngle can show it is left
		// unchanged.
		int width = shape.intPar[0].getValue();
		((PathBase) shape).ratioParameters(2 * Filter.INITIAL_PARAMETER_SCALE, 2 * Filter.INITIAL_PARAMETER_SCALE);
		// Both new sizes are twice INITIAL_PARAMETER_SCALE, a factor of two, so intPar[0] must
		// exactly double.
		assertEquals(2 * width, shape.intPar[0].getValue());
		assertEquals(30, ((PathBase) shape).getAngle());

		Filter bubble = filter(EffectType.SpeechBubble, white(80, 64));
		((PathBase) bubble).ratioParameters(2 * Filter.INITIAL_PARAMETER_SCALE, 2 * Filter.INITIAL_PARAMETER_SCALE);
		// The speech bubble's intPar[13] is still 3 after the same doubling, so, per the test
		// name, the tail width is not scaled.
		assertEquals(3, bubble.intPar[13].getValue());
	}

	@Test
	public void shapeCutoutTakesTheShapeIndexWithinItsCategory()
	{
		Bitmap picture = white(80, 64);
		Filter cutout = filter(EffectType.ShapeCutout, picture);
		// Arrows has 11 shapes; 21 is the parameter's maximum, one past the 21 stars
		int[][] choices = { { 1, 15 }, { 2, 21 } };
		// Each pair is (category, shape index), and the index is set after the category it counts
		// within.
		for (int[] choice : choices)
		{
			cutout.setCategory(choice[0]);
			cutout.setShapeType(choice[1]);
			Bitmap out = cutout.Apply(picture);
			// cut out: the corner is the transparent background, the centre the picture
			assertEquals(0, Color.alpha(out.getPixel(0, 0)));
			assertEquals(Color.WHITE, out.getPixel(40, 32));
		}
	}

	@Test
	public void notchedArrowNotchIsAQuarterOfTheWidthDeep()
	{
		Bitmap picture = white(200, 50);
		Filter cutout = filter(EffectType.ShapeCutout, picture);
		cutout.setCategory(1);
		cutout.setShapeType(7);
		// On the 200-wide picture a quarter of the width is 50, so on the middle line y = 25, x =
		// 40 lies in the notch and x = 60 lies beyond it.
		Bitmap out = cutout.Apply(picture);
		// the notch runs from the left edge to x = 50 on the middle line
		assertEquals(0, Color.alpha(out.getPixel(40, 25)));
		assertEquals(Color.WHITE, out.getPixel(60, 25));
	}

	@Test
	public void latestFileIsTheNewestWhicheverFileStarts() throws Exception
	{
		// Three empty files are created in the storage directory, then stamped a minute apart in
		// listing order.
		File dir = MyFile.getStorageDir();
		for (String name : new String[] { "a.png", "b.png", "c.png" })
			assertTrue(new File(dir, name).createNewFile());
		File[] files = dir.listFiles();
		long now = System.currentTimeMillis();
		// The i-th listed file gets now minus i minutes, so the first listed file is the newest
		// whatever its name.
		for (int i = 0; i < files.length; i++)
			assertTrue(files[i].setLastModified(now - i * 60000L));
		// the first listed file is the newest
		assertEquals(files[0], MyFile.getLatestFilefromDir(1));
	}

	@Test
	public void bubbleTextWithABlankLineGetsASize() throws Exception
	{
		PathBase bubble = (PathBase) filter(EffectType.SpeechBubble, white(200, 200));
		bubble.setPosition(new PointF(100, 100));
		// A blank middle line between two words, set on the bubble's text tool.
		bubble.textTool.stringPar[0].setValue("Press\n\nbutton!");
		// A one-element array lets the lambda hand back its result, since a lambda may only
		// capture effectively final locals.
		Bitmap[] out = new Bitmap[1];
		// On a thread of its own, so a size search that never ends fails the test, not hangs it.
		Thread apply = new Thread(() -> out[0] = bubble.Apply(white(200, 200)));
		// Daemon, so a thread that never finishes does not keep the JVM alive after the test
		// fails.
		apply.setDaemon(true);
		apply.start();
		// join waits at most 60000 ms; if Apply is still running then, out[0] is still null and
		// the next assert fails.
		apply.join(60000);
		assertNotNull(out[0]);
		// After Apply, the text tool's intPar[0] must have been set above 8.
		assertTrue(bubble.textTool.intPar[0].getValue() > 8);
	}

	@Test
	public void clipArtTakesTheShapeIndexWithinItsCategory()
	{
		Bitmap picture = white(80, 64);
		// Each category holds two shapes; the parameter's maximum is past their end.
		ClipArt2 grid = (ClipArt2) filter(EffectType.ClipArt2, picture);
		grid.setCategory(3);
		// getMax() as the shape index reaches past the category's two shapes, and Apply must still
		// return a bitmap.
		grid.setShapeType(grid.intPar[2].getMax());
		assertNotNull(grid.Apply(picture));

		PathBase clipArt = (PathBase) filter(EffectType.ClipArt1, picture);
		clipArt.setPosition(new PointF(40, 32));
		clipArt.setCategory(3);
		clipArt.setShapeType(clipArt.intPar[11].getMax());
		// sameAs returning false means ClipArt1 drew something on the white picture.
		assertFalse(clipArt.Apply(picture).sameAs(picture));
	}

	@Test
	public void centredTextIsCentredOnItsWidestLine()
	{
		Bitmap picture = white(300, 200);
		PathBase text = (PathBase) filter(EffectType.Text, picture);
		// One narrow line over a wide one: centring on the widest line puts the drawing's
		// horizontal extent around x = 150.
		text.stringPar[0].setValue("i\nWWWWW");
		// Shadow and outlines are off, so only the glyphs darken pixels and the measured extent is
		// the text's own.
		text.drawShadow(false);
		text.drawOutlines(false);
		text.setPosition(new PointF(150, 60));
		Bitmap out = text.Apply(picture);
		// left starts past the last column and right before the first, so the first non-white
		// pixel sets both.
		int left = out.getWidth(), right = -1;
		for (int x = 0; x < out.getWidth(); x++)
			for (int y = 0; y < out.getHeight(); y++)
				if (out.getPixel(x, y) != Color.WHITE)
				{
					left = Math.min(left, x);
					right = Math.max(right, x);
				}
		assertTrue(right > left);
		// The midpoint of the drawn extent must be within 3 pixels of the x given to setPosition.
		assertEquals(150, (left + right) / 2f, 3);
	}
}
