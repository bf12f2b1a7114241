/*
 * Shows a paged list of travel plans from the server, with pull-to-refresh and pull-to-load-more,
 * plus three tab buttons that move a cursor image and open other screens for results. Every load
 * goes through doLoadData. It starts a two-second timer that closes the loading dialog, sends the
 * request, turns the JSON rows into maps in list_c, then downloads each row's picture on a worker
 * thread. The pictures come back to the main thread through mHandler, which puts them in lb and
 * rebuilds DListAdapater over list_c. The page, addtype and the shared intent are plain fields
 * read by several callbacks.
 */
package com.brirenia.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.activity.base.BaseActivity;
import com.amap.refresh.PullToRefreshLayout;
import com.example.luneng.base.LoadingDialog;
import com.ln.http.RequestEnum;
import com.util.http.DataManager;
import com.util.http.RequestManager;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 旅游 Note: 旅游计划活动
 */

public class Fragment2Activity extends BaseActivity implements View.OnClickListener{

    //旅游
    ListView list_news;
    ArrayList<String> item;// 字符串数组
    /**
     * Rows of the latest parse, one map per plan. Each successful parse assigns a new list, and
     * mHandler compares identities to tell a current result from an older one.
     */
    List<HashMap<String, Object>> list_c;
    private DListAdapater adapter;
    /**
     * Pictures matched to list_c by index; getView reads lb.get(position), so it must hold an
     * entry for every row the adapter shows.
     */
    List<Bitmap> lb;
    HashMap<String, Object> hashMap_;
    /**
     * Scratch slot for the picture the worker just downloaded; the list built inside the worker is
     * what gets shown.
     */
    Bitmap bt ;
    Bitmap bitmap;
    ImageView ceshi_i;
    private int count;
    private List<String> list;
    SharedPreferences spf;
    
    private Button btn1; // 选项1
    private Button btn2;
    private Button btn3;
    private ImageView cursor; // 动画图片
    private int offset = 0;// 动画图片偏移量
    private int bmpW;// 动画图片宽度
    private int screenW = 0; // 屏幕宽度
    /**
     * One Intent reused for every screen launched here; setClass swaps the target, while extras
     * put by earlier row taps stay on it.
     */
    Intent intent;
    
    private Handler handler = new Handler();
    /**
     * Sent as the page size and used by onLoadMore to count full pages.
     */
    private static final int NUM = 10;// 每页条目数
    
    
    PullToRefreshLayout pullz;
    /**
     * 1 after a pull-down and 2 after a pull-up; it decides whether a load ends with refreshFinish
     * or loadmoreFinish. It is 0 for the first load, which therefore ends through loadmoreFinish.
     */
    int addtype;
    /**
     * 1-based page number, sent as pn.
     */
    private int page = 1;// 当前页

    /**
     * Total row count; onLoadMore divides it by NUM into full pages and a remainder.
     */
    private int MaxNum; //总条数
    int isJz = 0;//  0  初始加载，1上拉
    
    int co = 0;
	int yu = 0;

	
	 private static final int TYPE = 1;
	 
