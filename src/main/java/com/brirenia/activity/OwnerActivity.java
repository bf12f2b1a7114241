/*
 * Walks the user through five dependent choices held in parallel arrays indexed by level, from 0
 * for the city to 4 for the room. LISTS and HINTS give each level its request and prompt. A row
 * tap calls pick, which loads that level's list keyed by the code chosen one level up, shows it in
 * a dialog and resets every later level. submit checks that all five levels, the phone and the
 * code are filled, then sends OWNERCHECK. On success it requests OWNER for the community, saves
 * the house whose roomcode matches the chosen room and finishes.
 */
package com.brirenia.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.activity.base.BaseActivity;
import com.ln.http.OwnerRequest;
import com.ln.http.RequestEnum;
import com.ln.model.LnOwner;
import com.util.common.StringUtils;
import com.util.http.DataManager;
import com.util.http.RequestManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 业主验证: city, community, building, unit and room, each picked from the list of the one before,
 * then the phone the property holds for the room and its SMS code (OWNERCHECK). On success the new
 * house is loaded and stored as the current one.
 */
public class OwnerActivity extends BaseActivity {

	/**
	 * Index i here is level i of codes, names and tvs, and of the rows in initView. A new level
	 * must be added to all of them at the same place.
	 */
	private static final RequestEnum[] LISTS = { RequestEnum.CITYD, RequestEnum.FLOORD, RequestEnum.BUILDING,
			RequestEnum.UNIT, RequestEnum.ROOM };
	private static final String[] HINTS = { "请选择城市", "请选择小区", "请选择楼栋", "请选择单元", "请选择房间" };
	/** 选中的城市、小区、楼栋、单元、房间 */
	private String[] codes = new String[5];
	/**
	 * Display names of the choices. OWNERCHECK sends the names of the building, unit and room
	 * along with their codes.
	 */
	private String[] names = new String[5];
	private TextView[] tvs = new TextView[5];
	private EditText etPhone, etYzm;

