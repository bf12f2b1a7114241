/*
 * Loads the user's community list into a multi-row list, lets the user choose one of two
 * authorization types, enter a phone number and tick rows, then requests an authorization code for
 * the comma-joined codes of the ticked rows. The field type is shared state: the two toggle
 * listeners write it, the submit handler sends it, and the result dialog reads it to pick the
 * relation word for the SMS text. refresh fills sqOwners and floorNames in step, and the submit
 * handler relies on that order. A successful code response opens a dialog whose positive button
 * starts CenterActivity and then an SMS composer carrying the code.
 */
package com.brirenia.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ln.adapter.SQListViewAdapter;
import com.ln.http.RequestEnum;
import com.ln.model.SqOwner;
import com.brirenia.activity.CenterActivity;
import com.brirenia.activity.R;
import com.util.common.StringUtils;
import com.util.http.DataManager;
import com.util.http.RequestManager.OnGetDataResult;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyAccreditAuthenticationFragment extends Fragment {
	/**
	 * Row labels handed to the adapter, kept index-aligned with sqOwners so a row position maps to
	 * a community code.
	 */
	private List<String> floorNames = new ArrayList<String>();
	/**
	 * Rebuilt from scratch on each submit, so codes ticked in earlier attempts do not carry over.
	 */
	private List<String> selectedCodes = new ArrayList<String>();

	private List<SqOwner> sqOwners = new ArrayList<SqOwner>();
	private SQListViewAdapter adapter;
	private Context mContext;
	private ListView listView;
	/**
	 * "0" means no type chosen yet, the sq_qq toggle sets "2" and the sq_zk toggle sets "3". The
	 * value is sent as the isOwner argument of getSQcode.
	 */
	private String type = "0";
	private TextView llqq;
	private TextView llzk;
	private TextView llqq_zi;
	private TextView llzk_zi;
	private EditText phone;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_my_accredit_authentication, container,
				false);
		mContext = getActivity();
		listView = (ListView) view.findViewById(R.id.sq_listview);
		llqq = (TextView) view.findViewById(R.id.sq_qq_tp);
		llzk = (TextView) view.findViewById(R.id.sq_zk_tp);
		llqq_zi = (TextView) view.findViewById(R.id.sq_qq_zi);
		llzk_zi = (TextView) view.findViewById(R.id.sq_zk_zi);
		phone = (EditText) view.findViewById(R.id.mysq_sq_phone);
		
		// Each toggle highlights its own icon and text and resets the other, so only one type
		// looks selected at a time.
		view.findViewById(R.id.sq_qq).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				llqq.setBackgroundResource(R.drawable.myaccureditqq_yes);
				llzk.setBackgroundResource(R.drawable.myaccureditzk_no);
				llqq_zi.setTextColor(Color.parseColor("#f56625"));
				llzk_zi.setTextColor(Color.parseColor("#000000"));
				type = "2";
			}
		});
		view.findViewById(R.id.sq_zk).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				llqq.setBackgroundResource(R.drawable.myaccureditqq_no);
				llzk.setBackgroundResource(R.drawable.myaccureditzkyes);
				llqq_zi.setTextColor(Color.parseColor("#000000"));
				llzk_zi.setTextColor(Color.parseColor("#f56625"));
				type = "3";
			}
		});
		// The request is asynchronous, so the list stays empty until the OWNER response arrives.
		refresh();
		view.findViewById(R.id.djhqsqm).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						String phoneString = phone.getText().toString();
						// Checks run in order: phone, then type, then at least one ticked row.
						// Only the first failing check shows a message.
						if (StringUtils.isEmpty(phoneString)) {
							Toast.makeText(mContext, "请填写被授权人电话",
									Toast.LENGTH_SHORT).show();
						} else if(type == "0"){
							Toast.makeText(mContext, "请选择授权类型",
									Toast.LENGTH_SHORT).show();
						}else{
							selectedCodes.clear();
							for (int i = 0; i < sqOwners.size(); i++) {
								// Selection state comes from the adapter's static map, keyed by
								// list position. refresh fills floorNames and sqOwners in the same order,
								// so position i here is the row shown at i.
								if (SQListViewAdapter.getIsSelected().get(i)) {
									selectedCodes.add(sqOwners.get(i).getCode());
								}
							}
						
						if (selectedCodes.size() == 0) {
							Toast.makeText(mContext, "请选择授权小区",
									Toast.LENGTH_SHORT).show();
						} else {
							// Joins codes without a trailing comma, e.g. ["A1","B2","C3"] gives
							// "A1,B2,C3". The first code is appended alone because the list is
							// known to be non-empty here.
							StringBuffer sb = new StringBuffer();
							sb.append(selectedCodes.get(0));
							for(int i = 1;i<selectedCodes.size();i++){
								sb.append(","+selectedCodes.get(i));
							}
							getSQcode(sb.toString(), type, phoneString);
						}
						}

					}
				});
		return view;
	}
	

	/**
	 * 获取小区列表接口
	 */
	public void refresh() {
		DataManager.getInstance().requestForResult(RequestEnum.OWNER,
				new OnGetDataResult() {
					@Override
					public void onRequestResult(RequestEnum requestToken,
							int resultCode, Object data, Intent requestIntent) {

						// Only RESULT_OK counts as success. Any other result is dropped without telling
						// the user.
						if (resultCode == Activity.RESULT_OK) { // success data
							JSONObject object = (JSONObject) data;
							JSONArray ownerArray;
							try {
								// Expects data.business.list to be an array. If that key is
								// missing, the exception fires before the clears, so the previous
								// rows stay. A row missing floorname or code stops the loop
								// partway, leaving both lists equally short.
								ownerArray = object.getJSONObject("business").getJSONArray("list");
								// A view created again loads the list again on the same fragment.
								sqOwners.clear();
								floorNames.clear();
								for (int k = 0; k < ownerArray.length(); k++) {
									JSONObject cjo = ownerArray.getJSONObject(k);
									String floorname = cjo.getString("floorname");
									String code = cjo.getString("code");
									SqOwner sq = new SqOwner();
									sq.setCode(code);
									sq.setFloorname(floorname);
									// The id is the row's index in this response.
									sq.setId(k);
									sqOwners.add(sq);
									floorNames.add(floorname);
								}
								// The adapter is built over floorNames once. Later responses reattach
								// the same adapter and list.
								if(adapter==null){
									adapter = new SQListViewAdapter(mContext, floorNames);
									listView.setAdapter(adapter);
									listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
								}else{
									listView.setAdapter(adapter);
									listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}

						}
					}
				}, RequestEnum.OWNER.makeRequestParam(""));
	}
	/**
	 * 获取授权码接口
	 */
	public void getSQcode(String ownerCode,String isOwner,String phone) {
		// ownerCode is the comma-joined community codes, isOwner the type value ("2" or "3"), and
		// phone the number the user typed.
		DataManager.getInstance().requestForResult(RequestEnum.GETSQCODE,
				new OnGetDataResult() {
					@Override
					public void onRequestResult(RequestEnum requestToken,
							int resultCode, Object data, Intent requestIntent) {
						if (resultCode == Activity.RESULT_OK) { // success data
							JSONObject djo = (JSONObject) data;
						try {
							// The message field is the text shown as the code. If a field is
							// missing or not a String, an exception is thrown and caught, so no
							// dialog appears.
							String message = (String) djo.get("message");
							String mes = (String) djo.get("mes");
							showNormalDialog(message);
						} catch (Exception e) {
							e.printStackTrace();
						}
						}
					}
				}, RequestEnum.GETSQCODE.makeRequestParam(ownerCode,isOwner,phone));
	}
	/**
	 * 授权码
	 */
	@SuppressLint("NewApi")
	private void showNormalDialog(final String code){  
        // This two-argument Builder constructor with a theme constant needs API 11, which is why
        // NewApi is suppressed.
        AlertDialog.Builder normalDialog = new AlertDialog.Builder(mContext, AlertDialog.THEME_HOLO_LIGHT);  
        normalDialog.setTitle("您的授权码为：");  
        normalDialog.setMessage(code);  
        normalDialog.setPositiveButton("发送给...",  
            new DialogInterface.OnClickListener() {  
                @Override  
                public void onClick(DialogInterface dialog, int which) { 
                	// The relation word comes from the current type, so changing the toggle after
                	// the code was issued changes the SMS wording.
                	String relation = null;
                	if(type == "2"){
                		relation = "亲属";
                	}
                	if(type == "3"){
                		relation = "租客";
                	}
                	
                	// CenterActivity is started first and the SMS composer second, so the composer
                	// opens on top of it.
                	startActivity(new Intent(mContext,CenterActivity.class));
                	sendSmsWithBody(getActivity(),"", "您的"+relation+"身份验证授权码为："+ code+"（示例社区）");
                } 
            });  
        normalDialog.setNegativeButton("取消",  
            new DialogInterface.OnClickListener() {  
                @Override  
                public void onClick(DialogInterface dialog, int which) {  
                }  
            });  
        // 显示  
        normalDialog.show();  
    } 
	/**
	 * 发送短信
	 */
	public  void sendSmsWithBody(Context context, String number, String body) {
		// ACTION_SENDTO with an smsto: URI targets SMS apps. An empty number leaves the recipient
		// for the user to fill in, and sms_body pre-fills the text.
		Intent sendIntent = new Intent(Intent.ACTION_SENDTO);
		sendIntent.setData(Uri.parse("smsto:" + number));
		sendIntent.putExtra("sms_body", body);
		context.startActivity(sendIntent);
		}
}
