/*
 * Shows one checkbox and name per string and records each tick in a static map from position to
 * boolean. The constructor rebuilds that map with every position false. getView restores each box
 * from the map and writes it back on click, so ticks survive row recycling and can be read from
 * outside through getIsSelected.
 */
package com.ln.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.brirenia.activity.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 授权小区列表适配: a checkbox a community. Which rows are ticked is kept in a static map by
 * position, every position starting unticked, so the fragment can read it.
 */
public class SQListViewAdapter extends BaseAdapter {

	/**
	 * Static, so building a new adapter replaces the map for every reader. It is keyed by position
	 * and built from the constructor's list.
	 */
	private static Map<Integer, Boolean> isSelected;
	private List<String> itemList;
	private LayoutInflater inflater;

	public SQListViewAdapter(Context context, List<String> itemList) {
		this.itemList = itemList;
		inflater = LayoutInflater.from(context);
		isSelected = new HashMap<Integer, Boolean>();
		for (int i = 0; i < itemList.size(); i++) {
			isSelected.put(i, false);
		}
	}

	public static Map<Integer, Boolean> getIsSelected() {
		return isSelected;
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
			convertView = inflater.inflate(R.layout.item_sq_list, parent, false);
			holder.cb = (CheckBox) convertView.findViewById(R.id.checkBox1);
			holder.tvName = (TextView) convertView.findViewById(R.id.tv_device_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.tvName.setText(itemList.get(position));
		// The stored Boolean is unboxed here; each position of the constructor's list has an
		// entry.
		holder.cb.setChecked(isSelected.get(position));
		// A click listener rather than a checked-change one, so the setChecked call above never
		// writes back into the map. It is replaced on each bind, so it captures this row's current
		// position.
		holder.cb.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				isSelected.put(position, ((CheckBox) v).isChecked());
			}
		});
		return convertView;
	}

	class ViewHolder {
		public CheckBox cb;
		public TextView tvName;
	}
}
