/*
 * Lays out a horizontal row of a SeekBar followed by a minus and a plus button, and passes the
 * SeekBar's max, progress and listener through so callers can treat the row as one control. The
 * buttons change the progress by a step that grows on repeated presses in the same direction. The
 * two click listeners share the step fields and the cached progress, and each press resets the
 * opposite step to 1.
 */
package nl.quavenix.shatter;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;

// A SeekBar with increase and decrease buttons
public class ButtonSeekBar extends LinearLayout
{

    String postfix = "";

    private Button btnPlus;
    private Button btnMinus;
    private SeekBar seekbar;

    private final static float BUTTON_SIZE_DP = 32.0f;

    public ButtonSeekBar(Context context) {
        this(context, null);
    }

    public ButtonSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        LinearLayout.LayoutParams lp;
        // Both buttons are square at 32dp converted by dpToPx, so on a screen density of 2.0 each
        // button is 64 by 64 pixels.
        int buttonSize = (int)dpToPx(BUTTON_SIZE_DP);

        // Seekbar
        seekbar = new SeekBar(context);
        // Weights of 0.92, 0.04 and 0.04 hand most of the spare row width to the SeekBar, while
        // the fixed sizes keep the buttons small.
        lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT , 0.92f);
        addView(seekbar, lp);

        // Minus button
        btnMinus = new Button(context);
        lp = new LinearLayout.LayoutParams(buttonSize, buttonSize , 0.04f);
        addView(btnMinus, lp);
        btnMinus.setText("-");
        btnMinus.setPadding(0, 0, 0, 0);
        btnMinus.setBackgroundColor(Color.TRANSPARENT);


        // Plus button
        btnPlus = new Button(context);
        lp = new LinearLayout.LayoutParams(buttonSize, buttonSize , 0.04f);
        addView(btnPlus, lp);
        btnPlus.setText("+");
        btnPlus.setPadding(0, 0, 0, 0);
        btnPlus.setBackgroundColor(Color.TRANSPARENT);

        // Configure
        seekbar.setMax(100);

        // Button listeners
        btnPlus.setOnClickListener(new OnClickListener() {

            // Adds the current plus step, then grows that step by one up to 5 when max is above
            // 20. From 10 with max 100, three presses give 11, 13 and 16; with a max of 20 or less
            // both steps stay at 1.
            @Override
            public void onClick(View v) {
                progress = seekbar.getProgress();
                seekbar.setProgress(progress + plus);
                if( seekbar.getMax() > 20 ) {
                    if( plus < 5 )
                        plus++;
                    minus = 1;
                } else {
                    minus = plus = 1;
                }
            }

        });

        // Button listeners
        btnMinus.setOnClickListener(new OnClickListener() {

            // Mirrors the plus listener: it subtracts the minus step, grows that step up to 5 when
            // max exceeds 20, and resets the plus step so a change of direction starts again at 1.
            @Override
            public void onClick(View v) {
                progress = seekbar.getProgress();
                seekbar.setProgress(progress - minus);
                if( seekbar.getMax() > 20 ) {
                    if( minus < 5 )
                        minus++;
                    plus = 1;
                } else {
                    minus = plus = 1;
                }
            }

        });

    }

    // Properties on the SeekBar
    public int getMax() { return seekbar.getMax(); }
    public int getProgress() { return seekbar.getProgress(); }
    public void setButtonLabel(String strPlus, String strMinus) {
        btnPlus.setText(strPlus);
        btnMinus.setText(strMinus);
    }
    public void setMax(int max) { seekbar.setMax(max); }
    public void setOnSeekBarChangeListener(SeekBar.OnSeekBarChangeListener listener) { seekbar.setOnSeekBarChangeListener(listener); }
    public void setPostfixText(String postfix) { this.postfix = postfix; }
    public void setProgress(int progress) { this.progress = progress; seekbar.setProgress(progress); }

    /**
     * Both steps start at 1 and stay within 1 to 5, since they only grow while below 5.
     */
    private int plus = 1;
    private int minus = 1;
    private int progress = 0;

    private float dpToPx(float dp) {
        float scale = getResources().getDisplayMetrics().density;
        return dp * scale;
    }

}
