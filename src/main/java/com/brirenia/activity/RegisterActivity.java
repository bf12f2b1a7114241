/*
 * Registers a phone number. The code button asks the server to text a verification code, and the
 * submit button checks the four fields and sends phone, code and password. flagSms and the
 * 60-second CountDown keep the code button from sending again until the timer ends. On success the
 * phone is saved as "username" in the "sett" preferences and CenterActivity opens with a clear-top
 * intent. On failure the response data is shown as a toast.
 */
package com.brirenia.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.activity.base.BaseActivity;
import com.ln.http.RequestEnum;
import com.util.common.StringUtils;
import com.util.http.DataManager;
import com.util.http.RequestManager;
import com.util.intent.IntentUtil;
import com.util.observer.SmsContentObserver;

/**
 * 注册
 * 
 */
public class RegisterActivity extends BaseActivity {

	private EditText etPhone, etYzm, etPwd, etQpwd;
	private TextView tvSubmit, tvYzm;
	
	//短信回执需要用到的变量
	private boolean flagSms = true;//用来标识是否可以发送短信
		
	//作为指定时间显示类的变量
	private CountDownTimer countDown = new CountDown(60000, 500);// 在这里根据需要设置时间;
	
	@Override
	public void initView() {
		setContentView(R.layout.activity_register);
		
		initBack(R.id.register_back);
		
		etPhone = (EditText) findViewById(R.id.register_et_phone);
		
		tvYzm = (TextView) findViewById(R.id.register_tv_yzm);
		
		tvYzm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (StringUtils.isBlank(etPhone.getText())) {
					etPhone.setError("请输入手机号");
				} else {
					getVerCode(StringUtils.nullStr(etPhone.getText()), "");
				}
			}
		});
		
		etYzm = (EditText) findViewById(R.id.register_et_yzm);
		
		etPwd = (EditText) findViewById(R.id.register_et_pwd);
		
		etQpwd = (EditText) findViewById(R.id.register_et_qpwd);
		
		tvSubmit = (TextView) findViewById(R.id.register_tv);
		
		tvSubmit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final String phone = StringUtils.nullStr(etPhone.getText());
				final String yzm = StringUtils.nullStr(etYzm.getText());
				final String pwd = StringUtils.nullStr(etPwd.getText());
				final String qpwd = StringUtils.nullStr(etQpwd.getText());
				
				// Checks run in order, and only the first empty or mismatched field gets an error.
				if (StringUtils.isEmpty(phone)) {
					etPhone.setError("请输入帐号");
				} else if (StringUtils.isEmpty(yzm)) {
					etYzm.setError("请输入验证码");
				} else if (StringUtils.isEmpty(pwd)) {
					etPwd.setError("请输入密码");
				} else if (StringUtils.isEmpty(qpwd)) {
					etQpwd.setError("请输入确认密码");
				} else if (!pwd.equals(qpwd)) {
					etQpwd.setError("确认密码与密码不一致");
				} else {
					DataManager.getInstance().requestForResult(RequestEnum.REGISTER, new RequestManager.OnGetDataResult() {

						@Override
						public void onRequestResult(RequestEnum requestToken, int resultCode, Object data, Intent requestIntent) {
							if (resultCode == RESULT_OK) {
								// commit writes the preference synchronously, before the next
								// screen opens.
								getSharedPreferences("sett", MODE_PRIVATE).edit().putString("username", phone).commit();
								final Intent intent = IntentUtil.getOpenClearTopIntent(RegisterActivity.this, CenterActivity.class);
								startActivity(intent);
							} else {
								showToast(StringUtils.nullStr(data));
							}
						}
					}, RequestEnum.REGISTER.makeRequestParam(phone, yzm, pwd));
				}
			}
		});
	}
	
	/**
	 *  短信回执功能
	 */
	
	public void registerSmsRead(Activity activity) {
		// The observer gets etYzm and is registered for the SMS content URI and all its
		// descendants, so it is notified of changes to any message under it.
		SmsContentObserver content = new SmsContentObserver(activity, new Handler(), etYzm);
		activity.getContentResolver().registerContentObserver(Uri.parse("content://sms/"), true, content);
	}
	
	/**
	 * 获取验证码
	 * @param phone  手机号
	 */
	public void getVerCode(final String phone, final String type) {
		// flagSms and the disabled button both block a second request; the button becomes
		// clickable again only in onFinish, after 60 seconds.
		if (flagSms) {
			flagSms = false;
			tvYzm.setClickable(false);
			countDown.start();// 根据需要开始或者关闭时间;
			DataManager.getInstance().requestForResult(RequestEnum.SMS, new RequestManager.OnGetDataResult() {
				@Override
				public void onRequestResult(RequestEnum requestToken, int resultCode, Object data, Intent requestIntent) {
					// Reset on any response, success or not; the button stays disabled until the
					// countdown ends.
					flagSms = true;
				}
			}, RequestEnum.SMS.makeRequestParam(phone));
		}
	}
	
	private class CountDown extends CountDownTimer {
		public CountDown(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}
		
		@Override
		public void onTick(long millisUntilFinished) {
			// Integer division drops the fraction; for example, 59,700 ms left shows 59 seconds.
			tvYzm.setText(String.format("还剩%d秒", millisUntilFinished / 1000));// 显示
		}
		
		@Override
		public void onFinish() {
			// 计时完成
			flagSms = true;
			tvYzm.setClickable(true);
			tvYzm.setText("重新获取");
		}
	}
	
}
