/*
 * Shows a circle's home page: a header built from the JSON in the "obj" intent extra, and below it
 * a paged list of that circle's topics loaded through DataManager. refresh resets paging and
 * clears the list; refreshTopicList fetches the page in pageno and appends it, which also happens
 * on scroll to the end. topicRequest holds the one request in flight, and replies to any other
 * request are dropped. The header buttons open the circle message screen, or the post screen when
 * a user is logged in. A result from the post screen (request code 13) or one carrying a "key"
 * extra (request code 14) triggers a fresh reload.
 */
package com.elmenex.qz.qz;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.activity.base.BaseActivity;
import com.ln.adapter.TopicAdapter;
import com.ln.http.RequestEnum;
import com.ln.model.LnSection;
import com.ln.model.LnTopic;
import com.brirenia.activity.BbsTopicActivity;
import com.brirenia.activity.R;
import com.elmenex.qz.qz.util.DownImage;
import com.util.common.JSONUtility;
import com.util.common.StringUtils;
import com.util.http.DataManager;
import com.util.http.RequestManager;
import com.util.http.TokenManager;
import com.util.intent.IntentUtil;
import com.util.widget.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 类   名： QzzyActivity
 */
public class QzzyActivity extends BaseActivity {

	private LayoutInflater layoutInflater;
	private  TextView name;
	private TextView qzcode;
	private TextView count;
	private JSONObject jsonObject;
	private ImageView ft;
	private FrameLayout lyqzzymessage;
	private ImageView title_left_img;
	private TextView title_center_text;
	private TextView title_right_text;
	private PullToRefreshListView lvTopic;
	private TopicAdapter topicAdapter;
	private JSONArray jsonArray = new JSONArray();
	private int pageno = 0;
	private int pagesize = 10;
	private Intent topicRequest;// 尚未返回的请求，刷新时由新请求取代
	private List<LnTopic> topicList = new ArrayList<LnTopic>();// 话题列表
	private LnSection section = new LnSection();// 板块
	private String key = "";// 关键字
	private DownImage downImage;
	private ImageView imageView;

	/**
	 * Only RESULT_OK replies reload the list; a cancelled child screen leaves the list and the
	 * current keyword as they are.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			if(requestCode == 13){
				refresh();
			}else if(requestCode == 14){
				// The returned keyword replaces key, and every later page request sends it, until
				// another code-14 result changes it.
				key = data.getStringExtra("key");
				refresh();
			}
		}
	}
	
	/**
	 * Sets pageno to 1 before the request, so the first fetch always asks for page 1 even though
	 * the field starts at 0. Clearing and notifying first keeps the list view in step with the
	 * empty list while the new page loads.
	 */
	public void refresh(){
		pageno = 1;
		if(topicList != null && topicList.size() > 0){
			topicList.clear();
			if (topicAdapter != null) {
				topicAdapter.notifyDataSetChanged();
			}
		}
		// Assigning a new topicRequest here makes the callback drop any reply still due from an
		// earlier request, so stale pages are not appended after the reset.
		refreshTopicList();
	}

