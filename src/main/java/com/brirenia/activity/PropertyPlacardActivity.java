/*
 * Lists the notices for the owner's estate and opens a detail screen for the tapped one. initView
 * wires the click handler, reads the owner from the "owner" extra and calls refresh. refresh sends
 * a PLACARD request keyed by the owner's estate id and maps each JSON entry to an LnPlacard for
 * the adapter. A tapped item is passed on to PropertyPlacardDetailActivity as the serializable
 * "placard" extra.
 */
package com.brirenia.activity;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.activity.base.BaseActivity;
import com.ln.adapter.PlacardAdapter;
import com.ln.http.RequestEnum;
import com.ln.model.LnOwner;
import com.ln.model.LnPlacard;
import com.util.http.DataManager;
import com.util.http.RequestManager;
import com.util.intent.IntentUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PropertyPlacardActivity extends BaseActivity {

	private ListView lv;
	private PlacardAdapter placardAdapter;

	private LnOwner owner;

	@Override
	public void initView() {
		setContentView( R.layout.activity_property_placard );
		initBack( R.id.property_placard_back );
		lv = (ListView) findViewById( R.id.property_placard_lv );
		lv.setOnItemClickListener( new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick( AdapterView<?> parent, View view, int position, long id ) {
				// The item comes from the adapter, so it always matches the rows currently shown.
				LnPlacard placard = (LnPlacard) parent.getAdapter().getItem( position );
				Intent intent = IntentUtil.getOpenClearTopIntent( PropertyPlacardActivity.this, PropertyPlacardDetailActivity.class );
				intent.putExtra( "placard", placard );
				startActivity( intent );
			}
		} );
		// refresh reads the owner's estate id, so the owner must be set before refresh is called.
		owner = (LnOwner) getIntent().getSerializableExtra( "owner" );
		refresh();
	}


	public void refresh(){
		DataManager.getInstance().requestForResult( RequestEnum.PLACARD, new RequestManager.OnGetDataResult() {
			@Override
			public void onRequestResult( RequestEnum requestToken, int resultCode, Object data, Intent requestIntent ) {
				if(resultCode==RESULT_OK){
					Log.e("resule", "1-1");
					JSONObject object = (JSONObject) data;
					try {
						// JSON "detail" maps to the notice context and "publishtime" to its time;
						// all four keys are required per entry.
						JSONArray placardArray = object.getJSONObject( "business" ).getJSONArray( "list" );
						// The list is built in full before the adapter sees it, so a JSONException
						// part way through leaves the displayed notices unchanged.
						List<LnPlacard> placardList = new ArrayList<LnPlacard>();
						LnPlacard placard;
						for (int k = 0; k < placardArray.length(); k++) {
							placard = new LnPlacard();
							JSONObject cjo = placardArray.getJSONObject( k );
							placard.setCode( cjo.getString( "code" ) );
							placard.setName( cjo.getString( "name" ) );
							placard.setContext( cjo.getString( "detail" ) );
							placard.setTime( cjo.getString( "publishtime" ) );
							placardList.add( placard );
						}
						// The adapter is created once; later refreshes replace its list and notify
						// it instead of creating a new adapter.
						if(placardAdapter==null){
							placardAdapter = new PlacardAdapter(PropertyPlacardActivity.this, placardList);
							lv.setAdapter( placardAdapter );
						}else{
							placardAdapter.setItemList( placardList );
							if(lv.getAdapter()==null)
								lv.setAdapter( placardAdapter );
							placardAdapter.notifyDataSetChanged();
						}
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
				}
			}
		}, RequestEnum.PLACARD.makeRequestParam(owner.getEstateid()));
	}
}
