/*
 * Shows a list of entries loaded once from the HOTCHAPMAN request. initView binds an empty list to
 * HotChapmanAdapter, and initHttp fills that same list when the response arrives.
 */
package com.brirenia.activity;

import android.content.Intent;
import android.widget.ListView;

import com.activity.base.BaseActivity;
import com.google.gson.Gson;
import com.ln.adapter.HotChapmanAdapter;
import com.ln.http.RequestEnum;
import com.ln.model.HotCapmanBean;
import com.util.http.DataManager;
import com.util.http.RequestManager;

import java.util.ArrayList;
import java.util.List;

public class HotChapmanActivity extends BaseActivity {

	private ListView listView;
	private List<HotCapmanBean.BusinessBean.ListBean> list;
	private HotChapmanAdapter adapter;

	@Override
	public void initView() {
		setContentView(R.layout.activity_hot_chapman);
		initBack(R.id.hot_chapman_back);
		listView = (ListView) findViewById(R.id.listView);
		// The empty view stays visible until the first successful response adds rows.
		listView.setEmptyView(findViewById(R.id.listView_empty));
		listView.setVerticalScrollBarEnabled(false);
		listView.setFastScrollEnabled(false);
		list = new ArrayList<>();
		adapter = new HotChapmanAdapter(list, this);
		listView.setAdapter(adapter);
		initHttp();
	}

	private void initHttp() {
		DataManager.getInstance().requestForResult(RequestEnum.HOTCHAPMAN,
				new RequestManager.OnGetDataResult() {
					@Override
					public void onRequestResult(RequestEnum requestToken, int resultCode, Object data, Intent requestIntent) {
						// Only RESULT_OK counts as success. Any other code leaves the list unchanged.
						if (resultCode == RESULT_OK) {
							Gson gson=new Gson();
							// The response is read as JSON text through toString into
							// HotCapmanBean. Its business list is appended, so a second response
							// would add to the rows rather than replace them.
							HotCapmanBean hotCapmanBean=gson.fromJson(data.toString(),HotCapmanBean.class);
							list.addAll(hotCapmanBean.getBusiness().getList());
							adapter.notifyDataSetChanged();
						}
					}
				}, RequestEnum.HOTCHAPMAN.makeRequestParam());
	}
}
