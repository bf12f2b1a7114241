/*
 * Lets the caller pick one community. initView fetches the list once, turns each JSON entry into
 * an LnFloor holding its code and name, and binds the entries to the ListView through an adapter
 * that shows only the name. A tap returns the chosen LnFloor with RESULT_OK and closes the screen,
 * so the screen is meant to be opened with startActivityForResult.
 */
package com.brirenia.activity;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.activity.base.BaseActivity;
import com.ln.http.RequestEnum;
import com.ln.model.LnFloor;
import com.util.http.DataManager;
import com.util.http.RequestManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 小区列表: the communities of the city "regioncode" (FLOOR); a tapped one goes back as "floor".
 */
public class FloorListActivity extends BaseActivity {

	private ListView lv;

	@Override
	public void initView() {
		setContentView(R.layout.activity_floor_list);
		initBack(R.id.floor_list_back);
		lv = (ListView) findViewById(R.id.floor_list_lv);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent data = new Intent();
				// The adapter item is the LnFloor built in the loop below. Until the request
				// returns, the list has no adapter, so no row can be tapped.
				data.putExtra("floor", (LnFloor) parent.getAdapter().getItem(position));
				setResult(RESULT_OK, data);
				finish();
			}
		});
		DataManager.getInstance().requestForResult(RequestEnum.FLOOR, new RequestManager.OnGetDataResult() {
			@Override
			public void onRequestResult(RequestEnum requestToken, int resultCode, Object data, Intent requestIntent) {
				// On a failed request nothing is shown: the list stays empty and no message
				// appears.
				if (resultCode == RESULT_OK) {
					try {
						JSONArray array = ((JSONObject) data).getJSONObject("business").getJSONArray("list");
						List<LnFloor> floors = new ArrayList<LnFloor>();
						// Each entry must carry both "code" and "name". If a key is missing,
						// getString throws JSONException and the whole list is dropped, not just
						// that entry.
						for (int k = 0; k < array.length(); k++) {
							LnFloor floor = new LnFloor();
							floor.setCode(array.getJSONObject(k).getString("code"));
							floor.setName(array.getJSONObject(k).getString("name"));
							floors.add(floor);
						}
						lv.setAdapter(new ArrayAdapter<LnFloor>(FloorListActivity.this, R.layout.item_floor, floors) {
							@Override
							public View getView(int position, View convertView, ViewGroup parent) {
								// Reuses a recycled row when the ListView offers one, instead of
								// inflating item_floor again.
								View row = convertView != null ? convertView
										: getLayoutInflater().inflate(R.layout.item_floor, parent, false);
								((TextView) row.findViewById(R.id.item_floor_tv_name)).setText(getItem(position).getName());
								return row;
							}
						});
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		}, RequestEnum.FLOOR.makeRequestParam(getIntent().getStringExtra("regioncode")));
	}
}
