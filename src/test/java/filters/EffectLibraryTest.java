package filters;

import static org.junit.Assert.*;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import filters.Filter.EffectType;
import filters.Image.RotateByAngle;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

// Job 17: every effect Filter.GetFilter builds, and the parameter string of issue 4.
@RunWith(RobolectricTestRunner.class)
public class EffectLibraryTest
{
	// Their code gives another size by design: new images, canvas/frame/shadow/reflection borders,
	// grids of copies, square crops or maps, whole-block layouts, seamless tiles and rotations.
	// SnapshotFocus takes the size of the background effect it picks from the brush list.
	private static final Set<EffectType> RESIZES = EnumSet.of(
			EffectType.BigPicture, EffectType.BrooklynBridge1, EffectType.BrooklynBridge2,
			EffectType.BrooklynBridge3, EffectType.CanvasSize, EffectType.Che,
			EffectType.Checkerboard, EffectType.ClipArt2, EffectType.CocaCola, EffectType.Collage,
			EffectType.ColorizeMe, EffectType.Cone, EffectType.Cube, EffectType.DollarSign,
			EffectType.DropShadow, EffectType.Fifties, EffectType.FileNew, EffectType.Galatea,
			EffectType.InsideOut, EffectType.Mao, EffectType.Marilyn, EffectType.Martini,
			EffectType.Mercedes, EffectType.Minecraft, EffectType.Mirror, EffectType.Multiply,
			EffectType.NeonGlow2, EffectType.OpArt, EffectType.OutsideFrame,
			EffectType.PolaroidDrosteEffect, EffectType.PolaroidPhoto, EffectType.PolaroidStack,
			EffectType.Resize, EffectType.Rotate270, EffectType.Rotate90, EffectType.RotateByAngle,
			EffectType.SelfPortrait2, EffectType.SlidingPuzzle, EffectType.SnapshotFocus,
			EffectType.SpeedSkater1, EffectType.Sphere, EffectType.Stripes, EffectType.TenMarilyns,
			EffectType.ValentineStripes, EffectType.WaterReflection, EffectType.WetFloorReflection,
			EffectType.YesWeCan);

	// Two halves and a circle, so every effect has edges and colours to work on. 64 high, since
	// Minecraft needs up to 64 pixels for its blocks.
	private static Bitmap picture()
	{
		// Every check in this class compares against these 80x64 pixels.
		Bitmap bm = Bitmap.createBitmap(80, 64, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bm);
		canvas.drawColor(Color.rgb(200, 60, 40));
		Paint paint = new Paint();
		paint.setColor(Color.BLUE);
		canvas.drawRect(40, 0, 80, 64, paint);
		paint.setColor(Color.YELLOW);
		canvas.drawCircle(40, 32, 16, paint);
		return bm;
	}

	/**
	 * Faults are collected instead of failing at once, so a single run lists every broken effect.
	 */
	private static void apply(EffectType type, Filter filter, Bitmap picture, String when, List<String> faults)
	{
		// The checks run in this order: null result, returned or altered input, then a size other
		// than 80x64 for any type not in RESIZES.
		Bitmap out = filter.Apply(picture);
		// RotateByAngle returns null for 0 and 360 degrees: no change, by its design.
		if (out == null && !(filter instanceof RotateByAngle && filter.intPar[0].getValue() % 360 == 0))
			faults.add(type + " (" + when + "): Apply gave null");
		else if (out == picture || !picture.sameAs(picture()))
			faults.add(type + " (" + when + "): Apply returned or changed the picture itself");
		else if (out != null && !RESIZES.contains(type) && (out.getWidth() != 80 || out.getHeight() != 64))
			faults.add(type + " (" + when + "): " + out.getWidth() + "x" + out.getHeight());
	}