	 /**
	  * Each tab colours itself cheng and the other two word3, opens its own screen for a result
	  * with request code 1, 2 or 3, then moves the cursor.
	  */
	 @Override
		public void onClick(View v) {
			// Tab 1 keeps offset. With screenW 1080 and bmpW 60, offset is (360 - 60) / 2 = 150,
			// tab 2 gives 1080 / 6 * 3 - 30 = 510 and tab 3 gives 900 - 30 = 870, each the centre
			// of its third minus half the image.
			int target = offset;
			switch (v.getId()) {
			case R.id.b1:
				cursor.setVisibility(View.VISIBLE);
				btn1.setTextColor(getResources().getColor(R.color.cheng));
				btn2.setTextColor(getResources().getColor(R.color.word3));
				btn3.setTextColor(getResources().getColor(R.color.word3));
				intent.setClass(Fragment2Activity.this,FuJin.class);
				startActivityForResult(intent, 1);
				break;
			case R.id.b2:
				cursor.setVisibility(View.VISIBLE);
				btn1.setTextColor(getResources().getColor(R.color.word3));
				btn2.setTextColor(getResources().getColor(R.color.cheng));
				btn3.setTextColor(getResources().getColor(R.color.word3));
				target = screenW / 6 * 3 - bmpW / 2;
				intent.setClass(Fragment2Activity.this,PaiXu.class);
				startActivityForResult(intent, 2);
				break;
			case R.id.b3:
				cursor.setVisibility(View.VISIBLE);
				btn1.setTextColor(getResources().getColor(R.color.word3));
				btn2.setTextColor(getResources().getColor(R.color.word3));
				btn3.setTextColor(getResources().getColor(R.color.cheng));
				target = screenW / 6 * 5 - bmpW / 2;
				intent.setClass(Fragment2Activity.this,ShaiXuan.class);
				startActivityForResult(intent, 3);
				break;
			}
			// The cursor is placed by translating its image matrix from the view's left edge, not
			// by changing its layout.
			Matrix matrix = new Matrix();
			matrix.postTranslate(target, 0);
			cursor.setImageMatrix(matrix);

		}

	
	
	
	/***
	* 从网络获取图片,然后生成Bitmap
	* @param url 图片地址
	*/
	public Bitmap getHttpBitmap(String url){
	// Blocking download, called from the worker thread in doLoadData. Any exception is printed and
	// gives null, and decodeStream also gives null for data it cannot decode, so callers get null
	// rather than an exception.
	Bitmap bitmap = null;
	try {
		System.out.println("------------滚犊子！！！！-------------");
		URL ur = new URL(url);
		InputStream is = ur.openStream();
		bitmap = BitmapFactory.decodeStream(is);
		System.out.println("----Exception- url -==" + url );
		is.close();
	} catch (Exception e) {
		System.out.println("----Exception--==" + e.getMessage() );
	}
	return bitmap;
	}
	

