/*
 * Shows a paged list of managers fetched from a server, starting from a single device location
 * fix. onCreate registers the location listener and calls onLocation; the fix reaches mHandler,
 * which stores it in result and calls doLoadData_jin for the first page. Three tab buttons open
 * filter screens, and onActivityResult rewrites the filter fields, sets filtered to 1 and reloads
 * through doLoadData. Both loaders append parsed rows to list_g, the list that DListAdapater also
 * displays, and use page, isJz and addtype to drive paging and the pull layout's finish calls. Two
 * timers close the loading dialogs on the main thread through handlers.
 */
package com.brirenia.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.refresh.PullToRefreshLayout;
import com.example.luneng.base.GuanJia_B;
import com.example.luneng.base.LoadingDialog;
import com.example.luneng.base.Utils;
import com.ln.http.RequestEnum;
import com.squareup.picasso.Picasso;
import com.util.http.DataManager;
import com.util.http.RequestManager;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Find_Guanjia extends Activity implements View.OnClickListener,AMapLocationListener  {

	ListView list_news;
	/**
	 * Left inset that centers the cursor image under the first of three equal button slots;
	 * InitView computes it and onClick uses it as the default cursor position.
	 */
	private int offset = 0;
	private int bmpW;// 动画图片宽度
	private int screenW = 0;
	private List<String> list;
	private ImageView cursor;
	private DListAdapater adapter;
	private Button btn1, btn2, btn3;
	private Handler handler = new Handler();
	private View moreView;// 底部布局
	private TextView loadText;
	private ProgressBar pg;
	/**
	 * Page number sent with the next request; reset to 1 for a fresh list, set to 2 once a first
	 * page arrives, and raised further only by a full load-more page.
	 */
	private int page = 1;
	/**
	 * Set to 1 when a load-more page returns fewer than 10 rows, after which onLoadMore ends at
	 * once; a refresh or a new filter result sets it back to 0.
	 */
	int isJz = 0;
	/**
	 * Which action started the pending load: 1 pull-down refresh, 2 load-more, 0 a filter result.
	 * The response callbacks read it to choose the PullToRefreshLayout finish call and whether to
	 * advance paging.
	 */
	int addtype;
	private LoadingDialog dialog;
	private LoadingDialog dialog_1;
	private AMapLocationClient locationClient = null;
	private AMapLocationClientOption locationOption = null;
	private int scale = 1;
	private String ordertype = "";
	private String city = "";
	private String servicekey = "";
	private Map<String, Object> paramMap;
	private String distance = "";
	private String location = "";
	private String level = "";
	private String sex = "";
	/**
	 * Location string built from the device fix by Utils.getLocationStr and sent with the
	 * location-based requests.
	 */
	private String result = "";
	String mytype = "0";
	private String tj = "";
	private String jyt = "";
	private String nnv = "1";
	private String type = "0";
	private List<GuanJia_B> list_g;
	/**
	 * Stays "-1" unless an intent extra supplies it. With "-1", doLoadData_jin uses the general
	 * manager request; any other value sends it to the city and community request and adds it as
	 * the type parameter.
	 */
	String nz = "-1";
	/**
	 * Current choices of the three filter screens. They are handed to each screen when its tab
	 * opens and are passed into the doLoadData request parameters. PX holds "-1" when no sort
	 * order is chosen.
	 */
	String FJ = "";
	String PX = "-1";
	String FW = "";
	String DJ = "";
	String XB = "";
	private String userid;
	String communityid;
	List<HashMap<String, Object>> list_c;
	HashMap<String, Object> hashMap_;
	SharedPreferences spf;
	ArrayList<String> item;
	private static final int TYPE = 1;
	/**
	 * Page size sent as size with each request.
	 */
	private static final int NUM = 10;
	// 所有子项的数量
	private int count;
	// 总共有多少最大的数据
	private int MaxNum;
	// listview中最后显示的一条数据
	private int lastVisibleIndex;
	String cityid;
	PullToRefreshLayout pullz;
	Intent intent;
	int filtered = 0;
	
	
	/**
	 * Setup order matters. InitView measures the screen before any tab tap, list_g exists before a
	 * response can add to it, and the listener is registered before onLocation starts the fix.
	 * pullz and list_news are looked up afterwards, which works because the fix reaches mHandler
	 * and so cannot run before onCreate returns.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.find_guanjia);
		 InitView();//初始化view
		list_g = new ArrayList<GuanJia_B>();
		// type comes from the launching intent and decides below which extras are read; for "2"
		// and "3", doLoadData_jin reads them again.
		type = this.getIntent().getStringExtra("type");
		list_c = new ArrayList<HashMap<String,Object>>();
		paramMap = new HashMap<String, Object>();
		locationClient = new AMapLocationClient(this.getApplicationContext());
		locationOption = new AMapLocationClientOption();
		// 设置定位模式为高精度模式
		locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
		// 设置定位监听
		locationClient.setLocationListener(this);
		dialog = new LoadingDialog(this);
		dialog_1 = new LoadingDialog(this);
		onLocation();//定位
		intent = new Intent();
		
		
		pullz = (PullToRefreshLayout) findViewById(R.id.refresh_view_emp);
		
		//设置下拉刷新上拉加载更多的监听器
		pullz.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
				addtype=1;
								// 下拉刷新操作
								isJz =0;
								page = 1;
								// removeAll empties list_g in place. The adapter holds this same
								// list object, so clearing instead of replacing keeps the two in
								// step, and notifyDataSetChanged shows an empty list until the
								// reply arrives.
								list_g.removeAll(list_g);
								if(adapter!=null){
									adapter.notifyDataSetChanged();
								}
								// filtered stays 0 until a tab result arrives in onActivityResult.
								// Until then, pull gestures repeat the location-based query;
								// afterwards they use the filtered one.
								if(filtered == 0)
								{
									try {
										System.out.println("do:"+"+doLoadData_jin");
										doLoadData_jin();
									} catch (UnsupportedEncodingException e) {
										e.printStackTrace();
									}
								}
								else
								{
									try {
										System.out.println("do:"+"+doLoadData");
										doLoadData();
									} catch (UnsupportedEncodingException e) {
										e.printStackTrace();
									}
								}
										
				}

			@Override
			public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
				addtype =2;
				
				// A short page ended paging (isJz 1): no page is left to fetch.
				if(isJz==1){
					// State 2 is the same finish code the loaders use once paging has ended.
					pullz.loadmoreFinish(2);
					return;
				}
										//加载操作
										if (filtered == 0) {
											
											try {
												doLoadData_jin();
											} catch (UnsupportedEncodingException e) {
												e.printStackTrace();
											}
										} else {
								
											try {
												doLoadData();
											} catch (UnsupportedEncodingException e) {
												e.printStackTrace();
											}
										}
										
			}
			
		});
		
		list_news = (ListView) findViewById(R.id.content_view_emp);
		item = new ArrayList<String>();
		System.out.println("----findGuanjia---type----"+type);
		
		// Type "1" only takes nz, type "2" takes communityid and nz, and type "3" takes nz and
		// cityid. Any other value reads no extras.
		if(type.equals("1")){
			nz = this.getIntent().getStringExtra("nz");
		}else if(type.equals("2")){
			communityid = this.getIntent().getStringExtra("communityid");
			System.out.println("----小区id---"+communityid);
			nz = this.getIntent().getStringExtra("nz");
			//小区
			try {
				System.out.println("--------我要的  进入小区---------");
				// Only fills paramMap with communityid and type; the list itself still comes from
				// the location fix.
				doLoadData_xq();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}else if(type.equals("3")){
			nz = this.getIntent().getStringExtra("nz");
			// cityid is kept for doLoadData_jin, which sends it with the city and community
			// request.
			cityid = this.getIntent().getStringExtra("cityid");
			System.out.println("----市级id---"+cityid);
			//城市
			try {
				doLoadData_cy();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		
	}

	
	/**
	 * Shows the blocking dialog and asks for a single high-accuracy fix. mHandler closes the
	 * dialog when the fix arrives, and the 2-second timer of each load also closes it.
	 */
	private void onLocation() {
		dialog.show();
		dialog.setCanceledOnTouchOutside(false);
		// Set on the option before the option is applied, so the client delivers one fix instead
		// of periodic updates.
		locationOption.setOnceLocation(true);
		locationClient.setLocationOption(locationOption);
		locationClient.startLocation();
		mHandler.sendEmptyMessage(0);
	}


	/**
	 * 初始化按钮和游标偏移量
	 */
	private void InitView() {

		btn1 = (Button) findViewById(R.id.b1);
		btn2 = (Button) findViewById(R.id.b2);
		btn3 = (Button) findViewById(R.id.b3);

		btn1.setOnClickListener(this);
		btn2.setOnClickListener(this);
		btn3.setOnClickListener(this);
		cursor = (ImageView) findViewById(R.id.cursor);
		bmpW = BitmapFactory.decodeResource(getResources(),
				R.drawable.wuye_but_xian).getWidth();// 获取图片宽度
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenW = dm.widthPixels;// 获取分辨率宽度
		// Example with screenW 1080 and bmpW 120: the slot is 1080 / 3 = 360, so offset is (360 -
		// 120) / 2 = 120.
		offset = (screenW / 3 - bmpW) / 2;// 计算偏移量

	}
	
	// 地图
	public void onmap(View v) {
				
		// Reuses the shared intent field, so extras added by earlier tab taps go along to the map
		// screen; finish then closes this list.
		intent.setClass(this, PoiKeywordSearchActivity.class);
		startActivity(intent);
		finish();
	}

	public void onClick(View v) {

		// Tab 1 keeps the cursor at offset, while tabs 2 and 3 center it under the middle and
		// right thirds. With screenW 1080 and bmpW 120, the targets are 120, 1080 / 6 * 3 - 60 =
		// 480 and 1080 / 6 * 5 - 60 = 840.
		int target = offset;
		switch (v.getId()) {
		case R.id.b1:

			cursor.setVisibility(View.VISIBLE);

			btn1.setTextColor(getResources().getColor(R.color.cheng));
			btn2.setTextColor(getResources().getColor(R.color.word3));
			btn3.setTextColor(getResources().getColor(R.color.word3));
			
			// The current choice goes out with the request. The request code 1, 2 or 3 tells
			// onActivityResult which screen answered, and the shared intent keeps extras from
			// earlier taps.
			intent.putExtra("FJ", FJ);
			intent.setClass(this, FuJin.class);
			startActivityForResult(intent, 1);

			break;
		case R.id.b2:

			cursor.setVisibility(View.VISIBLE);
			btn1.setTextColor(getResources().getColor(R.color.word3));
			btn2.setTextColor(getResources().getColor(R.color.cheng));
			btn3.setTextColor(getResources().getColor(R.color.word3));

			target = screenW / 6 * 3 - bmpW / 2;

			intent.putExtra("PX", PX);
			intent.setClass(this, PaiXu.class);
			startActivityForResult(intent, 2);

			break;
		case R.id.b3:

			cursor.setVisibility(View.VISIBLE);
			btn1.setTextColor(getResources().getColor(R.color.word3));
			btn2.setTextColor(getResources().getColor(R.color.word3));
			btn3.setTextColor(getResources().getColor(R.color.cheng));
			target = screenW / 6 * 5 - bmpW / 2;
			
			
			intent.putExtra("FW", FW);
			intent.putExtra("DJ", DJ);
			intent.putExtra("XB", XB);
			intent.setClass(this, ShaiXuan.class);
			startActivityForResult(intent, 3);
			
			break;
		default:
			break;
		}
		// 把游标平移到选中按钮下方
		Matrix matrix = new Matrix();
		matrix.postTranslate(target, 0.0F);
		cursor.setImageMatrix(matrix);

	}

	/**
	 * Loads one page using FW, DJ, XB, city, distance, PX and the location string, and appends the
	 * parsed rows to list_g. It is the loader once filtered is 1, so onActivityResult and both
	 * pull gestures call it.
	 */
	private void doLoadData() throws UnsupportedEncodingException 
	{
		dialog_1.show();
		dialog_1.setCanceledOnTouchOutside(false);
		// Each load starts two daemon timers. After 5 s, dialog_1 is dismissed through
		// mHandler_t_. After 2 s, the location dialog is dismissed through mHandler_t. Each call
		// cancels the timers of the load before and replaces the timer fields.
		if(timer!=null){
			timer.cancel();
			timer_.cancel();
		}
		timer_=new Timer(true);
		mtt_ = new MyTimerTask_();
		timer_.schedule(mtt_, 5000);//设定指定的时间time,此处为5000毫秒
		timer=new Timer(true);
		mtt=new MyTimerTask();
		timer.schedule(mtt, 2000);//设定指定的时间time,此处为2000毫秒
		paramMap.put("scale", scale);
		paramMap.put("pn",page);
		paramMap.put("size",NUM);
		if(!nz.equals("-1")){
			paramMap.put("type", nz);
		}
		
		// The reply comes through this callback, and all work on list_g, the adapter and the pull
		// layout happens inside it.
		DataManager.getInstance().requestForResult(RequestEnum.MANAGERMESS, new RequestManager.OnGetDataResult() {
			
			@Override
			public void onRequestResult(RequestEnum requestToken, int resultCode, Object data, Intent requestIntent) {
				if(resultCode == RESULT_OK){
					JSONObject object = (JSONObject) data;
					try {
						// Rows are read from business.list. getString throws JSONException for a
						// missing key, which leaves the loop with the rows added so far and skips
						// the adapter and gesture updates below.
						JSONArray managerArray = object.getJSONObject("business").getJSONArray("list");
						for (int k = 0; k < managerArray.length(); k++) {
							JSONObject cjo = managerArray.getJSONObject(k);
							GuanJia_B b = new GuanJia_B();
							Log.e("userCode", cjo.getString("userCode"));
							b.setId(cjo.getString("code"));
							b.setUsercount(cjo.getString("managerName"));
							b.setSex(cjo.getString("managerGender"));
							b.setAge(cjo.getString("managerAge"));
							b.setCity(cjo.getString("managerCity"));
							b.setSpecialty(cjo.getString("managerSpecialty"));
							b.setRealname(cjo.getString("managerName"));
							b.setLocation(cjo.getString("managerCoordinate"));
							b.setTel(cjo.getString("mangerPhone"));
							b.setMobile(cjo.getString("mangerPhone"));
							b.setEmail(cjo.getString("managerMail"));
							b.setAddress(cjo.getString("managerAddress"));
							// Rows from this request get level "0"; both requests in
							// doLoadData_jin set "1".
							b.setLevel("0");
							b.setDescinfo(cjo.getString("managerJieshao"));
							b.setMytype(cjo.getString("managerType"));
							Log.e("System.type",cjo.getString("managerType"));
							Log.e("cjo.getString()",cjo.getString("recommend"));
							// A missing recommendation, sent as the text "null" or as empty,
							// becomes "2", so Float.parseFloat in getView receives a number.
							if(cjo.getString("recommend").equals("null") || cjo.getString("recommend").equals("")){
								b.setRecommend("2");
							}else{								
								b.setRecommend(cjo.getString("recommend"));
							}
							System.out.println("imgurl------"+cjo.getString("managerImage"));
							// An empty or "null" image becomes "", which makes getView load the
							// placeholder drawable.
							if(cjo.getString("managerImage").equals(null) || cjo.getString("managerImage").equals("") || cjo.getString("managerImage").equals("null")){
								b.setImgurl("");
							}else{								
								b.setImgurl(cjo.getString("managerImage"));
							}
							list_g.add(b);
						}
						if(addtype==1){
							pullz.refreshFinish(0);
						}
						// The first page builds a new adapter over list_g, closes the load dialog
						// and moves page to 2. Later pages only notify the existing adapter, so
						// dialog_1 is then closed by its 5-second timer.
						if (page == 1) {
							System.out.println("---page---1--------------------"+list_g.size());
							adapter = new DListAdapater(Find_Guanjia.this, list_g);
							list_news.setAdapter(adapter);
							dialog_1.dismiss();
							page = 2;
						} else {
							System.out.println("---page---2--------------------"+list_g.size());
							adapter.notifyDataSetChanged();
						}
						//判断是否加载更多
						if(addtype==2){
							// The finish state uses isJz as it stood before this page, and isJz is
							// then updated from the page length. For example, if page 2 returns 10
							// rows, page becomes 3 and isJz stays 0. If page 3 then returns 4
							// rows, isJz becomes 1, page stays 3 and the next load-more ends in
							// onLoadMore.
							if(isJz==0){
								pullz.loadmoreFinish(0);
							}
							else{  				
								pullz.loadmoreFinish(2);
							}
							if(managerArray.length()<10){
								isJz=1;
							}
							else{
								isJz=0;
								page++;
							}
						}

					} catch (JSONException e) {
						e.printStackTrace();
					}
					
				}else if(addtype==1){
					pullz.refreshFinish(1);
				}else if(addtype==2){
					pullz.loadmoreFinish(1);
				}
			}
		},RequestEnum.MANAGERMESS.makeRequestParam(FW,DJ,XB,city,result,distance,PX,page));
	}
	/**
	 * Location-based loader, used for the first load after the fix and for pull gestures until a
	 * filter result arrives. It always puts ordertype 1 and the location string into paramMap, and
	 * it chooses between two requests by nz.
	 */
	private void doLoadData_jin() throws UnsupportedEncodingException {
		dialog_1.show();
		dialog_1.setCanceledOnTouchOutside(false);
		if(timer!=null){
			timer.cancel();
			timer_.cancel();
		}
		timer_=new Timer(true);
		mtt_ = new MyTimerTask_();
		timer_.schedule(mtt_, 5000);//设定指定的时间time,此处为5000毫秒
		timer=new Timer(true);
		mtt=new MyTimerTask();
		timer.schedule(mtt, 2000);//设定指定的时间time,此处为2000毫秒
		paramMap.put("scale", scale);
		paramMap.put("pn", page);
		paramMap.put("size", NUM);
		paramMap.put("location", result);
		paramMap.put("ordertype", "1");
		if(nz.equals("-1")){
			// With nz "-1" this is the general manager request with the filter slots left empty,
			// so earlier tab choices do not apply here.
			DataManager.getInstance().requestForResult(RequestEnum.MANAGERMESS, new RequestManager.OnGetDataResult() {
				
				@Override
				public void onRequestResult(RequestEnum requestToken, int resultCode, Object data, Intent requestIntent) {
					if(resultCode == RESULT_OK){
						JSONObject object = (JSONObject) data;
						try {
							JSONArray managerArray = object.getJSONObject("business").getJSONArray("list");
							for (int k = 0; k < managerArray.length(); k++) {
								JSONObject cjo = managerArray.getJSONObject(k);
								GuanJia_B b = new GuanJia_B();
								b.setId(cjo.getString("code"));
								b.setUsercount(cjo.getString("managerName"));
								b.setSex(cjo.getString("managerGender"));
								b.setAge(cjo.getString("managerAge"));
								b.setCity(cjo.getString("managerCity"));
								b.setSpecialty(cjo.getString("managerSpecialty"));
								b.setRealname(cjo.getString("managerName"));
								b.setLocation(cjo.getString("managerCoordinate"));
								b.setTel(cjo.getString("mangerPhone"));
								b.setMobile(cjo.getString("mangerPhone"));
								b.setEmail(cjo.getString("managerMail"));
								b.setAddress(cjo.getString("managerAddress"));
								b.setLevel("1");
								b.setDescinfo(cjo.getString("managerJieshao"));
								b.setMytype(cjo.getString("managerType"));
								Log.e("System.type",cjo.getString("managerType"));
								if(cjo.getString("recommend").equals("null") || cjo.getString("recommend").equals("")){
									b.setRecommend("2");
								}else{								
									b.setRecommend(cjo.getString("recommend"));
								}
								System.out.println("imgurl------"+cjo.getString("managerImage"));
								if(cjo.getString("managerImage").equals(null) || cjo.getString("managerImage").equals("") || cjo.getString("managerImage").equals("null")){
									b.setImgurl("");
								}else{								
									b.setImgurl(cjo.getString("managerImage"));
								}
								list_g.add(b);
							}
							if(addtype==1){
								pullz.refreshFinish(0);
							}
							if (page == 1) {
								System.out.println("---page---1--------------------"+list_g.size());
								adapter = new DListAdapater(Find_Guanjia.this, list_g);
								list_news.setAdapter(adapter);
								dialog_1.dismiss();
								page = 2;
							} else {
								System.out.println("---page---2--------------------"+list_g.size());
								adapter.notifyDataSetChanged();
							}
							//判断是否加载更多
							if(addtype==2){
								if(isJz==0){
									pullz.loadmoreFinish(0);
								}
								else{  				
									pullz.loadmoreFinish(2);
								}
								if(managerArray.length()<10){
									isJz=1;
								}
								else{
									isJz=0;
									page++;
								}
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}
						
					}else if(addtype==1){
						pullz.refreshFinish(1);
					}else if(addtype==2){
						pullz.loadmoreFinish(1);
					}
				}
			},RequestEnum.MANAGERMESS.makeRequestParam("","","","",result,distance,PX,page));
		}else{
			// Rereads the intent extras so only one scope is sent: type "2" clears cityid and
			// keeps communityid, and type "3" does the reverse.
			if(type.equals("2")){
				communityid = this.getIntent().getStringExtra("communityid");
				System.out.println("----小区id---"+communityid);
				cityid="";
				nz = this.getIntent().getStringExtra("nz");
			}else if(type.equals("3")){
				nz = this.getIntent().getStringExtra("nz");
				communityid="";
				cityid = this.getIntent().getStringExtra("cityid");
				System.out.println("----市级id---"+cityid);
			}
			paramMap.put("type", nz);
			// The city and community request takes cityid, nz, communityid and page; its rows are
			// parsed and paged the same way as the request above.
			DataManager.getInstance().requestForResult(RequestEnum.FINDMANAGERCITYXIAOQU, new RequestManager.OnGetDataResult() {
				
				@Override
				public void onRequestResult(RequestEnum requestToken, int resultCode, Object data, Intent requestIntent) {
					if (resultCode == RESULT_OK) {
						JSONObject object = (JSONObject) data;
						try {
							JSONArray managerArray = object.getJSONObject("business").getJSONArray("list");
							for (int k = 0; k < managerArray.length(); k++) {
								JSONObject cjo = managerArray.getJSONObject(k);
								GuanJia_B b = new GuanJia_B();
								b.setId(cjo.getString("code"));
								b.setUsercount(cjo.getString("managerName"));
								b.setSex(cjo.getString("managerGender"));
								b.setAge(cjo.getString("managerAge"));
								b.setCity(cjo.getString("managerCity"));
								b.setSpecialty(cjo.getString("managerSpecialty"));
								b.setRealname(cjo.getString("managerName"));
								b.setLocation(cjo.getString("managerCoordinate"));
								b.setTel(cjo.getString("mangerPhone"));
								b.setMobile(cjo.getString("mangerPhone"));
								b.setEmail(cjo.getString("managerMail"));
								b.setAddress(cjo.getString("managerAddress"));
								b.setLevel("1");
								b.setDescinfo(cjo.getString("managerJieshao"));
								b.setMytype(cjo.getString("managerType"));
								if(cjo.getString("recommend").equals("null") || cjo.getString("recommend").equals("")){
									b.setRecommend("2");
								}else{								
									b.setRecommend(cjo.getString("recommend"));
								}
								if(cjo.getString("managerImage").equals(null) || cjo.getString("managerImage").equals("") || cjo.getString("managerImage").equals("null")){
									b.setImgurl("");
								}else{								
									b.setImgurl(cjo.getString("managerImage"));
								}
								list_g.add(b);
							}
							if(addtype==1){
								pullz.refreshFinish(0);
							}
							if (page == 1) {
								System.out.println("---page---1--------------------"+list_g.size());
								adapter = new DListAdapater(Find_Guanjia.this, list_g);
								list_news.setAdapter(adapter);
								dialog_1.dismiss();
								page = 2;
							} else {
								System.out.println("---page---2--------------------"+list_g.size());
								adapter.notifyDataSetChanged();
							}
							//判断是否加载更多
							if(addtype==2){
								if(isJz==0){
									pullz.loadmoreFinish(0);
								}
								else{  				
									pullz.loadmoreFinish(2);
								}
								if(managerArray.length()<10){
									isJz=1;
								}
								else{
									isJz=0;
									page++;
								}
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}
						
					}else if(addtype==1){
						pullz.refreshFinish(1);
					}else if(addtype==2){
						pullz.loadmoreFinish(1);
					}
				}
			},RequestEnum.FINDMANAGERCITYXIAOQU.makeRequestParam(cityid,nz,communityid,page));
		}
	}
	public void back(View v) {
		finish();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		if (resultCode==RESULT_OK) {
			if (requestCode == 1) {
				// Each tab result starts a fresh paramMap and resets the other tabs' values, so
				// only one filter applies at a time. filtered = 1 switches later pulls to doLoadData.
				paramMap = new HashMap<String, Object>();
				isJz = 0;
				// isok "1" carries a city choice and "2" a distance choice. Any other value only
				// resets paramMap and isJz, but the reload below still runs.
				if(data.getStringExtra("isok").equals("1")){				
					city = data.getStringExtra("city");
					// A few short city codes are swapped for fixed identifiers before being
					// stored; any other code is kept as received.
					if (city.equals("0897")) {
						city = "330feae3-b929-4c2d-bc4a-7eac255560f6";
					}
					if (city.equals("010")) {
						city = "4dec5121-f541-4f90-a622-7bed697d7a48";
					}
					if (city.equals("0898")) {
						city = "a12149df-7351-44eb-8b17-f21b797496e8";
					}
					if (city.equals("0896")) {
						city = "698bc674-c581-4475-bc40-625f6d9d3f67";
					}
					if(paramMap.containsKey("distance")||paramMap.containsKey("location")){
						paramMap.remove("distance");
						paramMap.remove("location");
					}
					distance = "";
					paramMap.put("city", city);
					FJ=city;
					PX="-1";
					FW="";
					DJ="";
					XB="";
					filtered = 1;
					System.out.println("--------------city------------>"+city);
				}else if(data.getStringExtra("isok").equals("2")){
					distance = data.getStringExtra("distance");
					if(paramMap.containsKey("city")){
						paramMap.remove("city");
					}
					paramMap.put("distance", distance);
					// A distance filter is measured from the last location fix held in result.
					paramMap.put("location", result);
					FJ=distance;
					PX="-1";
					FW="";
					DJ="";
					XB="";
					filtered = 1;
				}
			}else if (requestCode == 2) 
			{
				paramMap = new HashMap<String, Object>();
				isJz = 0;
				// Without isok "1", PX keeps its previous value, yet the other filters are still
				// cleared and filtered is still set.
				if(data.getStringExtra("isok").equals("1")){				
					ordertype = data.getStringExtra("ordertype");
					paramMap.put("ordertype", ordertype);
					paramMap.put("location", result);
					PX=ordertype;
				}
				distance="";
				city="";
				FJ="";
				FW="";
				DJ="";
				XB="";
				filtered = 1;
			}else if (requestCode == 3) {
				paramMap = new HashMap<String, Object>();
				isJz = 0;
				tj = data.getStringExtra("tj");
				jyt = data.getStringExtra("jyt");
				nnv = data.getStringExtra("nnv");
				paramMap.put("servicekey", tj);
				paramMap.put("level", jyt);
				paramMap.put("sex", nnv);
				// paramMap already holds the label text, so only tj, and through it FW, gets the
				// numeric code. A label matching none of the five stays as it is.
				if(tj.equals("健康运动")){
					tj="1";
				}
				if(tj.equals("旅游咨询")){
					tj="2";
				}
				if(tj.equals("居家生活")){
					tj="3";
				}
				if(tj.equals("健康养生")){
					tj="4";
				}
				if(tj.equals("VIP订制")){
					tj="5";
				}
				distance="";
				city="";
				FW=tj;
				DJ=jyt;
				XB=nnv;
				FJ="";
				PX="-1";
				filtered = 1;
				System.out.println("----筛选------------xx-----");
			}
			// Every accepted result restarts the list from page 1 through doLoadData.
			try {
				System.out.println("-----1------");
				if(list_g!=null){
					System.out.println("-----2------");
					page = 1;
					// No gesture started this load: its response must not page on as a load-more.
					addtype = 0;
					list_g.removeAll(list_g);
					if(adapter!=null){
						System.out.println("-----3------");
						adapter.notifyDataSetChanged();
					}
					doLoadData();
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		
	}

	/**
	 * Adapter over the list it is given, held by reference. The loaders append to that same list_g
	 * and call only notifyDataSetChanged for pages after the first.
	 */
	public class DListAdapater extends BaseAdapter {
		private Context mContext;
		private LayoutInflater mInflater;
		private int selectItem = -1;
		private List<GuanJia_B> list_p;

		public DListAdapater(Context context, List<GuanJia_B> list) {
			this.mInflater = LayoutInflater.from(context);
			this.mContext = context;
			list_p = list;

		}

		/**
		 * A recycled row is reused, but its views are looked up again on every call, and the tag
		 * holds the position instead of a holder.
		 */
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.steward_item, null);
			}

			ViewHolder holder = new ViewHolder();
			holder.name = (TextView) convertView.findViewById(R.id.tv_name);

			holder.location = (TextView) convertView.findViewById(R.id.tv_location);
			holder.bar = (RatingBar) convertView.findViewById(R.id.ratingBar1);
			holder.image = (ImageView) convertView.findViewById(R.id.iv_steward);
			holder.task_rel = (RelativeLayout) convertView.findViewById(R.id.rl);

			convertView.setTag(position);
			holder.name.setText(list_p.get(position).getRealname());
			holder.location.setText(list_p.get(position).getAddress());
			String recommend = list_p.get(position).getRecommend();
			System.out.println("---##----img--"+list_p.get(position).getImgurl());
			// An empty image URL, which the loaders store for missing images, shows the bundled
			// placeholder.
			if(!list_p.get(position).getImgurl().equals("") && !list_p.get(position).getImgurl().equals(null))
			{
				System.out.println("----2----position---"+position);
				Picasso.with(Find_Guanjia.this).load(list_p.get(position).getImgurl()).into(holder.image);
			}	
			else
			{
				System.out.println("----1----position---"+position);
				Picasso.with(Find_Guanjia.this).load(R.drawable.guanjialiebiao_pic_01).into(holder.image);
			}
				
			// The rating comes from recommend, which the loaders fill with "2" when the server
			// sends none.
			holder.bar.setRating(Float.parseFloat(recommend));
			
			// The listener captures this call's position and is set again each time the row is
			// bound, so a recycled row opens the entry it currently shows.
			holder.task_rel.setOnClickListener(new View.OnClickListener(){
				

				@Override
				public void onClick(View v) {
					
					String id = list_p.get(position).getId();
					Intent intent=new Intent(Find_Guanjia.this,Detail_Guanjia_2.class);
					intent.putExtra("uid", id);
					intent.putExtra("nz", "0");
					// The whole list goes along with the id; the cast works because list_p is the
					// ArrayList built in onCreate.
					intent.putExtra("listg", (Serializable)list_p);
					startActivity(intent);
				}
				
			});

			return convertView;

		}

		@Override
		public int getCount() {
			return list_p.size();
		}

		@Override
		public Object getItem(int position) {
			// Positions past the end give null instead of an exception.
			if (position >= getCount())
				return null;
			return list_p.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		public void setSelectItem(int selectItem) {
			this.selectItem = selectItem;
		}

	}

	static class ViewHolder {

		TextView name;
		RatingBar bar;
		TextView location;
		ImageView image;
		RelativeLayout task_rel;
	}

	/**
	 * Field initializers run on the main thread when the activity is built, so these handlers
	 * deliver on the main looper, where the dialogs may be touched. This one closes the location
	 * dialog and stops its timer.
	 */
	Handler mHandler_t = new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			dialog.dismiss();
			timer.cancel();
		}

	};
	/**
	 * Closes the load dialog and stops its timer; MyTimerTask_ posts here 5 seconds after a load
	 * starts.
	 */
	Handler mHandler_t_ = new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			dialog_1.dismiss();
			timer_.cancel();
		}

	};
	Timer timer;
	Timer timer_;
	MyTimerTask mtt;
	MyTimerTask_ mtt_;
	/**
	 * Timer tasks run on the timer's own thread, so they only post an empty message and leave the
	 * dialog work to the handlers.
	 */
	class MyTimerTask extends TimerTask{
		@Override
		public void run() {
			mHandler_t.sendEmptyMessage(0);//告诉主线程执行任务
		}
	};
	class MyTimerTask_ extends TimerTask{
		@Override
		public void run() {
			mHandler_t_.sendEmptyMessage(0);//告诉主线程执行任务
		}
	};

	/**
	 * Overrides dispatchMessage, so only what 1, the location fix, does anything. It turns the fix
	 * into result, starts the first load and closes the location dialog.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			switch (msg.what) {			
			case  1:
				AMapLocation loc = (AMapLocation) msg.obj;
				result = Utils.getLocationStr(loc);
				System.out.println("------result---->"+result);
				try {
					doLoadData_jin();
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				dialog.dismiss();
				break;
			}

		}
	};

	/**
	 * Called by the location client. A null fix is dropped; otherwise the fix is handed to
	 * mHandler, so the load starts on the main thread.
	 */
	@Override
	public void onLocationChanged(AMapLocation aMapLocation) {
		//更新定位结果
		if (null != aMapLocation) {
			Message msg = mHandler.obtainMessage();
			msg.obj = aMapLocation;
			msg.what= 1;
			mHandler.sendMessage(msg);
		}
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the location client and clears both references, so neither is used after
		// destroy.
		if (null != locationClient) {
			locationClient.onDestroy();
			locationClient = null;
			locationOption = null;
		}
		// Stops the dismiss timers, a location not yet handled and the dialogs with the screen.
		if (timer != null) {
			timer.cancel();
			timer_.cancel();
		}
		mHandler.removeMessages(1);
		dialog.dismiss();
		dialog_1.dismiss();
	}
	//设置小区管家请求参数
	private void doLoadData_xq() throws UnsupportedEncodingException{
		// Fills paramMap for the community case; an nz of "0" adds no type.
		paramMap.put("communityid", communityid);
		if(!nz.equals("0")){
			paramMap.put("type", nz);
		}
	}
		
	private void doLoadData_cy() throws UnsupportedEncodingException{
	}
	
}
