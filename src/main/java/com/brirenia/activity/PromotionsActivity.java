/*
 * Lists the LnFloorLore entries returned by the LORE_INFO request for the lore type given in the
 * "loretype" extra. Tapping a row opens FloorLoreDetailActivity and passes it both the same lore
 * type and the tapped entry. initView reads the extra, attaches the listener and then calls
 * refresh. refresh's callback builds the entries field by field and either creates the adapter or
 * updates the existing one.
 */
package com.brirenia.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.activity.base.BaseActivity;
import com.ln.adapter.PromotionsAdapter;
import com.ln.http.RequestEnum;
import com.ln.model.LnFloorLore;
import com.util.http.DataManager;
import com.util.http.RequestManager;
import com.util.intent.IntentUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PromotionsActivity extends BaseActivity {

	private ListView lv; //列表控件
	private PromotionsAdapter promotionsAdapter; //列表数据适配器
	
	/**
	 * Stays null when the "loretype" extra is absent; the same value feeds both the request
	 * parameter and the detail screen.
	 */
	private String loreType = null;
	
	@Override
	public void initView() {
		setContentView(R.layout.activity_promotions);
		
		initBack(R.id.promotions_back);
		
		lv = (ListView)findViewById(R.id.promotions_lv);
		// Read before refresh is called, because refresh builds its request parameter from this
		// field.
		loreType = getIntent().getStringExtra("loretype");
		
		lv.setOnItemClickListener( new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				LnFloorLore item = (LnFloorLore)parent.getAdapter().getItem(position);
				
				Intent intent = IntentUtil.getOpenClearTopIntent(PromotionsActivity.this, FloorLoreDetailActivity.class);	//跳转到详情界面
		        // If no intent comes back, the tap is ignored and no screen opens.
		        if( intent != null ) {
		            intent.putExtra("loretype", loreType);
		            intent.putExtra("lore",  item);
		            startActivity(intent);
		        }
			}
		});
		
		
		refresh();
	}

	/**
	 * 刷新数据
	 */
	public void refresh() {
		DataManager.getInstance().requestForResult(
				RequestEnum.LORE_INFO,
		        new RequestManager.OnGetDataResult() {
		            @Override
		            public void onRequestResult(RequestEnum requestToken,int resultCode,Object data, Intent requestIntent) {
		                // Only RESULT_OK is handled; failures leave the list as it was.
		                if (resultCode == Activity.RESULT_OK) {
		                	JSONObject object = (JSONObject) data;
		                	try {
		                		// Expects {"business":{"list":[...]}}.
		                		JSONArray loreArray = object.getJSONObject("business")
		    							.getJSONArray("list");
		                		List<LnFloorLore> floorList = new ArrayList<LnFloorLore>();
		                		for (int k = 0; k < loreArray.length(); ++k) {
		                			LnFloorLore floor = new LnFloorLore();
		                			JSONObject cjo = loreArray.getJSONObject(k);
		                			// Each entry must carry code, name, img, detail and time; a
		                			// missing one throws and abandons the whole refresh, so the
		                			// previous rows stay on screen.
		                			floor.setCode(cjo.getString("code"));
		                			floor.setName(cjo.getString("name"));
		                			floor.setImg(cjo.getString("img"));
		                			floor.setDetail(cjo.getString("detail"));
		                			floor.setTime(cjo.getString("time"));
		                			
		                			floorList.add(floor);
		                		}
		                		// The first load creates and attaches the adapter; later loads
		                		// replace its items, reattach it if the ListView lost it, and
		                		// notify.
		                		if( PromotionsActivity.this.promotionsAdapter == null ) {
		                			PromotionsActivity.this.promotionsAdapter = new PromotionsAdapter(PromotionsActivity.this, floorList);
		                			PromotionsActivity.this.lv.setAdapter(PromotionsActivity.this.promotionsAdapter);
		        				}else {
		        					PromotionsActivity.this.promotionsAdapter.setItemList(floorList);
		        					if( PromotionsActivity.this.lv.getAdapter() == null ) {
		        						PromotionsActivity.this.lv.setAdapter(PromotionsActivity.this.promotionsAdapter);
		        					}
		        					PromotionsActivity.this.promotionsAdapter.notifyDataSetChanged();
		        				}
		                		
		    				} catch (JSONException e) {
		    					e.printStackTrace();
		    				}
		                }
		            }
		        }, 
		        RequestEnum.LORE_INFO.makeRequestParam(this.loreType));
	}
}
