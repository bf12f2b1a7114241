package com.ln.adapter;

import com.activity.base.BaseActivity;
import com.ln.model.LnRepair;

import java.util.List;

/**
 * 报修进度适配; the repair detail screen shows the progress in fixed views, so this is the repair
 * list's adapter under the name that screen declares.
 */
public class TimeLineAdapter extends RepairAdapter {

	public TimeLineAdapter(BaseActivity con, List<LnRepair> itemList) {
		super(con, itemList);
	}
}
