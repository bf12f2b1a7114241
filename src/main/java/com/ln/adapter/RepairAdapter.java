/*
 * Hands the repair list to PlacardAdapter, whose getItem supplies each row here, and overrides
 * only the row view. Each row shows the LnRepair name, its status with a right arrow, and its
 * time, with rows recycled through a ViewHolder in the tag.
 */
package com.ln.adapter;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.activity.base.BaseActivity;
import com.ln.model.LnRepair;
import com.brirenia.activity.R;

import java.util.List;

/**
 * 报修列表适配: the notice list with a repair row (name, status with arrow, time).
 *
 */
public class RepairAdapter extends PlacardAdapter {

	private LayoutInflater inflater;

	public RepairAdapter(BaseActivity con, List<LnRepair> itemList) {
		// The raw List cast lets the repair list pass as the superclass's parameter, so every
		// element must be an LnRepair for the cast in getView.
		super(con, (List) itemList);
		inflater = LayoutInflater.from(con);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_property_repair, parent, false);

			holder.tvName = (TextView) convertView.findViewById(R.id.item_property_repair_tv_name);
			holder.tvRight = (TextView) convertView.findViewById(R.id.item_property_repair_tv_right);
			holder.tvTime = (TextView) convertView.findViewById(R.id.item_property_repair_tv_time);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		LnRepair item = (LnRepair) getItem(position);
		holder.tvName.setText(item.getName());
		// Status text and arrow share one TextView, with the arrow drawn at its right end.
		holder.tvRight.setText(item.getStatus());
		Drawable rightDraw = convertView.getResources().getDrawable(R.drawable.icon_right);
		// Bounds must be set before setCompoundDrawables, or the arrow is not drawn.
		rightDraw.setBounds(0, 0, 40, 40);
		holder.tvRight.setCompoundDrawables(null, null, rightDraw, null);
		holder.tvTime.setText(item.getTime());
		return convertView;
	}

	public class ViewHolder {
		private TextView tvName;
		private TextView tvRight;
		private TextView tvTime;
	}
}
