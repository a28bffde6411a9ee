package nl.quavenix.shatter;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.Button;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

/**
 * The host's part for the app's tests: starts activities, answers their intents and waits for
 * MainActivity's background work by its own progress view.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ShatterTestBase {

	/**
	 * These statics outlive a single test, so one test's pictures could otherwise reach the next.
	 */
	@Before
	public void resetGlobals() {
		Globals.srcImg = null;
		Globals.cropImg = null;
		Globals.croppedImg = null;
	}

	/** A picture with a red left half and a blue right half. */
	static Bitmap picture(int width, int height) {
		Bitmap bm = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bm);
		// The first clip limits drawing to the left half. For width 200, columns 0 to 99 are red
		// and 100 to 199 blue; for an odd width such as 5, it gives 2 red columns and 3 blue.
		canvas.clipRect(0, 0, width / 2, height);
		canvas.drawColor(Color.RED);
		// REPLACE drops the earlier clip, so the right half can be drawn.
		canvas.clipRect(width / 2, 0, width, height, android.graphics.Region.Op.REPLACE);
		canvas.drawColor(Color.BLUE);
		return bm;
	}

	static Uri save(Bitmap bm, String name) throws Exception {
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
		try (FileOutputStream out = new FileOutputStream(file)) {
			// The extension alone picks the format: any name not ending in ".jpg" is written as
			// PNG.
			bm.compress(name.endsWith(".jpg") ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.PNG, 100, out);
		}
		return Uri.fromFile(file);
	}

	static <T extends Activity> T launch(Class<T> cls, Intent intent) {
		ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
		return controller.get();
	}

	static MainActivity startMain(Intent intent) {
		MainActivity main = launch(MainActivity.class, intent);
		waitIdle(main);
		return main;
	}

	/** Starts MainActivity as another app's VIEW intent with this picture does. */
	static MainActivity startWith(Bitmap bm) throws Exception {
		return viewStart(bm).get();
	}

	/** The same start, with the controller that can recreate the activity as a rotation does. */
	static ActivityController<MainActivity> viewStart(Bitmap bm) throws Exception {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class,
				new Intent(Intent.ACTION_VIEW).setType("image/png").putExtra(Intent.EXTRA_STREAM, save(bm, "start.png"))).setup();
		waitIdle(controller.get());
		return controller;
	}

	static IntentForResult menu(MainActivity main, int id) {
		main.onOptionsItemSelected(new RoboMenuItem(id));
		return nextStarted(main);
	}

	/** Runs the main looper until MainActivity's progress view is hidden again. */
	static void waitIdle(MainActivity main) {
		View progress = main.findViewById(R.id.progress);
		// The limit is 30 seconds. The background work runs on real threads, so the loop sleeps
		// between idles to give them time.
		long end = System.currentTimeMillis() + 30000;
		do {
			shadowOf(Looper.getMainLooper()).idle();
			if (progress.getVisibility() == View.GONE)
				return;
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				// An interrupt ends the wait early without failing.
				return;
			}
		} while (System.currentTimeMillis() < end);
		// Reached only when the progress view is still shown after the limit.
		assertTrue("the effect was not applied in time", false);
	}

	/** Clicks the shown button with exactly this text. */
	static void press(Activity activity, int textId) {
		String text = activity.getString(textId);
		ArrayList<View> found = new ArrayList<>();
		activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
		for (View v : found)
			if (v instanceof Button && text.contentEquals(((Button) v).getText()) && v.isShown()) {
				v.performClick();
				// Idling runs whatever the click posted before the caller looks at the result.
				shadowOf(Looper.getMainLooper()).idle();
				return;
			}
		fail("no button " + text);
	}

	static Bitmap shown(MainActivity main) {
		return ((ToolsView) main.findViewById(R.id.ToolsViewMain)).getBitmap();
	}

	static IntentForResult nextStarted(Activity activity) {
		// Returns null when nothing was started. Each call removes the entry it returns.
		return shadowOf(activity).getNextStartedActivityForResult();
	}

	/** Starts the screen that an activity asked for, as Android does. */
	static <T extends Activity> T open(Class<T> cls, IntentForResult started) {
		return launch(cls, started.intent);
	}

	/** Hands the result of a finished screen back to the activity that started it. */
	static void answer(MainActivity main, IntentForResult started, Activity finished) {
		// The result is read only from a screen that has finished.
		assertTrue(finished.isFinishing());
		answer(main, started, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
	}

	static void answer(MainActivity main, IntentForResult started, int resultCode, Intent data) {
		shadowOf(main).receiveResult(started.intent, resultCode, data);
		// Handling the result may start background work, so the wait lasts until the progress view
		// is hidden.
		waitIdle(main);
	}
}
