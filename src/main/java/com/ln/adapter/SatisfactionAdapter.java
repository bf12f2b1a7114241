/*
 * Shows each LnSatisfaction name with a RadioGroup and remembers the checked radio id per position
 * in a map. getView detaches the listener, restores or clears the group from the map, then
 * attaches a listener for this position. That order keeps a recycled group showing its own row's
 * choice.
 */
package com.ln.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ln.model.LnSatisfaction;
import com.brirenia.activity.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 满意度评价项适配: a row a question, rated 很满意/满意/一般/不满意. The choice is kept by position
 * so that a recycled row shows its own.
 */
public class SatisfactionAdapter extends BaseAdapter {

	private List<LnSatisfaction> itemList;
	private LayoutInflater inflater;
	/**
	 * Maps position to the id of the checked radio button; a missing key means nothing is chosen
	 * yet.
	 */
	private Map<Integer, Integer> checked = new HashMap<Integer, Integer>();

	public SatisfactionAdapter(Activity con, List<LnSatisfaction> itemList) {
		this.itemList = itemList;
		inflater = LayoutInflater.from(con);
	}

	@Override
	public int getCount() {
		return itemList.size();
	}

	@Override
	public Object getItem(int position) {
		return itemList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_property_satisfaction, parent, false);

			holder.tvName = (TextView) convertView.findViewById(R.id.item_property_satisfaction_tv_name);
			holder.rg = (RadioGroup) convertView.findViewById(R.id.item_property_satisfaction_radiogroup);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.tvName.setText(itemList.get(position).getName());
		// Must come before check or clearCheck: with the old listener still attached, restoring
		// this row would be recorded under the position the recycled row showed before.
		holder.rg.setOnCheckedChangeListener(null);
		if (checked.containsKey(position)) {
			holder.rg.check(checked.get(position));
		} else {
			// A position not yet rated shows no choice instead of the recycled row's.
			holder.rg.clearCheck();
		}
		holder.rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Stores the button's view id, which is the value check() takes back above.
				checked.put(position, checkedId);
			}
		});
		return convertView;
	}

	public class ViewHolder {
		private TextView tvName;
		private RadioGroup rg;
	}

	/**
	 * 设置数组; the choices made on the old list are dropped.
	 * @param itemList
	 */
	public void setItemList(List itemList) {
		this.itemList = itemList;
		// Positions now refer to the new list, so old choices would land on the wrong items; the
		// caller still has to notify the list.
		checked.clear();
	}
}
