package nl.quavenix.shatter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

public class MainActivityTest extends ShatterTestBase {

	/** The shown picture is the source with Shatter applied: same size, with white cracks. */
	static void assertShattered(MainActivity main, int width, int height) {
		Bitmap shown = shown(main);
		assertNotSame(Globals.srcImg, shown);
		assertEquals(width, shown.getWidth());
		assertEquals(height, shown.getHeight());
		int white = 0;
		for (int y = 0; y < height; y += 2)
			for (int x = 0; x < width; x += 2)
				if (shown.getPixel(x, y) == Color.WHITE) white++;
		assertTrue(white > 0);
	}

	@Test
	public void firstStartShowsTheSampleAndOffersOpenActivity() {
		MainActivity main = startMain(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
		assertEquals(320, Globals.srcImg.getWidth());
		assertShattered(main, 320, 240);

		IntentForResult started = nextStarted(main);
		assertEquals(OpenActivity.class.getName(), started.intent.getComponent().getClassName());
		OpenActivity open = open(OpenActivity.class, started);
		open.findViewById(R.id.firstFileOpen).performClick();
		answer(main, started, open);
		// Open asks the gallery for a picture
		assertEquals(Intent.ACTION_PICK, nextStarted(main).intent.getAction());
	}

	@Test
	public void viewIntentFromAnotherAppShowsThatPictureShattered() throws Exception {
		Intent view = new Intent(Intent.ACTION_VIEW).setType("image/png")
				.putExtra(Intent.EXTRA_STREAM, save(picture(200, 150), "view.png"));
		MainActivity main = startMain(view);
		assertEquals(Color.RED, Globals.srcImg.getPixel(10, 10));
		assertEquals(200, Globals.srcImg.getWidth());
		assertShattered(main, 200, 150);
	}
}
