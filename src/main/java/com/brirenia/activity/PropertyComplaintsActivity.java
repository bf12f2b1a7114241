/*
 * Lets an owner submit a complaint for the room passed in as the "owner" intent extra. The form
 * shows the owner's details, a wheel picker chooses the complaint category, and a submit button
 * sends the request through DataManager. Categories are fetched from the server on the first tap
 * of the type row and cached in typeList, and the picker is built once and reused. The chosen
 * category lives in the type field, which only the picker's OK action sets, and submission is
 * refused until it is set. The title-bar right button opens the complaint list for the same owner.
 */
package com.brirenia.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.activity.base.BaseActivity;
import com.ln.http.RequestEnum;
import com.ln.model.LnComplaintsType;
import com.ln.model.LnOwner;
import com.util.common.StringUtils;
import com.util.http.DataManager;
import com.util.http.RequestManager;
import com.util.intent.IntentUtil;
import com.util.model.WheelModel;
import com.util.widget.ClearEditText;
import com.util.widget.WheelView2;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 投诉提交界面
 */
public class PropertyComplaintsActivity extends BaseActivity {
	private TextView tvWy,tvType,tvName,tvPhone,tvAddress;
	private ClearEditText etObj,etContext;
	/**
	 * Built on the first show and then kept, so it always holds the items from the list it was
	 * first built with.
	 */
	private WheelView2 wvType;
	/**
	 * Categories from the last successful fetch; it stays null until then, which is what makes
	 * searchAndShowTypeWheelView go to the server.
	 */
	private List<LnComplaintsType> typeList;
	/**
	 * Read from the intent in initView and dereferenced by every handler, so the activity needs
	 * the "owner" extra to be present.
	 */
	private LnOwner owner;
	/**
	 * The category picked in the wheel; it stays null until clickOk runs, and it is the first
	 * thing the submit handler checks.
	 */
	private LnComplaintsType type;
	@Override
	public void initView() {
		setContentView(R.layout.activity_property_complaints);
		initBack(R.id.property_complaints_back);
		tvWy = (TextView) findViewById(R.id.property_complaints_tv_wy);
		tvType = (TextView) findViewById(R.id.property_complaints_tv_type);
		tvName = (TextView) findViewById(R.id.property_complaints_tv_name);
		tvPhone = (TextView) findViewById(R.id.property_complaints_tv_phone);
		tvAddress = (TextView) findViewById(R.id.property_complaints_tv_address);
		etObj = (ClearEditText) findViewById(R.id.property_complaints_et_obj);
		etContext = (ClearEditText) findViewById(R.id.property_complaints_et_context);
		owner = (LnOwner) getIntent().getSerializableExtra("owner");
		tvWy.setText(owner.getFloorName());

		tvName.setText(owner.getCustName());

		tvPhone.setText(owner.getPhone());

		tvAddress.setText(owner.getName());
		
		// 测试楼盘显示演示用的姓名和电话
		if(owner.getName().equals("测试楼盘")){
			tvPhone.setText("130****0000");
			tvName.setText("测试");

		}else{
			tvPhone.setText(owner.getPhone());

		}
		findViewById(R.id.property_complaints_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Closes the soft keyboard, if the input method is active, before finishing the
				// activity.
				InputMethodManager imm = (InputMethodManager)v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		        if (imm.isActive()) {
		        	imm.hideSoftInputFromWindow(v.getApplicationWindowToken() , 0);
		        }
				finish();
			}
		});
		findViewById(R.id.property_complaints_tv_title_right).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clear-top intent carrying the same owner, so the list screen queries that
				// owner's complaints.
				Intent intent = IntentUtil.getOpenClearTopIntent(PropertyComplaintsActivity.this, PropertyComplaintsListActivity.class);
				intent.putExtra("owner", owner);
				startActivity(intent);
			}
		});
		findViewById(R.id.property_complaints_rl_type).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				searchAndShowTypeWheelView();
			}
		});
		// The username is read once, when the view is built; the submit handler keeps using that
		// captured value until initView runs again.
		SharedPreferences settings =getSharedPreferences("sett",MODE_PRIVATE);
		
			String username =settings.getString("username", "987");
			findViewById(R.id.property_complaints_tv).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String title = etObj.getText().toString();
					String context = etContext.getText().toString();
					// Checks run in a fixed order and only the first failing one is shown:
					// category, title, content, login, then the test-property guard. For example,
					// a chosen category with an empty title shows the title prompt and sends
					// nothing.
					if(type == null){
						showToast("请选择投诉类别");
					}else if(StringUtils.isEmpty(title)){
						showToast("请输入投诉标题");
					}else if(StringUtils.isEmpty(context)){
						showToast("请输入投诉内容");
					}else if(username.equals("987")){
						showToast("请先登陆");
					}else if(owner.getName().equals("测试楼盘")){
						showToast("请先业主验证");
					}else{
						DataManager.getInstance().requestForResult(RequestEnum.COMPLAINTSSUBMIT, new RequestManager.OnGetDataResult() {
							@Override
							public void onRequestResult(RequestEnum requestToken, int resultCode, Object data, Intent requestIntent) {
								// On success the text fields are cleared, but type is not reset,
								// so the last chosen category still passes the first check on the
								// next submit.
								if(resultCode == RESULT_OK){
									tvType.setText("");
									etObj.setText("");
									etContext.setText("");
									showToast("提交投诉成功");
								}else{
									showToast(StringUtils.nullStr(data));
								}
							}
						}, RequestEnum.COMPLAINTSSUBMIT.makeRequestParam(owner.getRoomCode(), title, tvName.getText().toString(), tvPhone.getText().toString(), type.getCode(), etContext.getText().toString(), owner.getCustCode(), owner.getEstateid()));

					}
				}
			});

		
		
	}
	public void searchAndShowTypeWheelView(){
		// The first call fetches categories and opens the picker from the callback, and later
		// calls reuse the cache. A failed or unparsable response leaves typeList null, so the next
		// tap asks the server again.
		if(typeList == null){
			DataManager.getInstance().requestForResult(RequestEnum.COMPLAINTSTYPE, new RequestManager.OnGetDataResult() {
				@Override
				public void onRequestResult(RequestEnum requestToken, int resultCode, Object data, Intent requestIntent) {
					if(resultCode == RESULT_OK){
						JSONObject object = (JSONObject) data;
						try {
							// Expects business.list to be an array of objects with "code" and
							// "name". A missing key throws JSONException, which is caught below,
							// so the whole list is dropped and no picker appears.
							JSONArray typeArray =  object.getJSONObject("business").getJSONArray("list");
							List<LnComplaintsType> list = new ArrayList<LnComplaintsType>();
							for(int k=0;k<typeArray.length();k++){
								LnComplaintsType complaintsType = new LnComplaintsType();
								JSONObject cjo = typeArray.getJSONObject(k);
								complaintsType.setCode(cjo.getString("code"));
								complaintsType.setName(cjo.getString("name"));
								list.add(complaintsType);
							}
							typeList = list;
							showTypeWheelView(typeList);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}else{
						showToast(StringUtils.nullStr(data));
					}
				}
			}, RequestEnum.COMPLAINTSTYPE.makeRequestParam());
		}else{
			showTypeWheelView(typeList);
		}
	}
	public void showTypeWheelView(List<LnComplaintsType> types){
		InputMethodManager inputMethodManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);  
		// The keyboard is hidden only when an input is accepting text and some view has focus, so
		// the wheel is not covered.
		if(inputMethodManager.isAcceptingText()){  
			if(getCurrentFocus() != null){
				inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
		// Only the list passed on the first call builds the picker; later calls just show the
		// existing one.
		if(wvType == null){
			initTypeWv(types);
		}
		wvType.show();
	}
	public void initTypeWv(List<LnComplaintsType> types){
		List<WheelModel> modelList = new ArrayList<WheelModel>();
		for(LnComplaintsType complaintsType : types){
			WheelModel wm = new WheelModel();
			wm.setWheelCode(complaintsType.getCode());
			wm.setWheelName(complaintsType.getName());
			wm.setWheelObj(complaintsType);
			modelList.add(wm);
		}
		wvType = new WheelView2(getRootView(), modelList, 1) {
			// Only the first wheel is used here, so the second- and third-wheel update hooks are
			// empty.
			@Override
			public void updateSecond(kankan.wheel.widget.WheelView second, int index) {
			}
			@Override
			public void updateThird(kankan.wheel.widget.WheelView third, int index) {
			}
			@Override
			public void clickOk(View v) {
				// firstModel is the selected entry of the first wheel, and its wheelObj is the
				// LnComplaintsType stored in initTypeWv, so the cast holds.
				type = (LnComplaintsType) firstModel.getWheelObj();
				tvType.setText(type.getName());
			}
		};
	}
}
