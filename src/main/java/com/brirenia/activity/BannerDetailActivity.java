/*
 * Shows the LnAd passed in the "ad" extra and fills the name, time, image and description views
 * from it.
 */
package com.brirenia.activity;

import android.widget.ImageView;
import android.widget.TextView;

import com.activity.base.BaseActivity;
import com.ln.model.LnAd;
import com.util.img.ImgUtils;

/**
 * A home banner ad: its name, time, image and description.
 */
public class BannerDetailActivity extends BaseActivity {

	@Override
	public void initView() {
		setContentView(R.layout.activity_banner_detail);
		initBack(R.id.banner_detail_back);
		// The extra must hold an LnAd, since it is cast here before any of its fields are read.
		LnAd ad = (LnAd) getIntent().getSerializableExtra("ad");
		((TextView) findViewById(R.id.banner_detail_tv_name)).setText(ad.getName());
		((TextView) findViewById(R.id.banner_detail_tv_time)).setText(ad.getTime());
		ImgUtils.setImageView((ImageView) findViewById(R.id.banner_detail_iv), ad.getUrl());
		((TextView) findViewById(R.id.banner_detail_tv_detail)).setText(ad.getDesc());
	}
}
