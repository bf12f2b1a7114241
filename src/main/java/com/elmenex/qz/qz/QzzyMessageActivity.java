/*
 * Acts only as a redirect: it takes the circle code passed in "qzcode" and starts
 * BbsTopicListActivity with type "6", that code and qztype "2". It then finishes itself so it is
 * never left on the back stack, and its fields are never read.
 */
package com.elmenex.qz.qz;

import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.activity.base.BaseActivity;
import com.ln.adapter.TopicAdapter;
import com.ln.model.LnTopic;
import com.brirenia.activity.BbsTopicListActivity;
import com.util.intent.IntentUtil;
import com.util.widget.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 
 * 类   名： QzzyMessageActivity
 */
public class QzzyMessageActivity extends BaseActivity {

	private TextView name;
	private TextView qzcode;
	private JSONObject jsonObject;
	private LayoutInflater layoutInflater;
	private PullToRefreshListView lvTopic;
	private TopicAdapter topicAdapter;
	private List<LnTopic> topicList = new ArrayList<LnTopic>();// 话题列表
	private int pageno = 0;
	private int pagesize = 10;

	
	/*
	 *初始化函数 
	 */
	@Override
	public void initView() {
            String seccode = getIntent().getStringExtra("qzcode");
            Log.v("zytttttttttttttcode",seccode);
            Intent intent = IntentUtil.getOpenClearTopIntent(QzzyMessageActivity.this,BbsTopicListActivity.class);
            // Every one of these extras is a fixed string except qzcode, which is forwarded
            // unchanged from the caller's intent.
            intent.putExtra("type", "6");
            intent.putExtra("qzcode",seccode);
            intent.putExtra("qztype", "2");
            startActivity(intent);
            finish();
	}
}
