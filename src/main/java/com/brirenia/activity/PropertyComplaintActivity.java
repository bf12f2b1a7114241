/*
 * Shows the detail of one repair or complaint record for the owner and record passed in the
 * intent. initView binds the text views, shows the owner's floor name at once, and refresh
 * requests the record by its code; the response fills the other fields from the first list entry
 * only.
 */
package com.brirenia.activity;

import android.content.Intent;
import android.util.Log;
import android.widget.TextView;

import com.activity.base.BaseActivity;
import com.ln.http.RequestEnum;
import com.ln.model.LnOwner;
import com.ln.model.LnRepair;
import com.util.http.DataManager;
import com.util.http.RequestManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 报事托管 投诉详情
 * 
 */
public class PropertyComplaintActivity extends BaseActivity {
	private LnOwner owner;
	private LnRepair repair;
	private TextView tvWy, tvType, tvTime,tvName,tvPhone,tvAddress,tvRemark,tvLinkName;
	@Override
	public void initView() {
		setContentView(R.layout.activity_property_repair_detail);
		initBack(R.id.property_repair_detail_back);
		owner = (LnOwner) getIntent().getSerializableExtra("owner");
		// The extra key is "reapir", so callers must put the record under that exact key; refresh
		// reads its code.
		repair = (LnRepair) getIntent().getSerializableExtra("reapir");
		tvWy = (TextView) findViewById(R.id.property_repair_detail_tv_wy);
		tvType = (TextView) findViewById(R.id.property_repair_detail_tv_type);
		tvName= (TextView) findViewById(R.id.property_repair_detail_tv_name);
		tvPhone= (TextView) findViewById(R.id.property_repair_detail_tv_phone);
		tvAddress= (TextView) findViewById(R.id.property_repair_detail_tv_address);
		tvRemark = (TextView) findViewById(R.id.property_repair_detail_tv_remark);
		tvLinkName= (TextView) findViewById(R.id.property_repair_detail_tv_linkname);
		tvTime = (TextView) findViewById(R.id.property_repair_detail_tv_pre_time);
		tvWy.setText(owner.getFloorName());
		refresh();
		
	}

	public void refresh() {
		DataManager.getInstance().requestForResult(RequestEnum.REPAIRDETAIL, new RequestManager.OnGetDataResult() {
			@SuppressWarnings("unused")
			@Override
			public void onRequestResult(final RequestEnum requestToken, final int resultCode, final Object data,
					final Intent requestIntent) {
				// Other codes leave the detail fields empty.
				if (resultCode == RESULT_OK) {
					// An empty list leaves every field but the floor name blank.
					JSONObject object = (JSONObject) data;
					try {
						JSONArray array = object.getJSONObject("business").getJSONArray("list");
						if (array.length() > 0) {
							for (int k = 0; k < array.length(); k++) {
								JSONObject cjo = array.getJSONObject(k);
								Log.e("cjo", cjo + "");
								// A missing key throws JSONException, caught below, so fields set
								// before it keep their text and the rest stay empty.
								tvName.setText(cjo.getString("name"));
								tvTime.setText(cjo.getString("pretime"));
								tvRemark.setText(cjo.getString("remark"));
								tvLinkName.setText(cjo.getString("linkname"));
								tvPhone.setText(cjo.getString("phone"));
								tvType.setText(cjo.getString("type"));
								tvAddress.setText(cjo.getString("address"));
								// 只显示第一条
								break;
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		}, RequestEnum.REPAIRDETAIL.makeRequestParam(repair.getCode()));

	}
}
