package com.elmenex.qz.qz;

import com.activity.base.BaseActivity;

/**
 * A screen the code starts; its area's issue gives it its job.
 */
public class MpActivity extends BaseActivity {

	@Override
	public void initView() {
	}
}
