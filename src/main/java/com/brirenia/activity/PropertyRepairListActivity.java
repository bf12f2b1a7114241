/*
 * Lists the owner's repair requests in two segments, owner house (type "1") and public area (type
 * "2"). Switching segments sets type and reloads the list. Tapping a row opens
 * PropertyRepairDetailActivity with the owner, the tapped LnRepair and an area label matching the
 * segment. refresh takes the customer code and estate id either from the owner or from stored
 * preferences, requests the list, and reuses one adapter across reloads.
 */
package com.brirenia.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.activity.base.BaseActivity;
import com.ln.adapter.RepairAdapter;
import com.ln.http.RequestEnum;
import com.ln.model.LnOwner;
import com.ln.model.LnRepair;
import com.ln.model.RepairEvaluate;
import com.util.http.DataManager;
import com.util.http.RequestManager;
import com.util.intent.IntentUtil;
import com.util.widget.SegmentView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PropertyRepairListActivity extends BaseActivity{
	private ListView lv;
	private LnOwner owner;
	private SegmentView segTitle;
	private RepairEvaluate repairEvaluate;
	/**
	 * Starts as "1", the value the segment listener gives index 0, so the first load asks for
	 * owner-house repairs.
	 */
	private String type = "1";
	private RepairAdapter repairAdapter;

	@Override
	public void initView() {
		setContentView(R.layout.activity_property_repair_list);
		
		initBack(R.id.property_repair_list_back);
		lv = (ListView) findViewById(R.id.property_repair_list_lv);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The item is an LnRepair built in refresh with only code, name, time and status;
				// the detail screen requests the rest.
				LnRepair lnRepair = (LnRepair) parent.getAdapter().getItem(position);
				
				Log.e("你点击了报修详情","太牛了");
				Intent intent = IntentUtil.getOpenClearTopIntent(PropertyRepairListActivity.this,
						PropertyRepairDetailActivity.class);
				intent.putExtra("owner", owner);
				intent.putExtra("reapir", lnRepair);
				// Left empty if the selected index is neither 0 nor 1.
				String area = "";
				if (segTitle.getSelectIndex()==0) {
					area="业主房屋";
				} else if (segTitle.getSelectIndex()==1) {
					area="公共区域";
				}
				Log.e("11", "11");
				intent.putExtra("area", area);
				startActivity(intent);
				Log.e("55", "55");
			}
		});
		// owner must be present, because refresh and its callback dereference it.
		owner = (LnOwner) getIntent().getSerializableExtra("owner");
		
		segTitle = (SegmentView) findViewById(R.id.property_repair_seg_title);
		segTitle.setSegmentText("业主房屋", 0);
		segTitle.setSegmentText("公共区域", 1);
		segTitle.setOnSegmentViewClickListener(new SegmentView.OnSegmentViewClickListener() {

			@Override
			public void onSegmentViewClick(View v, int position) {
				if (segTitle.getSelectIndex() == 0) {
					type = "1";
				} else if (segTitle.getSelectIndex() == 1) {
					type = "2";
				}

				refresh();
			}
			
		});
		refresh();
	}
	public void refresh(){
		
		String code = owner.getCustCode();
		String floorestateid = owner.getEstateid();
		SharedPreferences settings = getSharedPreferences("estateid", MODE_PRIVATE);  
		
		String estateid = settings.getString("estateid", "0");
		String custCode = settings.getString("custCode", "0");
		
		//测试楼盘
		if (!estateid.equals("0") && !(owner.getFloorName().equals("测试楼盘")) ) {
			floorestateid = estateid;
			code = custCode;
		}
		DataManager.getInstance().requestForResult(RequestEnum.REPAIRLIST,
				new RequestManager.OnGetDataResult() {
					
					@Override
					public void onRequestResult(RequestEnum requestToken, int resultCode,
							Object data, Intent requestIntent) {
						Log.e("getcode", owner.getCustCode());
						Log.e("getphone", owner.getPhone());
						if(resultCode==RESULT_OK){
							JSONObject jo = (JSONObject) data;
							try {
								JSONArray ja = jo.getJSONObject("business").getJSONArray("list");
								List<LnRepair> repairList = new ArrayList<LnRepair>();
								// Each entry needs all four keys. A missing key throws, the whole
								// reload is dropped, and the previous list stays on screen.
								for (int i = 0; i < ja.length(); i++) {
									LnRepair repair = new LnRepair();
									JSONObject cjo = ja.getJSONObject(i);
									
									repair.setCode(cjo.getString("code"));
									repair.setName(cjo.getString("name"));
									repair.setTime(cjo.getString("time"));
									repair.setStatus(cjo.getString("status"));
									repairList.add(repair);
								}
								
								// One adapter is created on the first load; later loads swap its
								// list and notify it instead of creating a new one.
								if (repairAdapter == null) {
									repairAdapter = new RepairAdapter(PropertyRepairListActivity.this, repairList);
								
									lv.setAdapter(repairAdapter);
								} else {
									repairAdapter.setItemList(repairList);
									if (lv.getAdapter() == null) {
										lv.setAdapter(repairAdapter);
									}
									repairAdapter.notifyDataSetChanged();
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}
		}, RequestEnum.REPAIRLIST.makeRequestParam(code,floorestateid,type));
	}
}
