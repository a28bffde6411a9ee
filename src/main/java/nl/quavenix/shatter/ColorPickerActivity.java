/*
 * Lets the user choose a color with a color wheel plus saturation and value bars, with three
 * spinners for red, green and blue, or from a grid of preset swatches. The wheel and the spinners
 * are kept in step: a wheel change sets the spinners, and a spinner change sets the wheel only
 * when the colors differ, so the two do not keep feeding each other. setPaletteVisible swaps
 * between the swatch grid and the picker controls. OK returns a PIPETTE extra of "NO" with the
 * chosen COLOR, and the pipette button returns "YES" with no color.
 */
package nl.quavenix.shatter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Spinner;

import com.larswerkman.holocolorpicker.ColorPicker;
import com.larswerkman.holocolorpicker.SaturationBar;
import com.larswerkman.holocolorpicker.ValueBar;

import colorspace.PMS;

import java.util.Random;

public class ColorPickerActivity extends Activity {

    private ColorPicker colorPicker = null;
    private Random rand = new Random();
    private Spinner spinnerRed = null;
    private Spinner spinnerGreen = null;
    private Spinner spinnerBlue = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before setPaletteVisible and setColors, because both look up
        // views in it; the screen opens with the picker shown and the palette hidden.
        setContentView(R.layout.activity_color_picker);

        setPaletteVisible(false);
        setColors();

        // Populate spinners
        spinnerRed = (Spinner)findViewById(R.id.spinnerRed);
        // colorChanged() reads each spinner's selected position directly as the channel value, so
        // every spinner must list its values in order from position 0.
        SpinnerHelper.PopulateSpinner(this, spinnerRed, 0, 0, 255, false);
        spinnerGreen = (Spinner)findViewById(R.id.spinnerGreen);
        SpinnerHelper.PopulateSpinner(this, spinnerGreen, 0, 0, 255, false);
        spinnerBlue = (Spinner)findViewById(R.id.spinnerBlue);
        SpinnerHelper.PopulateSpinner(this, spinnerBlue, 0, 0, 255, false);

