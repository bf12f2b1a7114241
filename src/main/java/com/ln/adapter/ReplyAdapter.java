/*
 * Keeps NewsTopicAdapter's list and item lookup but draws each LnTopic as a reply row. The row
 * shows the author name, the time, the reply text run through FaceUtility and the head image set
 * by ImgUtils. Rows are recycled through a ViewHolder stored in the tag.
 */
package com.ln.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ln.common.FaceUtility;
import com.ln.model.LnTopic;
import com.brirenia.activity.R;
import com.util.img.ImgUtils;

import java.util.List;

/**
 * 话题回复列表适配: the topic list with a reply row (author head, name, time, text with faces).
 *
 */
public class ReplyAdapter extends NewsTopicAdapter {

	/**
	 * Kept here because a FaceUtility is built from the activity on every bind.
	 */
	private Activity con;
	private LayoutInflater inflater;

	public ReplyAdapter(Activity con, List<LnTopic> itemList) {
		super(con, itemList);
		this.con = con;
		inflater = LayoutInflater.from(con);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			// Inflating against the parent without attaching keeps the layout's own size
			// parameters; the ListView adds the row itself.
			convertView = inflater.inflate(R.layout.item_reply, parent, false);

			holder.ivHead = (ImageView) convertView.findViewById(R.id.item_reply_iv_head);
			holder.tvNickName = (TextView) convertView.findViewById(R.id.item_reply_tv_nick_name);
			holder.tvTime = (TextView) convertView.findViewById(R.id.item_reply_tv_time);
			holder.tvDetail = (TextView) convertView.findViewById(R.id.item_reply_tv_detail);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		LnTopic item = (LnTopic) getItem(position);// 回复
		holder.tvNickName.setText(item.getUserName());
		holder.tvTime.setText(item.getTime());
		// A new FaceUtility per bind turns the raw detail text into the displayed string with
		// faces.
		holder.tvDetail.setText(new FaceUtility(con).getFaceString(item.getDetail()));
		// Called on every bind, recycled rows included, with the URL or value the item carries.
		ImgUtils.setImageView(holder.ivHead, item.getImg());
		return convertView;
	}

	public class ViewHolder {
		private ImageView ivHead;
		private TextView tvNickName;
		private TextView tvTime;
		private TextView tvDetail;
	}
}
