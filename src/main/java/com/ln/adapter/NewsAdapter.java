/*
 * Binds property news items to rows showing an image, a title cut to 13 characters and a one-line
 * summary cut to 46 characters. getView inflates item_news only when no recycled view is given,
 * and otherwise rebinds the cached views from the ViewHolder in the row's tag. setItemList swaps
 * the backing list.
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
 * 楼盘资讯列表适配
 * 
 */
public class NewsAdapter extends BaseAdapter{
	private List<LnFloorLore> itemList;
	private Activity con;
	private LayoutInflater inflater;

	public NewsAdapter(Activity con, List<LnFloorLore> itemList) {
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
			convertView = inflater.inflate(R.layout.item_news, parent, false);

			holder.iv = (ImageView) convertView.findViewById(R.id.item_news_iv);
			holder.tvDetail = (TextView) convertView.findViewById(R.id.item_news_tv_detail);
			holder.tvName = (TextView) convertView.findViewById(R.id.item_news_tv_name);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		LnFloorLore item = itemList.get(position);
		String name = item.getName();
		// getName must not be null. A 20-character name keeps its first 13 characters plus "...",
		// which gives 16 characters; a name of 13 characters or fewer is shown whole.
		if (name.length() > 13) {
			name = name.substring(0, 13) + "...";
		}
		holder.tvName.setText(name);
		
		String desc = item.getDetail();
		desc = desc.replaceAll("\t|\r|\n", " ");//替换回车和换行符
		// The collapse runs after the line-break swap, so "a\r\nb" becomes "a  b" and then "a b";
		// the 46-character cut below counts the cleaned text.
		desc = desc.replaceAll("\\s{2,}", " ");//替换多个空格
		if (desc.length() > 46) {
			desc = desc.substring(0, 46) + "...";
		}
		holder.tvDetail.setText(desc);
		
		ImgUtils.setImageView(holder.iv, item.getImg());
		
		return convertView;
	}

	public class ViewHolder {
		private ImageView iv;
		private TextView tvName;
		private TextView tvDetail; 
	}

	/**
	 * 设置数组
	 * 
	 * @param itemList
	 */
	public void setItemList(List itemList) {
		this.itemList = itemList;
	}

}
