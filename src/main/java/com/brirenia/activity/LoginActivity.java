/*
 * Checks the typed phone and password locally, then sends them with LOGIN. On success it writes
 * the phone into sett/username, opens CenterActivity and closes itself. The register link hands
 * off to RegisterActivity. The forget link hands off to PersonActivity.showForget, prefilled with
 * whatever phone is typed at that moment.
 */
package com.brirenia.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.activity.base.BaseActivity;
import com.ln.http.RequestEnum;
import com.util.common.StringUtils;
import com.util.http.DataManager;
import com.util.http.RequestManager;
import com.util.intent.IntentUtil;

/**
 * 登录: phone and password; on success the phone is kept as sett/username and the member centre opens.
 */
public class LoginActivity extends BaseActivity {

	private EditText etName, etPwd;

	@Override
	public void initView() {
		setContentView(R.layout.activity_login);

		initBack(R.id.login_back);

		etName = (EditText) findViewById(R.id.login_name);

		etPwd = (EditText) findViewById(R.id.login_pwd);

		findViewById(R.id.login_tv_register).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(LoginActivity.this, RegisterActivity.class));
			}
		});

		findViewById(R.id.login_tv_forget).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PersonActivity.showForget(LoginActivity.this, StringUtils.nullStr(etName.getText()));
			}
		});

		findViewById(R.id.login_tv).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The phone is trimmed but the password is not, so spaces in a password are sent
				// as typed.
				final String name = StringUtils.nullStr(etName.getText()).trim();
				final String pwd = StringUtils.nullStr(etPwd.getText());
				// The empty checks run in order, so only the first missing field is reported.
				if (StringUtils.isEmpty(name)) {
					showToast("请输入帐号");
				} else if (StringUtils.isEmpty(pwd)) {
					showToast("请输入密码");
				} else {
					DataManager.getInstance().requestForResult(RequestEnum.LOGIN, new RequestManager.OnGetDataResult() {

						@Override
						public void onRequestResult(RequestEnum requestToken, int resultCode, Object data, Intent requestIntent) {
							if (resultCode == RESULT_OK) {
								// The phone is the login flag and userCode that the other screens read.
								getSharedPreferences("sett", Context.MODE_PRIVATE).edit().putString("username", name).commit();
								// The intent from getOpenClearTopIntent is followed by finish(),
								// so this screen does not stay behind the member centre.
								startActivity(IntentUtil.getOpenClearTopIntent(LoginActivity.this, CenterActivity.class));
								finish();
							} else {
								// On failure, data is turned into text with nullStr and shown as
								// the message. The stored username is left untouched.
								showToast(StringUtils.nullStr(data));
							}
						}
					}, RequestEnum.LOGIN.makeRequestParam(name, pwd));
				}
			}
		});
	}
}
