/*
 * Reads the session user from TokenManager to fill in the name and picture, and wires three
 * actions. Tapping the picture starts a system image picker. onActivityResult reads the picked
 * content fully into memory, uploads it with PHOTO_EDIT, then redraws from the session user.
 * Logout sends LOGOUT; on success it clears TOKEN and USER, sett/username and the whole estateid
 * file. The static showForget builds the password dialog and is shared with LoginActivity.
 */
package com.brirenia.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.activity.base.BaseActivity;
import com.ln.http.RequestEnum;
import com.util.common.SharedPreUtils;
import com.util.common.StringUtils;
import com.util.http.DataManager;
import com.util.http.RequestManager;
import com.util.http.TokenManager;
import com.util.img.ImgUtils;
import com.util.session.User;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * 个人资料: the picture (changed with PHOTO_EDIT), the name, the password (SMS code and FORGET) and
 * log out (LOGOUT, then the session and sett/username are cleared).
 */
public class PersonActivity extends BaseActivity {
	/**
	 * Request code that links the picker's answer to onActivityResult; results with any other code
	 * are ignored there.
	 */
	private static final int PICK_IMAGE = 1;

	private ImageView iv;

	@Override
	public void initView() {
		setContentView(R.layout.activity_person);

		initBack(R.id.person_back);

		// user is null when no one is signed in. The name and picture are then left as in the
		// layout, and the password form opens with an empty phone.
		final User user = TokenManager.getSessionUser();
		iv = (ImageView) findViewById(R.id.person_iv);
		if (user != null) {
			((TextView) findViewById(R.id.person_tv_name)).setText(user.getNickName());
			ImgUtils.setDrawable(user.getImg(), user.getLoginName(), iv, true);
		}
		iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_PICK);
				intent.setType("image/*");
				startActivityForResult(intent, PICK_IMAGE);
			}
		});

		findViewById(R.id.person_tv_pwd).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showForget(PersonActivity.this, user == null ? "" : user.getLoginName());
			}
		});

		findViewById(R.id.person_tv_logout).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DataManager.getInstance().requestForResult(RequestEnum.LOGOUT, new RequestManager.OnGetDataResult() {

					@Override
					public void onRequestResult(RequestEnum requestToken, int resultCode, Object data, Intent requestIntent) {
						if (resultCode == RESULT_OK) {
							// TOKEN and USER are cleared only after the server confirms LOGOUT. On
							// failure the session is kept and the message is shown.
							SharedPreUtils.getInstance().put("TOKEN", null);
							SharedPreUtils.getInstance().put("USER", null);
							getSharedPreferences("sett", Context.MODE_PRIVATE).edit().remove("username").commit();
							// clear() removes every key of estateid, including the current house
							// saved by OwnerActivity.save.
							getSharedPreferences("estateid", Context.MODE_PRIVATE).edit().clear().commit();
							// The caller receives RESULT_OK both after a logout and after a new
							// picture has been uploaded.
							setResult(RESULT_OK);
							finish();
						} else {
							showToast(StringUtils.nullStr(data));
						}
					}
				}, RequestEnum.LOGOUT.makeRequestParam());
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Returns on a cancelled pick, a different request code, or an Intent without a content
		// Uri.
		if (requestCode != PICK_IMAGE || resultCode != RESULT_OK || data == null || data.getData() == null) {
			return;
		}
		Uri uri = data.getData();
		byte[] image;
		try {
			InputStream in = getContentResolver().openInputStream(uri);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			// read returns -1 at the end of the stream, and the loop stops on any value not above
			// 0. Each pass copies only the n bytes just read; for example, 20000 bytes could
			// arrive as 8192, 8192 and 3616.
			for (int n; (n = in.read(buffer)) > 0;) {
				out.write(buffer, 0, n);
			}
			in.close();
			image = out.toByteArray();
		} catch (Exception e) {
			// Any failure to open or read the Uri aborts without an upload. image is assigned only
			// on success, and this return keeps the code below from reaching it unset.
			showToast("图片读取失败");
			return;
		}
		// The raw bytes are sent as picked, without resizing, together with the Uri's last path
		// segment.
		DataManager.getInstance().requestForResult(RequestEnum.PHOTO_EDIT, new RequestManager.OnGetDataResult() {

			@Override
			public void onRequestResult(RequestEnum requestToken, int resultCode, Object data, Intent requestIntent) {
				if (resultCode == RESULT_OK) {
					// PHOTO_EDIT has stored the new address in the session user.
					User user = TokenManager.getSessionUser();
					ImgUtils.setDrawable(user.getImg(), user.getLoginName(), iv, true);
					setResult(RESULT_OK);
				} else {
					showToast(StringUtils.nullStr(data));
				}
			}
		}, RequestEnum.PHOTO_EDIT.makeRequestParam(image, uri.getLastPathSegment()));
	}

	/**
	 * 修改密码 / 忘记密码: phone, SMS code and the new password twice, sent with FORGET (the
	 * activity_forget form, shown as a dialog).
	 */
	static void showForget(final Activity activity, String phone) {
		// Inflated with a null parent because the dialog holds the form, not a layout in the
		// activity.
		final View form = activity.getLayoutInflater().inflate(R.layout.activity_forget, null);
		final AlertDialog dialog = new AlertDialog.Builder(activity).setView(form).create();
		final EditText etPhone = (EditText) form.findViewById(R.id.forget_et_phone);
		final EditText etYzm = (EditText) form.findViewById(R.id.forget_et_yzm);
		final EditText etPwd = (EditText) form.findViewById(R.id.forget_et_pwd);
		final EditText etQpwd = (EditText) form.findViewById(R.id.forget_et_qpwd);
		final TextView tvYzm = (TextView) form.findViewById(R.id.forget_tv_yzm);
		// Prefills the phone given by the caller; the field stays editable.
		etPhone.setText(phone);
		form.findViewById(R.id.forget_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		tvYzm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (StringUtils.isBlank(etPhone.getText())) {
					etPhone.setError("请输入手机号");
					return;
				}
				// Disabled until the SMS request answers, so another tap cannot send a second code
				// meanwhile. The callback re-enables the button and relabels it to the resend text
				// after a successful send.
				tvYzm.setClickable(false);
				DataManager.getInstance().requestForResult(RequestEnum.SMS, new RequestManager.OnGetDataResult() {
					@Override
					public void onRequestResult(RequestEnum requestToken, int resultCode, Object data, Intent requestIntent) {
						tvYzm.setClickable(true);
						tvYzm.setText(resultCode == RESULT_OK ? "重新获取" : "获取验证码");
						if (resultCode != RESULT_OK) {
							Toast.makeText(activity, StringUtils.nullStr(data), Toast.LENGTH_SHORT).show();
						}
					}
				}, RequestEnum.SMS.makeRequestParam(StringUtils.nullStr(etPhone.getText()).trim()));
			}
		});
		form.findViewById(R.id.forget_tv).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String phone = StringUtils.nullStr(etPhone.getText()).trim();
				String yzm = StringUtils.nullStr(etYzm.getText()).trim();
				String pwd = StringUtils.nullStr(etPwd.getText());
				String qpwd = StringUtils.nullStr(etQpwd.getText());
				if (StringUtils.isEmpty(phone)) {
					etPhone.setError("请输入手机号");
				} else if (StringUtils.isEmpty(yzm)) {
					etYzm.setError("请输入验证码");
				} else if (StringUtils.isEmpty(pwd)) {
					etPwd.setError("请输入密码");
				} else if (!pwd.equals(qpwd)) {
					etQpwd.setError("确认密码与密码不一致");
				} else {
					DataManager.getInstance().requestForResult(RequestEnum.FORGET, new RequestManager.OnGetDataResult() {
						@Override
						public void onRequestResult(RequestEnum requestToken, int resultCode, Object data, Intent requestIntent) {
							if (resultCode == RESULT_OK) {
								// On failure the dialog stays open so the fields can be corrected.
								// The toast is shown in both cases.
								dialog.dismiss();
							}
							Toast.makeText(activity, resultCode == RESULT_OK ? "密码已修改" : StringUtils.nullStr(data),
									Toast.LENGTH_SHORT).show();
						}
					}, RequestEnum.FORGET.makeRequestParam(phone, yzm, pwd));
				}
			}
		});
		// Shown only after every listener is attached.
		dialog.show();
	}
}
