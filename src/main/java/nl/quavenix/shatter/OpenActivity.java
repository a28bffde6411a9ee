/*
 * Lets the user pick where a new image comes from and reports that choice to the calling activity.
 * On success the result carries an integer extra "ACTION": 1 for the file open button and 2 for
 * the camera button.
 */
package nl.quavenix.shatter;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

public class OpenActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open);
    }

    public void onCancelClicked(View v){
        setResult(RESULT_CANCELED);
        finish();
    }

    public void onFilterClicked(View v) {
        onFilterClicked(v.getId());
    }

    /**
     * Any other view id cancels instead of returning action 0, so callers see RESULT_OK only
     * together with 1 or 2.
     */
    public void onFilterClicked(int id) {
        int action = 0;
        if (id == R.id.firstFileOpen)
            action = 1;
        else if (id == R.id.firstFileCamera)
            action = 2;

        if (action == 0)
            setResult(RESULT_CANCELED);
        else {
            Intent intent = new Intent();
            intent.putExtra("ACTION", action);
            setResult(RESULT_OK, intent);
        }
        finish();
    }
}
