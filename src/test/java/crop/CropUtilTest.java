/*
 * Runs two CropUtil helpers under Robolectric on files in a temporary folder. A file URI must
 * resolve to the same absolute path, and an EXIF orientation tag must come back as degrees.
 */
package crop;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.ExifInterface;
import android.net.Uri;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class CropUtilTest {

    /**
     * The rule makes a fresh folder for each test and deletes it afterwards, so the file names
     * never clash.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void getFromMediaUriReturnsTheFileOfAFileUri() throws Exception {
        File file = folder.newFile("picture.jpg");
        Context context = RuntimeEnvironment.getApplication();
        File result = CropUtil.getFromMediaUri(context, context.getContentResolver(), Uri.fromFile(file));
        assertEquals(file.getAbsolutePath(), result.getAbsolutePath());
    }

    @Test
    public void getExifRotationReadsTheOrientationTag() throws Exception {
        File file = folder.newFile("rotated.jpg");
        FileOutputStream out = new FileOutputStream(file);
        // A small real JPEG is written first, since the orientation tag is stored inside the image
        // file.
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();

        ExifInterface exif = new ExifInterface(file.getAbsolutePath());
        // The tag is stored as the ROTATE_90 constant, and getExifRotation must turn it into 90
        // degrees.
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();

        assertEquals(90, CropUtil.getExifRotation(file));
    }
}
