/*
 * Shows a layout, and initTitleBar, which onCreate calls, looks up a phone text view, an edit
 * field and a title view. initclick attaches a listener with an empty body to the title view. It
 * must run after initTitleBar, which finds that view, and onCreate does not call it.
 */
package com.brirenia.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.TextView;

public class DeviceCzCgActivity extends Activity {
private TextView floor_apartment_tv_tel;
private EditText floor_apartment_tv_tel2;
private TextView property_introduction_tab_tv_title1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_device_cz_cg);
		initTitleBar();
	}
	public void initTitleBar() {

		floor_apartment_tv_tel = (TextView) findViewById(R.id.floor_apartment_tv_tel);
		floor_apartment_tv_tel2 = (EditText) findViewById(R.id.floor_apartment_tv_tel2);
		property_introduction_tab_tv_title1 = (TextView) findViewById(R.id.property_introduction_tab_tv_title1);
	}
	public void initclick (){
	property_introduction_tab_tv_title1.setOnClickListener(new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			
		}
	});
	}
}
