package crop;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import nl.quavenix.shatter.Globals;
import nl.quavenix.shatter.R;

import util.MyImage;

/**
 * Lets the user choose a rectangle of Globals.cropImg. Done stores that part in
 * Globals.croppedImg and returns RESULT_OK; Cancel returns RESULT_CANCELED and changes nothing.
 */
public class CropImageActivity extends Activity {

    private CropView cropView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.crop_image);

        cropView = (CropView)findViewById(R.id.CropViewCrop);
        // Globals.cropImg must be set before this screen starts, because setImage reads its size
        // at once.
        cropView.setImage(Globals.cropImg);
    }

    public void onCancelClicked(View view) {
        setResult(RESULT_CANCELED);
        finish();
    }

    public void onDoneClicked(View view) {
        // The crop rect is in pixels of cropImg, so it is cut from that same bitmap.
        Globals.croppedImg = MyImage.Clone(Globals.cropImg, cropView.getCropRect());
        setResult(RESULT_OK);
        finish();
    }
}
