/*
 * Shows a circle passed as JSON text in the "obj" extra and lets a logged-in user apply to join
 * it. initView parses the extra and fills the card. The join button's listener captures the parsed
 * object, so join gets that circle's "code". The join form is bizData text plus its MD5 digest,
 * and status "99" turns the button into "已申请" and disables it.
 */
package com.elmenex.qz.qz;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.activity.base.BaseActivity;
import com.brirenia.activity.R;
import com.elmenex.qz.qz.util.GetPostData;
import com.elmenex.qz.qz.util.MD5;
import com.squareup.picasso.Picasso;
import com.util.http.TokenManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A circle's card (名片) from the square: its picture, name, creation time and members. With
 * isShowAdd "true" a join button applies to join, through GetPostData's form (reqType 84).
 */
public class MpActivity extends BaseActivity {

	private TextView jrbutton;

	@Override
	public void initView() {
		setContentView(R.layout.activity_mp);
		findViewById(R.id.title_left_img).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		((TextView) findViewById(R.id.title_center_text)).setText("圈子名片");
		jrbutton = (TextView) findViewById(R.id.jrbutton);
		// The button shows only when isShowAdd is exactly "true"; if the extra is missing or holds
		// any other value, it is hidden.
		jrbutton.setVisibility("true".equals(getIntent().getStringExtra("isShowAdd")) ? View.VISIBLE : View.GONE);
		try {
			// Malformed JSON, or a missing "name", "numspeople" or "img" key, stops the setup at
			// that point, so later fields stay blank and the join button gets no listener; "time"
			// and "code" fall back to empty strings.
			final JSONObject circle = new JSONObject(getIntent().getStringExtra("obj"));
			((TextView) findViewById(R.id.qz)).setText(circle.getString("name"));
			((TextView) findViewById(R.id.time)).setText(circle.optString("time"));
			((TextView) findViewById(R.id.count)).setText(circle.getString("numspeople") + "人已入圈");
			Picasso.with(this).load(circle.getString("img")).into((ImageView) findViewById(R.id.back));
			jrbutton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					join(circle.optString("code"));
				}
			});
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void join(String code) {
		// A null session user means no one is logged in, and nothing is sent.
		if (TokenManager.getSessionUser() == null) {
			showToast("您当前还没有登录");
			return;
		}
		Map<String, String> queryMap = new HashMap<String, String>();
		// This has the same envelope as the create form, with reqType 84 and the circle code as
		// the only business field.
		queryMap.put("bizData", "{'reqType':'84','appId':'your-app-id','appKey':'your-app-key','token':'" + TokenManager.getSessionToken()
				+ "','business':{'code':'" + code + "'}}");
		queryMap.put("digest", MD5.ENCODE(queryMap.get("bizData") + "your-digest-salt"));
		GetPostData.newInstance(this, new GetPostData.OnPostExecuteResultServiceLisener() {
			@Override
			public void result(JSONObject json) {
				if (json == null) {
					showToast("网络连接失败");
					return;
				}
				showToast(json.optString("msg"));
				// On success the button is disabled so the same circle cannot be applied for twice
				// from this screen.
				if ("99".equals(json.optString("status"))) {
					jrbutton.setText("已申请");
					jrbutton.setEnabled(false);
				}
			}
		}).execute(queryMap);
	}
}
