/*
 * Hands the complaint list to PlacardAdapter, whose getItem supplies each row here, and overrides
 * only the row view. Each row shows the LnComplaints name and time and a right arrow, with rows
 * recycled through a ViewHolder in the tag.
 */
package com.ln.adapter;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.activity.base.BaseActivity;
import com.ln.model.LnComplaints;
import com.brirenia.activity.R;

import java.util.List;

/**
 * 投诉列表适配: the notice list with a complaint row (name, arrow, time) instead of a notice row.
 *
 */
public class ComplaintsAdapter extends PlacardAdapter {

	private LayoutInflater inflater;

	public ComplaintsAdapter(BaseActivity con, List<LnComplaints> itemList) {
		// The raw List cast lets the complaint list pass as the superclass's parameter. Every
		// element must still be an LnComplaints, or the cast in getView fails.
		super(con, (List) itemList);
		inflater = LayoutInflater.from(con);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_property_complaints, parent, false);

			holder.tvName = (TextView) convertView.findViewById(R.id.item_property_complaints_tv_name);
			holder.tvRight = (TextView) convertView.findViewById(R.id.item_property_complaints_tv_right);
			holder.tvTime = (TextView) convertView.findViewById(R.id.item_property_complaints_tv_time);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		LnComplaints item = (LnComplaints) getItem(position);
		holder.tvName.setText(item.getName());
		// The arrow is loaded on every bind and sized to 40x40 pixels, because
		// setCompoundDrawables draws nothing for a drawable that has no bounds.
		Drawable rightDraw = convertView.getResources().getDrawable(R.drawable.icon_right);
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