        // One listener serves all three spinners, because colorChanged() rebuilds the whole color
        // from all three positions on any change.
        AdapterView.OnItemSelectedListener spinnerListener = new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                colorChanged();
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {   }
        };

        spinnerRed.setOnItemSelectedListener(spinnerListener);
        spinnerGreen.setOnItemSelectedListener(spinnerListener);
        spinnerBlue.setOnItemSelectedListener(spinnerListener);

        // Color picker
        colorPicker = (ColorPicker) findViewById(R.id.colorpicker);
        SaturationBar saturationBar = (SaturationBar) findViewById(R.id.saturationbar);
        ValueBar valueBar = (ValueBar) findViewById(R.id.valuebar);
        colorPicker.addValueBar(valueBar);
        colorPicker.addSaturationBar(saturationBar);
        // Wheel changes update only the spinners, since the wheel already holds the new color.
        colorPicker.setOnColorChangedListener(new ColorPicker.OnColorChangedListener() {
            @Override
            public void onColorChanged(int color) {
                colorChanged(color, false);
            }
        });

        // Set color from intent
        Bundle extras = getIntent().getExtras();
        if( extras != null ) {
            // A missing COLOR key reads as 0. Without any extras, the wheel keeps its default and
            // the pipette button stays visible.
            int color = extras.getInt("COLOR");
            boolean hidePipette = extras.getBoolean("HIDE_PIPETTE");
            if( hidePipette )
                findViewById(R.id.ButtonPipette).setVisibility(View.GONE);
            colorChanged(color, true);
            // Also records the incoming color as the wheel's old center color.
            colorPicker.setOldCenterColor(color);
        }

    }

    /**
     * Returns RESULT_OK with PIPETTE set to "YES" and no COLOR, so the caller has to check PIPETTE
     * before it reads a color.
     */
    public void onPipetteClicked(View view)
    {
        Intent returnIntent = new Intent();
        returnIntent.putExtra("PIPETTE", "YES");
        setResult(Activity.RESULT_OK, returnIntent);
        finish();

    }

    public void onRandomClicked(View view)
    {
        // PMS.RandomColor draws from the activity's single Random, and the result goes to both the
        // spinners and the wheel.
        int rnd = PMS.RandomColor(rand);
        colorChanged(rnd, true);
    }

    public void onBlackClicked(View view) {
        colorChanged(0xff000000, true);
    }

    public void onWhiteClicked(View view) {
        colorChanged(0xffffffff, true);
    }

    /**
     * Called from spinner selection. The spinners set from code already show the picker's color,
     * so their callbacks leave the picker alone; only a spinner the user changed sets it.
     */
    private void colorChanged() {
        int red = spinnerRed.getSelectedItemPosition();
        int green = spinnerGreen.getSelectedItemPosition();
        int blue = spinnerBlue.getSelectedItemPosition();
        // Color.rgb is always opaque, so forcing the wheel's alpha to 0xff compares only the RGB
        // channels. For a wheel color of 0x80112233, the test compares 0xff112233 with rgb(0x11,
        // 0x22, 0x33) and finds them equal.
        if( Color.rgb(red, green, blue) != (colorPicker.getColor() | 0xff000000) )
            colorPicker.setColor(Color.rgb(red, green, blue));
    }

    private void colorChanged(int color, boolean updatePicker) {
        // Each channel is shifted down and masked to one byte, so 0xff336699 selects positions
        // 0x33 = 51, 0x66 = 102 and 0x99 = 153; the alpha byte is dropped.
        spinnerRed.setSelection((color >> 16) & 0xff);
        spinnerGreen.setSelection((color >> 8) & 0xff);
        spinnerBlue.setSelection(color & 0xff);
        // Callers that come from the wheel pass false; the buttons, the swatches and the incoming
        // color pass true.
        if( updatePicker )
            colorPicker.setColor(color);
    }

    private void setPaletteVisible(boolean visible) {
        // The first value goes to the picker controls and is the opposite of visible, while the
        // palette wrapper gets the direct value, so only one of the two groups shows at a time.
        int i = visible ? View.GONE : View.VISIBLE;
        findViewById(R.id.colorpickerwrapper).setVisibility(i);
        findViewById(R.id.groupcolorpickertitle).setVisibility(i);
        findViewById(R.id.ButtonPalette2).setVisibility(i);
        findViewById(R.id.buttonok).setVisibility(i);
        i = visible ? View.VISIBLE : View.GONE;
        findViewById(R.id.palettewrapper).setVisibility(i);
    }

    public void onColorClicked(View view)
    {
        // setColors gave every swatch a background through setBackgroundColor, and this cast to
        // ColorDrawable depends on that. Picking a swatch copies its color to the spinners and the
        // wheel and then returns to the picker view.
        ColorDrawable cd = (ColorDrawable)view.getBackground();
        int color = cd.getColor();
        colorChanged(color, true);
        setPaletteVisible(false);
    }

    public void onPaletteClicked(View view) {
        setPaletteVisible(true);
    }

    public void onCancelClicked(View view) {
        // Cancel first closes an open palette, and only leaves the activity when the picker is
        // showing, returning result code 0 with no data.
        if( findViewById(R.id.palettewrapper).getVisibility() == View.VISIBLE ) {
            setPaletteVisible(false);
        } else {
            setResult(0);
            this.finish();
        }
    }

    public void onOkClicked(View view) {
        Intent returnIntent = new Intent();
        returnIntent.putExtra("PIPETTE", "NO");
        // The wheel's color is returned as it is, including its alpha byte.
        returnIntent.putExtra("COLOR", colorPicker.getColor());
        setResult(RESULT_OK, returnIntent);
        finish();
    }

    // Set the colors in the palette
    private void setColor(int id, int r, int g, int b) {
        setColor(id, Color.rgb(r, g, b));
    }
    private void setColor(int id, int color) {
        Button button = (Button)findViewById(id);
        button.setBackgroundColor(color);
    }

    private void setColors(){

        // Seven rows of seven preset colors are assigned in row order to swatch buttons 1 to 49;
        // the grayscale row follows as buttons 50 to 56.
        int c0 = 0xff870000;
        int c1 = 0xffa70600;
        int c2 = 0xffc7160e;
        int c3 = 0xffe73228;
        int c4 = 0xffff6c5c;
        int c5 = 0xffff8c7c;
        int c6 = 0xffffccbc;

        int c7 = 0xff8a0028;
        int c8 = 0xffaa0c48;
        int c9 = 0xffca2c68;
        int c10 = 0xffea4c88;
        int c11 = 0xffff6ca8;
        int c12 = 0xffff8cc8;
        int c13 = 0xffffbcd8;

        int c14 = 0xff102770;
        int c15 = 0xff004790;
        int c16 = 0xff0067b0;
        int c17 = 0xff0287d0;
        int c18 = 0xff22a7f0;
        int c19 = 0xff19b5fe;
        int c20 = 0xff39d5ff;

        int c21 = 0xff005b50;
        int c22 = 0xff007b70;
        int c23 = 0xff009b90;
        int c24 = 0xff07aba0;
        int c25 = 0xff27cbc0;
        int c26 = 0xff47ebe0;
        int c27 = 0xff5efaf7;

        int c28 = 0xff005c01;
        int c29 = 0xff007c21;
        int c30 = 0xff008c31;
        int c31 = 0xff009c41;
        int c32 = 0xff1ebc61;
        int c33 = 0xff3edc81;
        int c34 = 0xff5efca1;

        int c35 = 0xffa84410;
        int c36 = 0xffc86400;
        int c37 = 0xffd87400;
        int c38 = 0xffe67e22;
        int c39 = 0xfff39c12;
        int c40 = 0xfff9b32f;
        int c41 = 0xffffcf4b;

        int c42 = 0xff5e2c0b;
        int c43 = 0xff6e3c1b;
        int c44 = 0xff7e4c2b;
        int c45 = 0xff8e5c3b;
        int c46 = 0xff9e6c4b;
        int c47 = 0xffae7c5b;
        int c48 = 0xffeab897;

        setColor(R.id.buttonpalettecolor1, c0);
        setColor(R.id.buttonpalettecolor2, c1);
        setColor(R.id.buttonpalettecolor3, c2);
        setColor(R.id.buttonpalettecolor4, c3);
        setColor(R.id.buttonpalettecolor5, c4);
        setColor(R.id.buttonpalettecolor6, c5);
        setColor(R.id.buttonpalettecolor7, c6);

        setColor(R.id.buttonpalettecolor8, c7);
        setColor(R.id.buttonpalettecolor9, c8);
        setColor(R.id.buttonpalettecolor10, c9);
        setColor(R.id.buttonpalettecolor11, c10);
        setColor(R.id.buttonpalettecolor12, c11);
        setColor(R.id.buttonpalettecolor13, c12);
        setColor(R.id.buttonpalettecolor14, c13);

        setColor(R.id.buttonpalettecolor15, c14);
        setColor(R.id.buttonpalettecolor16, c15);
        setColor(R.id.buttonpalettecolor17, c16);
        setColor(R.id.buttonpalettecolor18, c17);
        setColor(R.id.buttonpalettecolor19, c18);
        setColor(R.id.buttonpalettecolor20, c19);
        setColor(R.id.buttonpalettecolor21, c20);

        setColor(R.id.buttonpalettecolor22, c21);
        setColor(R.id.buttonpalettecolor23, c22);
        setColor(R.id.buttonpalettecolor24, c23);
        setColor(R.id.buttonpalettecolor25, c24);
        setColor(R.id.buttonpalettecolor26, c25);
        setColor(R.id.buttonpalettecolor27, c26);
        setColor(R.id.buttonpalettecolor28, c27);

        setColor(R.id.buttonpalettecolor29, c28);
        setColor(R.id.buttonpalettecolor30, c29);
        setColor(R.id.buttonpalettecolor31, c30);
        setColor(R.id.buttonpalettecolor32, c31);
        setColor(R.id.buttonpalettecolor33, c32);
        setColor(R.id.buttonpalettecolor34, c33);
        setColor(R.id.buttonpalettecolor35, c34);

        setColor(R.id.buttonpalettecolor36, c35);
        setColor(R.id.buttonpalettecolor37, c36);
        setColor(R.id.buttonpalettecolor38, c37);
        setColor(R.id.buttonpalettecolor39, c38);
        setColor(R.id.buttonpalettecolor40, c39);
        setColor(R.id.buttonpalettecolor41, c40);
        setColor(R.id.buttonpalettecolor42, c41);

        setColor(R.id.buttonpalettecolor43, c42);
        setColor(R.id.buttonpalettecolor44, c43);
        setColor(R.id.buttonpalettecolor45, c44);
        setColor(R.id.buttonpalettecolor46, c45);
        setColor(R.id.buttonpalettecolor47, c46);
        setColor(R.id.buttonpalettecolor48, c47);
        setColor(R.id.buttonpalettecolor49, c48);

        // Grayscale
        int col0 = Color.argb(0xff, 0, 0, 0);
        // The gray levels run 0, 64, 128, 160, 192, 224 and 255, with all channels equal and full
        // alpha.
        int col1 =  Color.argb(0xff, 64, 64, 64);
        int col2 =  Color.argb(0xff, 128, 128, 128);
        int col3 =  Color.argb(0xff, 128 + 32, 128 + 32, 128 + 32);
        int col4 =  Color.argb(0xff, 128 + 64, 128 + 64, 128 + 64);
        int col5 =  Color.argb(0xff, 128 + 96, 128 + 96, 128 + 96);
        int col6 =  Color.argb(0xff, 255, 255, 255);

        setColor(R.id.buttonpalettecolor50, col0);
        setColor(R.id.buttonpalettecolor51, col1);
        setColor(R.id.buttonpalettecolor52, col2);
        setColor(R.id.buttonpalettecolor53, col3);
        setColor(R.id.buttonpalettecolor54, col4);
        setColor(R.id.buttonpalettecolor55, col5);
        setColor(R.id.buttonpalettecolor56, col6);


    }
}
