/*
 * Home screen: it builds the layout, starts push support, loads banner ads, a grid of up to eight
 * menu shortcuts and a list of forum topics, each from a server request whose callback fills the
 * views. initView runs the setup in order: content view, push receiver, an optional version check,
 * image loader, banner pager, menu, topic list, then refreshIndex(""). Several entries call
 * OwnerRequest.owner and only navigate when a session user exists and the owner is not the
 * placeholder "测试楼盘" project. The receiver registered in initView is unregistered in onDestroy,
 * and the banner fragment from initBanner must exist before refreshIndex's callback calls setData
 * on it.
 */
package com.brirenia.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.activity.base.BaseActivity;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.ln.adapter.NewsTopicAdapter;
import com.ln.app.LnApplication;
import com.ln.common.MenuIndex;
import com.ln.common.MenuMap;
import com.ln.http.OwnerRequest;
import com.ln.http.RequestEnum;
import com.ln.model.LnAd;
import com.ln.model.LnOwner;
import com.ln.model.LnTopic;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.util.common.JSONUtility;
import com.util.common.SharedPreUtils;
import com.util.common.StringUtils;
import com.util.http.DataManager;
import com.util.http.RequestManager;
import com.util.http.TokenManager;
import com.util.intent.IntentUtil;
import com.util.view.ViewUtil;
import com.util.viewpager.CycleViewPager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Suppresses lint's API-level warnings for the whole class, which covers calls such as
 * View.setBackground in getImageView(Context, int).
 */
@SuppressLint("NewApi")
public class IndexActivity extends BaseActivity {
	// 声明AMapLocationClient类对象
	private AMapLocationClient locationClient = null;
	public AMapLocationClientOption mLocationOption = null;
    private ImageView indexHotImage;
	private ListView lvNews;
	/**
	 * Starts at 0 and is overwritten with the length of the last parsed topic list; it is then
	 * sent as a parameter of the next TOPIC request, e.g. first request sends 0, and after 5
	 * topics arrive the next refresh sends 5. An empty result keeps the previous value.
	 */
	int topicCount;
	/**
	 * Created on the first successful TOPIC result and reused afterwards, so later refreshes swap
	 * its item list instead of building a new adapter.
	 */
	private NewsTopicAdapter newsTopicAdapter;

