/*
 * The smart-life screen: it sets its layout, passes its own menu id to initMenu, and opens
 * WisdomGetWayActivity when the right-hand text is tapped.
 */
package com.brirenia.activity;

import android.content.Intent;
import android.view.View;

import com.activity.base.BaseActivity;

/**
 * @des 智生活界面
 */
public class WisdomActivity extends BaseActivity{
	
	@Override
	public void initView() {
		setContentView(R.layout.activity_wisdom);
		initMenu(R.id.mn_zsh);
		findViewById(R.id.wisdom_tv_right).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(WisdomActivity.this,WisdomGetWayActivity.class);
				startActivity(intent);
			}
		});
	}
}
