/*
 * Shows one complaint's details. The owner's estate and address come from the "owner" intent
 * extra, and the remaining fields are fetched by refresh using the code of the "complaints" extra.
 * Both extras must be present, because initView and refresh dereference them.
 */
package com.brirenia.activity;

import android.content.Intent;
import android.util.Log;
import android.widget.TextView;

import com.activity.base.BaseActivity;
import com.ln.http.RequestEnum;
import com.ln.model.LnComplaints;
import com.ln.model.LnOwner;
import com.util.http.DataManager;
import com.util.http.RequestManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PropertyComplaintsDetailActivity extends BaseActivity {
	private TextView tvWy,tvType,tvTitle,tvContent,tvPerson,tvPhone,tvAddress,tvArea,tvTime;
	private LnOwner owner;
	private LnComplaints complaints;
	@Override
	public void initView() {
		setContentView(R.layout.activity_property_complaints_detail);
		initBack(R.id.property_complaints_detail_back);
		owner = (LnOwner) getIntent().getSerializableExtra("owner");
		complaints = (LnComplaints) getIntent().getSerializableExtra("complaints");
		tvWy = (TextView) findViewById(R.id.property_complaints_detail_tv_wy);
		tvType = (TextView) findViewById(R.id.property_complaints_detail_tv_type);
		tvTitle = (TextView) findViewById(R.id.property_complaints_detail_tv_title);
		tvContent = (TextView) findViewById(R.id.property_complaints_detail_tv_content);
		tvPerson = (TextView) findViewById(R.id.property_complaints_detail_tv_person);
		tvPhone = (TextView) findViewById(R.id.property_complaints_detail_tv_phone);
		tvAddress = (TextView) findViewById(R.id.property_complaints_detail_tv_address);
		tvTime = (TextView) findViewById(R.id.property_complaints_detail_tv_pre_time);
		tvWy.setText(owner.getFloorName());
		tvAddress.setText(owner.getName());
		refresh();
	}
	/**
	 * Requests the details by complaint code and fills the text views in the callback. A non-OK
	 * result is ignored, which leaves those fields blank.
	 */
	public void refresh(){
		DataManager.getInstance().requestForResult(RequestEnum.COMPLAINTSDETAIL, new RequestManager.OnGetDataResult() {
			@Override
			public void onRequestResult(RequestEnum requestToken, int resultCode, Object data, Intent requestIntent) {
				if(resultCode == RESULT_OK){
					JSONObject object = (JSONObject) data;
					try {
						// An empty list leaves every field unset. A missing key throws
						// JSONException, and fields set before it keep their values: for example,
						// a record without "phone" still shows type, title, content and person,
						// but no time.
						JSONArray array =  object.getJSONObject("business").getJSONArray("list");
						if(array.length() > 0){
							// 只显示第一条记录
							JSONObject cjo = array.getJSONObject(0);
							tvType.setText(cjo.getString("type"));
							tvTitle.setText(cjo.getString("title"));
							tvContent.setText(cjo.getString("content"));
							tvPerson.setText(cjo.getString("person"));
							Log.e("pengson",""+cjo.getString("person"));
							tvPhone.setText(cjo.getString("phone"));
							tvTime.setText(cjo.getString("time"));
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		}, RequestEnum.COMPLAINTSDETAIL.makeRequestParam(complaints.getCode()));
	}
}
