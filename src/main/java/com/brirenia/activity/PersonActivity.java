package com.brirenia.activity;

import com.activity.base.BaseActivity;

/**
 * A screen the code starts; its area's issue gives it its job.
 */
public class PersonActivity extends BaseActivity {

	@Override
	public void initView() {
	}
}
