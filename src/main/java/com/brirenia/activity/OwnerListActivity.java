/*
 * Shows the owner records returned by the OWNER request and, when the caller passed "from" as 8,
 * lets the user pick one. initView loads the layout, wires the back control, reads "from",
 * attaches the row click listener and then calls refresh, so the list stays empty until the
 * request callback fills it. A pick writes the record's fields into the private "estateid"
 * preferences file, returns the record to the caller as the "owner" extra with RESULT_OK, and
 * closes the screen.
 */
package com.brirenia.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.activity.base.BaseActivity;
import com.ln.adapter.OwnerAdapter;
import com.ln.http.OwnerRequest;
import com.ln.http.RequestEnum;
import com.ln.model.LnOwner;
import com.util.http.DataManager;
import com.util.http.RequestManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OwnerListActivity extends BaseActivity {

	private ListView lv; //列表控件
	private OwnerAdapter ownerAdapter; //列表数据适配器
	/**
	 * Value of the "from" extra, or 0 when it is absent; only 8 turns row taps into a selection.
	 */
	private int from;
	
	@Override
	public void initView() {
		setContentView(R.layout.activity_owner_list);
		
		initBack(R.id.owner_list_back);
		
		from = getIntent().getIntExtra("from", 0);
		
		lv = (ListView)findViewById(R.id.owner_list_lv);
		lv.setOnItemClickListener( new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				LnOwner item = (LnOwner)parent.getAdapter().getItem(position);
				
				// For any other "from" value a tap does nothing and the screen stays open.
				if( from == 8 ) {
					Intent data = new Intent();
					
					// Each field is stored under a key of the same name; commit writes
					// synchronously, so the values are saved before finish runs.
					SharedPreferences settings = OwnerListActivity.this.getSharedPreferences("estateid", MODE_PRIVATE);
					SharedPreferences.Editor editor = settings.edit();
					editor.putString("estateid", item.getEstateid());
					editor.putString("custCode", item.getCustCode());
					editor.putString("floorcode", item.getFloorCode());
					editor.putString("floorImg", item.getFloorImg());
					editor.putString("floorName", item.getFloorName());
					editor.putString("buildingCode", item.getBuildingCode());
					editor.putString("buildingName", item.getBuildingName());
					editor.putString("code", item.getCode());
					editor.putString("name", item.getName());
					editor.putString("unitCode", item.getUnitCode());
					editor.putString("unitName", item.getUnitName());
					editor.putString("custName", item.getCustName());
					editor.putString("roomCode", item.getRoomCode());
					editor.putString("roomName", item.getRoomName());
					editor.commit();
					
					
					// The whole record goes back to the caller under "owner", so its
					// onActivityResult receives it directly.
					data.putExtra("owner", item);
					setResult(Activity.RESULT_OK, data);
					finish();
				}
			}
		});
		
		// Called last, after the listener is attached, so rows that arrive later are already
		// clickable.
		refresh();
	}
	
	/**
	 * 刷新数据
	 */
	public void refresh() {
		// Sends the OWNER request with an empty parameter; any result code other than RESULT_OK is
		// ignored and the current list is left unchanged.
		DataManager.getInstance().requestForResult(
				RequestEnum.OWNER,
		        new RequestManager.OnGetDataResult() {
		            @Override
		            public void onRequestResult(RequestEnum requestToken,int resultCode,Object data, Intent requestIntent) {
		                if (resultCode == Activity.RESULT_OK) {
		                	JSONObject object = (JSONObject) data;
		                	try {	
		                		// Expects {"business":{"list":[...]}}; a missing key or a bad
		                		// element throws JSONException before the adapter is touched, so
		                		// no partial list is shown and the old rows remain.
		                		JSONArray ownerArray = object.getJSONObject("business").getJSONArray("list");
		                		List<LnOwner> ownerList = new ArrayList<LnOwner>();
		                		for( int k = 0; k < ownerArray.length(); ++k) {
		                			JSONObject cjo = ownerArray.getJSONObject(k);
		                			LnOwner owner = OwnerRequest.readOwnerFromJson(cjo);
		                			ownerList.add(owner);
		                		}
		                		// The first successful load creates and attaches the adapter;
		                		// later loads swap in the new list and notify. An empty array
		                		// gives an empty list.
		                		if( OwnerListActivity.this.ownerAdapter == null ) {
		                			OwnerListActivity.this.ownerAdapter = new OwnerAdapter(OwnerListActivity.this, ownerList);
		                			OwnerListActivity.this.lv.setAdapter(OwnerListActivity.this.ownerAdapter);
		        				}else {
		        					OwnerListActivity.this.ownerAdapter.setItemList(ownerList);
		        					// Reattaches the adapter if the ListView no longer holds one.
		        					if( OwnerListActivity.this.lv.getAdapter() == null ) {
		        						OwnerListActivity.this.lv.setAdapter(OwnerListActivity.this.ownerAdapter);
		        					}
		        					OwnerListActivity.this.ownerAdapter.notifyDataSetChanged();
		        				}
		                	} catch (JSONException e) {
		    					e.printStackTrace();
		    				}
		                }
		            }
		        }, 
		        RequestEnum.OWNER.makeRequestParam(""));
	}
}
