/*
 * Shows the property phone numbers for the owner's building and lets the user dial them. initView
 * reads the LnOwner from the "owner" extra, wires the list click handler and then calls
 * searchFloorPhones with the owner's floor code. The FLOORPHONE response is parsed into phoneList,
 * which both the adapter and the click handler index by position. Rows can only be tapped after a
 * successful response has filled phoneList and the adapter.
 */
package com.brirenia.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.activity.base.BaseActivity;
import com.ln.adapter.PhoneFloorAdapter;
import com.ln.http.RequestEnum;
import com.ln.model.LnFloorPhone;
import com.ln.model.LnOwner;
import com.util.http.DataManager;
import com.util.http.RequestManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PropertyPhoneActrvity extends BaseActivity {

	private ListView lv;
	private PhoneFloorAdapter phoneAdapter;
	private List<LnFloorPhone> phoneList;
	private LnOwner owner;

	@Override
	public void initView() {
		setContentView( R.layout.activity_property_phone );
		initBack( R.id.property_phone_type_back );
		// The caller must supply this extra, because its floor code is read unconditionally at the
		// end of initView.
		owner = ( LnOwner ) getIntent().getSerializableExtra( "owner" );
		lv = (ListView) findViewById( R.id.property_phone_type_lv );
		lv.setOnItemClickListener( new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick( AdapterView<?> parent, View view, int position, long id ) {
				// Entries with the name in this literal are listed but not dialable, so tapping
				// them does nothing.
				if(!phoneList.get( position ).getName().equals( "电话传真" )){
					// ACTION_DIAL only pre-fills the dialer and places no call; the number was
					// trimmed during parsing, so the tel: URI has no surrounding whitespace.
					Intent intent = new Intent( Intent.ACTION_DIAL, Uri.parse( "tel:" + phoneList.get( position ).getPhone() ) );
					startActivity(intent);
				}
			}
		});

		searchFloorPhones(owner.getFloorCode());
	}

	// 查询楼栋物业电话列表
	public void searchFloorPhones(String floorCode) {
		// The singleton is bound to this activity before each request is issued.
		DataManager.getInstance().bindContext( PropertyPhoneActrvity.this );
		DataManager.getInstance().requestForResult( RequestEnum.FLOORPHONE, new RequestManager.OnGetDataResult() {
			@Override
			public void onRequestResult( RequestEnum requestToken, int resultCode, Object data, Intent requestIntent ) {
				// Only RESULT_OK is parsed; any other result leaves the current list on
				// screen.
				if ( resultCode == RESULT_OK ) {
					JSONObject js = (JSONObject) data;
					JSONArray arr;
					try {
						phoneList = new ArrayList<>();
						// The expected shape is
						// {"business":{"list":[{"phone":...,"phoneName":...}]}}; a missing key
						// throws JSONException and is only logged.
						arr = js.getJSONObject("business").getJSONArray("list");
						for (int i = 0; i < arr.length(); i++) {
							LnFloorPhone phone = new LnFloorPhone();
							phone.setPhone(arr.getJSONObject(i).getString("phone").trim());
							phone.setName(arr.getJSONObject(i).getString("phoneName"));
							phoneList.add(phone);
						}
						// The first success creates and attaches the adapter; later ones swap in
						// the new list, reattach if the ListView lost it, and refresh the rows.
						if(phoneAdapter==null){
							phoneAdapter = new PhoneFloorAdapter(PropertyPhoneActrvity.this, phoneList);
							lv.setAdapter(phoneAdapter);
						}else{
							phoneAdapter.setItemList(phoneList);
							if(lv.getAdapter()==null)
								lv.setAdapter(phoneAdapter);
							phoneAdapter.notifyDataSetChanged();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		}, RequestEnum.FLOORPHONE.makeRequestParam(floorCode));
	}

}
