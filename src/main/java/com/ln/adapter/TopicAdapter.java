/*
 * Binds LnTopic items as topic rows and wraps the inflated row in a SlideDelView when the topic's
 * flagSlide is set. Because the two kinds of row differ, a recycled view is reused only when its
 * kind matches the item; otherwise a new row is built. Edit and delete clicks on a slide row go to
 * the TopicEditOnClickListener given to the four-argument constructor, which also supplies the
 * slide listener.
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
import com.util.widget.SlideDelView;

import java.util.List;

/**
 * 话题列表适配: the topic list with a full topic row (picture, title, text, time, likes, replies).
 * A topic with flagSlide set gets a row that slides open on its edit and delete buttons.
 */
public class TopicAdapter extends NewsTopicAdapter {

	private Activity con;
	private LayoutInflater inflater;
	/**
	 * Both listeners stay null with the two-argument constructor, so that form is meant for lists
	 * whose topics do not slide.
	 */
	private SlideDelView.OnSlideListener slideListener;
	private TopicEditOnClickListener editListener;

	public TopicAdapter(Activity con, List<LnTopic> itemList) {
		super(con, itemList);
		this.con = con;
		inflater = LayoutInflater.from(con);
	}

	public TopicAdapter(Activity con, List<LnTopic> itemList, SlideDelView.OnSlideListener slideListener,
			TopicEditOnClickListener editListener) {
		this(con, itemList);
		this.slideListener = slideListener;
		this.editListener = editListener;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final LnTopic item = (LnTopic) getItem(position);
		ViewHolder holder = null;
		// instanceof tells which kind the recycled view is. A plain row offered for a flagSlide
		// topic is dropped and a slide row is built, since a plain row's holder has no edit or
		// delete views.
		if (convertView == null || (convertView instanceof SlideDelView) != item.flagSlide) {
			holder = new ViewHolder();
			View row = inflater.inflate(R.layout.item_topic, parent, false);

			holder.iv = (ImageView) row.findViewById(R.id.item_topic_iv);
			holder.tvName = (TextView) row.findViewById(R.id.item_topic_tv_name);
			holder.tvDetail = (TextView) row.findViewById(R.id.item_topic_tv_detail);
			holder.tvTime = (TextView) row.findViewById(R.id.item_topic_tv_time);
			holder.tvZan = (TextView) row.findViewById(R.id.item_topic_tv_zan);
			holder.tvReply = (TextView) row.findViewById(R.id.item_topic_tv_reply);

			if (item.flagSlide) {
				SlideDelView slide = new SlideDelView(con);
				// The row becomes the slide view's content. The edit and delete panels are then
				// looked up on the slide view itself, not inside the row.
				slide.setContentView(row);
				slide.setOnSlideListener(slideListener);
				holder.llEdit = slide.findViewById(R.id.slide_del_ll_edit);
				holder.llDel = slide.findViewById(R.id.slide_del_ll_del);
				row = slide;
			}
			// The tag goes on the outermost view, the one returned and later offered back for
			// recycling.
			convertView = row;
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.tvName.setText(item.getName());
		holder.tvDetail.setText(new FaceUtility(con).getFaceString(item.getDetail()));
		holder.tvTime.setText(item.getTime());
		holder.tvZan.setText(item.getNumsZan());
		holder.tvReply.setText(item.getNumsReply());
		ImgUtils.setImageView(holder.iv, item.getImg());

		if (item.flagSlide) {
			// A recycled row may still be slid open for the topic it showed before.
			convertView.scrollTo(0, 0);
			// Listeners are rebound on every bind, so the clicks act on this item and not on the
			// one the recycled row showed before.
			holder.llEdit.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					editListener.onEdit(item);
				}
			});
			holder.llDel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					editListener.onDel(item);
				}
			});
		}
		return convertView;
	}

	public class ViewHolder {
		private ImageView iv;
		private TextView tvName, tvDetail, tvTime, tvZan, tvReply;
		private View llEdit, llDel;
	}

	/** 滑开后的编辑、删除按钮 */
	public interface TopicEditOnClickListener {
		void onEdit(LnTopic topic);

		void onDel(LnTopic topic);
	}
}
