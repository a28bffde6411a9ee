/*
 * Asks for an image address in a text field and returns it to the caller under the extra "URL"
 * with RESULT_OK; every other outcome finishes with RESULT_CANCELED.
 */
package nl.quavenix.shatter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

public class OpenFromUrlActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_from_url);
    }

    public void onCancelClicked(View view){
        setResult(RESULT_CANCELED);
        finish();
    }

    public void onOkClicked(View view){
        try {
            EditText textEdit = (EditText) findViewById(R.id.editTextURL);
            String url = "";
            if (textEdit != null)
                url = textEdit.getText().toString();
            // Blank input counts as no input: "   " trims to length 0 and cancels. The trim is
            // only used for this test, so the returned text keeps any surrounding spaces.
            if (url.trim().length() > 0) {
                Intent intent = new Intent();
                intent.putExtra("URL", url);
                setResult(RESULT_OK, intent);
            } else {
                setResult(RESULT_CANCELED);
            }
            finish();
        }catch (Exception ex) {
            setResult(RESULT_CANCELED);
            finish();
        }
    }
}
