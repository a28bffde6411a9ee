/*
 * Spinner adapter over display strings that, when isFont is set, renders each item in a typeface
 * chosen by its position. Both getView and getDropDownView pass the row view through setFont, so
 * the closed spinner and its drop-down list match.
 */
package nl.quavenix.shatter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import filters.Shape.FontInfo;

public class FontSpinnerAdapter extends ArrayAdapter<String> {

    private Typeface[] typeFaces;

    private boolean isFont = true;

    public FontSpinnerAdapter(Context ctx, int textViewResourceId, String[] objects, boolean isFont) {
        super(ctx, textViewResourceId, objects);
        // Positions 0 to 3 map to these four built-in typefaces, in this order.
        typeFaces = new Typeface[4];
        typeFaces[0] = Typeface.DEFAULT;
        typeFaces[1] = Typeface.MONOSPACE;
        typeFaces[2] = Typeface.SANS_SERIF;
        typeFaces[3] = Typeface.SERIF;
        this.isFont = isFont;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView txtView = (TextView) super.getView(position, convertView, parent);
        setFont(txtView, position);
        return txtView;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        TextView txtView = (TextView) super.getDropDownView(position, convertView, parent);
        setFont(txtView, position);
        return txtView;
    }

    private void setFont(TextView txtView, int position) {
        try {
            if( !isFont )
                return;
            if ( position < 4 )
                txtView.setTypeface(typeFaces[position]);
            else {
                // Later positions look up Globals.fonts() at the same position, so that list has
                // to stay indexed in line with the adapter's items, counting the first four.
                FontInfo fontInfo = Globals.fonts().get(position);
                Typeface tf = fontInfo.getTypeFace(getContext(), false, false);
                txtView.setTypeface(tf);
            }

        }
        catch (Exception e) {

        }
    }
}
