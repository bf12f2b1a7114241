/*
 * Shows a paged list of forum topics, with the "type" extra from the launching Intent choosing
 * both the title and the request that is sent. initView wires up the pull-to-refresh list and then
 * calls refresh, which resets the page number and the list before refreshTopicList sends one
 * request and records its Intent in topicRequest. TopicOnGetDataResult accepts only the response
 * to that recorded Intent, appends the parsed topics to the shared topicList, advances pageno and
 * builds or updates the adapter. Stopping the scroll at the bottom loads the next page, and the
 * adapter's edit and delete callbacks open an editor or send a delete followed by a full refresh.
 */
package com.brirenia.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.TextView;

import com.activity.base.BaseActivity;
import com.ln.adapter.TopicAdapter;
import com.ln.http.RequestEnum;
import com.ln.model.LnSection;
import com.ln.model.LnTopic;
import com.elmenex.qz.qz.QzsendActivity;
import com.util.common.JSONUtility;
import com.util.common.StringUtils;
import com.util.http.DataManager;
import com.util.http.RequestManager;
import com.util.intent.IntentUtil;
import com.util.widget.PullToRefreshListView;
import com.util.widget.SlideDelView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BbsTopicListActivity extends BaseActivity{

	/**
	 * Expected to hold "1" to "6". It picks the title, the request and its parameters, and which
	 * editor onEdit opens. With any other value the title stays empty.
	 */
	private String type;
	/**
	 * Passed only for type "6", as the last parameter of TOPIC_REPLY_LIST.
	 */
	private String qzseccode;	
	
	private LnSection section;
	private PullToRefreshListView lvTopic;
	private TopicAdapter topicAdapter;
	/**
	 * The one list the adapter is built on. Pages are appended to it, and refresh clears it in
	 * place, so the adapter keeps working on the same object.
	 */
	private List<LnTopic> topicList = new ArrayList<LnTopic>(); 
	private int pageno = 0;// 页码

	private int pagesize = 10;// 每页帖子数量
	private Intent topicRequest;// 尚未返回的请求，刷新时由新请求取代
	/**
	 * The row most recently slid open. It lets onSlide close that row when another one opens, so
	 * at most one row stays open.
	 */
	private SlideDelView mLastSlideViewWithStatusOn;


	@Override
	public void initView() {
		setContentView(R.layout.activity_bbs_topic_list);
		initBack(R.id.bbs_topic_list_back);
		type=getIntent().getStringExtra("type");
		qzseccode=getIntent().getStringExtra("qzcode");
		String title = "";
		if ("1".equals(type)) {
			title = "最近浏览的帖子";
		} else if ("2".equals(type)) {
			title = "发表的帖子";
		} else if ("3".equals(type)) {
			title = "回复的帖子";
		} else if ("4".equals(type)) {
			title = "收藏的帖子";
		} else if ("5".equals(type)) {
			title = "我的圈子帖";
		} else if ("6".equals(type)) {
			title = "回复的圈子贴";
		}

		((TextView) findViewById(R.id.bbs_topic_list_title))
				.setText(title);
		lvTopic=(PullToRefreshListView) findViewById(R.id.bbs_topic_list_lv_topic);
		lvTopic.setonRefreshListener(new PullToRefreshListView.OnPullDownRefreshListener() {

			@Override

			public void onRefresh() {

				refresh();

			}

		});
		lvTopic.setOnScrollStateChangeListener(new PullToRefreshListView.OnScrollStateChangListener() {

			@Override
			public void onScrollStateChanged(int scrollState) {

				// 滚动停止且已到列表底部时加载下一页
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {

					int lastVisiblePosition = lvTopic
							.getLastVisiblePosition();

					int itemCount = topicList.size();

					// Fires when the last visible position equals the topic count and no page is on
					// its way. With 10 topics at positions 0 to 9, that is position 10.
					if (lastVisiblePosition == itemCount && topicRequest == null) {
						refreshTopicList();

					}

				}

			}

		});

		// Only whether this extra is present matters. When it is non-null, the opened topic always
		// gets qztype "2", whatever its own value.
		final String qztype=getIntent().getStringExtra("qztype");
		lvTopic.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				LnTopic item = (LnTopic) parent.getAdapter()
						.getItem(position);
				// Hands the clicked LnTopic to BbsTopicActivity as the "topic" extra.
				Intent intent = IntentUtil.getOpenClearTopIntent(BbsTopicListActivity.this,BbsTopicActivity.class);
				intent.putExtra("topic", item);
				if (qztype!=null) {
					intent.putExtra("qztype", "2");
				}
				startActivity(intent);

			}

		});
		
		// Loads the first page as soon as the views are wired.
		refresh();
	}

	/**
	 * Shared by the initial load, pull-down and the delete callback. Clearing the list and
	 * notifying the adapter first removes the old rows while page 1 loads.
	 */
	public void refresh() {
		pageno = 1;
		
		if (topicList != null && topicList.size() > 0) {
			topicList.clear();
			if (topicAdapter != null) {
				topicAdapter.notifyDataSetChanged();
			}
		}
		refreshTopicList();
	}

	/**
	 * Types 1 to 4 send "1" as the fourth parameter and types 5 and 6 send "2". Types 3 and 4 add
	 * an empty fifth parameter, and type 6 adds qzseccode. Assigning the new Intent to
	 * topicRequest inside the call makes any response still pending for an earlier request stale.
	 */
	private void refreshTopicList() {
		if ("1".equals(type)) {

			DataManager.getInstance().requestForResult(RequestEnum.TOPIC_SEE,

			new TopicOnGetDataResult(), topicRequest = RequestEnum.TOPIC_SEE

			.makeRequestParam("", pageno, pagesize, "1"));

		} else if ("2".equals(type)) {

			DataManager.getInstance().requestForResult(

			RequestEnum.TOPIC_SEND_LIST, new TopicOnGetDataResult(),

			topicRequest = RequestEnum.TOPIC_SEND_LIST.makeRequestParam("",
					pageno, pagesize, "1"));

		} else if ("3".equals(type)) {
			DataManager.getInstance().requestForResult(
					RequestEnum.TOPIC_REPLY_LIST,
					new TopicOnGetDataResult(),
					topicRequest = RequestEnum.TOPIC_REPLY_LIST.makeRequestParam("",
							pageno, pagesize,
							"1", ""));
		} else if ("4".equals(type)) {
			DataManager.getInstance().requestForResult(
					RequestEnum.TOPIC_COLLECT,
					new TopicOnGetDataResult(),
					topicRequest = RequestEnum.TOPIC_COLLECT.makeRequestParam("",
							pageno, pagesize,
							"1", ""));
		} else if("5".equals(type)){
			DataManager.getInstance().requestForResult(RequestEnum.TOPIC_SEND_LIST,
							new TopicOnGetDataResult(),
							topicRequest = RequestEnum.TOPIC_SEND_LIST.makeRequestParam("",
									pageno, pagesize,"2"));
		}else if("6".equals(type)){
			DataManager.getInstance().requestForResult(RequestEnum.TOPIC_REPLY_LIST,
					new TopicOnGetDataResult(),
					topicRequest = RequestEnum.TOPIC_REPLY_LIST.makeRequestParam("",
							pageno, pagesize,"2",qzseccode));
		}

	}
	private class TopicOnGetDataResult implements RequestManager.OnGetDataResult {

		@Override
		public void onRequestResult(RequestEnum requestToken,	int resultType, Object result, Intent intent) {
			// Compares by identity. If a refresh starts while a page is loading, the older page's
			// response is dropped instead of being appended to the cleared list.
			if (intent != topicRequest) {
				return;
			}
			// Clearing the marker re-enables the scroll trigger, which loads only while
			// topicRequest is null.
			topicRequest = null;
			// Only result type -1 fills the list. Any other value stops the refresh indicator and
			// shows the message, leaving the list and the page number unchanged.
			if (resultType == RESULT_OK) {

				lvTopic.onRefreshComplete();
				JSONObject data = (JSONObject) result;
				try {
					// Expects {"business":{"list":[...]}}. A missing key throws JSONException,
					// caught below, which leaves pageno and the list as they were while
					// topicRequest is already cleared.
					JSONObject businessJsonObject=data.getJSONObject("business");
					JSONArray topicListJsonArrayList = businessJsonObject.getJSONArray("list");
					for (int i = 0; i < topicListJsonArrayList.length(); i++) {
						JSONObject item = topicListJsonArrayList
								.getJSONObject(i);
						LnTopic topic = new LnTopic();
						topic.flagSlide=true;
						topic.setCode(JSONUtility.getString(item, "code"));
						topic.setTime(JSONUtility.getString(item, "time"));
						topic.setUserName(JSONUtility.getString(item,"username"));
						topic.setSecCode(JSONUtility.getString(item,"seccode"));
						topic.setName(JSONUtility.getString(item, "name"));				
						topic.setDetail(JSONUtility.getString(item, "detail"));
						topic.setImg(JSONUtility.getString(item, "img"));
						topic.setImg2(JSONUtility.getString(item, "img2"));
						topic.setImg3(JSONUtility.getString(item, "img3"));
						topic.setImg4(JSONUtility.getString(item, "img4"));
						topic.setImg5(JSONUtility.getString(item, "img5"));
						topic.setImg6(JSONUtility.getString(item, "img6"));
						topic.setImg7(JSONUtility.getString(item, "img7"));
						topic.setImg8(JSONUtility.getString(item, "img8"));
						topic.setImg9(JSONUtility.getString(item, "img9"));		
						topic.setNumsReply(JSONUtility.getString(item, "numsreply"));
						topic.setSeeCode(JSONUtility.getString(item, "seeCode"));
						topic.setNumsZan(JSONUtility.getString(item, "numszan"));
						topicList.add(topic);
					}

					// Advances even when the page was empty. After refresh, pageno is 1, so the
					// request asks for page 1, and a successful response moves it to 2 for the
					// next scroll load.
					pageno++;

					// The adapter is created once, on the first successful page, and later pages
					// reuse it.
					if (topicAdapter == null) {
						
						topicAdapter = new TopicAdapter(BbsTopicListActivity.this, topicList, new SlideDelView.OnSlideListener() {
							@Override
							public void onSlide(View view, int status) {
								// Collapses the previously opened row when a different row reports
								// a slide.
								if(mLastSlideViewWithStatusOn!=null && mLastSlideViewWithStatusOn!= view) {
									mLastSlideViewWithStatusOn.shrink();	
								}
								// 2: 滑开状态
								if(status== 2) {
									mLastSlideViewWithStatusOn = (SlideDelView) view;
								}
								
							}
						},new TopicAdapter.TopicEditOnClickListener(){

							@Override
							public void onEdit(LnTopic topic) {
								// Circle topics (types 5 and 6) are edited in QzsendActivity and
								// all others in BbsSendActivity, both launched with request code
								// 13.
								if("5".equals(type)||"6".equals(type)){
									Intent intent = IntentUtil.getOpenClearTopIntent(BbsTopicListActivity.this,QzsendActivity.class);
									intent.putExtra("topic", topic);
									startActivityForResult(intent,13);
								}else{
									Intent intent = IntentUtil.getOpenClearTopIntent(BbsTopicListActivity.this,BbsSendActivity.class);
									intent.putExtra("topic", topic);
									startActivityForResult(intent,13);
								}
								
								
							}

							@Override
							public void onDel(LnTopic topic) {
								String type2,seccode;
								// Topics with an empty seeCode are deleted by their own code with
								// "2". Otherwise the seeCode is sent with "1". The list's type is
								// passed as well.
								if (topic.getSeeCode().equals("")) 
								{type2="2";seccode=topic.getCode();}
								else {type2="1";seccode=topic.getSeeCode();}
								
								DataManager.getInstance().requestForResult(RequestEnum.TOPIC_DEL,
										new RequestManager.OnGetDataResult() {
											
											@Override
											public void onRequestResult(RequestEnum requestToken, int resultCode, Object data,
													Intent requestIntent) {
												// Reloads from page 1 on any result, whether success
												// or failure, so the list is rebuilt from the server
												// either way.
												refresh();
											}
										},RequestEnum.TOPIC_DEL.makeRequestParam(
														seccode, type2,type));
						}
					});

						lvTopic.setAdapter(topicAdapter);

					} else {

						// Reattaches the adapter if the list view has lost it, then notifies it so
						// the appended rows show.
						topicAdapter.setItemList(topicList);

						if (lvTopic.getAdapter() == null) {

							lvTopic.setAdapter(topicAdapter);

						}

						topicAdapter.notifyDataSetChanged();

					}

				} catch (JSONException e) {

					e.printStackTrace();

				}

			} else {
				// On failure the refresh indicator still stops, and the result is shown as text
				// through StringUtils.nullStr.
				lvTopic.onRefreshComplete();
				showToast(StringUtils.nullStr(result));
			}

		}

	}


}
