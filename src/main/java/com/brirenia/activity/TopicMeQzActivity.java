/*
 * Acts only as a redirect: it opens BbsTopicListActivity with "type" set to "5" and "qztype" set
 * to "2", then finishes. No layout of its own is ever shown.
 */
package com.brirenia.activity;

import android.content.Intent;

import com.activity.base.BaseActivity;
import com.ln.adapter.TopicAdapter;
import com.ln.model.LnTopic;
import com.util.intent.IntentUtil;
import com.util.widget.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * @des 封装话题界面直接展示
 */
public class TopicMeQzActivity extends BaseActivity{
	
	
	private TopicAdapter topicAdapter;
	private List<LnTopic> topicList=new ArrayList<LnTopic>();
	
	private PullToRefreshListView lvTopic;
	private int pageno=0;
	private int pagesize=10;
	
	@Override
	public void initView() {
		Intent intent = IntentUtil.getOpenClearTopIntent(this, BbsTopicListActivity.class);
		intent.putExtra("type", "5");
		intent.putExtra("qztype", "2");
		startActivity(intent);
		// finish() removes this screen, so going back from the topic list skips it.
		finish();
	}
}
