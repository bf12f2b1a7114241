/*
 * Builds the personal-center screen. Setup first reads the session token and the session user, and
 * fills the name and avatar from them. It then starts two requests: the owner lookup in ifshowSQ,
 * which shows or hides the center_rl_sq row, and doLoad, whose count toggles the small dot. Most
 * rows fetch the owner record again on each click and open their screen only for a logged-in user
 * whose owner name is not a fixed placeholder. Profile taps open PersonActivity for result code 9,
 * and onActivityResult then redraws the header from the session.
 */
package com.brirenia.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.activity.base.BaseActivity;
import com.ln.http.OwnerRequest;
import com.ln.http.OwnerRequest.OnOwnerResult;
import com.ln.http.RequestEnum;
import com.ln.model.LnOwner;
import com.util.http.DataManager;
import com.util.http.RequestManager.OnGetDataResult;
import com.util.http.TokenManager;
import com.util.img.ImgUtils;
import com.util.intent.IntentUtil;
import com.util.session.User;
import com.util.widget.mysqDialog;
import com.util.widget.mysqDialog.Builder.getType;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CenterActivity extends BaseActivity {
	/** 修改名称 **/
	private TextView tvName;
	/** 认证身份 **/
	private TextView tvYz;
	/** 积分查询 **/
	private TextView tvJf;
	/** 会员卡 **/
	private TextView tvHyk;
	/** 头像显示 **/
	private ImageView iv;
	/** 判断是否登陆 **/
	private String sessionToken = null;
	private RelativeLayout rlCenter;
	//小圆点
	private ImageView diandian;
	// 请求参数
	private Map<String, Object> paramMap;
	/**
	 * Username last read from the "sett" preferences by the identity click. The default "987"
	 * stands for "no user stored".
	 */
	private String nameString;
	/**
	 * Count parsed from the doLoad response. A value above zero makes the dot visible.
	 */
	int total;
	@Override
	public void initView() {
		// The layout must be set before any findViewById call below, or those lookups find
		// nothing.
		setContentView(R.layout.activity_center);
		initMenu(R.id.mn_me);
		sessionToken = TokenManager.getSessionToken();
		iv = (ImageView) this.findViewById(R.id.center_iv);
		// Its callback looks up center_rl_sq by id, so it does not depend on the fields assigned
		// further down.
		ifshowSQ();
		findViewById(R.id.center_rl_about).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(CenterActivity.this,AboutActivity.class));
			}
		});
		findViewById(R.id.center_rl_sq).setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				startActivity(new Intent(CenterActivity.this,MyAccreditActivity.class));
			}
		});
		
		iv.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Both branches use a clear-top intent. Only the logged-in branch expects a
				// result, with code 9, which onActivityResult handles. The name and header-area
				// handlers below repeat this same logic.
				sessionToken = TokenManager.getSessionToken();
				if (sessionToken == null) {
					Intent intent = IntentUtil.getOpenClearTopIntent(CenterActivity.this, LoginActivity.class);
					CenterActivity.this.startActivity(intent);
				} else {
					Intent intent = IntentUtil.getOpenClearTopIntent(CenterActivity.this, PersonActivity.class);
					CenterActivity.this.startActivityForResult(intent, 9);
				}
			}
		});
		
		// paramMap and diandian are assigned ahead of doLoad, which writes into paramMap and whose
		// callback changes diandian.
		paramMap = new HashMap<String, Object>();
		diandian = (ImageView) findViewById(R.id.diandian);
		try {
			doLoad();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		tvName = (TextView) this.findViewById(R.id.center_tv_name);
		tvName.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				sessionToken = TokenManager.getSessionToken();
				if (sessionToken == null) {
					Intent intent = IntentUtil.getOpenClearTopIntent(CenterActivity.this, LoginActivity.class);
					CenterActivity.this.startActivity(intent);
				} else {
					Intent intent = IntentUtil.getOpenClearTopIntent(CenterActivity.this, PersonActivity.class);
					CenterActivity.this.startActivityForResult(intent, 9);
				}
			}
		});
		// With no session user, the name text and avatar keep their layout defaults.
		User user = TokenManager.getSessionUser();
		if(user!=null){
			tvName.setText(user.getNickName());
			ImgUtils.setDrawable(user.getImg(), user.getLoginName(), iv, true);
		}
		rlCenter = (RelativeLayout) findViewById(R.id.center_center);
		rlCenter.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				sessionToken = TokenManager.getSessionToken();
				if (sessionToken == null) {
					Intent intent = IntentUtil.getOpenClearTopIntent(CenterActivity.this, LoginActivity.class);
					CenterActivity.this.startActivity(intent);
				} else {
					Intent intent = IntentUtil.getOpenClearTopIntent(CenterActivity.this, PersonActivity.class);
					CenterActivity.this.startActivityForResult(intent, 9);
				}
			}
		});
		tvYz = (TextView) findViewById(R.id.center_tv_yz);
		tvYz.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// This login check uses the stored username in the "sett" preferences, not the
				// session token. The dialog opens only when a username other than the "987"
				// default has been saved.
				SharedPreferences settings = getSharedPreferences("sett",Context.MODE_PRIVATE);
			    nameString = settings.getString("username","987");
				if(nameString.equals("987")){
					Toast.makeText(CenterActivity.this, "请先登陆", Toast.LENGTH_LONG).show();
					
				}else{
					showDialog();
				}
			}
		});
		tvJf = (TextView) findViewById(R.id.center_tv_jf);
		tvJf.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// This is the owner-gated pattern that later rows repeat. It fetches the owner
				// with an empty argument and decides inside the callback. With no session user, it
				// shows a "please log in" toast. When the owner name equals the fixed placeholder
				// property name, it asks for owner verification. Otherwise it opens the target
				// screen.
				OwnerRequest.owner(CenterActivity.this, "", new OnOwnerResult() {
					@Override
					public void onOwnerResult(LnOwner o) {
						Log.e("owner", "" + o);
						if (TokenManager.getSessionUser() == null) {
							showToast("请先登录");
						} else if (o.getName().equals("测试楼盘")) {
							showToast("请先业主验证");
						} else {
							Intent intent = IntentUtil.getOpenClearTopIntent(CenterActivity.this,ScoreActivity.class);
							CenterActivity.this.startActivity(intent);
						}
					}
				});
				
				
			}
		});
		tvHyk = (TextView) findViewById(R.id.center_tv_hyk);
		tvHyk.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				OwnerRequest.owner(CenterActivity.this, "", new OnOwnerResult() {
					@Override
					public void onOwnerResult(LnOwner o) {
						Log.e("owner", "" + o);
						if (TokenManager.getSessionUser() == null) {
							showToast("请先登录");
						} else if (o.getName().equals("测试楼盘")) {
							showToast("请先业主验证");
						} else {
							Intent intent = IntentUtil.getOpenClearTopIntent(CenterActivity.this,VipActivity.class);
							CenterActivity.this.startActivity(intent);
						}
					}
				});
			}
		});
		findViewById(R.id.center_rl_fc).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				OwnerRequest.owner(CenterActivity.this, "", new OnOwnerResult() {
					@Override
					public void onOwnerResult(LnOwner o) {
						Log.e("owner", "" + o);
						if (TokenManager.getSessionUser() == null) {
							showToast("请先登录");
						} else if (o.getName().equals("测试楼盘")) {
							showToast("请先业主验证");
						} else {
							Intent intent = IntentUtil.getOpenClearTopIntent(CenterActivity.this,OwnerListActivity.class);
							// The list screen receives 8 under the "from" extra.
							intent.putExtra("from", 8);
							CenterActivity.this.startActivity(intent);
						}
					}
				});
			}
		});
		findViewById(R.id.center_rl_bx).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				OwnerRequest.owner(CenterActivity.this, "", new OnOwnerResult() {
					@Override
					public void onOwnerResult(LnOwner o) {
						Log.e("owner", "" + o);
						if (TokenManager.getSessionUser() == null) {
							showToast("请先登录");
						} else if (o.getName().equals("测试楼盘")) {
							showToast("请先业主验证");
						} else {
							Intent intent = IntentUtil.getOpenClearTopIntent(CenterActivity.this,PropertyRepairListActivity.class);
							// The owner object just fetched is handed to the next screen. Passing
							// it through this putExtra overload requires LnOwner to be
							// Serializable or Parcelable.
							intent.putExtra("owner", o);
							CenterActivity.this.startActivity(intent);
						}
					}
				});
			}
		});
		findViewById(R.id.center_rl_ts).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				OwnerRequest.owner(CenterActivity.this, "", new OnOwnerResult() {
					@Override
					public void onOwnerResult(LnOwner o) {
						Log.e("owner", "" + o);
						if (TokenManager.getSessionUser() == null) {
							showToast("请先登录");
						} else if (o.getName().equals("测试楼盘")) {
							showToast("请先业主验证");
						} else {
							Intent intent = IntentUtil.getOpenClearTopIntent(CenterActivity.this,PropertyComplaintsListActivity.class);
							intent.putExtra("owner", o);
							CenterActivity.this.startActivity(intent);
						}
					}
				});
			}
		});
		// The protocol and privacy rows open without any login or owner check.
		findViewById(R.id.center_rl_xy).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				
				Intent intent = IntentUtil.getOpenClearTopIntent(CenterActivity.this, ProtocolActivity.class);
				CenterActivity.this.startActivity(intent);
			}
		});
		findViewById(R.id.center_rl_ys).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = IntentUtil.getOpenClearTopIntent(CenterActivity.this, PrivacyActivity.class);
				CenterActivity.this.startActivity(intent);
			}
		});
		
		findViewById(R.id.center_rl_gy).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				OwnerRequest.owner(CenterActivity.this, "", new OnOwnerResult() {
					@Override
					public void onOwnerResult(LnOwner o) {
						Log.e("owner", "" + o);
						if (TokenManager.getSessionUser() == null) {
							showToast("请先登录");
						} else if (o.getName().equals("测试楼盘")) {
							showToast("请先业主验证");
						} else {
							Intent intent = IntentUtil.getOpenClearTopIntent(CenterActivity.this,Fragment4Activity.class);
							CenterActivity.this.startActivity(intent);
						}
					}
				});
			}
		});
		
	}
	
	/**
	 * Fetches the owner record and, only while a session user exists, shows center_rl_sq when
	 * isOwner equals "1" and hides it otherwise. Because the test is "1".equals, a null isOwner
	 * counts as "not an owner". With no session user, the row's visibility is left as it was.
	 */
	private void ifshowSQ() {
		OwnerRequest.owner(this, "", new OnOwnerResult() {
			
			@Override
			public void onOwnerResult(LnOwner o) {
				Log.i("owner.getIsOwner()", "" + o.getIsOwner());
				if(TokenManager.getSessionUser() != null){
					if("1".equals(o.getIsOwner())){
						findViewById(R.id.center_rl_sq).setVisibility(View.VISIBLE);
					}else{
						findViewById(R.id.center_rl_sq).setVisibility(View.GONE);
					}
				}
			}
		});
		
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 9, the profile screens, is handled. resultCode is ignored, so the
		// header refreshes however PersonActivity was closed.
		if(requestCode == 9){
			User user = TokenManager.getSessionUser();
			if(user!=null){
				tvName.setText(user.getNickName());
				ImgUtils.setDrawable(user.getImg(), user.getLoginName(), iv, true);
				// The logged-in user may have changed, so the owner lookup runs again to reset the
				// row's visibility.
				ifshowSQ();
			}else{
				tvName.setText("登录/注册");
				iv.setImageDrawable(CenterActivity.this.getResources().getDrawable(R.drawable.photos2));
				findViewById(R.id.center_rl_sq).setVisibility(View.GONE);
			}
		}
	}
	/**
	 * Reads the stored username from "sett", with "987" as the default. It records userid and
	 * assessed=0 in paramMap. It then sends the WEIPINFGJIADATA request, whose parameters are
	 * built from that username alone.
	 */
	private void doLoad() throws UnsupportedEncodingException {
		SharedPreferences settings = getSharedPreferences("sett",Context.MODE_PRIVATE);
	    String phoneString = settings.getString("username","987");
		paramMap.put("userid", phoneString);
		paramMap.put("assessed", "0");
		DataManager.getInstance().requestForResult(RequestEnum.WEIPINFGJIADATA,new OnGetDataResult() {
					@Override
					public void onRequestResult(RequestEnum requestToken,
							int resultCode, Object data,
							Intent requestIntent) {
						
						// On a non-OK result the dot keeps whatever visibility it already had.
						if (resultCode == RESULT_OK) {
							JSONObject djo = (JSONObject) data;
							try {
								 // The response's "data" value is read as an integer. For example,
								 // "3" gives total 3 and shows the dot, while "0" hides it.
								 total  =  Integer.valueOf(djo.get("data").toString());
								 if(total > 0){
									 Log.e("totals", ""+total);
									 diandian.setVisibility(View.VISIBLE);
								 }else{
									 diandian.setVisibility(View.INVISIBLE);
								 }
							} catch (JSONException e) {
								e.printStackTrace();
								
							}
							
						}
					}
				},RequestEnum.WEIPINFGJIADATA.makeRequestParam(
						phoneString));
	}
	
	/**
	 * The choice lives in a one-element array because an anonymous class can only capture final
	 * locals. The array lets the setWhich callback record a value that the positive button reads
	 * later. It starts at 0, so confirming without a choice falls to default and only dismisses.
	 */
	public  void showDialog() {
		final int[] selected = {0};
		mysqDialog.Builder builder = new mysqDialog.Builder(this);
		builder.setTitle("选择您的客户身份");
		builder.setWhich(new getType(){
			@Override
			public void getI(int i) {
				selected[0] = i;
			}
		});
		
		  
			// 设置确定按钮 ,并添加监听
			builder.setPositiveButton("确定",new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Choice 1 opens OwnerActivity. Choices 2 and 3 both open MyYZActivity
							// with "stypt" set to the choice as a string, so choice 3 sends "3".
							switch (selected[0]) {
							case 1:

								Intent intent = new Intent(CenterActivity.this,OwnerActivity.class);
								CenterActivity.this.startActivity(intent);

								break;
							case 2:
								Intent intent1 = new Intent(CenterActivity.this,MyYZActivity.class);
								intent1.putExtra("stypt", "2");
								startActivity(intent1);
								break;
							case 3:
								Intent intent2 = new Intent(CenterActivity.this,MyYZActivity.class);
								intent2.putExtra("stypt", "3");
								startActivity(intent2);
								break;
							default:
								break;

							}
							// The dialog closes after any choice, including the default case.
							dialog.dismiss();
						}
					});

			// 设置取消按钮
			builder.setNegativeButton("取消",
					new android.content.DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});

			// 生成Dialog对象并显示
			builder.create().show();
	
	}

}
