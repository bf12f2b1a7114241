/*
 * Toggles eleven CheckBoxes between two complementary colour patterns on each tap of button0, and
 * closes the screen when include1 is tapped. The int field i carries the state between taps:
 * pattern 0 is applied when i is 0, then i becomes 1, and the next tap applies pattern 1 and
 * resets i to 0. Every button gets both a background drawable and a text colour in each pattern,
 * so a button is always either fully orange or fully white. Nothing is saved or sent anywhere; the
 * taps only change how the buttons look.
 */
package com.brirenia.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.TextView;

public class tn_sw_zj extends Activity {
    private TextView title_center_text;
    /**
     * Holds the pattern the next tap will apply. It is 0 on creation, so the first tap always
     * applies pattern 0, whatever the layout showed before.
     */
    int i = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tn_sw_btn_zj);
        title_center_text = (TextView) findViewById(R.id.title_center_text);
        title_center_text.setText("智能生活");
        findViewById(R.id.button0).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // i is only ever set to 0 or 1 by this listener, so the default branch does
                // nothing. If i held any other value, taps would stop changing the buttons.
                switch (i) {
                    case 0:
                        // Pattern 0 makes button1, button2, button3, button7 and button9 orange,
                        // and the other six white. Each cast requires that id to be a CheckBox in
                        // the layout.
                        findViewById(R.id.button1).setBackgroundResource(R.drawable.tn_sw_zjorange);
                        ((CheckBox) findViewById(R.id.button1)).setTextColor(getResources().getColor(R.color.font_orange_color));
                        findViewById(R.id.button2).setBackgroundResource(R.drawable.tn_sw_zjorange);
                        ((CheckBox) findViewById(R.id.button2)).setTextColor(getResources().getColor(R.color.font_orange_color));
                        findViewById(R.id.button3).setBackgroundResource(R.drawable.tn_sw_zjorange);
                        ((CheckBox) findViewById(R.id.button3)).setTextColor(getResources().getColor(R.color.font_orange_color));
                        findViewById(R.id.button4).setBackgroundResource(R.drawable.tn_sw_zjwhite);
                        ((CheckBox) findViewById(R.id.button4)).setTextColor(getResources().getColor(R.color.white1));
                        findViewById(R.id.button5).setBackgroundResource(R.drawable.tn_sw_zjwhite);
                        ((CheckBox) findViewById(R.id.button5)).setTextColor(getResources().getColor(R.color.white1));
                        findViewById(R.id.button6).setBackgroundResource(R.drawable.tn_sw_zjwhite);
                        ((CheckBox) findViewById(R.id.button6)).setTextColor(getResources().getColor(R.color.white1));
                        findViewById(R.id.button7).setBackgroundResource(R.drawable.tn_sw_zjorange);
                        ((CheckBox) findViewById(R.id.button7)).setTextColor(getResources().getColor(R.color.font_orange_color));
                        findViewById(R.id.button8).setBackgroundResource(R.drawable.tn_sw_zjwhite);
                        ((CheckBox) findViewById(R.id.button8)).setTextColor(getResources().getColor(R.color.white1));
                        findViewById(R.id.button9).setBackgroundResource(R.drawable.tn_sw_zjorange);
                        ((CheckBox) findViewById(R.id.button9)).setTextColor(getResources().getColor(R.color.font_orange_color));
                        findViewById(R.id.button10).setBackgroundResource(R.drawable.tn_sw_zjwhite);
                        ((CheckBox) findViewById(R.id.button10)).setTextColor(getResources().getColor(R.color.white1));
                        findViewById(R.id.button11).setBackgroundResource(R.drawable.tn_sw_zjwhite);
                        ((CheckBox) findViewById(R.id.button11)).setTextColor(getResources().getColor(R.color.white1));
                        // After pattern 0, i moves from 0 to 1, so the next tap takes the other
                        // branch.
                        i++;
                        break;
                    case 1:
                        // Pattern 1 is the exact complement of pattern 0: button4, button5,
                        // button6, button8, button10 and button11 turn orange, and the five that
                        // were orange turn white. Tapping twice therefore returns to the same look
                        // as after the first tap.
                        findViewById(R.id.button1).setBackgroundResource(R.drawable.tn_sw_zjwhite);
                        ((CheckBox) findViewById(R.id.button1)).setTextColor(getResources().getColor(R.color.white1));
                        findViewById(R.id.button2).setBackgroundResource(R.drawable.tn_sw_zjwhite);
                        ((CheckBox) findViewById(R.id.button2)).setTextColor(getResources().getColor(R.color.white1));
                        findViewById(R.id.button3).setBackgroundResource(R.drawable.tn_sw_zjwhite);
                        ((CheckBox) findViewById(R.id.button3)).setTextColor(getResources().getColor(R.color.white1));
                        findViewById(R.id.button4).setBackgroundResource(R.drawable.tn_sw_zjorange);
                        ((CheckBox) findViewById(R.id.button4)).setTextColor(getResources().getColor(R.color.font_orange_color));
                        findViewById(R.id.button5).setBackgroundResource(R.drawable.tn_sw_zjorange);
                        ((CheckBox) findViewById(R.id.button5)).setTextColor(getResources().getColor(R.color.font_orange_color));
                        findViewById(R.id.button6).setBackgroundResource(R.drawable.tn_sw_zjorange);
                        ((CheckBox) findViewById(R.id.button6)).setTextColor(getResources().getColor(R.color.font_orange_color));
                        findViewById(R.id.button7).setBackgroundResource(R.drawable.tn_sw_zjwhite);
                        ((CheckBox) findViewById(R.id.button7)).setTextColor(getResources().getColor(R.color.white1));
                        findViewById(R.id.button8).setBackgroundResource(R.drawable.tn_sw_zjorange);
                        ((CheckBox) findViewById(R.id.button8)).setTextColor(getResources().getColor(R.color.font_orange_color));
                        findViewById(R.id.button9).setBackgroundResource(R.drawable.tn_sw_zjwhite);
                        ((CheckBox) findViewById(R.id.button9)).setTextColor(getResources().getColor(R.color.white1));
                        findViewById(R.id.button10).setBackgroundResource(R.drawable.tn_sw_zjorange);
                        ((CheckBox) findViewById(R.id.button10)).setTextColor(getResources().getColor(R.color.font_orange_color));
                        findViewById(R.id.button11).setBackgroundResource(R.drawable.tn_sw_zjorange);
                        ((CheckBox) findViewById(R.id.button11)).setTextColor(getResources().getColor(R.color.font_orange_color));
                        // i is reset to 0 rather than incremented, which keeps the switch
                        // alternating between only two cases.
                        i = 0;
                        break;
                    default:
                        break;
                }
            }

        });

        // include1 acts as the close control for this screen.
        findViewById(R.id.include1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard service is fetched from the tapped view's context. The keyboard is
                // hidden only if an input method is active, then the activity finishes either way.
                InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(INPUT_METHOD_SERVICE);
                if (imm.isActive()) {
                    imm.hideSoftInputFromWindow(v.getApplicationWindowToken(),
                            0);
                }

                // Finishing removes this activity; the toggle state in i is not kept anywhere.
                finish();

            }
        });
    }
}
