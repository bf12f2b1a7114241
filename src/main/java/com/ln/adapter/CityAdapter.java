/*
 * Binds a list of LnCity to rows that show only the city name, reusing inflated rows through a
 * ViewHolder kept in each row's tag.
 */
package com.ln.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ln.model.LnCity;
import com.brirenia.activity.R;

import java.util.List;

/**
 * 城市列表适配
 *
 */
public class CityAdapter extends BaseAdapter {

	private List<LnCity> itemList;
	private LayoutInflater inflater;

	public CityAdapter(Activity con, List<LnCity> itemList) {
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
		// Ids are positions, so an id names a different city once the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A row is inflated only when the list offers none to recycle; otherwise its holder comes
		// back from the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_city, parent, false);
			holder.tvName = (TextView) convertView.findViewById(R.id.item_city_tv_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tvName.setText(itemList.get(position).getName());
		return convertView;
	}

	public class ViewHolder {
		private TextView tvName;
	}

	/**
	 * 设置数组
	 * @param itemList
	 */
	public void setItemList(List itemList) {
		// Only swaps the reference; the caller must call notifyDataSetChanged for the rows to show
		// the new list.
		this.itemList = itemList;
	}
}