    @Override
    public void initView() {
        setContentView(R.layout.fragment2);
        pullz = (PullToRefreshLayout) findViewById(R.id.refresh_view_emp);
        
        intent = new Intent();
		
		cursor = (ImageView) findViewById(R.id.cursor);
		// Only the cursor drawable's width is needed, to centre it under each tab.
		bmpW = BitmapFactory.decodeResource(getResources(), R.drawable.wuye_but_xian).getWidth(); // 获取图片宽度
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenW = dm.widthPixels;// 获取分辨率宽度
		offset = (screenW / 3 - bmpW) / 2; // 计算偏移量
		
		lb = new ArrayList<Bitmap>();
		
		pullz.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
				// A pull-down restarts at page 1 and marks the load so its result closes the
				// refresh header.
				addtype = 1; // 下拉
				isJz = 0;
				page = 1;
				// 下拉刷新操作
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
				try {
					doLoadData();
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
				addtype = 2; // 上拉
				// 加载操作

				co = MaxNum / NUM;
				yu = MaxNum % NUM;

				System.out.println("----co----" + co + "----yu---" + yu);

				page++;

				// Caps page at the last page: co full pages plus one partial page when yu > 0.
				// With MaxNum 25, co is 2 and yu 5, so page 3 stays and 4 falls back to 3. With
				// MaxNum 20, yu is 0, so page 3 falls back to 2. Because page rises by one per
				// pull, one decrement holds it at the cap.
				if (page >= co) {
					if (page != co ) {
						if (page - co > 1) // page值大于最大页数值1，需查看余数
							page = page - 1;
						else if (page > co && yu <= 0)
							page = page - 1;
					}
				}

				try {
					doLoadData();
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}

			}
		});
        
        // Shown before the first request; either the two-second timer or mHandler dismisses it,
        // whichever runs first.
        dialog = new LoadingDialog(this);
		dialog.show();
		dialog.setCanceledOnTouchOutside(false);
        try {
			doLoadData();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
        list_news = (ListView) findViewById(R.id.content_view_emp);
        item = new ArrayList<String>();
        list_c = new ArrayList<HashMap<String, Object>>();  
    }


    public void back(View v) {
		this.finish();
	}

    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	// The loading dialog and its timer go with the screen.
    	timer.cancel();
    	dialog.dismiss();
    }


    @SuppressWarnings("unused")
	private int lastVisibleIndex;

    @SuppressWarnings({ "unused" })
	private View moreView;

    @SuppressWarnings("unused")
	private TextView loadText;

    @SuppressWarnings("unused")
	private ProgressBar pg;
	
	LoadingDialog dialog;

    private String userid;
    /**
     * Cancelling the old timer drops its pending task, so each load gets a fresh two-second
     * deadline and an older timer cannot close the dialog early.
     */
    private void doLoadData() throws UnsupportedEncodingException {
    	
    	if (timer != null) {
    		timer.cancel();
    	}
    	timer = new Timer(true);  
		mtt = new MyTimerTask();  
		timer.schedule(mtt, 2000);  
		
		Map<String, Object> paramMap = new HashMap<String, Object>();
		paramMap.put("pn", page);// 当前页
		paramMap.put("size", NUM);
		DataManager.getInstance().requestForResult(
				RequestEnum.FINDPLAT, new RequestManager.OnGetDataResult() {
					@Override
					public void onRequestResult(RequestEnum requestToken,
							int resultCode, Object data, Intent requestIntent) {

						// Only RESULT_OK is parsed; any other code ends the pull with state 1.
						if (resultCode == RESULT_OK) {

							JSONObject djo = (JSONObject) data;
							try {
								// A new list on every parse, so a picture message can be matched
								// to its load by identity. If a row lacks any of the nine keys,
								// JSONException ends the pull with state 1 and the adapter keeps
								// showing its old rows.
								list_c = new ArrayList<HashMap<String, Object>>(); 
								JSONArray playArray = djo.getJSONObject("business").getJSONArray("list");
								for (int k = 0; k < playArray.length(); k++) {
									JSONObject cjo = playArray.getJSONObject(k);
									hashMap_ = new HashMap<String, Object>(); // 注意位置
									hashMap_.put("id", cjo.getString("code"));
									hashMap_.put("travelname", cjo.getString("name"));
									hashMap_.put("traveltime", cjo.getString("time"));
									hashMap_.put("traveladdr", cjo.getString("address"));
									hashMap_.put("imgurl", cjo.getString("img"));
									hashMap_.put("traveltopic", cjo.getString("zhuti"));
									hashMap_.put("contacttel", cjo.getString("phone"));
									hashMap_.put("travelleader", cjo.getString("team"));
									hashMap_.put("traveldesc", cjo.getString("synopsis"));
									list_c.add(hashMap_);
								}
								
								// Downloads run one after another on a worker thread. A failed one
								// adds null, so indexes still match this load's rows.
								final List<HashMap<String, Object>> rows = list_c;
								new Thread(new Runnable(){
									@Override
									public void run() {
										// 图片与本次加载的列表一一对应
										List<Bitmap> bitmaps = new ArrayList<Bitmap>();
										for(int l=0;l<rows.size();l++){
											String str = rows.get(l).get("imgurl").toString();
											Log.e("str",str);
											bt = getHttpBitmap(str);
											bitmaps.add(bt);
										}
										mHandler.obtainMessage(0, new Object[] { rows, bitmaps }).sendToTarget();
									}
								}).start();
								
							} catch (JSONException e) {
								e.printStackTrace();
								if (addtype == 1) {
									pullz.refreshFinish(1);
								} else {
									pullz.loadmoreFinish(1);
								}
							}
						} else if (addtype == 1) {
							pullz.refreshFinish(1);
						} else {
							pullz.loadmoreFinish(1);
						}
					}
				}, RequestEnum.FINDPLAT.makeRequestParam());

	    }
    
    
    /**
     * Created on the main thread, so handleMessage runs there and may touch views. lb is set
     * before the adapter because getView reads lb by position. The message carries the rows its
     * pictures belong to; rows that a later load has replaced in list_c are not shown.
     */
    Handler mHandler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Dismissed here as well, in case the pictures arrive before the timer fires.
			dialog.dismiss();
			Object[] loaded = (Object[]) msg.obj;
			if (loaded[0] != list_c) {
				return;
			}
			lb = (List<Bitmap>) loaded[1];
			// A new adapter is built over this load's rows only, so a load-more shows that page in
			// place of the previous rows rather than appending to them.
			adapter = new DListAdapater(Fragment2Activity.this, list_c);
						list_news.setAdapter(adapter);
						if (addtype == 1) {
							pullz.refreshFinish(0);
						} else {
							pullz.loadmoreFinish(0);
						}
			
		};
	};
	
	
	 /**
	  * Daemon timer, so it does not keep the process alive; replaced on every load.
	  */
	 Timer timer;  
	 MyTimerTask mtt; 
	 
	 /**
	  * Runs on the timer's own thread, so it only posts to mHandler_t, which touches the dialog on
	  * the main thread.
	  */
	 class MyTimerTask extends TimerTask{  
		    @Override
			public void run(){   
		    	mHandler_t.sendEmptyMessage(0);
		    }  
		}  
	 
	 /**
	  * Ends the wait after two seconds even while the request or downloads are still running; the
	  * list still updates later through mHandler.
	  */
	 Handler mHandler_t = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				dialog.dismiss();
				timer.cancel();
			};
		};
    
    /**
     * Binds one plan per list row: text comes from list_p and the picture from the activity's lb
     * at the same position.
     */
    public class DListAdapater extends BaseAdapter {

        /**
         * 数据列表
         */
        private List<HashMap<String, Object>> list_p;

        /**
         * 选中
         */
        private int selectItem = -1;

        /**
         * 视图容器
         */
        private LayoutInflater mInflater;
        private Context mContext;

        public DListAdapater(Context context, List<HashMap<String, Object>> list) {
            this.mInflater = LayoutInflater.from(context);
            this.mContext = context;
            list_p = list;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // Views are inflated and looked up once; a recycled row reuses the ViewHolder kept in
            // its tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.tour_item, null);
                holder.title = (TextView) convertView.findViewById(R.id.tour_title);
                holder.content = (TextView) convertView.findViewById(R.id.tour_content);
                holder.location = (TextView) convertView.findViewById(R.id.tour_location);
                holder.image = (ImageView) convertView.findViewById(R.id.img_cy);
                holder.task_rel = (RelativeLayout) convertView.findViewById(R.id.rl);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.title.setText(list_p.get(position).get("travelname").toString());
            holder.content.setText(list_p.get(position).get("traveltopic").toString());
            holder.location.setText(list_p.get(position).get("traveladdr").toString());
            // The entry is null where that row's download failed.
            holder.image.setImageBitmap(lb.get(position));
            
            // A new listener is set on every bind, so the captured position matches the row a
            // recycled view now shows. A tap opens PlayActivity with every field of the row; the
            // bitmap extra holds the image URL, not the image.
            holder.task_rel.setOnClickListener(new View.OnClickListener() {
    			@Override
    			public void onClick(View v) {
    				intent.setClass(Fragment2Activity.this, PlayActivity.class);
    				intent.putExtra("id",list_p.get(position).get("id").toString());
    				intent.putExtra("travelname",list_p.get(position).get("travelname").toString());
    				intent.putExtra("traveltime",list_p.get(position).get("traveltime").toString());
    				intent.putExtra("traveladdr",list_p.get(position).get("traveladdr").toString());
    				intent.putExtra("traveltopic",list_p.get(position).get("traveltopic").toString());
    				intent.putExtra("contacttel",list_p.get(position).get("contacttel").toString());
    				intent.putExtra("travelleader",list_p.get(position).get("travelleader").toString());
    				intent.putExtra("traveldesc",list_p.get(position).get("traveldesc").toString());
    				intent.putExtra("bitmap",list_p.get(position).get("imgurl").toString());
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
            // Returns null past the end instead of throwing.
            return position >= getCount() ? null : list_p.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Only stores the value; nothing in this adapter reads selectItem.
         */
        public void setSelectItem(int selectItem) {
            this.selectItem = selectItem;
        }
    }

    static class ViewHolder {
        TextView title;
        TextView content;
        TextView location;
        ImageView image;
        RelativeLayout task_rel;
    }
}
