/*
 * Abstract base activity for screens with a bottom menu of five tabs. onCreate stores the saved
 * state and calls the subclass's initView. Subclasses then call initMenu with the current tab's
 * id, after their layout is set, because initMenu looks views up by id. initMenu highlights that
 * tab, attaches click listeners to the other four, and starts a count request whose asynchronous
 * callback picks the Me icon, with or without a badge, and writes the shared total field. The
 * mn_zsh and mn_wy tabs fetch the owner through OwnerRequest before navigating, and every tab
 * opens its screen with a clear-top intent.
 */
package com.activity.base;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ln.http.OwnerRequest;
import com.ln.http.RequestEnum;
import com.ln.model.LnOwner;
import com.brirenia.activity.CenterActivity;
import com.brirenia.activity.FindingActivity;
import com.brirenia.activity.IndexActivity;
import com.brirenia.activity.PoiKeywordSearchActivity;
import com.brirenia.activity.PropertyActivity;
import com.brirenia.activity.R;
import com.util.http.DataManager;
import com.util.http.RequestManager;
import com.util.http.TokenManager;
import com.util.intent.IntentUtil;
import com.util.view.ViewUtil;
import com.util.widget.CheckGroup;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseActivity extends Activity {
	/**
	 * Created lazily by showToast and reused, so a new message replaces the visible text instead
	 * of queueing another toast.
	 */
	protected Toast toast;
	public ImageView ivMe;
	private Map<String, Object> paramMap;
	/**
	 * Set by initMenu before any request starts, because the doLoadData callback reads it to skip
	 * drawing the unselected Me icon on the Me screen.
	 */
	protected int lastMenuId;
	protected CheckGroup menuGroup;
	public Bundle savedInstanceState;
	/**
	 * Shared by both request callbacks, which overwrite it when a result arrives; it stays 0 until
	 * the first one succeeds.
	 */
	int total = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Stored before initView so subclass setup code can read the restored state there.
		this.savedInstanceState = savedInstanceState;
		initView();
	}

	/**
	 * Has the public (View) signature that a layout's onClick attribute requires.
	 */
	public void onTitleBackClicked(View v) {
		finish();
	}

	public void onTitleRightClicked(View v) {
	}

	public View getRootView() {
		return ViewUtil.getRootView(this);
	}

	public void showToast(String msg) {
		if (toast == null) {
			toast = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
		}
		toast.setText(msg);
		toast.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	protected void initMenu(int id) {
		this.lastMenuId = id;
		paramMap = new HashMap<String, Object>();
		ImageView ivIndex = (ImageView) findViewById(R.id.mn_index);
		ImageView ivZsh = (ImageView) findViewById(R.id.mn_zsh);
		ImageView ivWy = (ImageView) findViewById(R.id.mn_wy);
		ImageView ivFx = (ImageView) findViewById(R.id.mn_fx);
		ivMe = (ImageView) findViewById(R.id.mn_me);
		// Logs the value from any earlier callback, since the requests below have not answered
		// yet; on the first call it logs 0.
		Log.e("total2", total + "");
		try {
			doLoadData();
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		// In each case the icon and text that get highlighted belong to the tab passed as null to
		// initMenuClick, so the current tab gets no listener. An id outside these five highlights
		// nothing and attaches no listeners.
		switch (id) {
		case R.id.mn_index:
			ivIndex.setImageDrawable(getResources().getDrawable(R.drawable.mn_index_sel));
			TextView tvIndex = (TextView) findViewById(R.id.mn_index_tv);
			tvIndex.setTextColor(getResources().getColor(R.color.font_orange_color));
			initMenuClick(null, ivZsh, ivWy, ivFx, ivMe);
			break;
		case R.id.mn_zsh:
			ivWy.setImageDrawable(getResources().getDrawable(R.drawable.mn_wy_sels));
			TextView tvWy = (TextView) findViewById(R.id.mn_wy_tv);
			tvWy.setTextColor(getResources().getColor(R.color.font_orange_color));
			initMenuClick(ivIndex, ivZsh, null, ivFx, ivMe);
			break;
		case R.id.mn_wy:
			ivZsh.setImageDrawable(getResources().getDrawable(R.drawable.mn_zsh_sel));
			TextView tvZsh = (TextView) findViewById(R.id.mn_zsh_tv);
			tvZsh.setTextColor(getResources().getColor(R.color.font_orange_color));
			initMenuClick(ivIndex, null, ivWy, ivFx, ivMe);
			break;
		case R.id.mn_fx:
			ivFx.setImageDrawable(getResources().getDrawable(R.drawable.mn_fx_sel));
			TextView tvFx = (TextView) findViewById(R.id.mn_fx_tv);
			tvFx.setTextColor(getResources().getColor(R.color.font_orange_color));
			initMenuClick(ivIndex, ivZsh, ivWy, null, ivMe);
			break;
		case R.id.mn_me:
			try {
				// The Me icon is not set directly here; this second request sets the selected
				// variant when it answers, and the doLoadData callback skips because lastMenuId
				// equals mn_me.
				doLoadDatas();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			TextView tvMe = (TextView) findViewById(R.id.mn_me_tv);
			tvMe.setTextColor(getResources().getColor(R.color.font_orange_color));
			initMenuClick(ivIndex, ivZsh, ivWy, ivFx, null);
		}

	}

	/**
	 * The ImageView arguments only act as flags: a non-null one attaches a listener to that tab's
	 * container view (mn_ll_*, or mn_rl_wy), not to the image itself.
	 */
	public void initMenuClick(final ImageView ivIndex, final ImageView ivZsh, final ImageView ivWy, final ImageView ivFx,
			final ImageView ivMe) {
		SharedPreferences confbug = getSharedPreferences("confbug", MODE_PRIVATE);
		SharedPreferences.Editor editor = confbug.edit(); // 获取编辑器
		// Writes the same fixed value every time the menu is wired, overwriting any earlier value
		// under this key.
		editor.putString("confbugs", "5213");
		editor.commit(); // 提交数据保存
		if (ivIndex != null) {
			findViewById(R.id.mn_ll_index).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = IntentUtil.getOpenClearTopIntent(BaseActivity.this, IndexActivity.class);
					startActivity(intent);
				}
			});
		}
		if (ivZsh != null) {
			findViewById(R.id.mn_ll_zsh).setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					OwnerRequest.owner(BaseActivity.this, "", new OwnerRequest.OnOwnerResult() {
						@Override
						public void onOwnerResult(LnOwner owner) {
							Intent intent = IntentUtil.getOpenClearTopIntent(BaseActivity.this, PropertyActivity.class);
							// A null owner still opens PropertyActivity, just without the "owner"
							// extra.
							if(owner!=null){
								if(!owner.getFloorName().equals("测试楼盘")){
									// a stored floor selection overrides the owner's own data
									SharedPreferences settings = getSharedPreferences("estateid", MODE_PRIVATE);
									String floorcodesString = settings.getString("floorcode", "0");
									String estateid = settings.getString("estateid", "0");
									String custCode = settings.getString("custCode", "0");
									// "0" is the default for a missing key, so the override
									// applies only once a floorcode has been saved. Every override
									// field also falls back to "0" when absent.
									if(!floorcodesString.equals("0")){
										owner.setFloorCode(floorcodesString);
										owner.setEstateid(estateid);
										owner.setCustCode(custCode);
										owner.setFloorImg(settings.getString("floorImg", "0"));
										owner.setBuildingCode(settings.getString("buildingCode", "0"));
										owner.setBuildingName(settings.getString("buildingName", "0"));
										owner.setFloorName(settings.getString("floorName", "0"));
										owner.setCode(settings.getString("code", "0"));
										owner.setName(settings.getString("name", "0"));
										owner.setUnitCode(settings.getString("unitCode", "0"));
										owner.setUnitName(settings.getString("unitName", "0"));
										owner.setCustName(settings.getString("custName", "0"));
										owner.setRoomCode(settings.getString("roomCode", "0"));
										owner.setRoomName(settings.getString("roomName", "0"));
									}
								}
								intent.putExtra("owner", owner);
							}
							startActivity(intent); 
						
						}
					});
				}
			});
		}
		if (ivWy != null) {
			findViewById(R.id.mn_rl_wy).setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					OwnerRequest.owner(BaseActivity.this, "", new OwnerRequest.OnOwnerResult() {
						@Override
						public void onOwnerResult(LnOwner owner) {
							Log.e("owner", owner + "");
							// The session check runs inside the owner callback, so the owner
							// lookup is issued even for a user who is not logged in.
							if (TokenManager.getSessionUser() == null) {
								showToast("请先登录");
							} else {
								// Unlike the mn_zsh tab, this compares the owner's name, not the
								// floor name, against the same string. On a match it shows a toast
								// instead of opening the search screen.
								if (owner.getName().equals("测试楼盘")) {
									showToast("请先业主验证");
								} else {
									Intent intent = IntentUtil.getOpenClearTopIntent(BaseActivity.this, PoiKeywordSearchActivity.class);
									intent.putExtra("type", "0");
									startActivity(intent);
								}
							}
						}
					});
				}
			});
		}
		if (ivFx != null) {
			findViewById(R.id.mn_ll_fx).setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Intent intent = IntentUtil.getOpenClearTopIntent(BaseActivity.this, FindingActivity.class);
					startActivity(intent);
				}
			});
		}
		if (ivMe != null) {
			findViewById(R.id.mn_ll_me).setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Intent intent = IntentUtil.getOpenClearTopIntent(BaseActivity.this, CenterActivity.class);
					startActivity(intent);
				}
			});
		}
	}

	public abstract void initView();

	/**
	 * The id must refer to a TextView in the current layout, because the view is cast before the
	 * listener is attached.
	 */
	public void initBack(int id) {
		TextView tvBack = (TextView) findViewById(id);
		tvBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * Fetches a count for the user and, unless the Me tab is the current one (doLoadDatas() sets its
	 * icon then), shows the unselected Me icon: the badge version (mn_me2)
	 * when the count is above 0, plain mn_me otherwise. Without a saved username, "987" is sent.
	 */
	private void doLoadData() throws UnsupportedEncodingException {
		SharedPreferences pref = getSharedPreferences("sett", MODE_PRIVATE);
		String phoneString = pref.getString("username", "987");
		paramMap.put("userid", phoneString);
		paramMap.put("assessed", "0");
		DataManager.getInstance().requestForResult(RequestEnum.WEIPINFGJIADATA, new RequestManager.OnGetDataResult() {
			@Override
			public void onRequestResult(RequestEnum requestToken, int resultCode, Object data, Intent requestIntent) {
				if (resultCode == RESULT_OK && lastMenuId != R.id.mn_me) {
					JSONObject djo = (JSONObject) data;
					try {
						// The "data" value is read as text and parsed. For example, "3" gives
						// total 3 and shows mn_me2, while "0" shows mn_me.
						total = Integer.valueOf(djo.get("data").toString());
						if (total > 0) {
							ivMe.setImageDrawable(getResources().getDrawable(R.drawable.mn_me2));
						} else {
							ivMe.setImageDrawable(getResources().getDrawable(R.drawable.mn_me));
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}

		}, RequestEnum.WEIPINFGJIADATA.makeRequestParam(phoneString));

	}

	/**
	 * Same request as doLoadData, but the callback does not check lastMenuId and always chooses a
	 * selected icon. It is meant for the Me tab's own screen.
	 */
	private void doLoadDatas() throws UnsupportedEncodingException {
		SharedPreferences pref = getSharedPreferences("sett", MODE_PRIVATE);
		String phoneString = pref.getString("username", "987");
		paramMap.put("userid", phoneString);
		paramMap.put("assessed", "0");
		DataManager.getInstance().requestForResult(RequestEnum.WEIPINFGJIADATA, new RequestManager.OnGetDataResult() {
			@Override
			public void onRequestResult(RequestEnum requestToken, int resultCode, Object data, Intent requestIntent) {
				if (resultCode == RESULT_OK) {
					JSONObject djo = (JSONObject) data;
					try {
						// For example, a "data" value of "2" selects mn_me_sel2, and "0" selects
						// mn_me_sel. Only a JSONException from reading the field is caught here.
						total = Integer.valueOf(djo.get("data").toString());
						if (total > 0) {
							Log.e("totals", total + "");
							ivMe.setImageDrawable(getResources().getDrawable(R.drawable.mn_me_sel2));
						} else {
							ivMe.setImageDrawable(getResources().getDrawable(R.drawable.mn_me_sel));
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}

		}, RequestEnum.WEIPINFGJIADATA.makeRequestParam(phoneString));

	}
}
