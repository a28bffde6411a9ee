package crop;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * Starts the crop screen. The picture to crop is passed in Globals.cropImg and the result comes
 * back in Globals.croppedImg, so the source and destination Uris are not used.
 */
public class Crop {

    /**
     * Both Uris are ignored, and the returned Crop carries no state.
     */
    public static Crop of(Uri source, Uri destination) {
        return new Crop();
    }

    public void start(Activity activity, int requestCode) {
        // No extras are sent. The result is read in onActivityResult under the same requestCode.
        activity.startActivityForResult(new Intent(activity, CropImageActivity.class), requestCode);
    }
}
