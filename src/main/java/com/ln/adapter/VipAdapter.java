/*
 * Feeds a list view one row per vipInfo card, showing only the card's img1 picture. getView
 * inflates item_vip only when no recycled row is passed in, stores the row's ImageView in a
 * ViewHolder set as the row's tag, and reads it back on later calls. The picture is then either
 * loaded by Picasso or cleared.
 */
package com.ln.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.ln.model.vipInfo;
import com.brirenia.activity.R;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * 会员卡列表适配: a row a card, its picture img1.
 *
 */
public class VipAdapter extends BaseAdapter {

	private Activity con;
	private List<vipInfo> itemList;
	private LayoutInflater inflater;

	public VipAdapter(Activity con, List<vipInfo> itemList) {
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
		// Ids follow the row position, not the card, so the same id names a different card once
		// itemList changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_vip, parent, false);
			holder.iv = (ImageView) convertView.findViewById(R.id.item_vip_iv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		String img = itemList.get(position).getImg1();
		// Empty URLs skip Picasso, as on the detail screen.
		if (!img.equals("")) {
			Picasso.with(con).load(img).into(holder.iv);
		} else {
			// Clearing matters because convertView may be a recycled row still showing another
			// card's picture.
			holder.iv.setImageDrawable(null);
		}
		return convertView;
	}

	public class ViewHolder {
		private ImageView iv;
	}
}
