/*
 * Binds topic items to the item_news row layout, showing an image, a title cut to 13 characters
 * and a cleaned summary cut to 46 characters, which FaceUtility turns into a SpannableString. Rows
 * are reused through a ViewHolder kept in the view's tag, and setItemList replaces the backing
 * list.
 */
package com.ln.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ln.common.FaceUtility;
import com.ln.model.LnTopic;
import com.brirenia.activity.R;
import com.util.img.ImgUtils;

import java.util.List;

/**
 * 楼盘话题列表适配
 * 
 */
public class NewsTopicAdapter extends BaseAdapter {
	private List<LnTopic> itemList;
	private Activity con;
	private LayoutInflater inflater;

	public NewsTopicAdapter(Activity con, List<LnTopic> itemList) {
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

		LnTopic item = itemList.get(position);// 楼盘话题

		String name = item.getName();
		// getName must not be null; a longer name keeps its first 13 characters followed by "...".
		if (name.length() > 13) {
			name = name.substring(0, 13) + "...";
		}
		holder.tvName.setText(name);

		// 替换回车和换行符和替换多个空格
		String desc = item.getDetail();
		desc = desc.replaceAll("\t|\r|\n", " ");
		desc = desc.replaceAll("\\s{2,}", " ");
		// The cut happens before getFaceString, so the span conversion sees at most the first 46
		// characters plus the dots.
		if (desc.length() > 46) {
			desc = desc.substring(0, 46) + "...";
		}

		// A new FaceUtility is built for every bound row, using the activity passed to the
		// constructor.
		FaceUtility fu = new FaceUtility(con);
		SpannableString ss = fu.getFaceString(desc);

		holder.tvDetail.setText(ss);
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
		// Only the reference changes; the owner must call notifyDataSetChanged for the list view
		// to show the new items.
		this.itemList = itemList;
	}
}
