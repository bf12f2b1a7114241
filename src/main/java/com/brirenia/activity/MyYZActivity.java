/*
 * Collects a verification code from the user and submits it together with a type from the
 * launching intent and the stored username as the phone. A successful submit shows the server's
 * message and then reloads the owner record. When a session user exists and the owner's name
 * differs from "测试楼盘", the owner's fields are copied into the "estateid" preferences and the
 * screen closes.
 */
package com.brirenia.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;

import com.activity.base.BaseActivity;
import com.ln.http.OwnerRequest;
import com.ln.http.RequestEnum;
import com.ln.model.LnOwner;
import com.util.common.StringUtils;
import com.util.http.DataManager;
import com.util.http.RequestManager;
import com.util.http.TokenManager;

import org.json.JSONException;
import org.json.JSONObject;

public class MyYZActivity extends BaseActivity {
	
	private EditText yzm;
	private String stype,phone;

	

	@Override
	public void initView() {
		setContentView(R.layout.activity_myyz);
		initBack(R.id.myyz_back);
		yzm = (EditText) findViewById(R.id.myyz_yzm_tv);
		
		// Read under the key "stypt"; if the extra is missing, stype is null and is passed on to
		// the request as it is.
		stype = getIntent().getStringExtra("stypt");
		SharedPreferences sps = getSharedPreferences("sett", Context.MODE_PRIVATE);
		// Falls back to an empty string when no username has been saved, and that empty value is
		// still sent.
		phone = sps.getString("username", "");
		findViewById(R.id.mysq_tj).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				String tjYzm=StringUtils.nullStr(yzm.getText());	
				// An empty code produces a prompt instead of a request, so refresh is reached only
				// with some text.
				if(StringUtils.isEmpty(tjYzm)){
					showToast("请输入验证码");
				}else{
					refresh(tjYzm,stype,phone);
				}
				
			}
		});
		
	}
		
		/**
		 * The yzm parameter shadows the EditText field and holds the code already read from it;
		 * makeRequestParam receives the three values in this order.
		 */
		public void refresh(String yzm,String stype,String phone) {
			DataManager.getInstance().requestForResult(
					RequestEnum.GETSQSUBMIT, new RequestManager.OnGetDataResult() {
						@Override
						public void onRequestResult(RequestEnum requestToken,
								int resultCode, Object objData,
								Intent requestIntent) {
							// RESULT_OK shows "mes" and reloads the owner; a missing "mes" throws
							// JSONException, which is printed, and the reload is skipped. A refusal
							// shows the server's message.
							switch (resultCode) {
							case Activity.RESULT_OK:
								JSONObject json = (JSONObject) objData;
								try {
									String mes=json.getString("mes");
									showToast(mes);
									refresh();
								} catch (JSONException e) {
									e.printStackTrace();
								}
								break;
							case Activity.RESULT_CANCELED:
								showToast(StringUtils.nullStr(objData));
								break;
							}
						}
					}, RequestEnum.GETSQSUBMIT.makeRequestParam(yzm,stype,phone));
		}
		
		/**
		 * The no-argument overload, called in this class only after a successful submit; it
		 * fetches the owner and stores its fields.
		 */
		public void refresh() {
			OwnerRequest.owner(this, "",
					new OwnerRequest.OnOwnerResult() {
						@Override
						public void onOwnerResult(LnOwner owner) {
							if (TokenManager.getSessionUser() != null
									&& !owner.getName().equals("测试楼盘")) {
								if (!owner.equals(null)) {
									SharedPreferences settings = getSharedPreferences(
											"estateid", MODE_PRIVATE);
									SharedPreferences.Editor editor = settings.edit();
									editor.putString("estateid", owner.getEstateid());
									editor.putString("indexname", "您好，尊敬的业主");
									editor.putString("custCode", owner.getCustCode());
									editor.putString("floorcode", owner.getFloorCode());
									editor.putString("floorImg", owner.getFloorImg());
									editor.putString("floorName", owner.getFloorName());
									editor.putString("buildingCode",
											owner.getBuildingCode());
									editor.putString("buildingName",
											owner.getBuildingName());
									editor.putString("code", owner.getCode());
									editor.putString("name", owner.getName());
									editor.putString("unitCode", owner.getUnitCode());
									editor.putString("unitName", owner.getUnitName());
									editor.putString("custName", owner.getCustName());
									editor.putString("roomCode", owner.getRoomCode());
									editor.putString("roomName", owner.getRoomName());
									editor.putString("userCode", owner.getUserCode());
									// commit writes synchronously, so the values are stored before
									// finish closes the screen.
									editor.commit();
									finish();
								}
							}
						}
					});
		}

}
