/*
 * Binds notices to rows that show a title, content rendered from HTML, a time and a right arrow.
 * getView inflates item_property_placard only when no recycled view is given, and otherwise reuses
 * the ViewHolder stored in the view's tag. setItemList replaces the list the adapter reads.
 */
package com.ln.adapter;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.activity.base.BaseActivity;
import com.ln.model.LnPlacard;
import com.brirenia.activity.R;

import java.util.List;

/**
 * 通知公告列表适配
 *
 */
public class PlacardAdapter extends BaseAdapter{
	
	private BaseActivity con;
	private List<LnPlacard> itemList;
	private LayoutInflater inflater;

	public PlacardAdapter(BaseActivity con, List<LnPlacard> itemList) {
		this.itemList = itemList;
		this.con = con;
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

	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_property_placard, parent, false);
			
			holder.tvName = (TextView) convertView.findViewById(R.id.item_property_placard_tv_name);
			holder.tvRight = (TextView) convertView.findViewById(R.id.item_property_placard_tv_right);
			holder.tvContext = (TextView) convertView.findViewById(R.id.item_property_placard_tv_context);
			holder.tvTime = (TextView) convertView.findViewById(R.id.item_property_placard_tv_time);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		LnPlacard item = itemList.get(position);
		holder.tvName.setText(item.getName());
		// Html.fromHtml turns the stored markup into styled text, so tags such as <b> or <br> show
		// as formatting and not as literal characters.
		holder.tvContext.setText(Html.fromHtml(item.getContext()));
		Drawable rightDraw = con.getResources().getDrawable(R.drawable.icon_right);
		// The arrow gets a fixed 40 by 40 box because setCompoundDrawables uses the bounds already
		// set on the drawable; a new drawable is loaded for every bound row.
		rightDraw.setBounds(0, 0, 40, 40);
		holder.tvRight.setCompoundDrawables(null, null, rightDraw, null);
		holder.tvTime.setText(item.getTime());
		return convertView;
	}

	public class ViewHolder {
		private TextView tvName;
		private TextView tvRight;
		private TextView tvContext;
		private TextView tvTime;
	}

	/**
	 * 设置数组
	 * @param itemList
	 */
	public void setItemList(List itemList) {
		// The owner must call notifyDataSetChanged after this for visible rows to change.
		this.itemList = itemList;
	}

}
