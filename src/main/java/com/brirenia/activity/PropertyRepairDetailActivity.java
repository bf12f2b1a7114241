/*
 * Shows one repair request's details, its progress steps and its evaluation, and lets the owner
 * cancel the request or go on to evaluate it. initView reads the owner and repair from the intent
 * and binds the views. It then sends three asynchronous requests: isevaluate switches between the
 * evaluated and not-evaluated panels, getEvaluate fills the rating and stores repairEvaluate, and
 * refresh fills the detail fields and writes extra fields back onto repair. setStatus runs
 * synchronously and colours the progress steps from the status string. The callbacks can arrive in
 * any order; the state they share is the repair object and repairEvaluate, which the click
 * listeners read only when tapped.
 */
package com.brirenia.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.activity.base.BaseActivity;
import com.ln.adapter.TimeLineAdapter;
import com.ln.http.RequestEnum;
import com.ln.model.LnOwner;
import com.ln.model.LnRepair;
import com.ln.model.RepairEvaluate;
import com.util.http.DataManager;
import com.util.http.RequestManager;
import com.util.img.ImgUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PropertyRepairDetailActivity extends BaseActivity{
	private LinearLayout ll;
	/**
	 * iv1 to iv4 and tv1 to tv4 are the four progress-step markers that setStatus recolours; iv5
	 * shows the image from the detail response.
	 */
	private ImageView iv1,iv2,iv3,iv4,iv5;
	private TextView tv1,tv2,tv3,tv4,tv5,tvWy,tvArea,tvType,tvName,tvPhone,tvAddress,tvRemark,tvLinkName,tvTime,xbx,wg,yhf,ypg;
	private LnOwner owner;
	private LnRepair repair;
	/**
	 * Null until getEvaluate receives a non-empty list.
	 */
	private RepairEvaluate repairEvaluate;
	private RadioGroup gr;
	private ScrollView sv;
	private TextView tvView1,repairtime,repairname,repairnamephone;
	private ListView lv;
	private View v1,v2;
	private TimeLineAdapter adapter;
	private TextView dclbx,evalStar,qxbx;
	private RatingBar rbBar;
	private ProgressBar bar;
	/**
	 * zc, chehui and the evaluated and not-evaluated panels are shown or hidden by setStatus and
	 * isevaluate depending on status and evaluation state.
	 */
	private RelativeLayout zc,yevaluteLayout,noevaluteLayout,chehui;

	@SuppressLint("NewApi")
	@Override
	public void initView() {
		// The layout must be set before any findViewById call below, or every lookup returns null.
		setContentView(R.layout.activity_property_repair_detail);
		
		initBack(R.id.property_repair_detail_back);
		// The keys "owner" and "reapir" must match the ones PropertyRepairListActivity puts. Both
		// objects are dereferenced in initView, so they must be present.
		owner = (LnOwner) getIntent().getSerializableExtra("owner");
		repair = (LnRepair) getIntent().getSerializableExtra("reapir");
		tvWy = (TextView) findViewById(R.id.property_repair_detail_tv_wy);
		tvArea = (TextView) findViewById(R.id.property_repair_detail_tv_area);
		tvType = (TextView) findViewById(R.id.property_repair_detail_tv_type);
		tvName = (TextView) findViewById(R.id.property_repair_detail_tv_name);
		tvPhone = (TextView) findViewById(R.id.property_repair_detail_tv_phone);
		tvAddress = (TextView) findViewById(R.id.property_repair_detail_tv_address);
		tvRemark = (TextView) findViewById(R.id.property_repair_detail_tv_remark);
		tvLinkName = (TextView) findViewById(R.id.property_repair_detail_tv_linkname);
		tvTime = (TextView) findViewById(R.id.property_repair_detail_tv_pre_time);
		sv = (ScrollView) findViewById(R.id.property_repair_detail_sv);
		iv1 = (ImageView) findViewById(R.id.property_repair_detail_iv1);
		iv2 = (ImageView) findViewById(R.id.property_repair_detail_iv2);
		iv3 = (ImageView) findViewById(R.id.property_repair_detail_iv3);
		iv4 = (ImageView) findViewById(R.id.property_repair_detail_iv4);
		tv1 = (TextView) findViewById(R.id.property_repair_detail_tv1);
		tv2 = (TextView) findViewById(R.id.property_repair_detail_tv2);
		tv3 = (TextView) findViewById(R.id.property_repair_detail_tv3);
		tv4 = (TextView) findViewById(R.id.property_repair_detail_tv4);
		tv5 = (TextView) findViewById(R.id.property_repair_detail_zt);
		iv5 = (ImageView) findViewById(R.id.property_repair_detail_tv_iv5);
		repairtime = (TextView) findViewById(R.id.property_repair_detail_repair_time);
		repairtime.setText(repair.getTime());
		repairname = (TextView) findViewById(R.id.property_repair_detail_repairname);
		
		repairnamephone = (TextView) findViewById(R.id.property_repair_detail_repairnamephone);
		tv5.setText(repair.getStatus());
		evalStar = (TextView) findViewById(R.id.property_repair_detail_evalStar);
		qxbx = (TextView) findViewById(R.id.property_repair_detail_quxiaobaoxiu);
		rbBar = (RatingBar) findViewById(R.id.property_repair_detail_rb);
		yevaluteLayout = (RelativeLayout) findViewById(R.id.property_repair_detail_ye);
		noevaluteLayout = (RelativeLayout) findViewById(R.id.property_repair_detail_no);
		chehui = (RelativeLayout) findViewById(R.id.property_repair_detail_chehui);
		zc = (RelativeLayout) findViewById(R.id.property_repair_detail_zc);
		
		// Both requests are sent only after yevaluteLayout, noevaluteLayout and the rating views
		// are bound, so their callbacks always find the views assigned.
		isevaluate(repair.getCode(), repair.getStatus());
		getEvaluate(repair.getCode());
		
		// repairEvaluate stays null until getEvaluate gets a non-empty list, so a tap before that
		// passes a null extra.
		yevaluteLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The evaluation screen gets num 1 from the evaluated panel and num 2 from the
				// finished-status branch of qxbx.
				Intent intent = new Intent(PropertyRepairDetailActivity.this,PropertyRepairPingjiaActivity.class);
				intent.putExtra("num", 1);
				intent.putExtra("repairEvaluate", repairEvaluate);
				intent.putExtra("owner", owner);
				intent.putExtra("reapir", repair);
				startActivity(intent);
			}
		});
		
		qxbx.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The button's action follows the same status groups as setStatus. Pending or new
				// requests ask for confirmation and then call recall. Dispatched or unfinished
				// ones offer to open the dialer. Finished or visited ones open the evaluation
				// screen. Any other status, such as 撤回, does nothing on tap.
				if (repair.getStatus().equals("待处理网上报修") || repair.getStatus().equals("新报修")) {

					AlertDialog.Builder builder = new AlertDialog.Builder(PropertyRepairDetailActivity.this); 
		    		builder.setMessage("您是否确认取消报修？");
		    		builder.setPositiveButton("确定", new android.content.DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							recall(repair.getCode());
						}
					});
		    		// The empty listener only adds a cancel button; AlertDialog dismisses itself
		    		// when any button is pressed.
		    		builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
						}
					});
		    		builder.show();
				} else if (repair.getStatus().equals("已接受派工") || repair.getStatus().equals("已派工") || 
						repair.getStatus().equals("未完成待料") || repair.getStatus().equals("未完成待修") || repair.getStatus().equals("未完成完工")) {
					AlertDialog.Builder builder = new AlertDialog.Builder(PropertyRepairDetailActivity.this); 
		    		builder.setMessage("已派工，取消请拨打物业客服电话400-0123-456");
		    		builder.setPositiveButton("确定", new android.content.DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// ACTION_DIAL only opens the dialer with the number filled in, so no
							// call permission is needed.
							Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:4000123456"));
							startActivity(intent);
						}
					});
		    		builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
						}
					});
		    		builder.show();
				} else if (repair.getStatus().equals("完工") || repair.getStatus().equals("已回访") || repair.getStatus().equals("回访未果")) {
					Intent intent = new Intent(PropertyRepairDetailActivity.this,PropertyRepairPingjiaActivity.class);
					intent.putExtra("owner", owner);
					intent.putExtra("reapir", repair);
					intent.putExtra("num", 2);
					startActivity(intent);
				}
				
			}
		});
		
		// Forces software rendering for these two views; setLayerType is what the NewApi
		// suppression on initView covers.
		findViewById(R.id.property_repair_detail_xuline).setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		findViewById(R.id.property_repair_detail_xuline2).setLayerType(View.LAYER_TYPE_SOFTWARE, null);

		// Runs immediately from the status passed in, so the step colours do not wait for refresh.
		setStatus(repair.getStatus());

		tvWy.setText(owner.getFloorName());
		// The area label comes from the segment that was selected in the list screen and can be an
		// empty string.
		tvArea.setText(getIntent().getStringExtra("area"));
		
		refresh();
		
	}
	/**
	 * Requests the full detail for repair's code and fills the text fields from the first list
	 * entry. Each getString throws JSONException when its key is missing, which stops the
	 * remaining steps. For example, if "managerPhone" is absent, the name through ServiceHumanName
	 * are already applied but the phone and image are not. The setters on repair change the object
	 * that the click listeners later put into intents, so the evaluation screen receives estateID
	 * and the service fields only after this callback has run.
	 */
	public void refresh(){
		DataManager.getInstance().requestForResult(RequestEnum.REPAIRDETAIL, new RequestManager.OnGetDataResult() {
			
			@Override
			public void onRequestResult(RequestEnum requestToken, int resultCode,
					Object data, Intent requestIntent) {
				if(resultCode==RESULT_OK){
					Log.i("---1", requestToken.toString());
					Log.i("---2", ""+resultCode);
					Log.i("---3", data.toString());
					Log.i("---", "---");
					JSONObject jo = (JSONObject) data;
					try {
						JSONArray ja = jo.getJSONObject("business").getJSONArray("list");
						if(ja.length()>0){
							// only the first entry is shown
							JSONObject cjo = ja.getJSONObject(0);
							tvName.setText(cjo.getString("name"));
							tvTime.setText(cjo.getString("pretime"));
							tvRemark.setText(cjo.getString("remark"));
							tvLinkName.setText(cjo.getString("linkname"));
							tvPhone.setText(cjo.getString("phone"));
							tvType.setText(cjo.getString("type"));
							tvAddress.setText(cjo.getString("address"));
							
							repair.setEstateID(cjo.getString("estateID"));
							repair.setServiceHumanNameSet(cjo.getString("ServiceHumanNameSet"));
							repairname.setText("物业人员："+cjo.getString("ServiceHumanNameSet"));
							repair.setServiceHumanName(cjo.getString("ServiceHumanName"));
							repair.setManagerPhone(cjo.getString("managerPhone"));
							repairnamephone.setText(cjo.getString("managerPhone"));
							
							repair.setImg(cjo.getString("img"));
							if (!cjo.getString("img").equals(null)) {
								Log.i("---", "图片");
								
								String img = cjo.getString("img");
								// ImgUtils loads the image string from the response into iv5.
								ImgUtils.setImageView(iv5, img);
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		},RequestEnum.REPAIRDETAIL.makeRequestParam(repair.getCode()));
	}
	
	/**
	 * Progress is cumulative: each later status group lights every earlier step too. For example,
	 * "已派工" lights steps 1 to 3 and shows the dianhua2 view. The finished group lights all four
	 * steps and relabels qxbx to "去评价". "撤回" lights nothing, shows chehui and hides zc and the
	 * not-evaluated panel. An unlisted status changes nothing, and sta must not be null.
	 */
	public void setStatus(String sta){
		
		if(sta.equals("待处理网上报修")){
			iv1.setImageResource(R.drawable.jd_yellow);
			tv1.setTextColor(Color.parseColor("#fc8a51"));
		}else if(sta.equals("新报修")){
			iv1.setImageResource(R.drawable.jd_yellow);
			tv1.setTextColor(Color.parseColor("#fc8a51"));
			iv2.setImageResource(R.drawable.jd_yellow);
			tv2.setTextColor(Color.parseColor("#fc8a51"));
		}else if(sta.equals("已接受派工") || sta.equals("已派工") ||sta.equals("未完成待料") || sta.equals("未完成待修")|| sta.equals("未完成完工")){
			iv1.setImageResource(R.drawable.jd_yellow);
			tv1.setTextColor(Color.parseColor("#fc8a51"));
			iv2.setImageResource(R.drawable.jd_yellow);
			tv2.setTextColor(Color.parseColor("#fc8a51"));
			iv3.setImageResource(R.drawable.jd_yellow);
			tv3.setTextColor(Color.parseColor("#fc8a51"));
			findViewById(R.id.property_repair_detail_dianhua2).setVisibility(View.VISIBLE);
		}else if(sta.equals("完工") || sta.equals("已回访") || sta.equals("回访未果")){
			iv1.setImageResource(R.drawable.jd_yellow);
			tv1.setTextColor(Color.parseColor("#fc8a51"));
			iv2.setImageResource(R.drawable.jd_yellow);
			tv2.setTextColor(Color.parseColor("#fc8a51"));
			iv3.setImageResource(R.drawable.jd_yellow);
			tv3.setTextColor(Color.parseColor("#fc8a51"));
			iv4.setImageResource(R.drawable.jd_yellow);
			tv4.setTextColor(Color.parseColor("#fc8a51"));
			findViewById(R.id.property_repair_detail_dianhua2).setVisibility(View.VISIBLE);
			qxbx.setText("去评价");
		}else {
			if (sta.equals("撤回")) {
				chehui.setVisibility(View.VISIBLE);
				zc.setVisibility(View.GONE);
				noevaluteLayout.setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * Builds repairEvaluate from the first list entry and shows its star rating and text; an empty
	 * list leaves the field null. The field is assigned before its setters run, so a missing key
	 * leaves it partly filled. evalStar is parsed as a float; for example "4" gives a rating of
	 * 4.0.
	 */
	public void getEvaluate(String code){
		DataManager.getInstance().requestForResult(RequestEnum.REPAIREVALUATE, new RequestManager.OnGetDataResult() {
			
			@Override
			public void onRequestResult(RequestEnum requestToken, int resultCode,
					Object data, Intent requestIntent) {
				if (resultCode==RESULT_OK) {
					JSONObject jo = (JSONObject) data;
					try {
						JSONArray ja = jo.getJSONObject("business").getJSONArray("list");
						if (ja.length()>0) {
							JSONObject cjo = ja.getJSONObject(0);
							repairEvaluate = new RepairEvaluate();
							repairEvaluate.setEvalMatter(cjo.getString("evalMatter"));
							repairEvaluate.setEvalStar(cjo.getString("evalStar"));
							repairEvaluate.setEvalStarJs(cjo.getString("evalStarJs"));
							repairEvaluate.setEvalStarJsx(cjo.getString("evalStarJsx"));
							repairEvaluate.setEvalStarTd(cjo.getString("evalStarTd"));
							rbBar.setRating(Float.parseFloat(cjo.getString("evalStar")));
							evalStar.setText(cjo.getString("evalMatter"));
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		}, RequestEnum.REPAIREVALUATE.makeRequestParam(code));
	}
	
	/**
	 * Shows the evaluated panel when business.booleans is 1 and the not-evaluated panel when it is
	 * 0; any other value leaves both as they are. The status is checked because this callback
	 * arrives after setStatus has hidden noevaluteLayout for 撤回, and switching panels here would
	 * undo that. status is final so the anonymous callback can capture it.
	 */
	public void isevaluate(String code, final String status){
		DataManager.getInstance().requestForResult(RequestEnum.REPAIREVALUATEIS, new RequestManager.OnGetDataResult() {
			
			@Override
			public void onRequestResult(RequestEnum requestToken, int resultCode,
					Object data, Intent requestIntent) {
				if (resultCode==RESULT_OK) {
					JSONObject jo = (JSONObject) data;
					try {
						int s = jo.getJSONObject("business").getInt("booleans");
						if (!status.equals("撤回")) {
							if (s==1) {
								yevaluteLayout.setVisibility(View.VISIBLE);
								noevaluteLayout.setVisibility(View.GONE);
								Log.i("---", "已评价");
							} else if (s==0) {
								yevaluteLayout.setVisibility(View.GONE);
								noevaluteLayout.setVisibility(View.VISIBLE);
								Log.i("---", "未评价");
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		}, RequestEnum.REPAIREVALUATEIS.makeRequestParam(code));
	}
	
	/**
	 * Sends the code with an empty second parameter. On success it shows a toast and closes this
	 * screen; on any other result nothing is shown and the screen stays open.
	 */
	public void recall(String code){
		DataManager.getInstance().requestForResult(RequestEnum.REPAIRRECALL, new RequestManager.OnGetDataResult() {
			
			@Override
			public void onRequestResult(RequestEnum requestToken, int resultCode,
					Object data, Intent requestIntent) {
				if (resultCode==RESULT_OK) {
					showToast("撤回成功");
					finish();
				}
			}
		}, RequestEnum.REPAIRRECALL.makeRequestParam(code, ""));
	}
}
