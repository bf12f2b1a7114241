/*
 * Lets the user pick a smart gateway. onCreate binds the views and listeners. If the saved
 * username matches one specific account, it logs in with fixed credentials, fetches the gateway
 * list and adds one clickable row per gateway. Tapping a row logs into that gateway. On a status
 * of 0 or -3 it opens FirstActivity, finishes, and stores the gateway through
 * ServiceUtil.setGateway. The scan button starts MipcaActivityCapture for a result.
 * onActivityResult then adds the scanned serial as a gateway and, on success, rebuilds the rows
 * through reloadGatewayListData. Each ServiceUtil call reports back through
 * ServiceResultListener.result, whose results[0] holds the status or payload.
 */
package com.brirenia.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.qr_codescan.MipcaActivityCapture;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.common.api.GoogleApiClient;
import com.lorent.vovo.sdk.smart.Gateway;
import com.lorent.vovo.sdk.smart.MobileTransfer;
import com.utils.ServiceUtil;
import com.utils.ServiceUtil.ServiceResultListener;

import java.util.List;

public class VerifyGatewayActivity extends Activity implements
		MobileTransfer {

	private ImageView title_left_img;
	private TextView title_center_text;
	private TextView title_right_text;

	private Button btn_gateway_scan;
	private Button btn_gateway_verify;
	private EditText text_gateway_serial;
	private LinearLayout gatewayList;
	private LayoutInflater layoutInflater;
	private List<Gateway> gatewayListData;
    /**
     * Request code shared by both scan listeners and onActivityResult; only results with this code
     * are handled.
     */
    private static final int SCANNING_REQUEST_CODE = 1;
	private GoogleApiClient client;

	/**
	 * The order matters: the inflater and the view fields must be set before any list callback
	 * builds rows, and initTitleBar must run before initTitleButtonEvent, which attaches listeners
	 * to the fields it finds.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_verify_gateway);
		// 载入自定义布局对象
		layoutInflater = LayoutInflater.from(this);
		initTitleBar();
		initTitleButtonEvent();
		// Reads "username" from the private "sett" preferences and falls back to "nook" when the
		// key is absent. That fallback never matches the account below, so no list is loaded.
		String name= this.getSharedPreferences("sett", Context.MODE_PRIVATE).getString("username", "nook");
		Log.e("device_type","device_type"+name);
		// 指定账号时用测试账号登录并列出网关
		if(name.equals("13000000000")){
			String username = "test";
			String password = "test";
			ServiceUtil.serviceUserLogin(VerifyGatewayActivity.this, username,
					password, new ServiceResultListener() {

						@Override
						public void result(Object[] results) {

							// Login statuses 0 and -3 are both treated as success; any other
							// status leaves the list empty.
							Integer[] result = { (Integer) results[0] };
							if (result[0] == 0 || result[0] == -3) {

								ServiceUtil.serviceGatewayList(
										VerifyGatewayActivity.this,
										new ServiceResultListener() {

											@SuppressWarnings("unchecked")
											@Override
											public void result(Object[] results) {
												// results[0] is cast unchecked to List<Gateway>; a null
												// or empty list adds no rows.
												gatewayListData = (List<Gateway>) results[0];
												if (gatewayListData != null
														&& gatewayListData
																.size() > 0) {
													for (int i = 0; i < gatewayListData
															.size(); i++) {
														// Each gateway gets its own inflated row, added in
														// list order. For example, a gateway with serial
														// "A1" and title "Hall" shows the label "A1 : " and
														// the value "Hall".
														View itemView = layoutInflater
																.inflate(
																		R.layout.layout_gateway_list,
																		null);

														TextView label = (TextView) itemView
																.findViewById(R.id.item_lable);
														// The loop index is captured as a string so the
														// login callback can find the same gateway again
														// through Integer.parseInt.
														final String index=String.valueOf(i);
														label.setText(gatewayListData
																.get(i)
																.getSerial()
																+ " : ");
														TextView value = (TextView) itemView
																.findViewById(R.id.item_value);
														value.setText(gatewayListData
																.get(i)
																.getTitle());
														// The tag carries the Gateway object, so the click
														// handler logs into v.getTag() rather than looking
														// the gateway up again.
														itemView.setTag(gatewayListData.get(i));
														itemView.setOnClickListener(new OnClickListener(){

															@Override
															public void onClick(View v) {
																ServiceUtil.serviceLoginGateway(VerifyGatewayActivity.this,
																		(Gateway)v.getTag(), new ServiceResultListener(){

																	@Override
																	public void result(Object[] results) {
																		// "login_cg" is written to the "setting" preferences
																		// before the status is checked, so it is stored
																		// whatever the gateway login returns.
																		SharedPreferences settings = VerifyGatewayActivity.this.getSharedPreferences("setting", Context.MODE_PRIVATE);
																		Editor editor = settings.edit();
																		editor.putString("login_cg", "998877");
																	
																		editor.commit();
																		
																		
																		Integer[] result = { (Integer) results[0] };
																		// On success the next screen starts and this one
																		// finishes. finish() only schedules destruction, so
																		// setGateway on the following line still runs.
																		if(result[0]==0||result[0]==-3){
																			Intent intent=new Intent(VerifyGatewayActivity.this,FirstActivity.class);
																			VerifyGatewayActivity.this.startActivity(intent);
																			finish();
																			ServiceUtil.setGateway(gatewayListData.get(Integer.parseInt(index)));
																		}
																	}
																	
																});
															}

														});
														gatewayList
																.addView(itemView);
													}
													// Requests a redraw once all rows have been
													// appended.
													gatewayList.invalidate();
												}
											}
										});
							}
						}
					});
		}
		else{
			// For any other user the container is cleared, so no gateway rows are shown.
			if(gatewayList !=null){
				gatewayList.removeAllViews();
			}
		}

		// Builds a client for the App Indexing API and keeps it in client.
		client = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();
	}

	/**
	 * 初始化标题栏
	 * 
	 */
	private void initTitleBar() {
		// Besides the title bar, this binds the scan and verify buttons, the serial field and the
		// list container that the other methods use.
		title_left_img = (ImageView) findViewById(R.id.title_left_img);

		title_center_text = (TextView) findViewById(R.id.title_center_text);
		title_center_text.setText("验证网关");
		title_right_text = (TextView) findViewById(R.id.title_right_text);
		title_right_text.setVisibility(View.INVISIBLE);
		btn_gateway_scan = (Button) findViewById(R.id.btn_gateway_scan);
		text_gateway_serial = (EditText) findViewById(R.id.text_gateway_serial);
		gatewayList = (LinearLayout) findViewById(R.id.gatewayList);
		btn_gateway_verify = (Button) findViewById(R.id.btn_gateway_verify);
	}

	/**
	 * 初始化标题栏事件
	 * 
	 */
	private void initTitleButtonEvent() {
		// The left title image acts as a back button and simply closes this screen.
		title_left_img.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				finish();
			}
		});
		
		btn_gateway_scan.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				Intent intent = new Intent();
				intent.setClass(VerifyGatewayActivity.this,
						MipcaActivityCapture.class);
				// 若要启动的Activity已经存在栈中，则其上的所有Activity都被移除
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivityForResult(intent, SCANNING_REQUEST_CODE);
			}
		});

		// The verify button only shows a toast; the text typed in the serial field is never sent
		// anywhere from here.
		btn_gateway_verify.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				Toast.makeText(VerifyGatewayActivity.this, "敬请期待", Toast.LENGTH_LONG).show();
			}
		});

        // This replaces the scan listener set above, because a view keeps only its last click
        // listener, so the scanner opens without FLAG_ACTIVITY_CLEAR_TOP.
        btn_gateway_scan.setOnClickListener(new OnClickListener() {

 			public void onClick(View view) {
 				//打开扫描界面扫描条形码或二维码
 				Intent openCameraIntent = new Intent(VerifyGatewayActivity.this,MipcaActivityCapture.class);
 				startActivityForResult(openCameraIntent, SCANNING_REQUEST_CODE);
 			}
 		});
	}

	/**
	 * Repeats the fixed-credential login and list build from onCreate, but without the username
	 * check. It runs after a gateway is added successfully.
	 */
	private void reloadGatewayListData() {
		String username = "test";
		String password = "test";
		ServiceUtil.serviceUserLogin(VerifyGatewayActivity.this, username,
				password, new ServiceResultListener() {

					@Override
					public void result(Object[] results) {
						// Old rows are removed before the status check. This keeps a second load
						// from duplicating rows, and a failed login leaves the list empty.
						gatewayList.removeAllViews();
						Integer[] result = { (Integer) results[0] };
						if (result[0] == 0 || result[0] == -3) {
							ServiceUtil.serviceGatewayList(
									VerifyGatewayActivity.this,
									new ServiceResultListener() {

										@SuppressWarnings("unchecked")
										@Override
										public void result(Object[] results) {
											// The new list replaces gatewayListData, which the
											// index lookups in the click handlers below read.
											gatewayListData = (List<Gateway>) results[0];
											if (gatewayListData != null
													&& gatewayListData.size() > 0) {
												for (int i = 0; i < gatewayListData
														.size(); i++) {
													View itemView = layoutInflater
															.inflate(
																	R.layout.layout_gateway_list,
																	null);

													TextView label = (TextView) itemView
															.findViewById(R.id.item_lable);
													final String index=String.valueOf(i);
													label.setText(gatewayListData
															.get(i).getSerial()
															+ " : ");
													TextView value = (TextView) itemView
															.findViewById(R.id.item_value);
													value.setText(gatewayListData
															.get(i).getTitle());

													itemView.setOnClickListener(new OnClickListener(){

														@Override
														public void onClick(View v) {
															// Unlike the list in onCreate, this looks the
															// gateway up by index in gatewayListData, and it
															// does not store "login_cg".
															ServiceUtil.serviceLoginGateway(VerifyGatewayActivity.this,
																	gatewayListData.get(Integer.parseInt(index)), new ServiceResultListener(){

																@Override
																public void result(Object[] results) {
																	Integer[] result = { (Integer) results[0] };
																	if(result[0]==0||result[0]==-3){
																		Intent intent=new Intent(VerifyGatewayActivity.this,FirstActivity.class);
																		VerifyGatewayActivity.this.startActivity(intent);
																		finish();
																		ServiceUtil.setGateway(gatewayListData.get(Integer.parseInt(index)));
																	}
																}
																
															});
														}

													});
													// Rows are appended in the same order as
													// gatewayListData, so row i and the captured index i
													// point to the same gateway.
													gatewayList.addView(itemView);

												}
												gatewayList.invalidate();

											}
										}
									});
						}
					}
				});

	}
	
	/**
	 * Only the scan request with RESULT_OK is handled; a cancelled scan leaves the serial field
	 * and the list unchanged.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		 case SCANNING_REQUEST_CODE:
			 
	         if(resultCode == RESULT_OK){
	             Bundle bundle = data.getExtras();
	             //显示扫描到的内容
	             text_gateway_serial.setText(bundle.getString("result"));
	             // A null or empty scan result is shown in the field, but no add request is sent.
	             final String serial=bundle.getString("result");
 				if(serial!=null && !serial.equals("")){
 					ServiceUtil.serviceAddGateway(VerifyGatewayActivity.this, serial, new ServiceResultListener() {

 						@Override
 						public void result(Object[] results) {
 							// results[0] is parsed through toString, so any numeric type works; only 0
 							// counts as success here, while login also accepts -3.
 							if (Integer.parseInt(results[0].toString()) == 0) {
 								Toast.makeText(VerifyGatewayActivity.this,
 										"添加网关成功", Toast.LENGTH_LONG).show();

 								// After a gateway is added, the rows are rebuilt so the new
 								// gateway can be picked right away.
 								reloadGatewayListData();

 							} else {
 								Toast.makeText(VerifyGatewayActivity.this,
 										"添加网关失败", Toast.LENGTH_LONG).show();
 							}
 						}
 					});
 				}
	         }
	         break;
	     }
	}

}
