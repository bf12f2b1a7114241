/*
 * Shows four topic menu rows, each with a 45×45 icon drawn to the left of its label. Tapping a row
 * opens BbsTopicListActivity with a "type" extra from "1" to "4", one per row. The intent comes
 * from IntentUtil.getOpenClearTopIntent. The list screen reads that code to choose what to show.
 */
package com.brirenia.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.activity.base.BaseActivity;
import com.util.intent.IntentUtil;

/**
 * 话题界面
 */
public class TopicMeActivity extends BaseActivity {

	@Override
	public void initView() {
		setContentView(R.layout.activity_topic_me);
		initBack(R.id.topic_me_back);
		// 图片
		int width = 45;
		int height = 45;
		// Only the labels get icons; the click listeners below go on the enclosing row views, so
		// the whole row responds to taps.
		TextView tvRecent=(TextView) findViewById(R.id.topic_me_tv_recent);
		TextView tvSend=(TextView) findViewById(R.id.topic_me_tv_send);
		TextView tvReply=(TextView) findViewById(R.id.topic_me_tv_reply);
		TextView tvCollect=(TextView) findViewById(R.id.topic_me_tv_collect);
		
		// setCompoundDrawables uses each drawable's own bounds, which is why every icon below gets
		// the same setBounds call first.
		Drawable drawable= getResources().getDrawable(R.drawable.icon_recent);
		//这一步必须要做,否则不会显示.
        drawable.setBounds(0, 0, width, height);
        tvRecent.setCompoundDrawables(drawable,null,null,null);
        
        Drawable sendDrawable= getResources().getDrawable(R.drawable.icon_send);
        sendDrawable.setBounds(0, 0, width, height);
        tvSend.setCompoundDrawables(sendDrawable,null,null,null);
        
        Drawable replyDrawable= getResources().getDrawable(R.drawable.icon_reply);
        replyDrawable.setBounds(0, 0, width, height);
        tvReply.setCompoundDrawables(replyDrawable,null,null,null);
        
        Drawable collectDrawable= getResources().getDrawable(R.drawable.icon_collect);
        collectDrawable.setBounds(0, 0, width, height);
        tvCollect.setCompoundDrawables(collectDrawable,null,null,null);
        
		// The codes match the row order: recent is "1", send "2", reply "3" and collect "4".
		findViewById(R.id.topic_me_rl_recent).setOnClickListener(new TopicOnClickListener("1"));
		findViewById(R.id.topic_me_rl_send).setOnClickListener(new TopicOnClickListener("2"));
		findViewById(R.id.topic_me_rl_reply).setOnClickListener(new TopicOnClickListener("3"));
		findViewById(R.id.topic_me_rl_collect).setOnClickListener(new TopicOnClickListener("4"));

	}
	
	/**
	 * Holds the fixed type code for one row and builds a fresh intent on each tap, so repeated
	 * taps send the same extra each time.
	 */
	private class TopicOnClickListener implements View.OnClickListener{
		
		private String type;
		
		public TopicOnClickListener(String type){
			this.type = type;
		}

		@Override
		public void onClick(View v) {
			Intent intent = IntentUtil.getOpenClearTopIntent(TopicMeActivity.this, BbsTopicListActivity.class);
			intent.putExtra("type", type);
			startActivity(intent);
		}
		
	}

}
