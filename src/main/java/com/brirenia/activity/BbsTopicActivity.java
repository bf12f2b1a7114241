/*
 * Shows one forum topic passed in through the intent, with its text, up to nine images, praise and
 * reply counts and a paged list of replies, and lets the user praise or unpraise it, collect or
 * uncollect it, and post a reply. initView binds the views, reads the "section", "topic" and
 * "qztype" extras, fills the header from the topic, and then sends three requests: the reply list,
 * the user's praise state and the collect state. Every server call goes through
 * DataManager.requestForResult with a RequestEnum and a callback, and a view changes only when the
 * result is RESULT_OK. The zan flag, the collect label's text, topicList and pageno are state
 * shared between the click handlers and the refresh methods.
 */
package com.brirenia.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.activity.base.BaseActivity;
import com.ln.adapter.ReplyAdapter;
import com.ln.common.FaceUtility;
import com.ln.http.RequestEnum;
import com.ln.model.LnSection;
import com.ln.model.LnTopic;
import com.util.common.JSONUtility;
import com.util.common.StringUtils;
import com.util.http.DataManager;
import com.util.http.RequestManager.OnGetDataResult;
import com.util.img.ImgUtils;
import com.util.view.ViewUtil;
import com.util.widget.ClearEditText;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BbsTopicActivity extends BaseActivity {
	
	private ImageView ivHead;
	private TextView tvName;
	private TextView tvNickName;
	private TextView tvTime;
	private TextView tvZan;
	private TextView tvReply;
	private TextView tvDetail;
	private TextView tvCollect;
	private ImageView iv;
	private ImageView iv2;
	private ImageView iv3;
	private ImageView iv4;
	private ImageView iv5;
	private ImageView iv6;
	private ImageView iv7;
	private ImageView iv8;
	private ImageView iv9;
	private ListView lv;
	private LnSection section;
	private String sectionCode;
	/**
	 * Topic shown on this screen, taken from the "topic" extra; its code keys every request this
	 * activity sends.
	 */
	private LnTopic topic;
	/**
	 * Backing list for ReplyAdapter; refreshTopicList appends each fetched page to it and
	 * refreshClearTopicList empties it.
	 */
	private List<LnTopic> topicList = new ArrayList<LnTopic>();
	private ReplyAdapter replyAdapter;
	/**
	 * Page number sent with the next reply request; it is reset to 1 and goes up by one after each
	 * page that parses.
	 */
	private int pageno = 0;
	private int pagesize = 10;
	private ClearEditText etReply;
	/**
	 * Praise state: 0 means not praised and 1 means praised; it picks which request a tap sends
	 * and changes only when the server answers RESULT_OK.
	 */
	private int zan = 0;
	private int zanColor;
	private int zanColorSel;
	private Drawable zanDraw;
	private Drawable zanDrawSel;
    
	@Override
	public void initView() {
		setContentView(R.layout.activity_bbs_topic);
		initBack(R.id.bbs_topic_back);
		tvZan = (TextView) findViewById(R.id.bbs_topic_tv_zan);
		// The label's default colour is read before any highlight is applied, so the unpraised
		// look can be restored later.
		zanColor = tvZan.getTextColors().getDefaultColor();
		zanColorSel = getResources().getColor(R.color.font_color_zan);
		zanDraw = getResources().getDrawable(R.drawable.icon_zan);
		// setCompoundDrawables draws each icon with its own bounds, so every icon gets a 30x30 box
		// first; with empty bounds it would draw nothing.
		zanDraw.setBounds(0, 0, 30, 30);
		zanDrawSel = getResources().getDrawable(R.drawable.icon_zan_sel);
		zanDrawSel.setBounds(0, 0, 30, 30);
		ivHead = (ImageView) findViewById(R.id.bbs_topic_iv_head);
		tvName = (TextView) findViewById(R.id.bbs_topic_tv_name);
		tvTime = (TextView) findViewById(R.id.bbs_topic_tv_time);
		tvNickName = (TextView) findViewById(R.id.bbs_topic_tv_nick_name);
		tvZan = (TextView) findViewById(R.id.bbs_topic_tv_zan);
		findViewById(R.id.bbs_topic_back).setOnClickListener(new OnClickListener() {//回退
			@Override
			public void onClick(View v) {
				InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(  Context.INPUT_METHOD_SERVICE );  
                // Closes the soft keyboard before the activity finishes.
                if(imm.isActive()){  
                    imm.hideSoftInputFromWindow(v.getApplicationWindowToken() , 0);  //强制隐藏键盘
                } 
				finish();
			}
		});
		tvZan.setOnClickListener(new OnClickListener() {//点赞
			@Override
			public void onClick(View v) {
				if(zan == 0){
					DataManager.getInstance().requestForResult(RequestEnum.TOPIC_PRAISE_SAVE, new OnGetDataResult() {
						@Override
						public void onRequestResult(RequestEnum requestToken, int resultCode, Object data,Intent requestIntent) {
							if (resultCode == RESULT_OK) {
								zan = 1;
								tvZan.setTextColor(zanColorSel);
								tvZan.setCompoundDrawables(zanDrawSel, null, null, null);
								// The new count is worked out from the label's text, so "4"
								// becomes "5"; the label must hold a plain integer, or parseInt
								// throws.
								tvZan.setText(""+(Integer.parseInt(tvZan.getText().toString())+1));
							} else {
								// On failure the response data is shown as a toast, and both zan
								// and the label stay as they were.
								showToast(StringUtils.nullStr(data));
							}
						}
					}, RequestEnum.TOPIC_PRAISE_SAVE.makeRequestParam(topic.getCode()));
				}else{
					DataManager.getInstance().requestForResult(RequestEnum.TOPIC_PRAISE_CANCEL, new OnGetDataResult() {
						@Override
						public void onRequestResult(RequestEnum requestToken, int resultCode, Object data,Intent requestIntent) {
							if (resultCode == RESULT_OK) {
								zan = 0;
								tvZan.setTextColor(zanColor);
								tvZan.setCompoundDrawables(zanDraw, null, null, null);
								tvZan.setText(""+(Integer.parseInt(tvZan.getText().toString())-1));
							} else {
								showToast(StringUtils.nullStr(data));
							}
						}
					}, RequestEnum.TOPIC_PRAISE_CANCEL.makeRequestParam(topic.getCode()));
				} 
			}
		});
		tvReply = (TextView) findViewById(R.id.bbs_topic_tv_reply);
		tvDetail = (TextView) findViewById(R.id.bbs_topic_tv_detail);
		iv = (ImageView) findViewById(R.id.bbs_topic_iv);
		iv2 = (ImageView) findViewById(R.id.bbs_topic_iv2);
		iv3 = (ImageView) findViewById(R.id.bbs_topic_iv3);
		iv4 = (ImageView) findViewById(R.id.bbs_topic_iv4);
		iv5 = (ImageView) findViewById(R.id.bbs_topic_iv5);
		iv6 = (ImageView) findViewById(R.id.bbs_topic_iv6);
		iv7 = (ImageView) findViewById(R.id.bbs_topic_iv7);
		iv8 = (ImageView) findViewById(R.id.bbs_topic_iv8);
		iv9 = (ImageView) findViewById(R.id.bbs_topic_iv9);
		section = (LnSection) getIntent().getSerializableExtra("section");
		Log.e("section", section+"");
		topic = (LnTopic) getIntent().getSerializableExtra("topic");
		tvCollect=(TextView) findViewById(R.id.bbs_topic_tv_title_right);
		// With no "section" extra the section code falls back to "1", which the reply request then
		// sends.
		if(section==null){
			sectionCode = "1";
		}else{
			sectionCode = section.getCode();
			Log.e("sectionCodes", section.getCode());
		}	
		String qztype=getIntent().getStringExtra("qztype");
		// Any non-null "qztype" extra hides the collect button, whatever its value.
		if(qztype!=null){
			tvCollect.setVisibility(View.GONE);
		}
		tvCollect.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The label's text is the collect state: "收藏" means not collected yet, and
				// refreshTopicCollectList may switch it to "取消收藏" at startup.
				if("收藏".equals(tvCollect.getText())){
					DataManager.getInstance().requestForResult(RequestEnum.TOPIC_COLLECT_SAVE, new OnGetDataResult() {
						@Override
						public void onRequestResult(RequestEnum requestToken, int resultCode, Object data,Intent requestIntent) {
							if (resultCode == RESULT_OK) {
								showToast("操作成功");
								tvCollect.setText("取消收藏");
							} else {
								showToast(StringUtils.nullStr(data));
							}
						}
					}, RequestEnum.TOPIC_COLLECT_SAVE.makeRequestParam(topic.getCode()));
				}else{
					DataManager.getInstance().requestForResult(RequestEnum.TOPIC_COLLECT_CANCEL, new OnGetDataResult() {
						@Override
						public void onRequestResult(RequestEnum requestToken, int resultCode, Object data,Intent requestIntent) {
							if (resultCode == RESULT_OK) {
								showToast("操作成功");
								tvCollect.setText("收藏");
							} else {
								showToast(StringUtils.nullStr(data));
							}
						}
					}, RequestEnum.TOPIC_COLLECT_CANCEL.makeRequestParam(topic.getCode()));
				} 
			}
		});
		// From here on topic must be non-null; a missing "topic" extra makes these reads throw
		// NullPointerException.
		tvName.setText(topic.getName());
		tvNickName.setText(topic.getUserName());
		Drawable replyDraw = getResources().getDrawable(R.drawable.icon_pl);
		replyDraw.setBounds(0, 0, 30, 30);
		// The praise count is set as text here, and the praise handler later parses it back to an
		// integer.
		tvZan.setText(topic.getNumsZan());
		tvZan.setCompoundDrawables(zanDraw, null, null, null);
		tvReply.setText(topic.getNumsReply());
		tvReply.setCompoundDrawables(replyDraw, null, null, null);
		FaceUtility fu = new FaceUtility(this);
		SpannableString ss = fu.getFaceString(topic.getDetail());
		tvDetail.setText(ss);
		tvTime.setText(topic.getTime());
		// The first image is always loaded, while each of images 2 to 9 hides its container when
		// its URL is blank.
		ImgUtils.setImageView(iv, topic.getImg());
		if(StringUtils.isBlank(topic.getImg2())){
			findViewById(R.id.bbs_topic_ll2).setVisibility(View.GONE);
		}else{
			ImgUtils.setImageView(iv2, topic.getImg2());
		}
		if(StringUtils.isBlank(topic.getImg3())){
			findViewById(R.id.bbs_topic_ll3).setVisibility(View.GONE);
		}else{
			ImgUtils.setImageView(iv3, topic.getImg3());
		}
		if(StringUtils.isBlank(topic.getImg4())){
			findViewById(R.id.bbs_topic_ll4).setVisibility(View.GONE);
		}else{
			ImgUtils.setImageView(iv4, topic.getImg4());
		}
		if(StringUtils.isBlank(topic.getImg5())){
			findViewById(R.id.bbs_topic_ll5).setVisibility(View.GONE);
		}else{
			ImgUtils.setImageView(iv5, topic.getImg5());
		}
		if(StringUtils.isBlank(topic.getImg6())){
			findViewById(R.id.bbs_topic_ll6).setVisibility(View.GONE);
		}else{
			ImgUtils.setImageView(iv6, topic.getImg6());
		}
		if(StringUtils.isBlank(topic.getImg7())){
			findViewById(R.id.bbs_topic_ll7).setVisibility(View.GONE);
		}else{
			ImgUtils.setImageView(iv7, topic.getImg7());
		}
		if(StringUtils.isBlank(topic.getImg8())){
			findViewById(R.id.bbs_topic_ll8).setVisibility(View.GONE);
		}else{
			ImgUtils.setImageView(iv8, topic.getImg8());
		}
		if(StringUtils.isBlank(topic.getImg9())){
			findViewById(R.id.bbs_topic_ll9).setVisibility(View.GONE);
		}else{
			ImgUtils.setImageView(iv9, topic.getImg9());
		}
		etReply = (ClearEditText) findViewById(R.id.bbs_topic_et_reply);
		findViewById(R.id.bbs_topic_tv_reply_send).setOnClickListener(new OnClickListener() {//发送
			@Override
			public void onClick(final View v) {
				// A blank reply is refused locally and no request is sent.
				if(StringUtils.isEmpty(etReply.getText().toString())){
					showToast("请输入回复内容");
				}else{
					DataManager.getInstance().requestForResult(RequestEnum.REPLY_SEND, new OnGetDataResult() {
						@Override
						public void onRequestResult(RequestEnum requestToken, int resultCode, Object data,Intent requestIntent) {
							if (resultCode == RESULT_OK) {
								InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(  Context.INPUT_METHOD_SERVICE );  
			                    if(imm.isActive()){  
			                        imm.hideSoftInputFromWindow(v.getApplicationWindowToken() , 0);  //强制隐藏键盘
			                    } 
								etReply.setText("");
								JSONObject object = (JSONObject) data;
			                    try {
			                        String msg = object.getString("msg");
			                        showToast(msg);
			                    } catch (JSONException e) {
			                        e.printStackTrace();
			                    }
								// Once the reply is accepted the list reloads from page 1, so the
								// new reply shows up without duplicating rows already listed.
								refreshClearTopicList();
							} else {
								showToast(StringUtils.nullStr(data));
							}
						}
					}, RequestEnum.REPLY_SEND.makeRequestParam(sectionCode, topic.getCode(), "1", "", etReply.getText()));
				}
			}
		});
		lv = (ListView) findViewById(R.id.bbs_topic_lv);
		// The three loads run last because they need topic and the list view, both set above.
		refreshClearTopicList();
		refreshTopicPraiseList();
		refreshTopicCollectList();
	}

	/**
	 * 刷新主题回复列表
	 */
	private void refreshClearTopicList() {
		// Clearing the list and setting pageno to 1 turns the next fetch into a fresh first page,
		// after which pageno becomes 2.
		topicList.clear();
		pageno = 1;
		refreshTopicList();
	}
	
	private void refreshTopicList() {
		DataManager.getInstance().requestForResult(RequestEnum.REPLY, new OnGetDataResult() {
			@Override
			public void onRequestResult(RequestEnum requestToken, int resultCode, Object data,Intent requestIntent) {
				if (resultCode == RESULT_OK) {
					JSONObject object = (JSONObject) data;
					try {
						JSONArray array = object.getJSONObject("business").getJSONArray("list");
						// Each reply is mapped into an LnTopic with code, time, user name, detail
						// and image; this local topic hides the field of the same name.
						for(int i=0;i<array.length();i++){
							JSONObject ojo = array.getJSONObject(i);
							LnTopic topic = new LnTopic();
							topic.setCode(JSONUtility.getString(ojo, "code"));
							topic.setTime(JSONUtility.getString(ojo, "time"));
							topic.setUserName(JSONUtility.getString(ojo, "username"));
							topic.setDetail(JSONUtility.getString(ojo, "detail"));
							topic.setImg(JSONUtility.getString(ojo, "img"));
							topicList.add(topic);
						}
						// pageno advances only after a page parsed, so a failed or non-OK result
						// asks for the same page again next time.
						pageno++;
						// The adapter is built once, on the first result; after that the same list
						// is passed back to it and the view is notified.
						if (replyAdapter == null) {
							replyAdapter = new ReplyAdapter(BbsTopicActivity.this, topicList);
							lv.setAdapter(replyAdapter);
						} else {
							replyAdapter.setItemList(topicList);
							if (lv.getAdapter() == null) {
								lv.setAdapter(replyAdapter);
							}
							replyAdapter.notifyDataSetChanged();
						}
						ViewUtil.setListViewHeight(replyAdapter, lv);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		}, RequestEnum.REPLY.makeRequestParam("", pageno, pagesize, topic.getCode()));
	}
	
	/**
	 * A non-empty list means the topic is already collected; an empty list leaves the label as set
	 * in the layout.
	 */
	private void refreshTopicCollectList() {
		DataManager.getInstance().requestForResult(RequestEnum.TOPIC_COLLECT, new OnGetDataResult() {
			@Override
			public void onRequestResult(RequestEnum requestToken, int resultCode, Object data,Intent requestIntent) {
				if (resultCode == RESULT_OK) {
					JSONObject object = (JSONObject) data;
					try {
						JSONArray array = object.getJSONObject("business").getJSONArray("list");
						if(array.length()>0){
							tvCollect.setText("取消收藏");
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		}, RequestEnum.TOPIC_COLLECT.makeRequestParam("", pageno, pagesize,"1",topic.getCode()));
	}
	
	/**
	 * Brings zan and the praise icon in line with the server, using a non-empty list to mean
	 * already praised; the count text is not touched here.
	 */
	private void refreshTopicPraiseList() {
		DataManager.getInstance().requestForResult(RequestEnum.TOPIC_PRAISE, new OnGetDataResult() {
			@Override
			public void onRequestResult(RequestEnum requestToken, int resultCode, Object data,Intent requestIntent) {
				if (resultCode == RESULT_OK) {
					JSONObject object = (JSONObject) data;
					try {
						JSONArray array = object.getJSONObject("business").getJSONArray("list");
						if(array.length()>0){
							zan = 1;
							tvZan.setTextColor(zanColorSel);
							tvZan.setCompoundDrawables(zanDrawSel, null, null, null);
						}else{
							zan = 0;
							tvZan.setTextColor(zanColor);
							tvZan.setCompoundDrawables(zanDraw, null, null, null);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		}, RequestEnum.TOPIC_PRAISE.makeRequestParam("", pageno, pagesize,"1",topic.getCode()));
	}
	
}
