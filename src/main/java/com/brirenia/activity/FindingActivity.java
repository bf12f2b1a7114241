/*
 * Shows a discovery screen with two pull-to-refresh lists: forum topics filtered by a selectable
 * row of sections, and a paged list of circles. Startup requests the section list, whose callback
 * adds a recommended pseudo-section with an empty code, selects it and triggers the first topic
 * page, while circles load on their own. Topics and circles share one pattern: a reset method
 * clears the list and sets the page to 1, and a loader sends the current page and stores the
 * request intent in a field. On success the loader appends the results and advances the page, and
 * an idle scroll at the list end loads the next page. Posting, opening circles and the personal
 * menu first fetch the owner and require a session user and an owner name other than one fixed
 * name.
 */
package com.brirenia.activity;

import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.activity.base.BaseActivity;
import com.amap.refresh.PullToRefreshLayout;
import com.ln.adapter.Section2Adapter;
import com.ln.adapter.TopicAdapter;
import com.ln.http.OwnerRequest;
import com.ln.http.RequestEnum;
import com.ln.model.LnOwner;
import com.ln.model.LnSection;
import com.ln.model.LnTopic;
import com.elmenex.qz.qz.QzActivity;
import com.util.common.JSONUtility;
import com.util.common.StringUtils;
import com.util.http.DataManager;
import com.util.http.RequestManager;
import com.util.http.TokenManager;
import com.util.intent.IntentUtil;
import com.util.widget.PullToRefreshListView;
import com.util.widget.SegmentView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发现
 * 
 * @ClassName: FindingActivity
 */
public class FindingActivity extends BaseActivity {
	private static final int NUM = 10;
	private int MaxNum;
	private List<SectionView> sectionTopList = new ArrayList<FindingActivity.SectionView>();
	private PullToRefreshListView lvTopic;
	private PullToRefreshListView lvSection;
	private SegmentView segTitle;
	private LinearLayout llTopic;
	private LinearLayout llSectionTop;
	/**
	 * Next topic page to request; refresh sets it to 1 and each successful topic response adds
	 * one.
	 */
	private int pageno = 0;
	private int pagesize = 10;
	/**
	 * Next circle page to request, reset by refreshCircle and advanced by each successful circle
	 * response.
	 */
	private int circlepageno = 0;
	private int circlepagesize = 10;
	private Intent topicRequest, circleRequest;// 尚未返回的请求，刷新时由新请求取代
	/**
	 * Backing list shared with TopicAdapter; pages are appended in arrival order and only refresh
	 * clears it.
	 */
	private List<LnTopic> topicList = new ArrayList<LnTopic>();
	/**
	 * Holds circles, not forum sections; refreshCircle clears it and refreshCircle2 appends to it.
	 */
	private List<LnSection> sectionList = new ArrayList<LnSection>();
	/**
	 * Section whose topics are shown; null until the section response arrives, and it travels with
	 * each opened topic.
	 */
	private LnSection section = null;
	Timer timer;
	private TopicAdapter topicAdapter;
	private Section2Adapter section2Adapter;
	ListView list_news;
	PullToRefreshLayout pullz;
	List<HashMap<String, Object>> list_c;
	HashMap<String, Object> hashMap_;
	int addtype;
	private LayoutInflater inflater;
	/**
	 * Search keyword sent with every topic request, replaced by the search screen's result.
	 */
	private String key = "";// 用于搜索
	private int page = 1;
	int isJz = 0;

