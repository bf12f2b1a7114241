/*
 * Lists the user's past forum searches from HISTORY and returns a chosen or typed keyword to the
 * caller through search, which sets the result and finishes. The clear button asks HISTORY_CLEAR
 * to drop the history, and the list is emptied only when that succeeds. The adapter wraps
 * historyList, so changing that list and then calling notifyDataSetChanged is what updates the
 * screen.
 */
package com.brirenia.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.activity.base.BaseActivity;
import com.ln.http.RequestEnum;
import com.util.common.StringUtils;
import com.util.http.DataManager;
import com.util.http.RequestManager.OnGetDataResult;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 搜索帖子: a keyword, typed or taken from the user's past searches, goes back to the caller as
 * "key" with RESULT_OK.
 */
public class BbsSearchActivity extends BaseActivity {
	/** The history type of forum searches. */
	private static final String TYPE = "1";
	private EditText et;
	private List<String> historyList = new ArrayList<String>();
	private ArrayAdapter<String> historyAdapter;

	@Override
	public void initView() {
		setContentView(R.layout.activity_bbs_search);
		initBack(R.id.bbs_search_back);
		et = (EditText) findViewById(R.id.bbs_search_et);
		// The caller's current keyword, if it passed one, is shown for editing.
		et.setText(getIntent().getStringExtra("key"));
		ListView lv = (ListView) findViewById(R.id.bbs_search_lv);
		historyAdapter = new ArrayAdapter<String>(this, R.layout.item_history, R.id.item_history_tv_name, historyList);
		lv.setAdapter(historyAdapter);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				search(historyList.get(position));
			}
		});
		findViewById(R.id.bbs_search_title_right).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The typed text is trimmed; an empty box still returns, with "" as the key.
				search(et.getText().toString().trim());
			}
		});
		findViewById(R.id.bbs_search_anll).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DataManager.getInstance().requestForResult(RequestEnum.HISTORY_CLEAR, new OnGetDataResult() {
					@Override
					public void onRequestResult(RequestEnum requestToken, int resultCode, Object data, Intent requestIntent) {
						// The list is cleared only after the server confirms; on failure the error
						// data is shown.
						if (resultCode == RESULT_OK) {
							historyList.clear();
							historyAdapter.notifyDataSetChanged();
						} else {
							showToast(StringUtils.nullStr(data));
						}
					}
				}, RequestEnum.HISTORY_CLEAR.makeRequestParam(TYPE));
			}
		});
		DataManager.getInstance().requestForResult(RequestEnum.HISTORY, new OnGetDataResult() {
			@Override
			public void onRequestResult(RequestEnum requestToken, int resultCode, Object data, Intent requestIntent) {
				if (resultCode == RESULT_OK) {
					try {
						// Each entry's "name" is appended in turn; a JSONException stops the loop
						// but keeps the entries added before it.
						JSONArray ja = ((JSONObject) data).getJSONObject("business").getJSONArray("list");
						for (int i = 0; i < ja.length(); i++) {
							historyList.add(ja.getJSONObject(i).getString("name"));
						}
						historyAdapter.notifyDataSetChanged();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		}, RequestEnum.HISTORY.makeRequestParam(TYPE));
	}

	private void search(String key) {
		Intent data = new Intent();
		data.putExtra("key", key);
		setResult(RESULT_OK, data);
		finish();
	}
}
