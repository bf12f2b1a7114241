/*
 * Shows the activity_gateway_scan layout under a title bar whose left image closes the screen; the
 * right title text is looked up but given no content here.
 */
package com.brirenia.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class GatewayScanActivity extends Activity{
	

	private TextView title_center_text; //标题中间
	private ImageView title_left_img; //标题左边
	private TextView title_right_text;//标题右边
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gateway_scan);
		// initTitleBar must run first, because the click listener is attached to title_left_img,
		// which it looks up.
		initTitleBar();
		initTitleButtonEvent();
	}
	
	 private void initTitleBar() {
			title_left_img = (ImageView) findViewById(R.id.title_left_img);
			title_center_text = (TextView) findViewById(R.id.title_center_text);
			title_center_text.setText("\u0268\u04bb\u0268");
			title_right_text= (TextView) findViewById(R.id.title_right_text);
		 }
	 
	 private void initTitleButtonEvent() {
		 title_left_img.setOnClickListener(new View.OnClickListener() {
			@Override
				public void onClick(View v) {
				finish();
				}
			}
		 );
		 
	 
}
}
