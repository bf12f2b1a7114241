/*
 * Loads the satisfaction items for one owner and one satisfaction type, both taken from the
 * launching Intent, and lists them by name. initView sets up the layout and the ListView and then
 * calls refresh. refresh sends the async request and, on success, rebuilds the list and feeds it
 * to the adapter.
 */
package com.brirenia.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.activity.base.BaseActivity;
import com.ln.adapter.SatisfactionAdapter;
import com.ln.http.RequestEnum;
import com.ln.model.LnOwner;
import com.ln.model.LnSatisfaction;
import com.ln.model.LnSatisfactionType;
import com.util.http.DataManager;
import com.util.http.RequestManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我要评价
 */
public class PropertySatisfactionActivity extends BaseActivity {
	private LnOwner owner;
	private LnSatisfactionType type;
	private ListView lv;
	private SatisfactionAdapter satisfactionAdapter;

	@Override
	public void initView() {
		setContentView(R.layout.activity_property_satisfaction);
		initBack(R.id.property_satisfaction_back);
		// Both extras are needed: refresh dereferences owner and type when building the request,
		// so a missing one throws NullPointerException.
		owner = (LnOwner) getIntent().getSerializableExtra("owner");
		type = (LnSatisfactionType) getIntent().getSerializableExtra("type");

		lv = (ListView) findViewById(R.id.property_satisfaction_lv);

		refresh();
	}

	// 获取满意度访问内容
	public void refresh() {
		DataManager.getInstance().requestForResult(RequestEnum.SATISFACTION,
				new RequestManager.OnGetDataResult() {
					@Override
					public void onRequestResult(RequestEnum requestToken, int resultCode, Object data, Intent requestIntent) {
						if (resultCode == Activity.RESULT_OK) {

							JSONObject object = (JSONObject) data;
							try {
								// Expects business.list to be an array of objects, each with a
								// code and a name. Any missing key aborts the whole update and
								// leaves the displayed list as it was; an empty array yields an
								// empty list.
								JSONArray satisfactionArray = object
										.getJSONObject("business").getJSONArray(
												"list");
								List<LnSatisfaction> satisfactionList = new ArrayList<LnSatisfaction>();
								for (int k = 0; k < satisfactionArray.length(); k++) {
									LnSatisfaction satisfaction = new LnSatisfaction();
									JSONObject cjo = satisfactionArray
											.getJSONObject(k);
									satisfaction.setCode(cjo.getString("code"));
									satisfaction.setName(cjo.getString("name"));
									satisfactionList.add(satisfaction);
								}
								// The first successful response creates the adapter. Later calls
								// to refresh reuse it, swap in the new list and notify the
								// ListView, reattaching the adapter if the view has none.
								if (satisfactionAdapter == null) {
									satisfactionAdapter = new SatisfactionAdapter(
											PropertySatisfactionActivity.this,
											satisfactionList);
									lv.setAdapter(satisfactionAdapter);
								} else {
									satisfactionAdapter.setItemList(satisfactionList);
									if (lv.getAdapter() == null) {
										lv.setAdapter(satisfactionAdapter);
									}
									satisfactionAdapter.notifyDataSetChanged();
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}
				}, RequestEnum.SATISFACTION.makeRequestParam(
						owner.getCustCode(), type.getCode()));

	}
}
