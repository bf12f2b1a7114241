/*
 * Shows a screen with two entries, which open JiLu_Wei and JiLu_Yi, and a dot image that appears
 * when the server reports a positive count. Each time the screen starts, onStart calls doLoadData,
 * which reads the saved username and requests the count. The result callback then sets the dot's
 * visibility, so coming back from either entry refreshes it.
 */
package com.brirenia.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ln.http.RequestEnum;
import com.util.http.DataManager;
import com.util.http.RequestManager;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Fragment4Activity extends Activity {
	RelativeLayout _rel1,_rel2;
	Intent intent;
	private Map<String, Object> paramMap;
	int total;
	ImageView diandian;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment4);
		initBack(R.id.protocol_back);
		_rel1 = (RelativeLayout) findViewById(R.id._rel1);
		
		paramMap = new HashMap<String, Object>();
		
		diandian = (ImageView) findViewById(R.id.diandian);
		_rel2 = (RelativeLayout) findViewById(R.id._rel2);
		
		init();
	}

	public void init(){
		
		_rel1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Fragment4Activity.this, JiLu_Wei.class);
				startActivity(intent);
			}
		});
		_rel2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Fragment4Activity.this, JiLu_Yi.class);
				startActivity(intent);
			}
		});
		
	}
	private void doLoadData() throws UnsupportedEncodingException {

		  // Falls back to "987" when no username is stored in the sett preferences.
		  String phoneString = this.getSharedPreferences("sett",  
	                MODE_PRIVATE).getString("username", "987");
		  
		 	paramMap.put("userid", phoneString);
			paramMap.put("assessed", "0");// 0未评价,1已评价
		  
		DataManager.getInstance().requestForResult(
				RequestEnum.WEIPINFGJIADATA, new RequestManager.OnGetDataResult() {
					@Override
					public void onRequestResult(RequestEnum requestToken,
							int resultCode, Object data, Intent requestIntent) {

						// Any other result code leaves the dot as it was.
						if (resultCode == RESULT_OK) {

							JSONObject djo = (JSONObject) data;
							try {
								
								// The data value is read as text and parsed, so it may arrive as a
								// number or a string. A positive count shows the dot, and zero or
								// a negative count hides it.
								total = Integer.valueOf(djo.get("data").toString());
								
								if(total > 0){
									diandian.setVisibility(View.VISIBLE);
								}else{
									diandian.setVisibility(View.INVISIBLE);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}
				}, RequestEnum.WEIPINFGJIADATA.makeRequestParam(phoneString));

	    }

	  @Override
	    public void onStart() {
	        super.onStart();
		  
		  try {
				doLoadData();
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			}
		  
	        System.out.println("----Fragment4-----onStart----");
	    }
	
	/**
	 * Makes the given text view close this screen when tapped.
	 */
	public void initBack(int id) {
		TextView tvBack = (TextView) findViewById(id);
		tvBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Fragment4Activity.this.finish();
			}
		});
	}
}
