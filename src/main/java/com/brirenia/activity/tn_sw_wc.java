/*
 * Flips eight CheckBoxes between two fixed colour patterns each time button0 is tapped, and closes
 * the screen from include1. The field i records which pattern the next tap applies, so successive
 * taps alternate between the two. Each pattern sets every button's background and text colour
 * together, keeping each button all orange or all white.
 */
package com.brirenia.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.TextView;

public class tn_sw_wc extends Activity {
	private TextView title_center_text;
	/**
	 * Selects the pattern for the next tap. It starts at 0 and lives only in this instance, so a
	 * recreated activity starts again from pattern 0.
	 */
	int i=0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tn_sw_btn_wc);
		title_center_text=(TextView)findViewById(R.id.title_center_text);
		title_center_text.setText("智能生活");
		findViewById(R.id.button0).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// This listener moves i only between 0 and 1. Any other value falls through to
				// default, and the buttons are left unchanged.
				switch (i) {
				case 0:
					// Pattern 0 makes button5 and button8 orange and the other six white. The
					// casts assume each of these ids is a CheckBox in the layout.
					findViewById(R.id.button1).setBackgroundResource(R.drawable.tn_sw_zjwhite);
					((CheckBox)findViewById(R.id.button1)).setTextColor(getResources().getColor(R.color.white1));
					findViewById(R.id.button2).setBackgroundResource(R.drawable.tn_sw_zjwhite);
					((CheckBox)findViewById(R.id.button2)).setTextColor(getResources().getColor(R.color.white1));
					findViewById(R.id.button3).setBackgroundResource(R.drawable.tn_sw_zjwhite);
					((CheckBox)findViewById(R.id.button3)).setTextColor(getResources().getColor(R.color.white1));
					findViewById(R.id.button4).setBackgroundResource(R.drawable.tn_sw_zjwhite);
					((CheckBox)findViewById(R.id.button4)).setTextColor(getResources().getColor(R.color.white1));
					findViewById(R.id.button5).setBackgroundResource(R.drawable.tn_sw_zjorange);
					((CheckBox)findViewById(R.id.button5)).setTextColor(getResources().getColor(R.color.font_orange_color));
					findViewById(R.id.button6).setBackgroundResource(R.drawable.tn_sw_zjwhite);
					((CheckBox)findViewById(R.id.button6)).setTextColor(getResources().getColor(R.color.white1));
					findViewById(R.id.button7).setBackgroundResource(R.drawable.tn_sw_zjwhite);
					((CheckBox)findViewById(R.id.button7)).setTextColor(getResources().getColor(R.color.white1));
					findViewById(R.id.button8).setBackgroundResource(R.drawable.tn_sw_zjorange);
					((CheckBox)findViewById(R.id.button8)).setTextColor(getResources().getColor(R.color.font_orange_color));
					i++;
					break;
				// Pattern 1 is the exact complement of pattern 0: button1 to button4, button6 and
				// button7 turn orange, while button5 and button8 turn white.
				case 1:
					findViewById(R.id.button1).setBackgroundResource(R.drawable.tn_sw_zjorange);
					((CheckBox)findViewById(R.id.button1)).setTextColor(getResources().getColor(R.color.font_orange_color));
					findViewById(R.id.button2).setBackgroundResource(R.drawable.tn_sw_zjorange);
					((CheckBox)findViewById(R.id.button2)).setTextColor(getResources().getColor(R.color.font_orange_color));
					findViewById(R.id.button3).setBackgroundResource(R.drawable.tn_sw_zjorange);
					((CheckBox)findViewById(R.id.button3)).setTextColor(getResources().getColor(R.color.font_orange_color));
					findViewById(R.id.button4).setBackgroundResource(R.drawable.tn_sw_zjorange);
					((CheckBox)findViewById(R.id.button4)).setTextColor(getResources().getColor(R.color.font_orange_color));
					findViewById(R.id.button5).setBackgroundResource(R.drawable.tn_sw_zjwhite);
					((CheckBox)findViewById(R.id.button5)).setTextColor(getResources().getColor(R.color.white1));
					findViewById(R.id.button6).setBackgroundResource(R.drawable.tn_sw_zjorange);
					((CheckBox)findViewById(R.id.button6)).setTextColor(getResources().getColor(R.color.font_orange_color));
					findViewById(R.id.button7).setBackgroundResource(R.drawable.tn_sw_zjorange);
					((CheckBox)findViewById(R.id.button7)).setTextColor(getResources().getColor(R.color.font_orange_color));
					findViewById(R.id.button8).setBackgroundResource(R.drawable.tn_sw_zjwhite);
					((CheckBox)findViewById(R.id.button8)).setTextColor(getResources().getColor(R.color.white1));
					i=0;
					break;
				default:
					break;
				}
			}
			
		});

		findViewById(R.id.include1).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Hides the soft keyboard before finishing, so it does not stay up over the screen
				// that is returned to.
				InputMethodManager imm = (InputMethodManager)v.getContext().getSystemService(INPUT_METHOD_SERVICE);
				if (imm.isActive()) {
					imm.hideSoftInputFromWindow(v.getApplicationWindowToken(),
							0);
				}
				// Finishing runs whether or not the keyboard was active.
				finish();
			}
		});
	}
}
