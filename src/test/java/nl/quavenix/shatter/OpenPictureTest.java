/*
 * Robolectric tests for the four ways MainActivity takes a new source picture: a gallery pick, a
 * camera photo, a download from a URL and a crop. Each test starts MainActivity with a picture and
 * triggers the menu item. It then answers the activity that was started and checks Globals.srcImg
 * and the shown picture with MainActivityTest.assertShattered. For the camera, MediaStand is
 * registered as the media store and a camera activity is added to the package manager; for the
 * URL, a local HttpServer serves one PNG. Cancel paths check by identity that the source and shown
 * bitmaps are the same objects as before.
 */
package nl.quavenix.shatter;

import static nl.quavenix.shatter.MainActivityTest.assertShattered;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.sun.net.httpserver.HttpServer;

import crop.CropImageActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.InetSocketAddress;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

/** Jobs 3, 4, 5 and 10: a new source picture from the gallery, the camera, a URL or a crop. */
public class OpenPictureTest extends ShatterTestBase {

	@Test
	public void galleryPickBecomesTheSource() throws Exception {
		MainActivity main = startWith(picture(200, 150));
		IntentForResult started = menu(main, R.id.action_gallery);
		assertEquals(Intent.ACTION_PICK, started.intent.getAction());
		// A 120 x 80 picture is saved and returned as the pick's data Uri.
		answer(main, started, Activity.RESULT_OK, new Intent().setData(save(picture(120, 80), "x.png")));
		// (100, 40) is blue in the picked picture, so the source now holds the picked pixels.
		assertEquals(Color.BLUE, Globals.srcImg.getPixel(100, 40));
		assertShattered(main, 120, 80);
	}

