/*
 * Robolectric tests of MainActivity, built on ShatterTestBase's helpers for starting activities,
 * answering the activities they start and reading the shown picture. assertShattered, also used by
 * OpenPictureTest, checks that the shown bitmap is a new object of the expected size with white
 * cracks. The tests cover the launcher start with its OpenActivity, recreation as on a screen
 * turn, a two-finger pinch on the main view, and view intents from other apps.
 */
package nl.quavenix.shatter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

public class MainActivityTest extends ShatterTestBase {

	/** The shown picture is the source with Shatter applied: same size, with white cracks. */
	static void assertShattered(MainActivity main, int width, int height) {
		Bitmap shown = shown(main);
		assertNotSame(Globals.srcImg, shown);
		assertEquals(width, shown.getWidth());
		assertEquals(height, shown.getHeight());
		int white = 0;
		// Only every second pixel in each direction is sampled, a quarter of the pixels, which
		// still finds cracks a few pixels wide.
		for (int y = 0; y < height; y += 2)
			for (int x = 0; x < width; x += 2)
				if (shown.getPixel(x, y) == Color.WHITE) white++;
		assertTrue(white > 0);
	}

	@Test
	public void firstStartShowsTheSampleAndOffersOpenActivity() {
		MainActivity main = startMain(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
		// 320 wide: the sample picture shown on a first start.
		assertEquals(320, Globals.srcImg.getWidth());
		assertShattered(main, 320, 240);

		// OpenActivity is started right after the first start, before any user action.
		IntentForResult started = nextStarted(main);
		assertEquals(OpenActivity.class.getName(), started.intent.getComponent().getClassName());
		OpenActivity open = open(OpenActivity.class, started);
		open.findViewById(R.id.firstFileOpen).performClick();
		// The Open choice's result is passed back to main, which must then start the gallery pick.
		answer(main, started, open);
		// Open asks the gallery for a picture
		assertEquals(Intent.ACTION_PICK, nextStarted(main).intent.getAction());
	}

	@Test
	public void recreatedActivityKeepsThePictureAndValuesOfAViewIntentStart() throws Exception {
		ActivityController<MainActivity> controller = viewStart(picture(200, 150));
		MainActivity main = controller.get();
		// A gallery pick replaces the 200 x 150 view picture with a 120 x 80 one, and Random
		// changes the values, so the checks after recreation can tell kept state from start state.
		answer(main, menu(main, R.id.action_gallery), Activity.RESULT_OK, new Intent().setData(save(picture(120, 80), "x.png")));
		main.onOptionsItemSelected(new RoboMenuItem(R.id.action_random));
		waitIdle(main);
		// The parameter string that the settings button sends, kept to compare after recreation.
		String values = ParametersTest.settings(main).intent.getStringExtra("PARAMETERS");

		main = controller.recreate().get(); // as when the screen turns
		waitIdle(main);
		// Width 120 is the gallery picture, not the 200 of the view intent that first started the
		// activity, so that intent is not applied again.
		assertEquals(120, Globals.srcImg.getWidth());
		assertEquals(120, shown(main).getWidth());
		assertEquals(values, ParametersTest.settings(main).intent.getStringExtra("PARAMETERS"));
	}

	static Bitmap render(View view) {
		// Draws the view into a bitmap of its own size, so two renders can be compared with
		// sameAs.
		Bitmap bm = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bm));
		return bm;
	}

	/** A touch event with one or two fingers at the given (x, y) pairs. */
	static MotionEvent fingers(int action, float... xy) {
		// xy holds x, y pairs, so n is half its length; an odd trailing value is ignored.
		int n = xy.length / 2;
		MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
		for (int i = 0; i < n; i++) {
			props[i] = new MotionEvent.PointerProperties();
			// Pointer ids equal the pointer index, so every event refers to the second finger by
			// the same id.
			props[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xy[2 * i];
			coords[i].y = xy[2 * i + 1];
		}
		long t = SystemClock.uptimeMillis();
		// Pointer count n, then metaState 0, buttonState 0, x and y precision 1, and deviceId,
		// edgeFlags, source and flags all 0.
		return MotionEvent.obtain(t, t, action, n, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
	}

	@Test
	public void pinchWithTheSecondFingerZoomsIn() throws Exception {
		MainActivity main = startWith(picture(200, 150));
		View view = main.findViewById(R.id.ToolsViewMain);
		Bitmap before = render(view);
		float cx = view.getWidth() / 2f, cy = view.getHeight() / 2f;
		// Pointer index 1 shifted into the action's index bits, so the POINTER_DOWN and POINTER_UP
		// events name the second finger.
		int second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
		view.dispatchTouchEvent(fingers(MotionEvent.ACTION_DOWN, cx, cy));
		// The fingers start 20 apart and spread to 60, three times the span, which should zoom in.
		view.dispatchTouchEvent(fingers(MotionEvent.ACTION_POINTER_DOWN | second, cx, cy, cx + 20, cy));
		view.dispatchTouchEvent(fingers(MotionEvent.ACTION_MOVE, cx, cy, cx + 60, cy));
		view.dispatchTouchEvent(fingers(MotionEvent.ACTION_POINTER_UP | second, cx, cy, cx + 60, cy));
		view.dispatchTouchEvent(fingers(MotionEvent.ACTION_UP, cx, cy));
		assertFalse(before.sameAs(render(view)));
		assertNull(nextStarted(main)); // a pinch is no tap
	}

	@Test
	public void viewIntentFromAnotherAppShowsThatPictureShattered() throws Exception {
		Intent view = new Intent(Intent.ACTION_VIEW).setType("image/png")
				.putExtra(Intent.EXTRA_STREAM, save(picture(200, 150), "view.png"));
		// The picture travels as EXTRA_STREAM with no data Uri.
		MainActivity main = startMain(view);
		// The source keeps the sent picture's own pixels, red at (10, 10), while the shown copy is
		// shattered.
		assertEquals(Color.RED, Globals.srcImg.getPixel(10, 10));
		assertEquals(200, Globals.srcImg.getWidth());
		assertShattered(main, 200, 150);

		// a gallery or file manager puts the picture's Uri in the intent's data
		Globals.srcImg = null;
		// srcImg was cleared first, so the width check shows this second intent was read rather
		// than an old source being kept.
		main = startMain(new Intent(Intent.ACTION_VIEW).setDataAndType(save(picture(120, 90), "data.png"), "image/png"));
		assertEquals(120, Globals.srcImg.getWidth());
		assertShattered(main, 120, 90);
	}
}
