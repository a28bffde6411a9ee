/*
 * Robolectric tests for the screens that change Shatter's values: ParametersActivity opened by a
 * tap or the settings button, the Random menu item, ColorPickerActivity with its palette and
 * pipette, and the Collage template list. The static helpers are also used by MainActivityTest.
 * settings presses the settings button and checks the intent it starts. shatter rebuilds a Shatter
 * from that intent's PARAMETERS string. tapPicture maps a bitmap pixel to view coordinates.
 * Results are passed back by hand, with answer or receiveResult, because Robolectric only records
 * started activities.
 */
package nl.quavenix.shatter;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;

import com.larswerkman.holocolorpicker.ColorPicker;

import filters.CollageMaker.Collage;
import filters.Filter;
import filters.Filter.EffectType;
import filters.Stylize.Shatter;


import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import util.MyImage;

/** Jobs 6-9 and the template list of job 18: parameters screen, menu Random, colour picker, pipette. */
public class ParametersTest extends ShatterTestBase {

	static void touch(View view, float x, float y) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x, y, 0));
		// Runs the main looper's pending tasks, so work posted by the tap is done before the
		// caller checks anything.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Draws the picture as the screen does, taps it at bitmap pixel (bx, by) and returns the colour shown there. */
	static int tapPicture(MainActivity main, int bx, int by) {
		View view = main.findViewById(R.id.ToolsViewMain);
		// The view is drawn once before the tap, as the screen would be.
		view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)));
		Bitmap shown = shown(main);
		Rect rect = MyImage.CreateThumbnail(shown, 0, 0, view.getWidth(), view.getHeight(), true); // no padding
		// ratio is view pixels per bitmap pixel along x, and the same ratio is used for y.
		float ratio = rect.width() / (float) shown.getWidth();
		// The + 0.5 aims at the centre of bitmap pixel (bx, by), not its corner, so rounding
		// cannot land on a neighbour.
		touch(view, rect.left + (bx + 0.5f) * ratio, rect.top + (by + 0.5f) * ratio);
		return shown.getPixel(bx, by);
	}

	/** The settings button; returns the ParametersActivity intent it started. */
	static IntentForResult settings(MainActivity main) {
		press(main, R.string.settings);
		IntentForResult started = nextStarted(main);
		assertEquals(ParametersActivity.class.getName(), started.intent.getComponent().getClassName());
		assertEquals(EffectType.Shatter, started.intent.getSerializableExtra("EFFECT_TYPE"));
		return started;
	}

	static Shatter shatter(IntentForResult started) {
		Shatter shatter = new Shatter();
		// setParameters reads the PARAMETERS string into a fresh Shatter so that single values can
		// be checked.
		shatter.setParameters(started.intent.getStringExtra("PARAMETERS"));
		return shatter;
	}

	static int count(Bitmap bm, int color) {
		int n = 0;
		// i runs over all pixels, with x = i % width and y = i / width.
		for (int i = 0; i < bm.getWidth() * bm.getHeight(); i++) if (bm.getPixel(i % bm.getWidth(), i / bm.getWidth()) == color) n++;
		return n;
	}

	static String text(Activity activity, int id) { return ((TextView) activity.findViewById(id)).getText().toString(); }

	static int colorOf(Activity activity, int id) { return ((ColorDrawable) activity.findViewById(id).getBackground()).getColor(); }

	@Test
	public void tapOpensShatterRowsAndOkAppliesTheNewValues() throws Exception {
		MainActivity main = startWith(picture(200, 150));
		// A tap at pixel (40, 75) opens the parameters screen for Shatter with its current values.
		tapPicture(main, 40, 75);
		IntentForResult started = nextStarted(main);
		assertEquals(ParametersActivity.class.getName(), started.intent.getComponent().getClassName());
		assertEquals(EffectType.Shatter, started.intent.getSerializableExtra("EFFECT_TYPE"));
		assertEquals(new Shatter().getParameters(), started.intent.getStringExtra("PARAMETERS"));
		ParametersActivity params = open(ParametersActivity.class, started);
		// The row labels show the default values with their units.
		assertEquals("Cracks: 12", text(params, R.id.textviewint1));
		assertEquals("Rings: 4", text(params, R.id.textviewint2));
		assertEquals("Distance: 3%", text(params, R.id.textviewint3));
		assertEquals("Crack Width: 3px", text(params, R.id.textviewint4));
		assertEquals("Turn Shards", text(params, R.id.checkboxbool1));
		assertEquals("Cracks", text(params, R.id.textviewcolor1));
		assertEquals(Color.WHITE, colorOf(params, R.id.buttoncolor1));
		// no crack width and no turning: the shards show no white cracks any more
		((ButtonSeekBar) params.findViewById(R.id.seekbar4)).setProgress(0);
		((CheckBox) params.findViewById(R.id.checkboxbool1)).setChecked(false);
		// OK sends the changed values back, and answer delivers that result to main, which applies
		// them.
		press(params, R.string.ok);
		answer(main, started, params);
		assertEquals(0, count(shown(main), Color.WHITE));
		// The settings button now carries the stored values: crack width intPar[3] at 0 and Turn
		// Shards boolPar[0] off.
		Shatter now = shatter(settings(main));
		assertEquals(0, now.intPar[3].getValue());
		assertFalse(now.boolPar[0].value);
	}

	@Test
	public void randomAndResetChangeTheRowsAndCancelChangesNothing() throws Exception {
		MainActivity main = startWith(picture(200, 150));
		IntentForResult started = settings(main);
		ParametersActivity params = open(ParametersActivity.class, started);
		ButtonSeekBar cracks = (ButtonSeekBar) params.findViewById(R.id.seekbar1);
		cracks.setProgress(cracks.getMax());
		// At the seek bar's maximum the label reads 40 cracks.
		assertEquals("Cracks: 40", text(params, R.id.textviewint1));
		press(params, R.string.random); // 6 to 24 cracks
		// progress + 4 is the crack count: the bar's 0 is 4 cracks, as the reset check 12 - 4
		// shows.
		assertTrue(cracks.getProgress() + 4 <= 24);
		press(params, R.string.reset);
		assertEquals("Cracks: 12", text(params, R.id.textviewint1));
		assertEquals(12 - 4, cracks.getProgress());
		Bitmap before = shown(main);
		// Progress is set to 0 and then Cancel is pressed; the change must not reach main.
		cracks.setProgress(0);
		press(params, R.string.cancel);
		answer(main, started, params);
		// The same bitmap object, so nothing was applied.
		assertSame(before, shown(main));
		assertEquals(new Shatter().getParameters(), settings(main).intent.getStringExtra("PARAMETERS"));
	}

	@Test
	public void menuRandomSetsNewValuesAndAppliesTheEffect() throws Exception {
		MainActivity main = startWith(picture(200, 150));
		Bitmap before = shown(main);
		// The menu item is fed straight to onOptionsItemSelected with a RoboMenuItem, and waitIdle
		// comes before the result is read.
		main.onOptionsItemSelected(new RoboMenuItem(R.id.action_random));
		waitIdle(main);
		assertNotSame(before, shown(main));
		Shatter now = shatter(settings(main));
		assertNotEquals(new Shatter().getParameters(), now.getParameters());
		// The crack count of the random values lies between 6 and 24, the same range as the
		// parameters screen's Random.
		assertTrue(now.intPar[0].getValue() >= 6 && now.intPar[0].getValue() <= 24);
	}

	@Test
	public void colourRowOpensThePickerAndOkReturnsTheColourIntoTheRow() throws Exception {
		MainActivity main = startWith(picture(200, 150));
		IntentForResult fromMain = settings(main);
		ParametersActivity params = open(ParametersActivity.class, fromMain);
		params.findViewById(R.id.buttoncolor1).performClick();
		IntentForResult started = nextStarted(params);
		assertEquals(ColorPickerActivity.class.getName(), started.intent.getComponent().getClassName());
		// The picker starts with the row's current colour, white, in the COLOR extra.
		assertEquals(Color.WHITE, started.intent.getIntExtra("COLOR", 0));
		ColorPickerActivity picker = open(ColorPickerActivity.class, started);
		ColorPicker wheel = (ColorPicker) picker.findViewById(R.id.colorpicker);
		Spinner red = (Spinner) picker.findViewById(R.id.spinnerRed);
		assertEquals(Color.WHITE, wheel.getColor());
		// the wheel moves the spinners, a spinner moves the wheel
		wheel.setColor(Color.GREEN);
		shadowOf(Looper.getMainLooper()).idle();
		// Green has red 0, and the red spinner's position is the red value.
		assertEquals(0, red.getSelectedItemPosition());
		red.setSelection(255);
		shadowOf(Looper.getMainLooper()).idle();
		// Red 255 added to green gives yellow on the wheel.
		assertEquals(Color.YELLOW, wheel.getColor());
		press(picker, R.string.black);
		assertEquals(Color.BLACK, wheel.getColor());
		press(picker, R.string.white);
		assertEquals(Color.WHITE, wheel.getColor());
		press(picker, R.string.white); // moves no spinner; the next spinner choice still counts
		red.setSelection(0);
		shadowOf(Looper.getMainLooper()).idle();
		// White with red set to 0 is cyan, so the spinner choice took effect after the repeated
		// White press.
		assertEquals(Color.CYAN, wheel.getColor());
		press(picker, R.string.random); // a named colour, none pure white
		assertNotEquals(Color.WHITE, wheel.getColor());
		picker.findViewById(R.id.ButtonPalette2).performClick();
		// Palette 2, colour 3: choosing it closes the palette and sets the wheel.
		picker.findViewById(R.id.buttonpalettecolor3).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.GONE, picker.findViewById(R.id.palettewrapper).getVisibility());
		assertEquals(0xffc7160e, wheel.getColor());
		press(picker, R.string.ok);
		assertTrue(picker.isFinishing());
		// The picker's result is handed to the parameters screen by hand with receiveResult.
		shadowOf(params).receiveResult(started.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		assertEquals(0xffc7160e, colorOf(params, R.id.buttoncolor1));
		press(params, R.string.ok);
		answer(main, fromMain, params);
		assertTrue(count(shown(main), 0xffc7160e) > 0); // the cracks in the new colour
	}

	@Test
	public void pickerCancelFirstClosesThePaletteAndReturnsNothing() throws Exception {
		ParametersActivity params = open(ParametersActivity.class, settings(startWith(picture(200, 150))));
		// Tapping the row's label also opens the picker, as the colour button does.
		params.findViewById(R.id.textviewcolor1).performClick();
		IntentForResult started = nextStarted(params);
		ColorPickerActivity picker = open(ColorPickerActivity.class, started);
		picker.findViewById(R.id.ButtonPalette2).performClick();
		assertEquals(View.VISIBLE, picker.findViewById(R.id.palettewrapper).getVisibility());
		// The first Cancel only closes the palette, and the picker stays open.
		press(picker, R.string.cancel);
		assertEquals(View.GONE, picker.findViewById(R.id.palettewrapper).getVisibility());
		assertFalse(picker.isFinishing());
		press(picker, R.string.black);
		press(picker, R.string.cancel);
		// The second Cancel finishes with RESULT_CANCELED and no data, so the Black choice is
		// dropped and the row stays white.
		assertTrue(picker.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(picker).getResultCode());
		assertNull(shadowOf(picker).getResultIntent());
		shadowOf(params).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
		assertEquals(Color.WHITE, colorOf(params, R.id.buttoncolor1));
	}

	@Test
	public void pipetteTakesTheTappedColourIntoTheRow() throws Exception {
		MainActivity main = startWith(picture(200, 150));
		IntentForResult started = settings(main);
		ParametersActivity params = open(ParametersActivity.class, started);
		params.findViewById(R.id.buttonpipette1).performClick();
		// The pipette button returns a marker instead of values: PARAMETERS is PIPETTE and
		// COLOR_INDEX names the colour parameter, here 0.
		assertEquals("PIPETTE", shadowOf(params).getResultIntent().getStringExtra("PARAMETERS"));
		assertEquals(0, shadowOf(params).getResultIntent().getIntExtra("COLOR_INDEX", -1));
		answer(main, started, params);
		// a red pixel of the shown picture (the cracks are white, the gaps black)
		// (searched row by row: a crack may run along a whole row)
		Bitmap shown = shown(main);
		int bx = 0, by = 0;
		while (shown.getPixel(bx, by) != Color.RED)
			if (++bx == shown.getWidth()) { bx = 0; by++; }
		// The tap returns the shown colour, red. The screen it opens carries red as colorPar[0],
		// both in its string and on its colour button.
		assertEquals(Color.RED, tapPicture(main, bx, by));
		started = nextStarted(main);
		assertEquals(ParametersActivity.class.getName(), started.intent.getComponent().getClassName());
		assertEquals(Color.RED, shatter(started).colorPar[0].getValue());
		assertEquals(Color.RED, colorOf(open(ParametersActivity.class, started), R.id.buttoncolor1));
		assertNull(nextStarted(main)); // one screen for one tap
	}

	@Test
	public void pipetteFromThePickerNamesTheParameterThatThePipetteButtonNames() {
		// ParametersActivity is launched directly for ShapeOutline with its default parameters; no
		// picture is needed, so GetFilter gets null.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ParametersActivity.class)
				.putExtra("EFFECT_TYPE", EffectType.ShapeOutline)
				.putExtra("PARAMETERS", Filter.GetFilter(EffectType.ShapeOutline, 0, null).getParameters());
		ParametersActivity params = launch(ParametersActivity.class, intent);
		assertEquals("Outline Color", text(params, R.id.textviewcolor1)); // colours 0 and 1 are hidden
		params.findViewById(R.id.buttonpipette1).performClick();
		// The first visible colour row is parameter 2, and the pipette sends that index, not the
		// row's position.
		assertEquals(2, shadowOf(params).getResultIntent().getIntExtra("COLOR_INDEX", -1));

		// A fresh screen is launched, since the pipette finished the first one.
		params = launch(ParametersActivity.class, intent);
		params.findViewById(R.id.buttoncolor1).performClick();
		IntentForResult started = nextStarted(params);
		ColorPickerActivity picker = open(ColorPickerActivity.class, started);
		picker.findViewById(R.id.ButtonPipette).performClick();
		// The picker's pipette goes back through ParametersActivity, which must finish with the
		// same PIPETTE marker and index 2.
		shadowOf(params).receiveResult(started.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		assertTrue(params.isFinishing());
		assertEquals("PIPETTE", shadowOf(params).getResultIntent().getStringExtra("PARAMETERS"));
		assertEquals(2, shadowOf(params).getResultIntent().getIntExtra("COLOR_INDEX", -1));
	}

	@Test
	public void collageShowsTheTemplateListAndOkReturnsThePickedTemplate() {
		// Collage is made with no picture; its default parameters feed the screen.
		Filter collage = Filter.GetFilter(EffectType.Collage, 0, null);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ParametersActivity.class)
				.putExtra("EFFECT_TYPE", EffectType.Collage).putExtra("PARAMETERS", collage.getParameters());
		ParametersActivity params = launch(ParametersActivity.class, intent);
		assertEquals(View.VISIBLE, params.findViewById(R.id.linearlayoutpathlist1).getVisibility());
		PathListView list = (PathListView) params.findViewById(R.id.PathListView1);
		assertTrue(list.isShown());
		touch(list, list.getHeight() * 2.5f, list.getHeight() / 2f); // the third template
		// The tap past the fifth template must leave the choice at the third.
		touch(list, list.getHeight() * 5.5f, list.getHeight() / 2f); // past the last of the 5 templates
		press(params, R.string.ok);
		assertEquals(Activity.RESULT_OK, shadowOf(params).getResultCode());
		Collage result = new Collage();
		result.setParameters(shadowOf(params).getResultIntent().getStringExtra("PARAMETERS"));
		assertEquals(collage.getCategory(), result.getCategory());
		// Shape type 2 is the third template counted from 0, and the category is kept.
		assertEquals(2, result.getShapeType());
	}
}