	/**
	 * The platform's media store: for an app that targets SDK 22, Android scans a file: EXTRA_OUTPUT
	 * before the camera starts (and drops it if the scan gives no Uri). Here the scan keeps the file: Uri.
	 */
	public static class MediaStand extends ContentProvider {
		@Override public Bundle call(String method, String arg, Bundle extras) {
			// The result Bundle is built from an Intent's extras: arg is read as a file path and
			// comes back as a file: Uri under EXTRA_STREAM.
			return new Intent().putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg))).getExtras();
		}
		/**
		 * The other provider methods do nothing, returning true, null or 0.
		 */
		@Override public boolean onCreate() { return true; }
		@Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
		@Override public String getType(Uri u) { return null; }
		@Override public Uri insert(Uri u, ContentValues v) { return null; }
		@Override public int delete(Uri u, String s, String[] a) { return 0; }
		@Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
	}

	@Test
	public void cameraPhotoBecomesTheSource() throws Exception {
		ActivityController<MainActivity> controller = viewStart(picture(200, 150));
		MainActivity main = controller.get();
		assertNull("no camera app, no capture intent", menu(main, R.id.action_camera));
		// MediaStand is registered under the media store authority before the camera is offered
		// again.
		Robolectric.setupContentProvider(MediaStand.class, MediaStore.AUTHORITY);
		ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
		// A camera activity that exists only in the package manager, with an IMAGE_CAPTURE filter
		// in the default category, so the capture intent now resolves.
		ComponentName camera = new ComponentName("com.example.camera", "com.example.camera.Capture");
		IntentFilter filter = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		pm.addActivityIfNotPresent(camera);
		pm.addIntentFilterForActivity(camera, filter);

		IntentForResult started = menu(main, R.id.action_camera);
		// The test plays the camera: it writes a JPEG to the path of the file: Uri given as
		// EXTRA_OUTPUT.
		Uri output = started.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		try (FileOutputStream out = new FileOutputStream(output.getPath())) {
			picture(160, 120).compress(Bitmap.CompressFormat.JPEG, 100, out);
		}
		// A null result intent: the photo has to be found at EXTRA_OUTPUT, not in the result.
		answer(main, started, Activity.RESULT_OK, null);
		assertShattered(main, 160, 120);

		// the screen turns while the camera is open: the new activity still finds the photo
		started = menu(main, R.id.action_camera);
		output = started.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		try (FileOutputStream out = new FileOutputStream(output.getPath())) {
			picture(100, 70).compress(Bitmap.CompressFormat.JPEG, 100, out);
		}
		// Recreated after the camera starts and before its result arrives, so the new instance
		// must still know the output path.
		main = controller.recreate().get();
		answer(main, started, Activity.RESULT_OK, null);
		assertShattered(main, 100, 70);

		// the first start's OpenActivity offers the camera too
		Globals.srcImg = null;
		// With srcImg cleared, the launcher start counts as a first start and opens OpenActivity
		// again.
		main = startMain(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
		started = nextStarted(main);
		OpenActivity open = open(OpenActivity.class, started);
		open.findViewById(R.id.firstFileCamera).performClick();
		answer(main, started, open);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, nextStarted(main).intent.getAction());
	}

	@Test
	public void urlDownloadBecomesTheSource() throws Exception {
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		picture(90, 60).compress(Bitmap.CompressFormat.PNG, 100, png);
		// Port 0 lets the system pick a free port, and a backlog of 0 means the system default.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// Only /p.png is served, with the PNG's exact length; any other path gets the server's
		// 404.
		server.createContext("/p.png", ex -> { ex.sendResponseHeaders(200, png.size()); png.writeTo(ex.getResponseBody()); ex.close(); });
		server.start();
		try {
			MainActivity main = startWith(picture(200, 150));
			// Kept to check by identity that cancelled or failed opens leave both bitmaps
			// untouched.
			Bitmap before = Globals.srcImg, shownBefore = shown(main);

			// an empty URL cancels and changes nothing
			IntentForResult started = menu(main, R.id.action_open_url);
			OpenFromUrlActivity url = open(OpenFromUrlActivity.class, started);
			press(url, R.string.ok);
			// Pressing OK with the URL field empty finishes with RESULT_CANCELED.
			assertEquals(Activity.RESULT_CANCELED, shadowOf(url).getResultCode());
			answer(main, started, url);
			assertSame(before, Globals.srcImg);
			assertSame(shownBefore, shown(main));

			// a failed download shows the code's message and changes nothing; then a good one
			String address = "http://127.0.0.1:" + server.getAddress().getPort();
			// The missing path comes first, so the good download afterwards starts from the
			// unchanged source.
			for (String path : new String[] { "/missing.png", "/p.png" }) {
				started = menu(main, R.id.action_open_url);
				url = open(OpenFromUrlActivity.class, started);
				((EditText) url.findViewById(R.id.editTextURL)).setText(address + path);
				press(url, R.string.ok);
				answer(main, started, url);
				if (path.equals("/missing.png")) {
					assertSame(before, Globals.srcImg);
					assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Error in download"));
				}
			}
			// 90 x 60 is the size of the served PNG.
			assertShattered(main, 90, 60);
		} finally {
			// Stopped with no delay even when an assert fails, so the port is freed.
			server.stop(0);
		}
	}

	/** A finger going down at (x0,y0), moving to (x1,y1) and up there, in view coordinates. */
	static void drag(View view, float x0, float y0, float x1, float y1) {
		long t = SystemClock.uptimeMillis();
		// The move comes 50 ms and the up 100 ms after the down, both at (x1, y1), making one
		// gesture.
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x1, y1, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x1, y1, 0));
	}

	@Test
	public void cropKeepsTheChosenRectangle() throws Exception {
		MainActivity main = startWith(picture(200, 100));
		Bitmap before = Globals.srcImg, shownBefore = shown(main);

		// Cancel changes nothing
		IntentForResult started = menu(main, R.id.action_crop);
		CropImageActivity crop = open(CropImageActivity.class, started);
		// Cancel is pressed before any drag.
		crop.findViewById(R.id.ButtonCropCancel).performClick();
		answer(main, started, crop);
		assertSame(before, Globals.srcImg);
		assertSame(shownBefore, shown(main));

		// drag the top-left corner of the rectangle (20,10)-(180,90) past the picture's corner
		started = menu(main, R.id.action_crop);
		crop = open(CropImageActivity.class, started);
		View view = crop.findViewById(R.id.CropViewCrop);
		// The picture is fitted into the view: scale is the smaller of the width and height
		// ratios, and the offsets centre it, so picture point (px, py) sits at (offX + px * scale,
		// offY + py * scale).
		float scale = Math.min(view.getWidth() / 200f, view.getHeight() / 100f);
		float offX = (view.getWidth() - 200 * scale) / 2, offY = (view.getHeight() - 100 * scale) / 2;
		// The corner at picture (20, 10) is dragged to (-10, -10), beyond the top-left; the 180 x
		// 90 result shows it stopped at (0, 0) while the corner at (180, 90) stayed.
		drag(view, offX + 20 * scale, offY + 10 * scale, offX - 10 * scale, offY - 10 * scale);
		crop.findViewById(R.id.ButtonCropDone).performClick();
		answer(main, started, crop);

		// Red at x = 99 and blue at x = 100 pin where the crop's left edge fell on the original
		// picture.
		assertEquals(Color.RED, Globals.srcImg.getPixel(99, 45));
		assertEquals(Color.BLUE, Globals.srcImg.getPixel(100, 45));
		assertShattered(main, 180, 90);
	}
}
