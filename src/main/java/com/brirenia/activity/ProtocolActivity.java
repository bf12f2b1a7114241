/*
 * Shows the service agreement layout and wires its back button; yhxy is looked up but not changed
 * here.
 */
package com.brirenia.activity;

import android.widget.TextView;

import com.activity.base.BaseActivity;

/**
 * 服务协议
 * 
 */
public class ProtocolActivity extends BaseActivity {

	private TextView yhxy;
	
	@Override
	public void initView() {
		setContentView(R.layout.activity_protocol);
		
		yhxy=(TextView) findViewById(R.id.yhxy);
		
		initBack(R.id.protocol_back);
	}

}
