package com.elmenex.qz.qz;

import android.widget.TextView;

import com.brirenia.activity.BbsSendActivity;
import com.brirenia.activity.R;

/**
 * 圈子发帖: BbsSendActivity bound to one circle, named by the "name" and "qzcode" extras (or the
 * edited topic's circle) and not chosen; the post goes with TOPIC_SEND as a circle post (type "2").
 */
public class QzsendActivity extends BbsSendActivity {

	@Override
	public void initView() {
		ids = new int[] { R.layout.activity_qz_send, R.id.qz_send_back, R.id.qz_send_et_title, R.id.qz_send_et_context,
				R.id.qz_send_tv_section, R.id.qz_send_rl_section, R.id.qz_send_gv, R.id.qz_send_iv_img, R.id.qz_send_iv_bq,
				R.id.qz_send_ll_bq, R.id.qz_send_gv_bq, R.id.qz_send_tv_title_right };
		type = "2";
		super.initView();
		findViewById(R.id.qz_send_rl_section).setOnClickListener(null);
		if (getIntent().getStringExtra("qzcode") != null) {
			secCode = getIntent().getStringExtra("qzcode");
			tvSection.setText(getIntent().getStringExtra("name"));
		}
		((TextView) findViewById(R.id.qz_send_tv_qzcode)).setText(secCode);
	}
}
