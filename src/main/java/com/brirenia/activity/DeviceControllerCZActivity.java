/*
 * Shows a device control screen whose button alternates between two backgrounds on each tap, while
 * both states show the same image. Tapping the timer field only shows a notice, and the title
 * image and the btndingshiss button both close the screen. refresh asks DataManager for repair
 * details, keyed by the code of the repair passed in the intent. On success it puts the first list
 * entry's pretime into the timer field.
 */
package com.brirenia.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.ln.http.RequestEnum;
import com.ln.model.LnRepair;
import com.util.http.DataManager;
import com.util.http.RequestManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DeviceControllerCZActivity extends Activity {
	private ImageView title_left_img;
	
	private Button kai,btndingshiss;
	private EditText btnding;
	private LnRepair repair;
	private ImageView iv;
	/**
	 * Toggle state for kai: 0 means the next tap shows guan, 1 means it shows kai.
	 */
	int i=0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_device_controller_cz);
		// The repair whose stored time refresh loads, under the key the repair screens use.
		repair = (LnRepair) getIntent().getSerializableExtra("reapir");
		
		title_left_img=(ImageView)findViewById(R.id.title_left_img);
		btndingshiss=(Button)findViewById(R.id.btndingshiss);
		kai=(Button)findViewById(R.id.button1);
		iv=(ImageView)findViewById(R.id.floor_apartment_iv);
		btnding=(EditText)findViewById(R.id.btndingshi);
		kai.setOnClickListener(new OnClickListener() {
			
			
			@Override
			public void onClick(View v) {
					
				switch(i){
				case 0:kai.setBackgroundResource(R.drawable.guan);
				iv.setImageResource(R.drawable.s010);
				i++;
				break;
				case 1:kai.setBackgroundResource(R.drawable.kai);
				iv.setImageResource(R.drawable.s010);
				i=0;
				break;
					}			
			}
		});
		btnding.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Toast.makeText(DeviceControllerCZActivity.this, "敬请期待。。。", Toast.LENGTH_LONG).show();
			}
		});
		title_left_img.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		btndingshiss.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
	}
	public void refresh(){
		// The response reaches the callback with a result code, and the JSON is read only when
		// that code is RESULT_OK.
		DataManager.getInstance().requestForResult(RequestEnum.REPAIRDETAIL , new RequestManager.OnGetDataResult() {
			@Override
			public void onRequestResult(RequestEnum requestToken, int resultCode, Object data, Intent requestIntent) {
				if (resultCode == RESULT_OK) {					
					JSONObject json = (JSONObject) data;
					try {
						// Expects business.list; a missing key throws JSONException, which is
						// printed and leaves the field unchanged.
						JSONObject busi = json.getJSONObject("business");
						JSONArray arr = busi.getJSONArray("list");
						if( arr.length()>0){
							int k=0;
							// k stays 0, so only the first entry is read even when the list holds
							// more.
							if(k<arr.length()){
								JSONObject cjo = arr.getJSONObject(k);
								btnding.setText(cjo.getString("pretime"));
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		},RequestEnum.REPAIRDETAIL.makeRequestParam(repair.getCode()));
	}
	
}
