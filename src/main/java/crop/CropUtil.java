package crop;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;

/**
 * Helpers for finding a picture's file and its EXIF rotation.
 */
public class CropUtil {

    /**
     * Closes c if it is not null, ignoring any error.
     */
    public static void closeSilently(Closeable c) {
        if (c == null)
            return;
        try {
            // Throwable is caught, so runtime errors thrown by close are swallowed as well.
            c.close();
        }
        catch (Throwable t) {}
    }

    /**
     * The file behind a file: Uri, or the path MediaStore stores for a content: Uri; null when
     * there is none.
     */
    public static File getFromMediaUri(Context context, ContentResolver resolver, Uri uri) {
        if ("file".equals(uri.getScheme()))
            return new File(uri.getPath());

        if ("content".equals(uri.getScheme())) {
            Cursor cursor = null;
            try {
                // Only the DATA column is requested. If it is absent, getColumnIndexOrThrow
                // throws, and that exception propagates after the cursor is closed.
                cursor = resolver.query(uri, new String[] { MediaStore.MediaColumns.DATA }, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
                    if (path != null)
                        return new File(path);
                }
            }
            finally {
                // Runs on every path, including the early return and an exception.
                closeSilently(cursor);
            }
        }
        // Other schemes, an empty or null cursor, and a null path all end here.
        return null;
    }

    /**
     * Clockwise rotation in degrees given by the EXIF orientation of the file; 0 when there is no
     * tag or the file cannot be read.
     */
    public static int getExifRotation(File imageFile) {
        try {
            ExifInterface exif = new ExifInterface(imageFile.getAbsolutePath());
            // Flipped and transposed orientations fall through to default and give 0.
            switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        }
        catch (IOException e) {
            return 0;
        }
    }
}
