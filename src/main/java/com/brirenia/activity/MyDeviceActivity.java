/*
 * Shows the device screen with a title bar whose left image closes the screen and whose orange
 * right text opens the gateway verification screen.
 */
package com.brirenia.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

public class MyDeviceActivity extends Activity {
	private ImageView title_left_img;
	private TextView title_center_text;
	private TextView title_right_text;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_device);
		// initTitleBar must run first, since the event wiring uses the views it looks up.
		initTitleBar();
		initTitleButtonEvent();
	}
	
	private void initTitleBar() {
		title_left_img = (ImageView) findViewById(R.id.title_left_img);
		title_center_text = (TextView) findViewById(R.id.title_center_text);
		title_center_text.setText("我的设备");
		
		title_right_text = (TextView) findViewById(R.id.title_right_text);
		title_right_text.setText("验证网关");
		
		title_right_text.setTextColor(Color.parseColor("#FF5F11"));
	}
	
	private void initTitleButtonEvent() {
		title_left_img.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				finish();
			}
		});
		title_right_text.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Started without flags and without finishing, so this screen stays beneath the
				// new one.
				Intent intent = new Intent(MyDeviceActivity.this, VerifyGatewayActivity.class);
				startActivity(intent);
			}
		});
	}
}
