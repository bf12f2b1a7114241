/*
 * Static privacy page: shows activity_privacy and wires its back control through initBack.
 */
package com.brirenia.activity;

import com.activity.base.BaseActivity;

public class PrivacyActivity extends BaseActivity {

	@Override
	public void initView() {
		setContentView(R.layout.activity_privacy);
		/****初始化导航栏****/
		initBack(R.id.privacy_back);
		
	}
	
}
