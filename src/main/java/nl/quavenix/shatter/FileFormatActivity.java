/*
 * Asks the user for an image file format and returns it as a COMPRESSFORMAT extra of "jpg" or
 * "png"; cancel returns result code 0 with no data.
 */
package nl.quavenix.shatter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;

public class FileFormatActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_file_format);
    }

    public void onCancelClicked(View view) {
        setResult(0);
        this.finish();
    }

    public void onOkClicked(View view) {
        try {
            Intent returnIntent = new Intent();

            RadioButton rb;

            rb = (RadioButton)this.findViewById(R.id.radioButtonJPG);
            // Only the JPG radio button is read, so "png" is returned whenever that button is not
            // checked.
            String file_postfix = rb.isChecked() ? "jpg" : "png";

            returnIntent.putExtra("COMPRESSFORMAT", file_postfix);

            setResult(RESULT_OK, returnIntent);
        } catch(Exception e) {
            // Any exception while building the result ends with result code 0 instead of a format.
            setResult(0);
        }
        finish();
    }
}