	/**
	 * Looked up in initBanner; refreshIndex's callback calls setData on it, so initBanner must run
	 * before that result is handled.
	 */
	private CycleViewPager cvpBanner;
     private ImageView all_island;
	/**
	 * Wires the hot image, the forum row and topic clicks, then fires the first topic request;
	 * lvNews is assigned here before refreshNews so its callback can attach the adapter.
	 */
	private void initNews() {
		indexHotImage = (ImageView) findViewById(R.id.index_hot_image);
		indexHotImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The owner lookup runs first and the login check happens inside its callback, so
				// the request is made even when no user is logged in.
				OwnerRequest.owner(IndexActivity.this, "", new OwnerRequest.OnOwnerResult() {
					@Override
					public void onOwnerResult(LnOwner owner) {
						if (TokenManager.getSessionUser() == null) {
							showToast("请先登录");
							return;
						} else {
							// An owner whose name is exactly the placeholder project "测试楼盘" counts
							// as not yet verified and is stopped with a toast.
							if (owner.getName().equals("测试楼盘")) {
								showToast("请先业主验证");
								return;
							}
							Intent intent = IntentUtil.getOpenClearTopIntent(IndexActivity.this, HotChapmanActivity.class);
							startActivity(intent);
						}
					}
				});

			}
		});

		findViewById(R.id.index_rl_lt).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = IntentUtil.getOpenClearTopIntent(IndexActivity.this, FindingActivity.class);
				startActivity(intent);
			}
		});

		lvNews = (ListView) findViewById(R.id.index_lv_news);
		// Keeps the list, which sits inside the index ScrollView, from taking focus and pulling
		// the scroll position to itself.
		lvNews.setFocusable(false);
		lvNews.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Reads the item through the adapter, so the click sees whatever list setItemList
				// last installed; the LnTopic is passed whole as the "topic" extra.
				LnTopic item = (LnTopic) parent.getAdapter().getItem(position);
				Intent intent = IntentUtil.getOpenClearTopIntent(IndexActivity.this, BbsTopicActivity.class);
				intent.putExtra("topic", item);
				startActivity(intent);
			}
		});
		refreshNews();
	}

	/**
	 * Requests the topic list; only a RESULT_OK callback parses "business"."list" into LnTopic
	 * objects, any other code leaves the current list unchanged, and a JSONException is printed
	 * and ends the update.
	 */
	public void refreshNews() {
		DataManager.getInstance().requestForResult(RequestEnum.TOPIC, new RequestManager.OnGetDataResult() {
			@Override
			public void onRequestResult(RequestEnum requestToken, int resultCode, Object data, Intent requestIntent) {
				if (resultCode == RESULT_OK) {
					JSONObject object = (JSONObject) data;
					try {
						JSONObject tempJO = object.getJSONObject("business");

						JSONArray array = tempJO.getJSONArray("list");
						List<LnTopic> topicList = new ArrayList<LnTopic>();
						for (int i = 0; i < array.length(); i++) {
							// Assigned on every iteration with the same value, so it only ends up
							// set when the array has at least one element.
							topicCount = array.length();
							JSONObject ojo = array.getJSONObject(i);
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
						// First result creates and attaches the adapter; later results replace its
						// items and notify, re-attaching it if the list has lost its adapter.
						if (newsTopicAdapter == null) {
							newsTopicAdapter = new NewsTopicAdapter(IndexActivity.this, topicList);
							lvNews.setAdapter(newsTopicAdapter);
						} else {
							newsTopicAdapter.setItemList(topicList);
							if (lvNews.getAdapter() == null) {
								lvNews.setAdapter(newsTopicAdapter);
							}
							newsTopicAdapter.notifyDataSetChanged();
						}
						// Called after the adapter holds the new items, because the list sits
						// inside a ScrollView and its height must be set from the current
						// contents.
						ViewUtil.setListViewHeight(newsTopicAdapter, lvNews);
						ScrollView scrollView = (ScrollView) findViewById(R.id.index_sv);
						// Returns the page to the top after the list height changes, so new
						// content does not leave the view scrolled down.
						scrollView.smoothScrollTo(0, 0);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		}, RequestEnum.TOPIC.makeRequestParam("", 1, topicCount, "","","1"));
	}

	/**
	 * Order matters: setContentView must precede every findViewById, configImageLoader must
	 * precede initBanner and refreshIndex because ad images load through ImageLoader, and
	 * initBanner must precede refreshIndex's result.
	 */
	@Override
	public void initView() {
		setContentView(R.layout.activity_index);
		// 初始化极光推送及注册广播
        //初始化极光推送服务
        JPushInterface.init(IndexActivity.this.getApplicationContext());
       
        // Paired with the unconditional unregisterReceiver in onDestroy.
        registerMessageReceiver();
        LnApplication app = (LnApplication)getApplication();
        // The application-wide flag is cleared when the user picks "稍后" in the update dialog, so
        // the version check is skipped on later visits while that flag stays false.
        if(app.getIsshow()==true){
        getVersion();
        }
		// 配置ImageLoader
		configImageLoader();
		// 顶部Banner  
		initBanner();
		initMenu(R.id.mn_index); 
		initNews();
		
		all_island = (ImageView) findViewById(R.id.all_island);
		
		
		TextView tvLt = (TextView) findViewById(R.id.index_tv_lt);
		Drawable ltDraw = getResources().getDrawable(R.drawable.line);
		// setCompoundDrawables draws nothing unless bounds are set, so the icon is given a fixed
		// 10 by 35 pixel box; the arrow below gets 40 by 40.
		ltDraw.setBounds(0, 0, 10, 35);
		tvLt.setCompoundDrawables(ltDraw, null, null, null);
		TextView tvLtMore = (TextView) findViewById(R.id.index_tv_lt_more);
		Drawable rightDraw = getResources().getDrawable(R.drawable.icon_right);
		rightDraw.setBounds(0, 0, 40, 40);
		tvLtMore.setCompoundDrawables(null, null, rightDraw, null);
		// Loads banner ads and menu entries with an empty code.
		refreshIndex("");
		findViewById(R.id.index_ll_know).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = IntentUtil.getOpenClearTopIntent(IndexActivity.this, KnowActivity.class);
				intent.putExtra("index", 1);
				startActivity(intent);
			}
		});
		all_island.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			
				// Same login and placeholder-owner gate as the hot image; a passing owner opens
				// the housekeeper screen with type "0" and is logged.
				OwnerRequest.owner(IndexActivity.this, "", new OwnerRequest.OnOwnerResult() {
					@Override
					public void onOwnerResult(LnOwner owner) {
						if (TokenManager.getSessionUser() == null) {
							showToast("请先登录");
							return;
						} else {
							if (owner.getName().equals("测试楼盘")) {
								showToast("请先业主验证");
								return;
							}
							Intent intent = IntentUtil.getOpenClearTopIntent(IndexActivity.this, Find_Guanjia.class);
							intent.putExtra("type", "0");
							startActivity(intent);
							Log.e("owner", owner + "");
						}
					}

				});
				
			}
		});
		
	}

	/**
	 * Builds defaults that cache images on disk but not in memory and initializes the shared
	 * ImageLoader singleton used by getImageView.
	 */
	private void configImageLoader() {
		DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(false).cacheOnDisc(true).build();
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext())
				.defaultDisplayImageOptions(options).build();

		ImageLoader.getInstance().init(config);
	}

	/**
	 * Inflates one banner page showing a local drawable; only banner_zsh pages get a click that
	 * opens KnowActivity with index 1, the others are not clickable.
	 */
	private View getBannerView(final int id) {
		View bannerview = LayoutInflater.from(this).inflate(R.layout.index_banner, null);
		ImageView iv = ((ImageView) (bannerview.findViewById(R.id.ib_iv)));
		Drawable draw = getResources().getDrawable(id);

		iv.setImageDrawable(draw);
		if (id == R.drawable.banner_zsh) {
			bannerview.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = IntentUtil.getOpenClearTopIntent(IndexActivity.this, KnowActivity.class);
					intent.putExtra("index", 1);
					startActivity(intent);
				}
			});
		}
		return bannerview;
	}

	/**
	 * Fills the banner from "business"."ads" and the menu grid from "business"."menus"; a
	 * JSONException anywhere stops the rest of the update and is printed.
	 */
	public void refreshIndex(String code) {
		DataManager.getInstance().requestForResult(RequestEnum.INDEX, new RequestManager.OnGetDataResult() {
			@Override
			public void onRequestResult(RequestEnum requestToken, int resultCode, Object data, Intent requestIntent) {
				JSONObject jo = ((JSONObject) data);
				try {
					JSONObject bjo = jo.getJSONObject("business");
					JSONArray adja = bjo.getJSONArray("ads");
					List<View> views = new ArrayList<View>();
					System.gc();
					// With no ads the banner is seven local pages, with banner_zsh and banner8
					// repeated at the end.
					if (adja.length() == 0) {
						views.add(getBannerView(R.drawable.banner_zsh));
						views.add(getBannerView(R.drawable.banner8));
						views.add(getBannerView(R.drawable.banner9));
						views.add(getBannerView(R.drawable.banner10));
						views.add(getBannerView(R.drawable.banner11));
						views.add(getBannerView(R.drawable.banner_zsh));
						views.add(getBannerView(R.drawable.banner8));
					} else {
						// With ads the pages are banner_zsh, each ad, banner_zsh, then a second
						// copy of the first ad; e.g. 2 ads give [zsh, ad0, ad1, zsh, ad0], 5
						// pages.
						views.add(getBannerView(R.drawable.banner_zsh));
						ImageView iv;
						LnAd ad0 = null;
						for (int i = 0; i < adja.length(); i++) {
							JSONObject tempJo = adja.getJSONObject(i);
							LnAd ad = new LnAd();
							ad.setUrl(tempJo.getString("url"));
							ad.setName(tempJo.getString("name"));
							Log.e("tempJo.getStringname", tempJo.getString("name"));
							ad.setDesc(tempJo.getString("desc"));
							ad.setTime(tempJo.getString("time"));
							// Kept for the trailing copy of the first ad; this branch only runs
							// with at least one ad, so ad0 is set before the copy after the loop.
							if (i == 0) {
								ad0 = ad;

							}
							// The ad is stored as the view's tag so the shared listener reads it
							// at click time.
							iv = getImageView(IndexActivity.this, ad.getUrl());
							iv.setTag(ad);
							// Click target depends on text: name set and desc empty opens
							// KnowActivity with index 2, both set opens BannerDetailActivity; an
							// empty name leaves the image unclickable. The two conditions never
							// both hold.
							if (StringUtils.isEmpty(ad.getName()) == false && StringUtils.isEmpty(ad.getDesc())) {
								iv.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										Intent intent = IntentUtil.getOpenClearTopIntent(IndexActivity.this, KnowActivity.class);
										intent.putExtra("index", 2);
										intent.putExtra("ad", ((LnAd) v.getTag()));
										startActivity(intent);
									}
								});
							}
							if (StringUtils.isEmpty(ad.getName()) == false && StringUtils.isEmpty(ad.getDesc()) == false) {
								iv.setOnClickListener(new View.OnClickListener() {

									@Override
									public void onClick(View v) {
										Intent intent = IntentUtil.getOpenClearTopIntent(IndexActivity.this, BannerDetailActivity.class);
										intent.putExtra("index", 2);
										intent.putExtra("ad", ((LnAd) v.getTag()));
										startActivity(intent);
									}
								});
							}
							views.add(iv);
						}
						views.add(getBannerView(R.drawable.banner_zsh));
						// The trailing copy reloads the URL of the first JSON ad and carries ad0;
						// it opens BannerDetailActivity whenever ad0 has a name, whatever its
						// desc.
						iv = getImageView(IndexActivity.this, adja.getJSONObject(0).getString("url"));
						iv.setTag(ad0);
						if (StringUtils.isEmpty(ad0.getName()) == false) {
							iv.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									Intent intent = IntentUtil.getOpenClearTopIntent(IndexActivity.this, BannerDetailActivity.class);
									intent.putExtra("index", 2);
									intent.putExtra("ad", ((LnAd) v.getTag()));
									startActivity(intent);
								}
							});
						}
						views.add(iv);
					}
					// Hands the full page list to the pager starting at position 0.
					cvpBanner.setData(views, 0);
					JSONArray menuja = bjo.getJSONArray("menus");
					
					// Row visibility follows the menu count: 0 hides both rows, 1 to 4 shows the
					// first row and leaves the second as it is, 5 or more shows both.
					if (menuja.length() == 0) {
						findViewById(R.id.index_ll_top1).setVisibility(View.GONE);
						findViewById(R.id.index_ll_top2).setVisibility(View.GONE );
					}
					if (menuja.length() > 0 && menuja.length() < 5) {
						findViewById(R.id.index_ll_top1).setVisibility(View.VISIBLE);
					}
					if (menuja.length() > 4) {
						findViewById(R.id.index_ll_top1).setVisibility(View.VISIBLE);
						findViewById(R.id.index_ll_top2).setVisibility(View.VISIBLE);
					}
					// Each entry goes to slot i % 8, so entries 0–7 fill slots 1–8; a ninth entry
					// (i = 8) would reuse slot 1 and replace its icon, label and tag.
					for (int i = 0; i < menuja.length(); i++) {
						// The MenuIndex comes from MenuMap keyed by the entry's "type" string.
						MenuIndex mi = MenuMap.getMap().get(menuja.getJSONObject(i).getString("type"));
						LinearLayout ll = null;
						ImageView iv = null;
						TextView tv = null;
						if (i % 8 == 0) {
							ll = (LinearLayout) findViewById(R.id.index_ll1);
							iv = (ImageView) findViewById(R.id.index_iv1);
							tv = (TextView) findViewById(R.id.index_tv1);
						} else if (i % 8 == 1) {
							ll = (LinearLayout) findViewById(R.id.index_ll2);
							iv = (ImageView) findViewById(R.id.index_iv2);
							tv = (TextView) findViewById(R.id.index_tv2);
						} else if (i % 8 == 2) {
							ll = (LinearLayout) findViewById(R.id.index_ll3);
							iv = (ImageView) findViewById(R.id.index_iv3);
							tv = (TextView) findViewById(R.id.index_tv3);
						} else if (i % 8 == 3) {
							ll = (LinearLayout) findViewById(R.id.index_ll4);
							iv = (ImageView) findViewById(R.id.index_iv4);
							tv = (TextView) findViewById(R.id.index_tv4);
						} else if (i % 8 == 4) {
							ll = (LinearLayout) findViewById(R.id.index_ll5);
							iv = (ImageView) findViewById(R.id.index_iv5);
							tv = (TextView) findViewById(R.id.index_tv5);
						} else if (i % 8 == 5) {
							ll = (LinearLayout) findViewById(R.id.index_ll6);
							iv = (ImageView) findViewById(R.id.index_iv6);
							tv = (TextView) findViewById(R.id.index_tv6);
						} else if (i % 8 == 6) {
							ll = (LinearLayout) findViewById(R.id.index_ll7);
							iv = (ImageView) findViewById(R.id.index_iv7);
							tv = (TextView) findViewById(R.id.index_tv7);
						} else if (i % 8 == 7) {
							ll = (LinearLayout) findViewById(R.id.index_ll8);
							iv = (ImageView) findViewById(R.id.index_iv8);
							tv = (TextView) findViewById(R.id.index_tv8);
						}
						// The tag carries the MenuIndex so the click handler reads it from the
						// view rather than from the loop variable.
						ll.setTag(mi);
						ll.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								final MenuIndex mi = (MenuIndex) v.getTag();
								// Code "01" opens the floor list without any owner check; the
								// listed codes go through the owner lookup; any other code has no
								// action on click.
								if ("01".equals(mi.getCode())) {
									Intent intent = IntentUtil.getOpenClearTopIntent(IndexActivity.this, FloorInfoListActivity.class);
									startActivity(intent);
								} else if ("02".equals(mi.getCode()) || "03".equals(mi.getCode()) || "10".equals(mi.getCode())
										|| "11".equals(mi.getCode()) || "224".equals(mi.getCode()) || "223".equals(mi.getCode())
										|| "222".equals(mi.getCode())) {
									OwnerRequest.owner(IndexActivity.this, "", new OwnerRequest.OnOwnerResult() {
										@Override
										public void onOwnerResult(LnOwner owner) {
											// A null owner means the user has not been verified,
											// so property features are refused with a toast.
											if (owner == null) {
												showToast("经过业主验证才可使用物业相关功能");
											} else {
												// For a real owner, fields saved in the "estateid"
												// preferences replace the looked-up ones, but only
												// when a floorcode was stored; the default "0" means
												// nothing was saved.
												if (!owner.getFloorName().equals("测试楼盘")) {
													SharedPreferences setting = getSharedPreferences("estateid", Context.MODE_PRIVATE);
													String floorcodesString = setting.getString("floorcode", "0");
													String estateid = setting.getString("estateid", "0");
													String custCode = setting.getString("custCode", "0");
													if (floorcodesString.equals("0")) {
													} else {
														owner.setFloorCode(floorcodesString);
														owner.setEstateid(estateid);
														owner.setCustCode(custCode);
														owner.setFloorImg(setting.getString("floorImg", "0"));
														owner.setBuildingCode(setting.getString("buildingCode", "0"));
														owner.setBuildingName(setting.getString("buildingName", "0"));
														owner.setFloorName(setting.getString("floorName", "0"));
														owner.setCode(setting.getString("code", "0"));
														owner.setName(setting.getString("name", "0"));
														owner.setUnitCode(setting.getString("unitCode", "0"));
														owner.setUnitName(setting.getString("unitName", "0"));
														owner.setCustName(setting.getString("custName", "0"));
														owner.setRoomCode(setting.getString("roomCode", "0"));
														owner.setRoomName(setting.getString("roomName", "0"));
													}
												}
												Intent intent = null;
												// Codes "11" and "03" also require a stored username
												// in "sett"; the default "987" is treated as not
												// logged in.
												if ("11".equals(mi.getCode())) {
													SharedPreferences settings = getSharedPreferences("sett", Context.MODE_PRIVATE);
													String usernames = settings.getString("username", "987");
													if (usernames.equals("987")) {
														showToast("请先登陆");
														return;
													} else {
														if (owner.getName().equals("测试楼盘")) {
															showToast("请先业主验证");
															return;
														}
													}

													intent = IntentUtil.getOpenClearTopIntent(IndexActivity.this, Fragment2Activity.class);
													intent.putExtra("mi", mi);
													intent.putExtra("owner", owner);
												} else if ("10".equals(mi.getCode())) {
													intent = IntentUtil.getOpenClearTopIntent(IndexActivity.this, PropertyComplaintsActivity.class);
													intent.putExtra("mi", mi);
													intent.putExtra("owner", owner);
												} else if ("02".equals(mi.getCode())) {
													intent = IntentUtil.getOpenClearTopIntent(IndexActivity.this, PropertyRepairActivity.class);
													intent.putExtra("mi", mi);
													intent.putExtra("owner", owner);
												} else if ("03".equals(mi.getCode())) {
													SharedPreferences settings = getSharedPreferences("sett", Context.MODE_PRIVATE);
													String usernames = settings.getString("username", "987");
													if (usernames.equals("987")) {
														showToast("请先登陆");
														return;
													} else {
														if (owner.getName().equals("测试楼盘")) {
															showToast("请先业主验证");
															return;
														}
													}

													intent = IntentUtil.getOpenClearTopIntent(IndexActivity.this, PropertyPlacardActivity.class);
													intent.putExtra("mi", mi);
													intent.putExtra("owner", owner);
												} else if ("222".equals(mi.getCode())) {

													// Codes "222" and "224" open external web pages in
													// whatever app handles ACTION_VIEW.
													intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://mall.example/index.html "));

												} else if ("224".equals(mi.getCode())) {

													intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://travel.example/"));
												} else if ("223".equals(mi.getCode())) {
													intent = IntentUtil.getOpenClearTopIntent(IndexActivity.this, KnowActivity.class);
													intent.putExtra("index", 3);
												}
												if (intent != null) {
													startActivity(intent);
												} else {
													showToast("敬请期待");
												}
											}
										}
									});
								}
							}
						});
						ll.setVisibility(View.VISIBLE);
						// Icon and label come from the MenuIndex; the scroll reset runs on each
						// entry so the page ends at the top.
						iv.setImageDrawable(getResources().getDrawable(mi.getImg()));
						tv.setText(mi.getName());
						ScrollView scrollView = (ScrollView) findViewById(R.id.index_sv);
						scrollView.smoothScrollTo(0, 0);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}, RequestEnum.INDEX.makeRequestParam(code, "北京"));
	}

	/**
	 * Finds the banner pager fragment and sets its indicator dots, looping and auto-advance every
	 * 4000 ms.
	 */
	private void initBanner() {
		cvpBanner = (CycleViewPager) getFragmentManager().findFragmentById(R.id.index_fcvp_banneri);
		cvpBanner.setPoint(R.drawable.icon_point_up, R.drawable.icon_point_up_sel);
		// 开启循环
		cvpBanner.setCycle(true);
		// 是否进行轮播
		cvpBanner.setWheel(true);
		// 设置轮播时间
		cvpBanner.setTime(4000);

		cvpBanner.setIndicatorCenter();
	}

	/**
	 * Inflates the banner layout, whose root is cast to ImageView, and starts an asynchronous load
	 * of the URL; on an exception the trace is printed and the empty view is still returned.
	 */
	public static ImageView getImageView(Context context, String url) {
		ImageView imageView = (ImageView) LayoutInflater.from(context).inflate(R.layout.view_banner, null);
		try {
			ImageLoader.getInstance().displayImage(url, imageView);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return imageView;
	}

	/**
	 * create ImageView with the given drawable as background
	 */
	public ImageView getImageView(Context context, int id) {
		// Sets the drawable as background rather than image content.
		ImageView imageView = (ImageView) LayoutInflater.from(context).inflate(R.layout.view_banner, null);
		imageView.setBackground(getResources().getDrawable(id));
		return imageView;
	}
	/**
	 * Unregisters the receiver from initView before the superclass teardown; this call assumes
	 * registerMessageReceiver ran.
	 */
	@Override
	protected void onDestroy() {
		if (locationClient != null) {
			locationClient.onDestroy();
		}
		unregisterReceiver(mMessageReceiver);
		super.onDestroy();
	}
	
	   /**
	    * Fetches the server's version and download URL; any version string different from the one
	    * stored under "VERSION" shows the update dialog, e.g. stored "1.2" against server "1.3" or
	    * "1.1" both prompt.
	    */
	   public void getVersion(){
			
			DataManager.getInstance().requestForResult(RequestEnum.VERSION,
					new RequestManager.OnGetDataResult() {
						@Override
						public void onRequestResult(RequestEnum requestToken, int resultCode, Object data,
								Intent requestIntent) {

							if (resultCode == RESULT_OK) {
								JSONObject object = (JSONObject) data;
								
								try {
									JSONObject business = object.getJSONObject("business");
									String version = business.getString("version");
									final String url = business.getString("url");
									
									Log.i("---", version);
									if(!version.equals(SharedPreUtils.getInstance().get("VERSION"))){
										  showDialog(url);	
									}
								
								
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						}
					}, RequestEnum.VERSION.makeRequestParam("1"));
		}
	   /**
	    * "稍后" clears the application flag so initView skips the version check afterwards; "更新"
	    * opens the download URL with ACTION_VIEW.
	    */
	   public void showDialog(final String url) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT);
			builder.setIcon(R.drawable.xiazai);
			builder.setTitle("版本更新");
			builder.setMessage("示例·社区助手新版本可用，请更新版本！");
			builder.setPositiveButton("稍后",new DialogInterface.OnClickListener() {
  			  
        	    public void onClick(DialogInterface dialog, int which) {
        	    	LnApplication app = (LnApplication)getApplication();
        			app.setIsshow(false);
        	    	}
        	    });
			builder.setNegativeButton("更新",new DialogInterface.OnClickListener() {
				
				public void onClick(DialogInterface dialog, int which) {
					Uri uri = Uri.parse(url);
					Intent it = new Intent(Intent.ACTION_VIEW, uri);
					startActivity(it);  
				
				}
			});
			AlertDialog dialog = builder.create();
			dialog.show();
		}  
	  





		//接收推送过来的数据并处理
		private MessageReceiver mMessageReceiver;
		/**
		 * The only action the filter accepts, so the receiver reacts just to broadcasts carrying
		 * this exact string.
		 */
		public static final String MESSAGE_RECEIVED_ACTION = "com.example.jpushdemo.MESSAGE_RECEIVED_ACTION";
		public static final String KEY_TITLE           = "title";
		public static final String KEY_MESSAGE         = "message";
		public static final String KEY_EXTRAS          = "extras";

		//for received customer message
		public void registerMessageReceiver() {
			mMessageReceiver = new MessageReceiver();
			IntentFilter filter = new IntentFilter();
			filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
			filter.addAction(MESSAGE_RECEIVED_ACTION);
			// From Android 13 the exported flag can be given explicitly; RECEIVER_NOT_EXPORTED
			// limits delivery to broadcasts from this app.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
				registerReceiver(mMessageReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
			} else {
				registerReceiver(mMessageReceiver, filter);
			}
		}

		/**
		 * A non-static inner class so it can call showDialog2 on the activity; it shows the
		 * "message" extra.
		 */
		public class MessageReceiver extends BroadcastReceiver {
			@Override
			public void onReceive(Context context, Intent intent) {
				String msg = intent.getExtras().getString(KEY_MESSAGE);
				showDialog2(msg);
			}

		}

	   /**
	    * Shows a push message with one acknowledgement button; its handler is empty because the
	    * dialog closes on the button press.
	    */
	   public void showDialog2(String msg) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT);

			builder.setTitle("系统通知!");
			builder.setMessage(msg);
			builder.setPositiveButton("知道了",new DialogInterface.OnClickListener() {
  			  
        	    public void onClick(DialogInterface dialog, int which) {

        	    	}
        	    });

			AlertDialog dialog = builder.create();
			dialog.show();
		}
}
