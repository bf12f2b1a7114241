/*
 * Asks the AMap location client for one high-accuracy fix, then loads the communities around it
 * with FINDMANAGERMAP and lists each with its housekeeper count. The same ListView also holds
 * keyword results from MANAGER. The found flag records which list is bound, and the item click
 * reads list_x or list_g according to it. A search with an empty keyword reloads the community
 * list using the last location string in result. The location client is released in onDestroy.
 */
package com.brirenia.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.activity.base.BaseActivity;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.example.luneng.base.GuanJia_B;
import com.example.luneng.base.Utils;
import com.example.luneng.base.XiaoQu_B;
import com.ln.http.RequestEnum;
import com.util.http.DataManager;
import com.util.http.RequestManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 管家地图: the communities around the user with their housekeeper counts (FINDMANAGERMAP), shown
 * as a list in place of a map. A community opens its housekeepers in Find_Guanjia; a keyword
 * looks housekeepers up by name (MANAGER); the list button opens the housekeepers near me.
 */
public class PoiKeywordSearchActivity extends BaseActivity implements AMapLocationListener {
	/** Metres around the user that the map covers. */
	private static final String DISTANCE = "5000";
	private AMapLocationClient locationClient;
	/**
	 * Shows either the community rows or the housekeeper rows, depending on found.
	 */
	private ListView map;
	private EditText keyword;
	/**
	 * Location text sent with FINDMANAGERMAP. It stays empty until the first fix arrives.
	 */
	private String result = "";
	/**
	 * Sent with FINDMANAGERMAP and passed on to Find_Guanjia. Nothing in this class changes it.
	 */
	private String nz = "0";
	private List<XiaoQu_B> list_x = new ArrayList<XiaoQu_B>();
	private List<GuanJia_B> list_g = new ArrayList<GuanJia_B>();
	/**
	 * true while list_g's rows are shown and false while list_x's are. Row positions line up with
	 * list indices because each item and its row are added in the same loop pass.
	 */
	private boolean found;

	@Override
	public void initView() {
		setContentView(R.layout.poikeywordsearch_activity);
		initMenu(R.id.mn_zsh);
		map = (ListView) findViewById(R.id.map);
		keyword = (EditText) findViewById(R.id.l1);
		map.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (found) {
					Intent intent = new Intent(PoiKeywordSearchActivity.this, Detail_Guanjia_2.class);
					intent.putExtra("uid", list_g.get(position).getId());
					intent.putExtra("nz", "0");
					// The whole result list travels along with the picked id. The cast holds
					// because list_g is only ever assigned an ArrayList.
					intent.putExtra("listg", (Serializable) list_g);
					startActivity(intent);
				} else {
					Intent intent = new Intent(PoiKeywordSearchActivity.this, Find_Guanjia.class);
					intent.putExtra("type", "2");
					intent.putExtra("communityid", list_x.get(position).getCommunityid());
					intent.putExtra("nz", nz);
					startActivity(intent);
				}
			}
		});
		findViewById(R.id.re1).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				search();
			}
		});
		findViewById(R.id.contact_layout).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(PoiKeywordSearchActivity.this, Find_Guanjia.class);
				intent.putExtra("type", "0");
				startActivity(intent);
			}
		});
		locationClient = new AMapLocationClient(getApplicationContext());
		AMapLocationClientOption option = new AMapLocationClientOption();
		option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
		// Asks for a single fix, so onLocationChanged, and with it the automatic community load,
		// follows each startLocation.
		option.setOnceLocation(true);
		locationClient.setLocationListener(this);
		locationClient.setLocationOption(option);
		locationClient.startLocation();
	}

	@Override
	public void onLocationChanged(AMapLocation aMapLocation) {
		// The fix's text is stored in result before loadMap reads it. search reuses this text when
		// the keyword is empty.
		result = Utils.getLocationStr(aMapLocation);
		loadMap();
	}

	/** The communities within DISTANCE of the user, with their housekeeper counts. */
	private void loadMap() {
		// Sends the location text, nz, the DISTANCE radius and "1".
		DataManager.getInstance().requestForResult(RequestEnum.FINDMANAGERMAP, new RequestManager.OnGetDataResult() {
			@Override
			public void onRequestResult(RequestEnum requestToken, int resultCode, Object data, Intent requestIntent) {
				if (resultCode == RESULT_OK) {
					try {
						JSONArray array = ((JSONObject) data).getJSONObject("business").getJSONArray("list");
						// list_x is cleared in place only on success. A failed request leaves the
						// old list and adapter in place.
						list_x.clear();
						List<String> rows = new ArrayList<String>();
						for (int k = 0; k < array.length(); k++) {
							JSONObject cjo = array.getJSONObject(k);
							XiaoQu_B x = new XiaoQu_B();
							x.setCityid(cjo.getString("cityid"));
							x.setCommunityid(cjo.getString("communityid"));
							x.setCount(cjo.getString("count"));
							x.setCommunity(cjo.getString("community"));
							x.setLocation(cjo.getString("location"));
							list_x.add(x);
							rows.add(x.getCommunity() + "　" + x.getCount() + "位管家");
						}
						// Reset together with the new adapter, so clicks map to list_x again.
						found = false;
						map.setAdapter(new ArrayAdapter<String>(PoiKeywordSearchActivity.this, android.R.layout.simple_list_item_1, rows));
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		}, RequestEnum.FINDMANAGERMAP.makeRequestParam(result, nz, DISTANCE, "1"));
	}

	/** Housekeepers by name; an empty keyword shows the communities again. */
	private void search() {
		String name = keyword.getText().toString().trim();
		if (name.equals("")) {
			loadMap();
			return;
		}
		DataManager.getInstance().requestForResult(RequestEnum.MANAGER, new RequestManager.OnGetDataResult() {
			@Override
			public void onRequestResult(RequestEnum requestToken, int resultCode, Object data, Intent requestIntent) {
				if (resultCode == RESULT_OK) {
					try {
						JSONArray array = ((JSONObject) data).getJSONObject("business").getJSONArray("list");
						list_g = new ArrayList<GuanJia_B>();
						List<String> rows = new ArrayList<String>();
						for (int k = 0; k < array.length(); k++) {
							JSONObject cjo = array.getJSONObject(k);
							GuanJia_B b = new GuanJia_B();
							b.setId(cjo.getString("code"));
							b.setRealname(cjo.getString("managerName"));
							b.setSex(cjo.getString("managerGender"));
							b.setSpecialty(cjo.getString("managerSpecialty"));
							// The key is spelled "mangerPhone". getString throws if the response
							// lacks that exact key, and the whole result is then dropped.
							b.setMobile(cjo.getString("mangerPhone"));
							b.setAddress(cjo.getString("managerAddress"));
							b.setLevel(cjo.getString("level"));
							b.setDescinfo(cjo.getString("managerJieshao"));
							b.setMytype(cjo.getString("managerType"));
							b.setRecommend(cjo.getString("recommend"));
							b.setImgurl(cjo.getString("managerImage"));
							list_g.add(b);
							rows.add(b.getRealname() + "　" + b.getAddress());
						}
						// An empty result still replaces the list, so the screen shows no rows
						// along with the toast.
						if (rows.isEmpty()) {
							showToast("没有找到该管家");
						}
						found = true;
						map.setAdapter(new ArrayAdapter<String>(PoiKeywordSearchActivity.this, android.R.layout.simple_list_item_1, rows));
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		}, RequestEnum.MANAGER.makeRequestParam(name));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the location client created in initView.
		locationClient.onDestroy();
	}
}
