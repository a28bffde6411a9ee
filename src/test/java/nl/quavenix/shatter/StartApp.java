package nl.quavenix.shatter;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;

/**
 * Starts the app: `mvn -q test -Dtest=StartApp [-Dimage=picture.png]`. Launches MainActivity as the
 * launcher does (or, given an image, as another app's ACTION_VIEW does), waits until the effect is
 * applied and writes what the window shows to a PNG whose path it prints.
 */
public class StartApp extends ShatterTestBase {

	@Test
	public void start() throws Exception {
		// Set with -Dimage. An empty value is treated like no value, so the launcher start is
		// used.
		String image = System.getProperty("image");
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		if (image != null && !image.isEmpty()) {
			// Any name not ending in ".png", in any case, is sent as JPEG.
			String type = image.toLowerCase().endsWith(".png") ? "image/png" : "image/jpeg";
			intent = new Intent(Intent.ACTION_VIEW).setType(type)
					.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(image).getAbsoluteFile()));
		}
		MainActivity main = startMain(intent);

		View window = main.getWindow().getDecorView();
		// The screenshot takes the decor view's laid-out size.
		Bitmap shot = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
		window.draw(new Canvas(shot));
		// The path is relative to the working directory, which is the project root under mvn.
		File file = new File("target/shatter-window.png").getAbsoluteFile();
		try (FileOutputStream out = new FileOutputStream(file)) {
			shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("The window of MainActivity is in " + file);
	}
}
