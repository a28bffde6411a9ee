/*
 * Fills a spinner with string items through FontSpinnerAdapter and preselects one item by
 * position.
 */
package nl.quavenix.shatter;

import android.content.Context;
import android.widget.Spinner;

public class SpinnerHelper {

    /**
     * Builds the strings from min to max and turns the value into a position: min 8, max 12 and
     * selection 10 give "8" to "12" at index 2. A max below min minus 1 makes cnt negative, and
     * the array allocation throws.
     */
    public static void PopulateSpinner(Context context, Spinner spinner, int selection, int min, int max, boolean containsFonts) {
        int cnt = (max - min) + 1;
        String[] items = new String[cnt];
        for (int i = 0; i < cnt; i++)
            items[i] = String.valueOf(min + i);

        int idx = selection - min;
        PopulateSpinner(context, spinner, idx, items, containsFonts);
    }

    public static void PopulateSpinner(Context context, Spinner spinner, int selection, String[] items, boolean containsFonts) {
        FontSpinnerAdapter myAdapter = new FontSpinnerAdapter(context, android.R.layout.simple_spinner_item, items, containsFonts);
        myAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(myAdapter);
        spinner.setSelection(selection);
    }

}
