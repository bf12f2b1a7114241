package com.brirenia.activity;

import android.widget.ImageView;
import android.widget.TextView;

import com.activity.base.BaseActivity;
import com.ln.model.LnFloorLore;
import com.util.img.ImgUtils;

/**
 * An article from PromotionsActivity: the title of its type, its name, time, image and text.
 */
public class FloorLoreDetailActivity extends BaseActivity {

	@Override
	public void initView() {
		setContentView(R.layout.activity_floor_lore_detail);
		initBack(R.id.floor_lore_detail_back);
		LnFloorLore lore = (LnFloorLore) getIntent().getSerializableExtra("lore");
		((TextView) findViewById(R.id.floor_lore_detail_tv_title)).setText(title(getIntent().getStringExtra("loretype")));
		((TextView) findViewById(R.id.floor_lore_detail_tv_name)).setText(lore.getName());
		((TextView) findViewById(R.id.floor_lore_detail_tv_time)).setText(lore.getTime());
		ImgUtils.setImageView((ImageView) findViewById(R.id.floor_lore_detail_iv), lore.getImg());
		((TextView) findViewById(R.id.floor_lore_detail_tv_detail)).setText(lore.getDetail());
	}

	/** The page title for an article type: "1" estate news, "2" offers, anything else articles. */
	private static String title(String loretype) {
		if ("1".equals(loretype)) {
			return "楼盘资讯";
		}
		return "2".equals(loretype) ? "促销活动" : "资讯详情";
	}
}
