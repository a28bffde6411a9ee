/*
 * Drives MainActivity under Robolectric through its menu and buttons to check saving, sharing, the
 * About dialog, zoom, and restoring after recreation. Save and Share both go through chooseFormat,
 * which opens FileFormatActivity from the intent MainActivity started, optionally picks JPG,
 * presses OK and feeds the result back. answer then waits until MainActivity's progress view is
 * hidden. New files are found by comparing the storage folder's listing before and after, and
 * written pixels are compared with the bitmap the ToolsView holds.
 */
package nl.quavenix.shatter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;

import util.MyFile;

/** Jobs 11-15: save, share, About, zoom and kept state, run from MainActivity. */
public class SaveShareTest extends ShatterTestBase {

	/**
	 * The recreate test starts from the launcher intent, so MainActivity begins with no picture
	 * and first asks for OpenActivity.
	 */
	static final Intent LAUNCHER = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);

	/** Runs a menu item that asks FileFormatActivity for the format, and hands its answer back. */
	static void chooseFormat(MainActivity main, int menuId, boolean jpg) {
		main.onOptionsItemSelected(new RoboMenuItem(menuId));
		// Takes the next intent started for a result; the assertion fails if the menu item led to
		// any screen other than FileFormatActivity.
		IntentForResult started = nextStarted(main);
		assertEquals(FileFormatActivity.class.getName(), started.intent.getComponent().getClassName());
		FileFormatActivity format = open(FileFormatActivity.class, started);
		// Without this click the screen's default is kept; the save test's ".png" check depends on
		// that default.
		if (jpg) format.findViewById(R.id.radioButtonJPG).performClick();
		press(format, R.string.ok);
		// answer asserts the format screen is finishing, passes on its result code and intent, and
		// then waits for MainActivity to go idle.
		answer(main, started, format);
	}

	/** Menu Save in that format; returns the new file in the app's Pictures folder. */
	static File saved(MainActivity main, boolean jpg) {
		List<String> before = Arrays.asList(MyFile.getStorageDir().list());
		chooseFormat(main, R.id.action_save, jpg);
		// Returns the first name that was not in the earlier listing, or null when no file
		// appeared, so the caller's next getName call fails.
		for (File f : MyFile.getStorageDir().listFiles())
			if (!before.contains(f.getName())) return f;
		return null;
	}

	/**
	 * Returns ARGB ints row by row with stride equal to the width; a 200x150 bitmap gives 30000
	 * entries.
	 */
	static int[] pixels(Bitmap bm) {
		int[] px = new int[bm.getWidth() * bm.getHeight()];
		bm.getPixels(px, 0, bm.getWidth(), 0, 0, bm.getWidth(), bm.getHeight());
		return px;
	}

	@Test
	public void saveWritesPngAndJpgIntoPicturesAndNamesThePath() throws Exception {
		MainActivity main = startWith(picture(200, 150));
		File png = saved(main, false);
		assertTrue(png.getName().endsWith(".png"));
		// PNG is lossless, so every pixel must match what the view shows.
		assertArrayEquals(pixels(shown(main)), pixels(BitmapFactory.decodeFile(png.getPath())));
		String message = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
		// The dialog is expected to end with the file path, with the external storage root shown
		// as "Device storage".
		String path = png.getPath().replace(Environment.getExternalStorageDirectory().toString(), "Device storage");
		assertTrue(message, message.endsWith(path));

		File jpg = saved(main, true);
		assertTrue(jpg.getName().endsWith(".jpg"));
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// JPEG is lossy, so only the width and the decoded MIME type are checked, not the pixels.
		assertEquals(200, BitmapFactory.decodeFile(jpg.getPath(), opts).getWidth());
		assertEquals("image/jpeg", opts.outMimeType);
		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().endsWith(jpg.getName()));
	}

	@Test
	public void shareOffersAChooserForTheSavedFile() throws Exception {
		MainActivity main = startWith(picture(200, 150));
		chooseFormat(main, R.id.action_share, false);
		Intent chooser = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
		// The shared stream must be a file directly inside the app's Pictures folder, which is the
		// save target.
		assertEquals(MyFile.getStorageDir(), new File(stream.getPath()).getParentFile());
		assertArrayEquals(pixels(shown(main)), pixels(BitmapFactory.decodeFile(stream.getPath())));
	}

	@Test
	public void aboutShowsNameVersionMessageAndPurchaseOnlyOpensTheStore() throws Exception {
		MainActivity main = startWith(picture(200, 150));
		main.onOptionsItemSelected(new RoboMenuItem(R.id.action_about));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Shatter 1.0", shadowOf(dialog).getTitle().toString());
		assertEquals(main.getString(R.string.dialog_message_settings), shadowOf(dialog).getMessage().toString());
		// The negative button is the purchase action; idling the main looper runs its posted click
		// handling before the started intents are read.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent store = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertTrue(store.getDataString(), store.getDataString().startsWith("market://details?id="));
		// A second started activity would mean the button did more than open the store.
		assertNull(shadowOf(main).getNextStartedActivity());
		assertFalse(dialog.isShowing());
	}

	/** How many pixels of the ToolsView show the picture (not its checkerboard or empty space). */
	static int drawnPicture(MainActivity main) {
		View view = main.findViewById(R.id.ToolsViewMain);
		Bitmap bm = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bm));
		int count = 0;
		for (int p : pixels(bm))
			if (Color.alpha(p) != 0 && p != 0xff404040 && p != 0xff606060) count++;
		return count;
	}

	@Test
	public void zoomButtonsDrawThePictureLargerAndSmaller() throws Exception {
		MainActivity main = startWith(picture(200, 150));
		int normal = drawnPicture(main);
		main.findViewById(R.id.ButtonZoomIn).performClick();
		int larger = drawnPicture(main);
		main.findViewById(R.id.ButtonZoomOut).performClick();
		// After one zoom-in, two zoom-outs are expected to end below the starting scale; only the
		// count of drawn pixels is compared.
		main.findViewById(R.id.ButtonZoomOut).performClick();
		int smaller = drawnPicture(main);
		assertTrue(normal + " " + larger, larger > normal);
		assertTrue(normal + " " + smaller, smaller < normal);
	}

	/** The parameters the settings button hands to ParametersActivity. */
	static String parameters(MainActivity main) {
		press(main, R.string.settings);
		// The ParametersActivity screen is never launched; the parameter string is read straight
		// from the intent the settings button started.
		return nextStarted(main).intent.getStringExtra("PARAMETERS");
	}

	@Test
	public void pictureAndParametersComeBackAfterRecreate() throws Exception {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, LAUNCHER).setup();
		MainActivity main = controller.get();
		waitIdle(main);
		// Drops the OpenActivity request so the next nextStarted returns the gallery request.
		nextStarted(main);  // first start offers OpenActivity
		main.onOptionsItemSelected(new RoboMenuItem(R.id.action_gallery));
		// The gallery answer is the URI of a 120x90 picture saved to the cache folder.
		answer(main, nextStarted(main), Activity.RESULT_OK, new Intent().setData(save(picture(120, 90), "gallery.png")));
		main.onOptionsItemSelected(new RoboMenuItem(R.id.action_random));
		waitIdle(main);
		String params = parameters(main);

		Bundle state = new Bundle();
		controller.saveInstanceState(state);
		// Clearing the static picture means the restored activity must reload the picture itself
		// and cannot reuse memory.
		Globals.srcImg = null;  // a new process
		MainActivity again = Robolectric.buildActivity(MainActivity.class, LAUNCHER).setup(state).get();
		waitIdle(again);
		assertEquals(120, Globals.srcImg.getWidth());
		// (10, 10) lies in the red left half of the 120x90 picture, so this proves the gallery
		// picture came back.
		assertEquals(Color.RED, Globals.srcImg.getPixel(10, 10));
		assertEquals(90, shown(again).getHeight());
		assertEquals(params, parameters(again));
	}
}
