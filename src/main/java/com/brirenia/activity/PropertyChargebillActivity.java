/*
 * Shows the fee-payment menu for the owner passed in the launching intent: four fee rows and a
 * title-bar link to the bill list. Only the property-fee row contacts the server, asking IFWYF
 * with the owner's floor code; a result of "1" opens the fee screen, anything else shows a
 * not-open toast. The electricity, water and parking rows only show that toast. The owner extra
 * must be present, since initView calls toString on it.
 */
package com.brirenia.activity;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.activity.base.BaseActivity;
import com.ln.http.RequestEnum;
import com.ln.model.LnOwner;
import com.util.http.DataManager;
import com.util.http.RequestManager;
import com.util.intent.IntentUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * Description 物业缴费
 *
 */
public class PropertyChargebillActivity extends BaseActivity {

	private RelativeLayout center_rl_wyf;
	private RelativeLayout center_rl_tcf;

	private RelativeLayout center_rl_sf;
	private RelativeLayout center_rl_df;
	private TextView property_complaints_tv_title_right;
	private LnOwner owner;
	@Override
	public void initView() {
		setContentView(R.layout.activity_property_chargebill);
		initBack(R.id.property_complaints_back);
		// Must be non-null: the next line and the IFWYF request both dereference it.
		owner = (LnOwner) getIntent().getSerializableExtra("owner");
		Log.i("custcode-----------", owner.toString());
		// init must find the views before onclick attaches listeners to them, or onclick would
		// dereference null fields.
		init();
		onclick();
	}

	public void init(){
		center_rl_wyf = (RelativeLayout) findViewById(R.id.center_rl_wyf);
		center_rl_tcf = (RelativeLayout) findViewById(R.id.center_rl_tcf);
		center_rl_sf = (RelativeLayout) findViewById(R.id.center_rl_sf);
		center_rl_df = (RelativeLayout) findViewById(R.id.center_rl_df);
		property_complaints_tv_title_right = (TextView) findViewById(R.id.property_complaints_tv_title_right);
	}
	
	public void onclick(){
		//物业费
		center_rl_wyf.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ifWyf();
			}
		});
		//电费
		center_rl_df.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Toast.makeText(getApplicationContext(), "本小区暂未开通", Toast.LENGTH_LONG).show();
			}
		});
		//水费
		center_rl_sf.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Toast.makeText(getApplicationContext(), "本小区暂未开通", Toast.LENGTH_LONG).show();
			}
		});
		//停车费
		center_rl_tcf.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Toast.makeText(getApplicationContext(), "本小区暂未开通", Toast.LENGTH_LONG).show();
			}
		});
		
		//缴费详情
		property_complaints_tv_title_right.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Passes the same owner on so the bill list can identify whose bills to show.
				Intent intent = IntentUtil.getOpenClearTopIntent(PropertyChargebillActivity.this, PropertyChargebillListActivity.class);
				intent.putExtra("owner", owner);
				startActivity(intent);
			}
		});
	}
	
	public void ifWyf() {
		DataManager.getInstance().requestForResult(
				RequestEnum.IFWYF,
				new RequestManager.OnGetDataResult() {

					@Override
					public void onRequestResult(RequestEnum requestToken,
												int resultCode, Object data, Intent requestIntent) {
						// Results other than RESULT_OK are ignored with no message.
						if (resultCode == RESULT_OK) {
							JSONObject object = (JSONObject) data;
							try {
								JSONObject ja = object.getJSONObject("business");
								// The server flag is compared as the string "1"; any other value,
								// including "0", counts as not open.
								if(ja.getString("result").equals("1")){
									//跳转
									Intent intent = IntentUtil.getOpenSingleTopIntent(PropertyChargebillActivity.this, PropertyChargebillWyfActivity.class);
									intent.putExtra("owner", owner);
									// Fixed type value 3 is passed to the fee screen along with
									// the owner.
									intent.putExtra("type", 3);
									startActivity(intent);
								}else {
									showToast("本小区暂未开通");
								}

							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}
				}, RequestEnum.IFWYF.makeRequestParam(owner.getFloorCode()));
    }

}