	@Override
	public void initView() {
		setContentView(R.layout.activity_finding);

		initMenu(R.id.mn_fx);

		findViewById(R.id.finding_iv_send).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The owner is fetched on every tap, so the login and owner checks use
						// current data; only when both pass does the send screen open under
						// request code 13, whose OK result reloads topics.
						OwnerRequest.owner(FindingActivity.this, "",
								new OwnerRequest.OnOwnerResult() {

									@Override
									public void onOwnerResult(LnOwner owner) {
										Log.e("owner", "" + owner);

										if (TokenManager.getSessionUser() == null) {
											showToast("请先登录");
										} else {
											// An owner whose name equals this fixed name is
											// blocked with a prompt instead of reaching the next
											// screen.
											if (owner.getName().equals("测试楼盘")) {
												showToast("请先业主验证");
											} else {
												Intent intent = IntentUtil
														.getOpenClearTopIntent(
																FindingActivity.this,
																BbsSendActivity.class);
												startActivityForResult(intent,
														13);
											}
										}
									}
								});
					}
				});

		findViewById(R.id.finding_iv_search).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = IntentUtil.getOpenClearTopIntent(
								FindingActivity.this, BbsSearchActivity.class);
						// The current keyword goes to the search screen, and its OK result under
						// code 14 brings back the new one.
						intent.putExtra("key", key);
						startActivityForResult(intent, 14);
					}
				});
		findViewById(R.id.finding_iv_title).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						OwnerRequest.owner(FindingActivity.this, "",
								new OwnerRequest.OnOwnerResult() {

									@Override
									public void onOwnerResult(LnOwner owner) {
										Log.e("owner", "" + owner);

										if (TokenManager.getSessionUser() == null) {
											showToast("请先登录");
										} else {
											if (owner.getName().equals("测试楼盘")) {
												showToast("请先业主验证");
											} else {
												// Shows the personal menu overlay wired in initMe,
												// which initView runs before returning.
												rlMe.setVisibility(View.VISIBLE);
											}
										}
									}
								});

					}
				});
		llSectionTop = (LinearLayout) findViewById(R.id.finding_ll_section_top);
		inflater = LayoutInflater.from(this);

		segTitle = (SegmentView) findViewById(R.id.finding_seg_title);
		segTitle.setOnSegmentViewClickListener(new SegmentView.OnSegmentViewClickListener() {

			@Override
			public void onSegmentViewClick(View v, int position) {
				// Acts on the segment's selected index rather than the position argument; index 1
				// opens the circle screen after the same login and owner checks, and other indexes
				// do nothing here.
				if (segTitle.getSelectIndex() == 1) {

					OwnerRequest.owner(FindingActivity.this, "",
							new OwnerRequest.OnOwnerResult() {

								@Override
								public void onOwnerResult(LnOwner owner) {
									Log.e("owner", "" + owner);

									if (TokenManager.getSessionUser() == null) {
										showToast("请先登录");
									} else {
										if (owner.getName().equals("测试楼盘")) {
											showToast("请先业主验证");
										} else {
											Intent intent = IntentUtil
													.getOpenClearTopIntent(
															FindingActivity.this,
															QzActivity.class);
											startActivity(intent);
										}
									}
								}
							});

				}

			}
		});
		lvTopic = (PullToRefreshListView) findViewById(R.id.finding_lv_topic);
		llTopic = (LinearLayout) findViewById(R.id.finding_ll_topic);

		lvSection = (PullToRefreshListView) findViewById(R.id.finding_lv_section);
		lvSection
				.setonRefreshListener(new PullToRefreshListView.OnPullDownRefreshListener() {

					@Override
					public void onRefresh() {
						refreshCircle();
					}
				});
		lvSection
				.setOnScrollStateChangeListener(new PullToRefreshListView.OnScrollStateChangListener() {

					@Override
					public void onScrollStateChanged(int state) {
						// 0: scroll idle
						if (state == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
							// Circles use the same next-page rule as topics: idle list, no pending
							// circle request, and last visible position equal to the number of
							// loaded circles.
							int lastVis = lvSection.getLastVisiblePosition();
							int totalCount = sectionList.size();
							if (lastVis == totalCount && circleRequest == null) {
								refreshCircle2();
							}
						}
					}
				});

		lvTopic.setonRefreshListener(new PullToRefreshListView.OnPullDownRefreshListener() {

			@Override
			public void onRefresh() {
				refresh();
			}
		});
		lvTopic.setOnScrollStateChangeListener(new PullToRefreshListView.OnScrollStateChangListener() {

			@Override
			public void onScrollStateChanged(int state) {
				// 0: scroll idle
				if (state == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					// Loads the next page only when the list is idle, no page is on its way and the
					// last visible position equals the number of loaded topics. The next call then
					// fetches page pageno and appends it.
					int lastVis = lvTopic.getLastVisiblePosition();
					int totalCount = topicList.size();
					if (lastVis == totalCount && topicRequest == null) {
						refreshTopicList();
					}
				}
			}
		});
		lvTopic.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Opens the topic screen with the tapped topic and the current section.
				LnTopic item = (LnTopic) parent.getAdapter().getItem(position);
				Intent intent = IntentUtil.getOpenClearTopIntent(FindingActivity.this, BbsTopicActivity.class);
				intent.putExtra("section", section);
				intent.putExtra("topic", item);
				startActivity(intent);
			}
		});
		// Sections and circles load in parallel; the first topic page waits for the section
		// callback, since refreshTopicList returns early while section is null.
		refreshSection();
		refreshCircle();
		initMe();
	}

	private RelativeLayout rlMe;

	private void initMe() {
		rlMe = (RelativeLayout) findViewById(R.id.finding_me_rl);
		rlMe.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Tapping the overlay itself hides it again.
				rlMe.setVisibility(View.GONE);
			}
		});
		findViewById(R.id.finding_me_lt).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = IntentUtil.getOpenClearTopIntent(FindingActivity.this, TopicMeActivity.class);
				startActivity(intent);
			}
		});
		findViewById(R.id.finding_me_qz).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = IntentUtil.getOpenClearTopIntent(FindingActivity.this, TopicMeQzActivity.class);
				startActivity(intent);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result other than OK leaves the lists and keyword unchanged.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 13:
				refresh();
				break;
			case 14:
				// The keyword from the search screen replaces key, and topic paging restarts from
				// page 1 with it.
				key = data.getStringExtra("key");
				refresh();
			default:
				break;
			}
		}
	}

	/**
	 * Restarts circle paging at page 1 and empties the list first, notifying the adapter so stale
	 * rows vanish before the new page arrives.
	 */
	public void refreshCircle() {
		circlepageno = 1;

		if (sectionList != null && sectionList.size() > 0) {
			sectionList.clear();
			if (section2Adapter != null) {
				section2Adapter.notifyDataSetChanged();
			}
		}
		refreshCircle2();
	}

	public void refreshCircle2() {
		// Arguments are evaluated before the call, so circleRequest already holds the new intent
		// when requestForResult runs and its callback compares against it; params are an empty
		// value, page number, page size 10 and a fixed "1".
		DataManager.getInstance().requestForResult(RequestEnum.CIRCLE, new RequestManager.OnGetDataResult() {

			@Override
			public void onRequestResult(RequestEnum requestToken, int resultCode, Object data,
					Intent requestIntent) {
				// A response whose intent is not the one stored in circleRequest belongs to a
				// superseded request and is dropped, so an old page never lands in a freshly
				// cleared list.
				if (requestIntent != circleRequest) {
					return;
				}
				// Clearing the field marks no request pending, which lets the scroll trigger fire
				// again.
				circleRequest = null;
				if (resultCode == RESULT_OK) {
					lvSection.onRefreshComplete();
					JSONObject object = (JSONObject) data;
					try {
						JSONObject bJo = object.getJSONObject("business");
						JSONArray cjoa = bJo.getJSONArray("list");

						for (int k = 0; k < cjoa.length(); k++) {
							LnSection section = new LnSection();
							JSONObject cjo = cjoa.getJSONObject(k);
							section.setCode(cjo.getString("code"));
							section.setName(cjo.getString("name"));
							section.setImg(cjo.getString("img"));
							section.setNumsPeople(cjo.getString("numspeople"));

							sectionList.add(section);
						}
						// The page advances only when parsing finished; a JSONException mid-loop
						// skips the increment but keeps circles already added.
						circlepageno++;

						// The first success builds the adapter over sectionList itself; later
						// successes hand it the same list and notify.
						if (section2Adapter == null) {
							section2Adapter = new Section2Adapter(FindingActivity.this,
									sectionList);
							lvSection.setAdapter(section2Adapter);
						} else {
							section2Adapter.setItemList(sectionList);

							if (lvSection.getAdapter() == null) {
								lvSection.setAdapter(section2Adapter);
							}
							section2Adapter.notifyDataSetChanged();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					// On failure the indicator stops and the response data is shown as text.
					lvSection.onRefreshComplete();
					showToast(StringUtils.nullStr(data));
				}
			}
		}, circleRequest = RequestEnum.CIRCLE.makeRequestParam("", circlepageno, circlepagesize, "1"));
	}

	/**
	 * Restarts topic paging at page 1 for the current section and key, clearing shown topics
	 * first.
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

	private void refreshTopicList() {
		String recommend = "";
		// Until the section list arrives there is no section to ask for; its callback loads the
		// first page.
		if (section == null) {
			lvTopic.onRefreshComplete();
			return;
		}
		// A blank code marks the recommended pseudo-section from refreshSection, so recommend is
		// sent as "1"; any real section sends it empty.
		if (StringUtils.isBlank(section.getCode())) {
			recommend = "1";
		}
		// As with circles, topicRequest is assigned before the call; e.g. the first load sends
		// page 1, size 10, code "", the current key and recommend "1".
		DataManager.getInstance().requestForResult(RequestEnum.TOPIC, new RequestManager.OnGetDataResult() {

			@Override
			public void onRequestResult(RequestEnum requestToken, int resultCode, Object data,
					Intent requestIntent) {
				// Stale responses are matched by intent identity and ignored, so a refresh or
				// section change made while a page is loading discards that page.
				if (requestIntent != topicRequest) {
					return;
				}
				topicRequest = null;
				if (resultCode == RESULT_OK) {
					lvTopic.onRefreshComplete();
					JSONObject object = (JSONObject) data;
					try {
						JSONObject jo = object.getJSONObject("business");
						JSONArray ja = jo.getJSONArray("list");

						for (int i = 0; i < ja.length(); i++) {
							JSONObject ojo = ja.getJSONObject(i);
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
						// After page 1 returns ten topics, pageno becomes 2 and topicList holds
						// ten, so an idle scroll with last visible position 10 requests page 2.
						pageno++;

						if (topicAdapter == null) {
							topicAdapter = new TopicAdapter(FindingActivity.this, topicList);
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
					showToast(StringUtils.nullStr(data));
				}
			}
		}, topicRequest = RequestEnum.TOPIC.makeRequestParam("", pageno, pagesize, section.getCode(), key,
				recommend));
	}

	public void refreshSection() {
		// Sections are requested once, page 1 with size 100, and each one becomes a tappable view
		// in the top row.
		DataManager.getInstance().requestForResult(RequestEnum.SECTION, new RequestManager.OnGetDataResult() {

			@Override
			public void onRequestResult(RequestEnum requestToken, int resultCode, Object data,
					Intent requestIntent) {
				// No stale check here, since no field tracks this request.
				if (resultCode == RESULT_OK) {
					JSONObject object = (JSONObject) data;
					try {
						JSONObject jo = object.getJSONObject("business");
						JSONArray ja = jo.getJSONArray("list");

						// This local list shadows the field of the same name, so the circle list
						// is untouched.
						List<LnSection> sectionList = new ArrayList<LnSection>();

						{
							// Built before the server sections so the recommended entry is first
							// in the row and starts selected: highlighted name, visible bottom
							// marker, and assigned to section.
							LnSection section = new LnSection();
							section.setCode("");
							section.setName("论坛推荐");
							section.setImg("");
							View view = inflater.inflate(R.layout.item_section, llSectionTop, false);
							view.setTag(section);
							TextView tv = (TextView) view.findViewById(R.id.item_section_tv_name);
							TextView tvb = (TextView) view.findViewById(R.id.item_section_tv_bottom);
							tv.setText(section.getName());
							tv.setTextColor(getResources().getColor(R.color.fxqz_1));
							tvb.setVisibility(View.VISIBLE);
							FindingActivity.this.section = section;
							// Now that section is set, this starts the first topic load of the
							// screen.
							refresh();
							llSectionTop.addView(view);
							sectionList.add(section);
							sectionTopList.add(new SectionView(view, tv, tvb, section));

							view.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									clickView(v);
								}
							});
						}

						// Server sections start unselected; each view carries its section as tag
						// so clickView can read it back.
						for (int k = 0; k < ja.length(); k++) {
							LnSection section = new LnSection();
							JSONObject cjo = ja.getJSONObject(k);
							section.setCode(cjo.getString("code"));
							section.setName(cjo.getString("name"));
							section.setImg(cjo.getString("img"));

							View view = inflater.inflate(R.layout.item_section, llSectionTop, false);
							view.setTag(section);
							TextView tv = (TextView) view.findViewById(R.id.item_section_tv_name);
							TextView tvb = (TextView) view.findViewById(R.id.item_section_tv_bottom);
							tv.setText(section.getName());
							tv.setTextColor(getResources().getColor(R.color.word));
							tvb.setVisibility(View.GONE);
							llSectionTop.addView(view);
							sectionList.add(section);
							sectionTopList.add(new SectionView(view, tv, tvb, section));

							view.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									clickView(v);
								}
							});
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					// A failed section request leaves section null, so no topics load until a
					// later success.
					showToast(StringUtils.nullStr(data));
				}
			}
		}, RequestEnum.SECTION.makeRequestParam("", 1, 100, "1"));
	}

	/**
	 * Takes the section from the tapped view's tag, restyles every row by comparing codes so rows
	 * equal to the selection are highlighted and the rest reset, then restarts topic paging with
	 * the current key.
	 */
	public void clickView(View v) {
		section = (LnSection) v.getTag();

		for (SectionView sv : sectionTopList) {
			if (section.getCode().equals(sv.getSection().getCode())) {
				sv.getTvName().setTextColor(getResources().getColor(R.color.fxqz_1));
				sv.getTvBottom().setVisibility(View.VISIBLE);
			} else {
				sv.getTvName().setTextColor(getResources().getColor(R.color.word));
				sv.getTvBottom().setVisibility(View.GONE);
			}
		}
		refresh();
	}

	/**
	 * Groups one row of the section strip with its name label, bottom marker and section, so
	 * clickView can restyle rows without looking the views up again.
	 */
	public class SectionView {
		private View view;
		private TextView tvName;
		private TextView tvBottom;
		private LnSection section;

		public SectionView() {
			super();
		}

		public SectionView(View view, TextView tvName, TextView tvBottom, LnSection section) {
			super();
			this.view = view;
			this.tvName = tvName;
			this.tvBottom = tvBottom;
			this.section = section;
		}

		public View getView() {
			return view;
		}

		public void setView(View view) {
			this.view = view;
		}

		public TextView getTvName() {
			return tvName;
		}

		public void setTvName(TextView tvName) {
			this.tvName = tvName;
		}

		public TextView getTvBottom() {
			return tvBottom;
		}

		public void setTvBottom(TextView tvBottom) {
			this.tvBottom = tvBottom;
		}

		public LnSection getSection() {
			return section;
		}

		public void setSection(LnSection section) {
			this.section = section;
		}

	}

}
