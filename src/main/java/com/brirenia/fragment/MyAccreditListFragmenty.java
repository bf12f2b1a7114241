/*
 * Shows the authorization codes issued by the current user, fetched with a userCode read from
 * preferences, and lets the host switch an edit mode, select all or none, and delete the selected
 * entries after a confirmation dialog. The refresh response creates both mDatas and mAdapter.
 * showDelete, setEdit and the selection methods dereference them, so they need the first
 * successful response. After the server confirms a delete, the fragment reloads the list and tells
 * the registered SetOnDeleterListener.
 */
package com.brirenia.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ln.adapter.MySqDeleteListAdapter;
import com.ln.http.RequestEnum;
import com.ln.model.SQInfo;
import com.brirenia.activity.R;
import com.util.http.DataManager;
import com.util.http.RequestManager.OnGetDataResult;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyAccreditListFragmenty extends Fragment {

	private Context mContext;
	private ListView listView;
	private MySqDeleteListAdapter mAdapter;
	/**
	 * Replaced by a new list on each successful refresh, and a new adapter is built over it.
	 */
	private List<SQInfo> mDatas;
	private RelativeLayout rlDelete;
	private String userCode;
	SetOnDeleterListener deleteListener;
	private TextView tvDelete;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(
				R.layout.fragment_my_accredit_list_fragmenty, container, false);
		mContext = getActivity();
		listView = (ListView) view.findViewById(R.id.sq_list_lv);
		rlDelete = (RelativeLayout) view.findViewById(R.id.mysqrldelete);
		tvDelete = (TextView) view.findViewById(R.id.mysqdelete);
		tvDelete.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showDeleteDialog();

			}
		});
		// Preferences file "estateid" is opened in private mode. If userCode was never stored,
		// the empty string is still sent.
		SharedPreferences sp = getActivity().getSharedPreferences("estateid",
				Context.MODE_PRIVATE);
		userCode = sp.getString("userCode", "");
		refresh(userCode);
		return view;
	}

	/**
	 * The delete bar is shown only when there is at least one entry.
	 */
	public void showDelete() {
		if (mDatas.size() > 0) {
			rlDelete.setVisibility(View.VISIBLE);
		}
	}

	public void hideDelete() {
		rlDelete.setVisibility(View.GONE);
	}

	public void btnSelectAllList() {
		// Selection changes only while the adapter is in edit mode (editMode true).
		if (mAdapter.editMode) {
			for (int i = 0; i < mDatas.size(); i++) {
				// Selection is stored on each SQInfo through setClick, then the adapter is told to
				// redraw.
				mDatas.get(i).setClick(true);
			}
			mAdapter.notifyDataSetChanged();
		}
	}

	public void btnNoList() {
		if (mAdapter.editMode) {
			for (int i = 0; i < mDatas.size(); i++) {
				mDatas.get(i).setClick(false);
			}
			mAdapter.notifyDataSetChanged();
		}

	}

	public void deleteList() {
		// Example: ticked entries with messages "m1","m3" and codes "c1","c3" give "m1,m3" and
		// "c1,c3". Outside edit mode, or with nothing ticked, both stay empty and deleteSQ is
		// still called with them.
		String message = "";
		String code = "";
		if (mAdapter.editMode) {
			for (int i = 0; i < mDatas.size(); i++) {
				if (mDatas.get(i).getClick()) {
					if (message.equals("")) {
						message += mDatas.get(i).getMessage();
					} else {
						message += "," + mDatas.get(i).getMessage();
					}
					if (code.equals("")) {
						code += mDatas.get(i).getcode();
					} else {
						code += "," + mDatas.get(i).getcode();
					}


				}
			}
			
		}
		// The joined messages go in as the first argument, which deleteSQ names phone.
		deleteSQ(message, code);

	}

	/**
	 * 授权列表接口
	 * 
	 * @param userCode
	 */
	public void refresh(String userCode) {
		DataManager.getInstance().requestForResult(RequestEnum.GETSQCODELIST,
				new OnGetDataResult() {
					@Override
					public void onRequestResult(RequestEnum requestToken,
							int resultCode, Object data, Intent requestIntent) {

						if (resultCode == Activity.RESULT_OK) { // success data
							JSONObject object = (JSONObject) data;
							
							try {
								// Expects business to be an array whose elements each hold
								// floorName, phone, code, isOwner and message. A missing key
								// throws after mDatas already points at the new partial list, but
								// before the list view gets a new adapter.
								JSONArray ownerArray = object.getJSONArray("business");
								mDatas = new ArrayList<SQInfo>();
								for (int k = 0; k < ownerArray.length(); k++) {
									JSONObject cjo = ownerArray.getJSONObject(k);
									SQInfo info = new SQInfo();
									info.setFloorname(cjo.getString("floorName"));
									info.setPhone(cjo.getString("phone"));
									info.setcode(cjo.getString("code"));
									info.setIsowner(cjo.getString("isOwner"));
									info.setMessage(cjo.getString("message"));
									// The owner name is filled from floorName as well.
									info.setOwnername(cjo.getString("floorName"));
									mDatas.add(info);
								}
								mAdapter = new MySqDeleteListAdapter(mContext,
										mDatas);
								listView.setAdapter(mAdapter);
								mAdapter.notifyDataSetChanged();
							} catch (Exception e) {
								e.printStackTrace();
							}
							
						}

					}
				}, RequestEnum.GETSQCODELIST.makeRequestParam(userCode));
	}

	/**
	 * 删除授权列表接口
	 */
	public void deleteSQ(String phone, String code) {
		DataManager.getInstance().requestForResult(RequestEnum.DELETESQ,
				new OnGetDataResult() {
					@Override
					public void onRequestResult(RequestEnum requestToken,
							int resultCode, Object data, Intent requestIntent) {

						if (resultCode == Activity.RESULT_OK) {// success																			
							JSONObject object = (JSONObject) data;
							try {
								// The server's mes text is shown as-is.
								String msg = object.getString("mes");
								Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
								// Reloads the list after a confirmed delete. The listener must
								// have been set through SetOnGetDeleteBoolean first, because it
								// is called without a null check.
								refresh(userCode);
								deleteListener.GetIsDeleter(true);
							} catch (JSONException e) {
								// If mes is missing, the list is not reloaded and the listener is
								// not called.
								Toast.makeText(mContext, "删除异常", Toast.LENGTH_SHORT).show();
								
								e.printStackTrace();
							}
							
							

						}

					}
				}, RequestEnum.DELETESQ.makeRequestParam(phone, code));
	}

	/**
	 * Flips editMode and redraws, so the same call both enters and leaves edit mode.
	 */
	public void setEdit() {
		if (mAdapter.editMode) {
			mAdapter.editMode = false;
		} else {
			mAdapter.editMode = true;
		}
		mAdapter.notifyDataSetChanged();
	}

	@SuppressLint("NewApi")
	public void showDeleteDialog() {
		AlertDialog.Builder normalDialog = new AlertDialog.Builder(mContext,
				AlertDialog.THEME_HOLO_LIGHT);
		normalDialog.setTitle("提示");
		normalDialog.setMessage("您是否确认删除？");
		normalDialog.setPositiveButton("删除",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog,
							int which) {
						// The delete request is sent only from the positive button, so cancelling
						// leaves the list unchanged.
						deleteList();
					}
				});

		normalDialog.setNegativeButton("取消",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog,
							int which) {

					}
				});
		// 显示
		normalDialog.show();
	}

	public void SetOnGetDeleteBoolean(SetOnDeleterListener listener) {
		deleteListener = listener;
	}

	/**
	 * Receives true after the server confirms a delete.
	 */
	public interface SetOnDeleterListener {
		public void GetIsDeleter(Boolean isDeleter);
	}
}
