package com.brirenia.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.activity.base.BaseActivity;

/**
 * 关于我们: the app's version and the service phone, which a tap dials.
 */
public class AboutActivity extends BaseActivity {

	@Override
	public void initView() {
		setContentView(R.layout.activity_about);

		initBack(R.id.about_back);

		((TextView) findViewById(R.id.about_banben)).setText("版本号：" + getString(R.string.version));

		final TextView tvTel = (TextView) findViewById(R.id.about_tv_tel);
		tvTel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// ACTION_DIAL only fills in the dialer; the user places the call.
				startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tvTel.getText().toString().replace("-", ""))));
			}
		});
	}
}
