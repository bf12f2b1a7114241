/*
 * Binds promotion items to rows with an image and a name, reusing inflated item_promotions rows
 * through a ViewHolder kept in the view's tag. The image comes from each item's img value through
 * ImgUtils.setImageView. setItemList replaces the list that getCount, getItem and getView read.
 */
package com.ln.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ln.model.LnFloorLore;
import com.brirenia.activity.R;
import com.util.img.ImgUtils;

import java.util.List;

/**
 * 促销活动列表适配
 *
 */
public class PromotionsAdapter extends BaseAdapter{
	private List<LnFloorLore> itemList;
	private Activity con;
	private LayoutInflater inflater;

	public PromotionsAdapter(Activity con, List<LnFloorLore> itemList) {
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
			convertView = inflater.inflate(R.layout.item_promotions, parent, false);
			
			holder.iv = (ImageView) convertView.findViewById(R.id.item_promotions_iv);
			holder.tvName = (TextView) convertView.findViewById(R.id.item_promotions_tv);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		LnFloorLore item = itemList.get(position);
		holder.tvName.setText(item.getName());
		// Called on every bind, recycled rows included, with the current item's img value.
		ImgUtils.setImageView(holder.iv, item.getImg());
		return convertView;
	}

	/**
	 * Caches the two child views so that reused rows skip findViewById.
	 */
	public class ViewHolder {
		private ImageView iv;
		private TextView tvName;
	}

	/**
	 * 设置数组
	 * @param itemList
	 */
	public void setItemList(List itemList) {
		// The owner must call notifyDataSetChanged after swapping the list.
		this.itemList = itemList;
	}

}