	@Test
	public void everyEffectAppliesRoundTripsAndRandomizes()
	{
		Context context = RuntimeEnvironment.getApplication();
		Bitmap picture = picture();
		List<String> faults = new ArrayList<String>();
		int built = 0;
		for (EffectType type : EffectType.values())
		{
			// The context lets the text effects load their fonts from the assets. Null for the
			// commands.
			Filter filter = Filter.GetFilter(context, type, 0, picture);
			// Types without a filter are skipped and are not counted as built.
			if (filter == null)
				continue;
			built++;
			try
			{
				apply(type, filter, picture, "defaults", faults);
				// A fixed seed per type, so a failing draw can be repeated.
				filter.rand = new Random(type.ordinal());
				filter.RandomValues(true);
				String pars = filter.getParameters();
				// A default filter must read the string back into exactly the same parameters.
				Filter fresh = Filter.GetFilter(context, type, 0, picture);
				fresh.setParameters(pars);
				if (!pars.equals(fresh.getParameters()))
					faults.add(type + ": parameters do not round-trip: " + pars + " / " + fresh.getParameters());
				apply(type, filter, picture, "random", faults);
			}
			catch (Exception e)
			{
				// An exception is recorded for its type and the loop goes on with the next one.
				faults.add(type + ": " + e);
			}
			// If an effect altered the picture, it is redrawn so the next type starts from the
			// same pixels.
			if (!picture.sameAs(picture()))
				picture = picture();
		}
		// Comparing with "" prints every fault in the failure message.
		assertEquals("", String.join("\n", faults));
		// Stops the test from passing vacuously when GetFilter builds next to nothing.
		assertTrue(built >= 170);
	}

	@Test
	public void snapshotFocusDrawsOnAnImmutableBackground()
	{
		// MotionBlur, like several brush effects, returns an immutable bitmap.
		Filter focus = Filter.GetFilter(EffectType.SnapshotFocus, 0, picture());
		// The background effect is chosen by its index in the list.
		focus.listPar[0].setValue(focus.getEffectIndex(EffectType.MotionBlur));
		assertNotNull(focus.Apply(picture()));
	}

	@Test
	public void extrudeBackgroundHasTheChosenBlockSizeOnTheFirstRun()
	{
		// The background shows along the seams of the shifted blocks; it must be pixelated at the
		// size just set, so the first run gives the picture every later run gives.
		Filter extrude = Filter.GetFilter(EffectType.Extrude, 0, picture());
		extrude.intPar[0].setValue(16);
		Bitmap first = extrude.Apply(picture());
		assertTrue(first.sameAs(extrude.Apply(picture())));
	}

	@Test
	public void parameterStringKeepsEveryKindAndAStringWithAComma()
	{
		Context context = RuntimeEnvironment.getApplication();
		Filter text = Filter.GetFilter(context, EffectType.Text, 0, picture());
		text.intPar[0].setValue(33);
		text.boolPar[7].value = true;
		text.colorPar[0].setValue(0xff123456);
		text.listPar[0].setValue(5);
		text.colorPalette[2].setValue(0xff654321);
		// The comma checks that a value containing one survives being split into fields.
		text.stringPar[0].setValue("Hello, world");
		String pars = text.getParameters();
		// 2 + 20 int + 20 bool + 10 colour + 2 list + 1 string fields, then the 8 palette colours
		assertEquals(63, pars.split(Filter.SEPARATOR).length);

		Filter copy = Filter.GetFilter(context, EffectType.Text, 0, picture());
		copy.setParameters(pars);
		assertEquals(pars, copy.getParameters());
		assertEquals("Hello, world", copy.stringPar[0].getValue());
		assertEquals(5, copy.listPar[0].getValue());
		assertTrue(copy.boolPar[7].value);

		// An empty string is written as the null token and a fresh filter reads it back empty.
		text.stringPar[0].setValue("");
		pars = text.getParameters();
		// The string field comes after 2 + 20 + 20 + 10 + 2 = 54 fields, so its index is 54.
		assertEquals(Filter.PAR_NULL, pars.split(Filter.SEPARATOR)[54]);
		Filter empty = Filter.GetFilter(context, EffectType.Text, 0, picture());
		empty.setParameters(pars);
		assertEquals("", empty.stringPar[0].getValue());
		assertEquals(pars, empty.getParameters());
	}
}
