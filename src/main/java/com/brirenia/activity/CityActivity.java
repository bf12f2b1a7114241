/*
 * Lists cities fetched by the CITY request. A tap either returns the city's code and name to the
 * caller, or, when the screen was opened with from=6, opens FloorListActivity for that region. In
 * that second case the screen waits for request code 7 and passes the chosen floor back to its own
 * caller.
 */
package com.brirenia.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.activity.base.BaseActivity;
import com.ln.adapter.CityAdapter;
import com.ln.http.RequestEnum;
import com.ln.model.LnCity;
import com.util.http.DataManager;
import com.util.http.RequestManager;
import com.util.intent.IntentUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CityActivity extends BaseActivity {

	private ListView lv;
	private CityAdapter cityAdapter;
	/**来源页面**/
	private int from;
	@Override
	public void initView() {
		setContentView(R.layout.activity_city);
		initBack(R.id.city_back);
		from = getIntent().getIntExtra("from", 0);
		lv = (ListView) findViewById(R.id.city_lv);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				LnCity city = (LnCity) parent.getAdapter().getItem(position);
				if(from == 6){
					Intent intent = IntentUtil.getOpenClearTopIntent(CityActivity.this, FloorListActivity.class);
					intent.putExtra("regioncode", city.getCode());
					intent.putExtra("from", 7);
					// Request code 7 is the one onActivityResult matches to relay the floor.
					startActivityForResult(intent, 7);
				}else{
					Intent data = new Intent();
					data.putExtra("code", city.getCode());
					data.putExtra("name", city.getName());
					setResult(RESULT_OK, data);
					finish();
				}
			}
		});
		refresh();
	}

	/**
	 * Parses business.list into LnCity objects, each with a code and a name. The first call
	 * creates the adapter. Later calls replace its items and notify it. A missing key raises
	 * JSONException, which drops the whole list after printing the trace.
	 */
	public void refresh() {
		DataManager.getInstance().requestForResult(RequestEnum.CITY,new RequestManager.OnGetDataResult() {
					@Override
					public void onRequestResult(RequestEnum requestToken,int resultCode, Object data, Intent requestIntent) {
						if (resultCode == RESULT_OK) {
							JSONObject o = (JSONObject) data;
							try {
								JSONObject business = o.getJSONObject("business");
								JSONArray cityArray = business.getJSONArray("list");
								List<LnCity> cityList = new ArrayList<LnCity>();
								for (int k = 0; k < cityArray.length(); k++) {
									LnCity city = new LnCity();
									JSONObject cjo = cityArray.getJSONObject(k);
									city.setCode(cjo.getString("code"));
									city.setName(cjo.getString("name"));
									cityList.add(city);
								}
								if (cityAdapter == null) {
									cityAdapter = new CityAdapter(CityActivity.this, cityList);
									lv.setAdapter(cityAdapter);
								} else {
									cityAdapter.setItemList(cityList);
									// Reattaches the existing adapter if the list currently has
									// none.
									if (lv.getAdapter() == null) {
										lv.setAdapter(cityAdapter);
									}
									cityAdapter.notifyDataSetChanged();
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}
				},RequestEnum.CITY.makeRequestParam());
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both checks must pass, so a cancelled floor pick leaves this screen open. Otherwise the
		// floor is copied to this screen's own result and the screen finishes, returning two
		// levels at once.
		if(resultCode == RESULT_OK && requestCode == 7){
			Intent intent = new Intent();
			intent.putExtra("floor", data.getSerializableExtra("floor"));
			setResult(RESULT_OK, intent);
			finish();
		}
	}
}
