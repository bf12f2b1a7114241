/*
 * Shows the points screen layout and wires its back button through initBack.
 */
package com.brirenia.activity;

import com.activity.base.BaseActivity;

/**
 * 积分
 * 
 */
public class ScoreActivity extends BaseActivity {

	@Override
	public void initView() {
		setContentView(R.layout.activity_score);
		
		initBack(R.id.score_back);
	}

}
