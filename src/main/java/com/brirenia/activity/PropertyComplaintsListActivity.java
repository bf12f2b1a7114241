/*
 * Lists an owner's complaints and opens the detail screen for a tapped row. refresh chooses which
 * customer code and estate id to query, requests the list through DataManager, and loads the
 * parsed records into a ComplaintsAdapter. The adapter is created on the first response and only
 * has its items swapped afterwards. The owner comes from the "owner" intent extra and is
 * forwarded, together with the tapped item, to the detail screen.
 */
package com.brirenia.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.activity.base.BaseActivity;
import com.ln.adapter.ComplaintsAdapter;
import com.ln.http.RequestEnum;
import com.ln.model.LnComplaints;
import com.ln.model.LnOwner;
import com.util.http.DataManager;
import com.util.http.RequestManager;
import com.util.intent.IntentUtil;
import com.util.widget.SegmentView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PropertyComplaintsListActivity extends BaseActivity {
	private ListView lv;
	private SegmentView segTitle;
	private ComplaintsAdapter complaintsAdapter;
	private LnOwner owner;
	/**
	 * The customer code used for the last query; every refresh reassigns it.
	 */
	private String code;
	@Override
	public void initView() {
		setContentView(R.layout.activity_property_complaints_list);
		initBack(R.id.property_complaints_list_back);
		lv = (ListView) findViewById(R.id.property_complaints_list_lv);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The adapter's item is passed as the "complaints" extra, which the detail screen
				// reads with getSerializableExtra.
				LnComplaints item = (LnComplaints) parent.getAdapter().getItem(position);
				Log.e("你点击了投诉详情","太牛了");
				Intent intent = IntentUtil.getOpenClearTopIntent(PropertyComplaintsListActivity.this, PropertyComplaintsDetailActivity.class);
				intent.putExtra("owner", owner);
				intent.putExtra("complaints", item);
				Log.e("name:",owner.getName());
				startActivity(intent);
			}
		});
		// Read after the click listener is set but before refresh, which needs it at once; the
		// listener only uses it later, on a tap.
		owner = (LnOwner) getIntent().getSerializableExtra("owner");
		refresh();
	}
	public void refresh(){
		code = owner.getCustCode();
		String floorestateid=owner.getEstateid();

		SharedPreferences settings =getSharedPreferences("estateid",MODE_PRIVATE);
		String estateid =settings.getString("estateid", "0");
		String custCode =settings.getString("custCode", "0");

		// Stored values replace the owner's ids only when an estate id is saved (anything but the
		// default "0") and the owner's floor name is not the test property. For example, a saved
		// estateid "12" with no saved custCode queries estate 12 with code "0". With nothing
		// saved, the owner's own customer code and estate id are used.
		if(!estateid.equals("0")) {
			if (!owner.getFloorName().equals("测试楼盘")) {
				floorestateid = estateid;
				code = custCode;
			}
		}
		DataManager.getInstance().requestForResult(RequestEnum.COMPLAINTSLIST, new RequestManager.OnGetDataResult() {
			@Override
			public void onRequestResult(RequestEnum requestToken, int resultCode, Object data, Intent requestIntent) {
				if(resultCode == RESULT_OK){
					JSONObject object = (JSONObject) data;
					try {
							// Each entry needs "code", "name" and "time". One missing key aborts
							// the whole update, and the previously shown rows stay.
							JSONArray complaintsArray =  object.getJSONObject("business").getJSONArray("list");

						List<LnComplaints> complaintsList = new ArrayList<LnComplaints>();
						for(int k=0;k<complaintsArray.length();k++){
							LnComplaints complaints = new LnComplaints();
							JSONObject cjo = complaintsArray.getJSONObject(k);
							complaints.setCode(cjo.getString("code"));
							complaints.setName(cjo.getString("name"));
							complaints.setTime(cjo.getString("time"));
							complaintsList.add(complaints);
						}
						// The first response creates and attaches the adapter. Later refreshes
						// replace its items and notify it, and reattach it if the list has no
						// adapter.
						if(complaintsAdapter == null){
							complaintsAdapter = new ComplaintsAdapter(PropertyComplaintsListActivity.this, complaintsList);
							lv.setAdapter(complaintsAdapter);
						}else{
							complaintsAdapter.setItemList(complaintsList);
							if(lv.getAdapter() == null){
								lv.setAdapter(complaintsAdapter);
							}
							complaintsAdapter.notifyDataSetChanged();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		}, RequestEnum.COMPLAINTSLIST.makeRequestParam(code, floorestateid));
	}
}
