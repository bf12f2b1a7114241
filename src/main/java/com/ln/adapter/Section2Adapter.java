/*
 * Binds each LnSection to a row with a background picture and two text panels, left and right,
 * showing one panel according to the parity of the position. Each bind sets the visibility of both
 * panels, so a recycled row can switch sides. Rows are recycled through a ViewHolder stored in the
 * tag.
 */
package com.ln.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ln.model.LnSection;
import com.brirenia.activity.R;
import com.util.img.ImgUtils;

import java.util.List;

/**
 * 圈子列表适配: one circle a row over its picture, its name and count on the right for even
 * positions and on the left for odd ones.
 */
public class Section2Adapter extends BaseAdapter {

	private List<LnSection> itemList;
	private LayoutInflater inflater;

	public Section2Adapter(Activity con, List<LnSection> itemList) {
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_section2, parent, false);

			holder.ivBack = (ImageView) convertView.findViewById(R.id.item_section2_iv_back);
			holder.llLeft = (LinearLayout) convertView.findViewById(R.id.item_section2_ll_left);
			holder.tvName2 = (TextView) convertView.findViewById(R.id.item_section2_tv_name2);
			holder.tvNums2 = (TextView) convertView.findViewById(R.id.item_section2_tv_nums2);
			holder.llRight = (LinearLayout) convertView.findViewById(R.id.item_section2_ll_right);
			holder.tvName = (TextView) convertView.findViewById(R.id.item_section2_tv_name);
			holder.tvNums = (TextView) convertView.findViewById(R.id.item_section2_tv_nums);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		LnSection item = itemList.get(position);
		// Loaded on every bind, recycled rows included.
		ImgUtils.setImageView(holder.ivBack, item.getImg());
		// A section whose getNumsPeople() is 12 reads "12人已入圈".
		String nums = item.getNumsPeople() + "人已入圈";
		// Both visibilities are set every time, because a recycled row may come from the other
		// parity. Only the shown panel's texts are updated.
		if (position % 2 == 0) {
			holder.llLeft.setVisibility(View.GONE);
			holder.llRight.setVisibility(View.VISIBLE);
			holder.tvName.setText(item.getName());
			holder.tvNums.setText(nums);
		} else {
			holder.llLeft.setVisibility(View.VISIBLE);
			holder.llRight.setVisibility(View.GONE);
			holder.tvName2.setText(item.getName());
			holder.tvNums2.setText(nums);
		}
		return convertView;
	}

	public class ViewHolder {
		private ImageView ivBack;
		private LinearLayout llLeft, llRight;
		private TextView tvName, tvNums, tvName2, tvNums2;
	}

	/**
	 * 设置数组
	 * @param itemList
	 */
	public void setItemList(List itemList) {
		// Only swaps the reference, with no notify, so the caller must refresh the list.
		this.itemList = itemList;
	}
}
