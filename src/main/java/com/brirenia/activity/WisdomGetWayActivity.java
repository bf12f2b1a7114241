/*
 * Gateway-adding screen that only inflates its layout and wires no views.
 */
package com.brirenia.activity;

import com.activity.base.BaseActivity;

/**
 * @des 网关添加
 */
public class WisdomGetWayActivity extends BaseActivity{
	
	@Override
	public void initView() {
		setContentView(R.layout.activity_wisdom_getway);
	}

}
