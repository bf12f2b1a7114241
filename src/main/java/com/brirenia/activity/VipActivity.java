/*
 * Lists the owner's membership cards. initView sets the layout and a click handler, then calls
 * refresh. refresh asks OwnerRequest for the current owner and passes the owner's user code to
 * getVip. getVip sends the GETVIP request through DataManager, turns business.list into vipInfo
 * objects, and sets a new adapter. The list field is shared between that parser and the click
 * handler, which passes the tapped card to VipDetail. Until the first successful response there is
 * no adapter and no items, so no item can be clicked.
 */
package com.brirenia.activity;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.activity.base.BaseActivity;
import com.ln.adapter.VipAdapter;
import com.ln.http.OwnerRequest;
import com.ln.http.RequestEnum;
import com.ln.model.LnOwner;
import com.ln.model.vipInfo;
import com.util.http.DataManager;
import com.util.http.RequestManager;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @des 会员卡
 */
public class VipActivity extends BaseActivity {
	
	private ListView lv;
	private ArrayList<vipInfo> list;

	@Override
	public void initView() {
		setContentView(R.layout.activity_vip);
		initBack(R.id.vip_back);
		lv = (ListView) findViewById(R.id.vip_lv);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent i = new Intent(VipActivity.this,VipDetail.class);
				// The position indexes the same list the adapter was built from, so the extra is
				// the card that was shown. VipDetail reads it back with getSerializableExtra.
				i.putExtra("vipInfo", list.get(position));
				Log.i("---", list.get(position).toString());
				startActivity(i);
			}
		});
		refresh();
	}

	private void refresh() {
		OwnerRequest.owner(this, "", new OwnerRequest.OnOwnerResult() {
			
			@Override
			public void onOwnerResult(LnOwner owner) {
				Log.i("---", owner.toString());
				// The user code comes from the owner result and becomes the GETVIP request
				// parameter through makeRequestParam.
				getVip(owner.getUserCode());
			}
		});
	}

	protected void getVip(String userCode) {
		DataManager.getInstance().requestForResult(RequestEnum.GETVIP, new RequestManager.OnGetDataResult() {

			@Override
			public void onRequestResult(RequestEnum requestToken, int resultCode, Object data, Intent requestIntent) {
				// Any result other than RESULT_OK is ignored, and the list on screen stays as it
				// was.
				if (resultCode == Activity.RESULT_OK) {
					JSONObject object = (JSONObject) data;

					try {
						// Expects a response shaped like {"business":{"list":[...]}}, where each
						// item holds seven string keys. A missing key throws a JSONException,
						// which the catch logs, and the adapter is not replaced.
						JSONArray array = object.getJSONObject("business").getJSONArray("list");
						list = new ArrayList<vipInfo>();
						for (int i = 0; i < array.length(); i++) {
							vipInfo vi = new vipInfo();
							vi.setImg1(array.getJSONObject(i).getString("img1"));
							vi.setImg2(array.getJSONObject(i).getString("img2"));
							// The response key "imgMa" fills the imgmax field, which VipDetail
							// shows as the large image.
							vi.setImgmax(array.getJSONObject(i).getString("imgMa"));
							vi.setFloorCode(array.getJSONObject(i).getString("floorCode"));
							vi.setLoyaltyCode(array.getJSONObject(i).getString("loyaltyCode"));
							vi.setName(array.getJSONObject(i).getString("name"));
							vi.setTitle(array.getJSONObject(i).getString("title"));
							list.add(vi);
						}
						// Each successful response gets a fresh adapter over the newly built list.
						lv.setAdapter(new VipAdapter(VipActivity.this, list));
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}
			}

		}, RequestEnum.GETVIP.makeRequestParam(userCode));
	}
}