	@Override
	public void initView() {
		setContentView(R.layout.activity_owner);
		initBack(R.id.owner_back);
		int[] rows = { R.id.owner_rl_city, R.id.owner_rl_xq, R.id.owner_rl_building, R.id.owner_rl_dyh, R.id.owner_rl_room };
		int[] texts = { R.id.owner_tv_city, R.id.owner_tv_xq, R.id.owner_tv_building, R.id.owner_tv_dyh, R.id.owner_tv_room };
		for (int i = 0; i < rows.length; i++) {
			// A final copy of i for the listener. Level 0 is the city, which needs no choice
			// before it.
			final int level = i;
			tvs[i] = (TextView) findViewById(texts[i]);
			findViewById(rows[i]).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Each list needs the choice before it.
					if (level > 0 && codes[level - 1] == null) {
						showToast(HINTS[level - 1]);
					} else {
						pick(level);
					}
				}
			});
		}
		etPhone = (EditText) findViewById(R.id.owner_et_phone);
		etYzm = (EditText) findViewById(R.id.owner_et_yzm);
		findViewById(R.id.owner_tv_yzm).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (StringUtils.isBlank(etPhone.getText())) {
					showToast("请输入手机号");
				} else {
					DataManager.getInstance().requestForResult(RequestEnum.SMS, new RequestManager.OnGetDataResult() {
						@Override
						public void onRequestResult(RequestEnum requestToken, int resultCode, Object data, Intent requestIntent) {
							showToast(resultCode == RESULT_OK ? "验证码已发送" : StringUtils.nullStr(data));
						}
					}, RequestEnum.SMS.makeRequestParam(StringUtils.nullStr(etPhone.getText())));
				}
			}
		});
		findViewById(R.id.owner_tv).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submit();
			}
		});
	}

	/** Loads the list of that level for the choice before it and shows it to pick from. */
	private void pick(final int level) {
		final RequestEnum req = LISTS[level];
		// The city list takes no parameter. Every other level passes the code chosen at level - 1;
		// for example, the building list (level 2) is keyed by codes[1], the community.
		Intent param = level == 0 ? req.makeRequestParam() : req.makeRequestParam(codes[level - 1]);
		DataManager.getInstance().requestForResult(req, new RequestManager.OnGetDataResult() {
			@Override
			public void onRequestResult(RequestEnum requestToken, int resultCode, Object data, Intent requestIntent) {
				if (resultCode != RESULT_OK) {
					showToast(StringUtils.nullStr(data));
					return;
				}
				try {
					// list is final so the dialog listener can read the picked entry by the same
					// index as its shown name.
					final JSONArray list = ((JSONObject) data).getJSONObject("business").getJSONArray("list");
					String[] items = new String[list.length()];
					for (int k = 0; k < list.length(); k++) {
						items[k] = list.getJSONObject(k).getString("name");
					}
					new AlertDialog.Builder(OwnerActivity.this).setTitle(HINTS[level])
							.setItems(items, new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									try {
										// which is the index of the tapped item, and it matches
										// the index in list because items was filled in list
										// order.
										codes[level] = list.getJSONObject(which).getString("code");
										names[level] = list.getJSONObject(which).getString("name");
									} catch (JSONException e) {
										e.printStackTrace();
									}
									tvs[level].setText(names[level]);
									// A new choice clears the ones after it.
									for (int k = level + 1; k < codes.length; k++) {
										codes[k] = null;
										names[k] = null;
										tvs[k].setText("");
									}
								}
							}).show();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}, param);
	}

	private void submit() {
		// Levels are checked in order and the loop stops at the first empty one, so the hint names
		// the earliest missing choice.
		for (int i = 0; i < codes.length; i++) {
			if (codes[i] == null) {
				showToast(HINTS[i]);
				return;
			}
		}
		String phone = StringUtils.nullStr(etPhone.getText());
		String yzm = StringUtils.nullStr(etYzm.getText());
		if (StringUtils.isEmpty(phone)) {
			showToast("请输入手机号");
		} else if (StringUtils.isEmpty(yzm)) {
			showToast("请输入验证码");
		} else {
			// Arguments go in this order: community code, unit code and name, room code and name,
			// phone, SMS code, then building code and name.
			DataManager.getInstance().requestForResult(RequestEnum.OWNERCHECK, new RequestManager.OnGetDataResult() {
				@Override
				public void onRequestResult(RequestEnum requestToken, int resultCode, Object data, Intent requestIntent) {
					if (resultCode == RESULT_OK) {
						showToast(((JSONObject) data).optString("msg", "验证成功"));
						DataManager.getInstance().requestForResult(RequestEnum.OWNER, new RequestManager.OnGetDataResult() {
							@Override
							public void onRequestResult(RequestEnum requestToken, int resultCode, Object data, Intent requestIntent) {
								// The community's houses: the one just verified becomes the current one.
								JSONArray list = resultCode == RESULT_OK ? ((JSONObject) data).optJSONObject("business").optJSONArray("list") : null;
								for (int i = 0; list != null && i < list.length(); i++) {
									try {
										// Only the entry whose roomcode equals the chosen room is
										// saved. If none matches, nothing is stored and the screen
										// still closes.
										if (codes[4].equals(list.getJSONObject(i).optString("roomcode"))) {
											save(OwnerRequest.readOwnerFromJson(list.getJSONObject(i)));
										}
									} catch (JSONException e) {
										e.printStackTrace();
									}
								}
								// finish runs whether or not OWNER succeeded, because verification
								// has already passed at this point.
								finish();
							}
						}, RequestEnum.OWNER.makeRequestParam(codes[1]));
					} else {
						showToast(StringUtils.nullStr(data));
					}
				}
			}, RequestEnum.OWNERCHECK.makeRequestParam(codes[1], codes[3], names[3], codes[4], names[4], phone, yzm, codes[2], names[2]));
		}
	}

	/** Stores the house as the current one, as MyYZActivity does. */
	private void save(LnOwner owner) {
		// Writes into the "estateid" preferences file, which PersonActivity clears as a whole on
		// logout.
		SharedPreferences.Editor editor = getSharedPreferences("estateid", MODE_PRIVATE).edit();
		editor.putString("estateid", owner.getEstateid());
		editor.putString("indexname", "您好，尊敬的业主");
		editor.putString("custCode", owner.getCustCode());
		editor.putString("floorcode", owner.getFloorCode());
		editor.putString("floorImg", owner.getFloorImg());
		editor.putString("floorName", owner.getFloorName());
		editor.putString("buildingCode", owner.getBuildingCode());
		editor.putString("buildingName", owner.getBuildingName());
		editor.putString("code", owner.getCode());
		editor.putString("name", owner.getName());
		editor.putString("unitCode", owner.getUnitCode());
		editor.putString("unitName", owner.getUnitName());
		editor.putString("custName", owner.getCustName());
		editor.putString("roomCode", owner.getRoomCode());
		editor.putString("roomName", owner.getRoomName());
		editor.putString("userCode", owner.getUserCode());
		// commit writes synchronously, so the values are stored before the finish that follows
		// save.
		editor.commit();
	}
}
