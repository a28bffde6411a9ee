/*
 * Tests WarholColorsActivity, the screen that edits a Marilyn effect's palettes, colours and
 * include boxes. Each test sends a filter's parameter string and the effect type, then works the
 * spinner, palette view, check boxes and buttons. ok() then presses OK and parses the returned
 * PARAMETERS into a fresh filter. marilyn() builds a new default filter on each call, so it also
 * serves as the reference for palettes that should be unchanged.
 */
package nl.quavenix.shatter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Spinner;

import java.util.Arrays;

import filters.AndyWarhol.AndyWarhol;
import filters.Filter;
import filters.Filter.EffectType;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

/** Job 16: the palettes, colours and include boxes of a Warhol effect. */
public class WarholColorsTest extends ShatterTestBase {

	/**
	 * Include box ids in palette order; boxes at or beyond paletteCount are expected to be GONE.
	 */
	static final int[] INCLUDE = { R.id.checkboxInclude1, R.id.checkboxInclude2, R.id.checkboxInclude3,
			R.id.checkboxInclude4, R.id.checkboxInclude5, R.id.checkboxInclude6, R.id.checkboxInclude7,
			R.id.checkboxInclude8, R.id.checkboxInclude9, R.id.checkboxInclude10 };

	static AndyWarhol marilyn() {
		return (AndyWarhol) Filter.GetFilter(EffectType.Marilyn, 0, null);
	}

	static WarholColorsActivity start(String parameters) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WarholColorsActivity.class)
				.putExtra("EFFECT_TYPE", EffectType.Marilyn).putExtra("PARAMETERS", parameters);
		WarholColorsActivity screen = launch(WarholColorsActivity.class, intent);
		// Idling the main looper lets posted spinner selection and layout work run before the test
		// reads the views.
		shadowOf(Looper.getMainLooper()).idle();
		return screen;
	}

	static int[] palette(Activity screen) {
		// Holds the colours of the palette currently picked in the spinner, which the tests
		// compare with getColors of that index.
		return ((ColorPaletteView) screen.findViewById(R.id.colorpalette1)).getColors();
	}

	static Spinner spinner(Activity screen) {
		return (Spinner) screen.findViewById(R.id.spinnerpalette);
	}

	/** Presses OK and reads the returned PARAMETERS into a new filter. */
	static AndyWarhol ok(Activity screen) {
		press(screen, R.string.ok);
		assertTrue(screen.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
		AndyWarhol result = marilyn();
		result.setParameters(shadowOf(screen).getResultIntent().getStringExtra("PARAMETERS"));
		return result;
	}

	@Test
	public void palettesColoursAndIncludeBoxesComeBackOnOk() {
		AndyWarhol given = marilyn();
		// Excluding palette 0 is why the spinner is expected to open on index 1.
		given.include[0] = false;
		WarholColorsActivity screen = start(given.getParameters());
		// the spinner opens on the first included palette and the view shows its colours
		assertEquals(given.paletteCount, spinner(screen).getCount());
		assertEquals(1, spinner(screen).getSelectedItemPosition());
		assertArrayEquals(given.getColors(1), palette(screen));
		for (int i = 0; i < 10; i++) {
			CheckBox box = (CheckBox) screen.findViewById(INCLUDE[i]);
			assertEquals(i < given.paletteCount ? View.VISIBLE : View.GONE, box.getVisibility());
			// Box 0 is unchecked because palette 0 was excluded, and every other visible box
			// starts checked.
			assertEquals(i > 0 && i < given.paletteCount, box.isChecked());
		}

		spinner(screen).setSelection(3);
		shadowOf(Looper.getMainLooper()).idle();
		assertArrayEquals(given.getColors(3), palette(screen));
		// Each click toggles its box: box 0 becomes checked and box 2 unchecked, as the asserts
		// after OK expect.
		screen.findViewById(INCLUDE[0]).performClick();
		screen.findViewById(INCLUDE[2]).performClick();

		// a tap on the second colour asks the colour picker for it; its answer replaces that colour
		View view = screen.findViewById(R.id.colorpalette1);
		// A tap at 3/8 of the width is expected to land on the colour at index 1, which the
		// picker's COLOR extra confirms.
		float x = view.getWidth() * 3 / 8f;
		long now = SystemClock.uptimeMillis();
		// Only an ACTION_UP at y 10 is dispatched, so the view has to react to the lifting of the
		// tap alone.
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, 10, 0));
		IntentForResult picker = nextStarted(screen);
		assertEquals(ColorPickerActivity.class.getName(), picker.intent.getComponent().getClassName());
		assertEquals(given.getColors(3)[1], picker.intent.getIntExtra("COLOR", 0));
		// The picker screen is never launched; its OK result is handed straight back to the
		// palette screen.
		shadowOf(screen).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putExtra("COLOR", 0xff123456));
		assertEquals(0xff123456, palette(screen)[1]);

		AndyWarhol result = ok(screen);
		assertTrue(result.include[0]);
		assertTrue(result.include[1]);
		assertFalse(result.include[2]);
		assertEquals(0xff123456, result.getColors(3)[1]);
		// Only the tapped colour of palette 3 may change, and palette 4 must come back unchanged.
		assertEquals(given.getColors(3)[0], result.getColors(3)[0]);
		assertArrayEquals(given.getColors(4), result.getColors(4));
	}

	@Test
	public void randomChangesTheChosenPaletteAndResetBringsBackWhatCameIn() {
		WarholColorsActivity screen = start(marilyn().getParameters());
		spinner(screen).setSelection(2);
		shadowOf(Looper.getMainLooper()).idle();
		press(screen, R.string.random);
		// A fresh default filter is the reference, so the random palette must differ from palette
		// 2 as it came in.
		assertFalse(Arrays.equals(marilyn().getColors(2), palette(screen)));
		// Unchecks box 5, which starts checked, so the reset below has a change to undo.
		screen.findViewById(INCLUDE[5]).performClick();

		// Reset restores both the palette colours and the include boxes to the values that came in
		// with the intent.
		press(screen, R.string.reset);
		assertArrayEquals(marilyn().getColors(2), palette(screen));
		assertTrue(((CheckBox) screen.findViewById(INCLUDE[5])).isChecked());

		press(screen, R.string.random);
		int[] random = palette(screen);
		AndyWarhol result = ok(screen);
		// The random colours shown at OK time are saved for palette 2, while palette 1 and include
		// box 5 keep their incoming values.
		assertArrayEquals(random, result.getColors(2));
		assertArrayEquals(marilyn().getColors(1), result.getColors(1));
		assertTrue(result.include[5]);
	}
}