	/**
	 *	查询页面用户发表的话
	 */
	private void refreshTopicList(){
		String recommend = "";
		// With no section code, the request goes out with recommend set to "2"; with a code,
		// recommend stays empty.
		if(StringUtils.isBlank(section.getCode())){
			recommend = "2";
		}
		DataManager.getInstance().requestForResult(RequestEnum.TOPIC,new RequestManager.OnGetDataResult() {
							@Override
							public void onRequestResult(RequestEnum requestToken,
									int resultCode, Object object, Intent requestIntent) {
								// Compares by reference with the intent made in the call's last
								// argument. That argument, including its assignment to
								// topicRequest, is evaluated before requestForResult runs, so the
								// field already holds this request when any reply arrives.
								if (requestIntent != topicRequest) {
									return;
								}
								// Clearing the field marks that nothing is pending, which lets the
								// scroll listener ask for the next page.
								topicRequest = null;
								if (resultCode == Activity.RESULT_OK) {
									lvTopic.onRefreshComplete();
									JSONObject jsonObject = (JSONObject) object;

									try {
										// Each entry of business.list becomes one LnTopic appended
										// to topicList. A JSONException skips the pageno step
										// below, so the same page is asked for again next time.
										JSONArray jsonArray = jsonObject.getJSONObject("business").getJSONArray("list");
										for (int i = 0; i < jsonArray.length(); i++) {
											JSONObject ojo = jsonArray.getJSONObject(i);
											LnTopic topic = new LnTopic();
											topic.setCode(JSONUtility.getString(ojo, "code"));
											topic.setTime(JSONUtility.getString(ojo, "time"));
											topic.setUserName(JSONUtility.getString(ojo, "username"));
											topic.setName(JSONUtility.getString(ojo, "name"));
											topic.setDetail(JSONUtility.getString(ojo, "detail"));
											topic.setImg(JSONUtility.getString(ojo, "img"));
											topic.setImg2(JSONUtility.getString(ojo, "img2"));
											topic.setImg3(JSONUtility.getString(ojo, "img3"));
											topic.setImg4(JSONUtility.getString(ojo, "img4"));
											topic.setImg5(JSONUtility.getString(ojo, "img5"));
											topic.setImg6(JSONUtility.getString(ojo, "img6"));
											topic.setImg7(JSONUtility.getString(ojo, "img7"));
											topic.setImg8(JSONUtility.getString(ojo, "img8"));
											topic.setImg9(JSONUtility.getString(ojo, "img9"));
											topic.setNumsReply(JSONUtility.getString(ojo, "numsreply"));
											topic.setNumsZan(JSONUtility.getString(ojo, "numszan"));
											topicList.add(topic);
										}
										// Advances only after a page parsed. After refresh and one
										// good reply, pageno is 2, so the next scroll fetch asks
										// for page 2.
										pageno++;
										// The adapter is built once on the first good reply. Later
										// replies hand it the same list and re-attach it only if
										// the list view has lost it.
										if (topicAdapter == null) {
											topicAdapter = new TopicAdapter(QzzyActivity.this,topicList);
											lvTopic.setAdapter(topicAdapter);
										} else {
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
									lvTopic.onRefreshComplete();
									// On failure the reply object itself is shown as the message.
									showToast(StringUtils.nullStr(object));
								}
							}
						},
						topicRequest = RequestEnum.TOPIC.makeRequestParam("", pageno, pagesize,
								section.getCode(), key, recommend));
	}



	/**
	 * Reads its rows from the jsonArray field. getItem returns null when the index cannot be read,
	 * and getView inflates activity_zy_list_item without filling any of its views.
	 */
	class ListDataAdp extends BaseAdapter {

		@Override
		public int getCount() {
			return jsonArray.length();
		}

		@Override
		public Object getItem(int index) {
			JSONObject json = null;
			try {
				json = jsonArray.getJSONObject(index);
			} catch (Exception e) {

			}
			return json;
		}

		@Override
		public long getItemId(int index) {
			return index;
		}

		@Override
		public View getView(int index, View view, ViewGroup parent) {
			try {
				if (view == null) {
					view = layoutInflater.inflate( R.layout.activity_zy_list_item, null);	
									}
				
			} catch (Exception e) {
				Log.i("HTTP::", e.toString());
			}
			return view;
		}
	}

	
	/*
	 * 初始化函数
	 */
	@Override
	public void initView() {
		setContentView(R.layout.activity_qzzy);
		layoutInflater = getLayoutInflater(); 
		name = (TextView) findViewById(R.id.name);
		count = (TextView) findViewById(R.id.count);
		qzcode = (TextView) findViewById(R.id.qzcode);
		ft = (ImageView) findViewById(R.id.ft);	
		lyqzzymessage = (FrameLayout) findViewById(R.id.lyqzzymessage);
		title_left_img = (ImageView) findViewById(R.id.title_left_img);
		title_left_img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		title_center_text = (TextView) findViewById(R.id.title_center_text);
		title_center_text.setText("圈子主页");
		title_right_text = (TextView) findViewById(R.id.title_right_text);
		title_right_text.setVisibility(View.INVISIBLE);
		// Re-parses "obj" on each tap and copies its code into qzcode, then passes the shown name
		// and code on to QzzyMessageActivity.
		findViewById(R.id.lyqzzymessage).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					jsonObject = new JSONObject(getIntent().getStringExtra("obj").toString());
					qzcode.setText(String.valueOf(jsonObject.getString("code")));
				} catch (JSONException e) {
					e.printStackTrace();
				}
				Intent intent = IntentUtil.getOpenClearTopIntent(QzzyActivity.this,QzzyMessageActivity.class);
				intent.putExtra("name",name.getText());
				intent.putExtra("qzcode",qzcode.getText());
				startActivity(intent);
			}
		});
		// Refreshes name and code from "obj" on each tap. It only opens the post screen when a
		// session user exists, and request code 13 brings the RESULT_OK reply back to
		// onActivityResult.
		findViewById(R.id.ft).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				try {
					jsonObject = new JSONObject(getIntent().getStringExtra("obj").toString());
					name.setText(String.valueOf(jsonObject.getString("name")));
					qzcode.setText(String.valueOf(jsonObject.getString("code")));
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if(TokenManager.getSessionUser() == null){
					showToast("您当前还没有登录");
				}else{
					Intent intent = IntentUtil.getOpenClearTopIntent(QzzyActivity.this,QzsendActivity.class);
					intent.putExtra("name",name.getText());
					intent.putExtra("qzcode",qzcode.getText());
					startActivityForResult(intent, 13);

				}
			}
		});
		
		downImage = new DownImage();
		lvTopic = (PullToRefreshListView) findViewById(R.id.listView);
		try {
			// The "obj" extra must be a JSON string with name, code, numspeople and img. A missing
			// field jumps to the catch and skips everything after it, including the list
			// listeners; the list itself is found above, so its first page still loads.
			jsonObject = new JSONObject(getIntent().getStringExtra("obj").toString());
			section.setName(jsonObject.getString("name"));
			section.setCode(jsonObject.getString("code"));
			name.setText(String.valueOf(jsonObject.getString("name")));
			// The member count from numspeople is shown with a fixed suffix; a value of 12 reads
			// "12人已入圈".
			count.setText(jsonObject.getString("numspeople")+"人已入圈");
			imageView = (ImageView) findViewById(R.id.back);
			// A non-null returned drawable is set at once. The callback sets the image later only
			// when it delivers a non-null drawable.
			Drawable cachedImage = downImage.loadDrawable(jsonObject.getString("img"),new DownImage.ImageCallback() {
						public void imageLoaded(Drawable imageDrawable,String imageUrl) {
							if (imageDrawable != null) {
								imageView.setImageDrawable(imageDrawable);
								imageView.invalidate();
							}
						}
					});
			if (cachedImage!=null) {
				imageView.setImageDrawable(cachedImage);
			}
			
			lvTopic.setonRefreshListener(new PullToRefreshListView.OnPullDownRefreshListener(){
				public void onRefresh() {
					// 下拉刷新事件
					refresh();					
				}
			});
			lvTopic.setOnScrollStateChangeListener(new PullToRefreshListView.OnScrollStateChangListener(){
				public void onScrollStateChanged(int scrollState){
					// 滚动事件
					if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE){
						// Loads the next page when the scroll stops with the last visible position
						// equal to topicList.size() and no request pending. With 10 topics,
						// position 10 triggers a fetch.
						int last = lvTopic.getLastVisiblePosition();
						int len = topicList.size();
						if(last == len && topicRequest == null){
							refreshTopicList();
						}
					}
				}
			});
			lvTopic.setOnItemClickListener(new AdapterView.OnItemClickListener(){
				public void onItemClick(AdapterView<?> parent,View view,int position,long id){
					// The item is read back from the list's own adapter and cast to LnTopic, then
					// passed along with the current section to BbsTopicActivity.
					LnTopic topic = (LnTopic) parent.getAdapter().getItem(position);
					Intent intent = IntentUtil.getOpenClearTopIntent(QzzyActivity.this,BbsTopicActivity.class);
					intent.putExtra("section", section);
					intent.putExtra("topic", topic);
					intent.putExtra("qztype", "2");
					startActivity(intent);
				}
			});
			
		} catch (Exception e1) {
			Log.i("HTTP::", e1.toString());
		}
		// Runs even when parsing "obj" failed. The section code may then be blank, and the request
		// is sent with recommend "2".
		refresh();
	}

}
