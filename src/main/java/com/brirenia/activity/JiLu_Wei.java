/*
 * Shows a paged list of records fetched with the WEIPINGJIAMESS request using the assessed flag
 * "0", ten rows per page. onCreate shows a loading dialog, starts the first load and hooks
 * pull-to-refresh and load-more to doLoadData. Each response parses the JSON list into GuanJia_P
 * rows and appends them to list_g, which the adapter reads directly. The fields page, addtype and
 * isJz are shared between the gesture callbacks and the response callback, and together they
 * decide which page is requested next. Tapping a row opens GradeActivity for a result, and a reply
 * whose isok is "1" reloads from page 1.
 */
package com.brirenia.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.refresh.PullToRefreshLayout;
import com.example.luneng.base.GuanJia_P;
import com.example.luneng.base.LoadingDialog;
import com.ln.http.RequestEnum;
import com.squareup.picasso.Picasso;
import com.util.http.DataManager;
import com.util.http.RequestManager;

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

/*
 * 品论记录——未评论
 */
public class JiLu_Wei extends Activity {
	/**
	 * addtype records what started the current load: 0 before any gesture, 1 after pull-to-refresh, 2
	 * after load-more. The response handler uses it to choose how page advances.
	 */
	int addtype=0;private int MaxNum;private int count;
	ListView list_news;
	DListAdapater adapter;
	private Map<String, Object> paramMap;
	/**
	 * list_g is the one list the adapter holds by reference, so clearing it or appending to it
	 * changes what the list shows after the next notify.
	 */
	private List<GuanJia_P> list_g;
	/**
	 * 1-based page number sent with the next request. The initial load asks for page 1 and then
	 * sets page to 2, so the first load-more asks for page 2.
	 */
	private int page = 1;
	LoadingDialog dialog;PullToRefreshLayout pullz;
	/**
	 * isJz becomes 1 once a load-more returns fewer than 10 rows. Pull-to-refresh sets it back to
	 * 0.
	 * While it is 1, a load-more fetches nothing.
	 */
	int total,isJz=0;
	String imgurl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jilu_wei);
		list_g = new ArrayList<GuanJia_P>();
		paramMap=new HashMap<String, Object>();
		dialog = new LoadingDialog(this);
		list_g = new ArrayList<GuanJia_P>();
		try {
			// The dialog is shown before the request starts. mHandler_t closes it 2 seconds after
			// the latest doLoadData call, not when the response arrives.
			dialog.show();
			dialog.setCanceledOnTouchOutside(false);
			doLoadData();
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		
		
		pullz = (PullToRefreshLayout) findViewById(R.id.refresh_view_emp);

		pullz.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
				// 下拉刷新操作
				isJz=0;page=1;
				// Clearing list_g and notifying here blanks the list at once, before the page-1
				// response refills it.
				list_g.removeAll(list_g);
				addtype=1;
				if(adapter !=null){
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
				// 加载更多操作
				addtype=2;
				if(isJz==1){
					// State 2 is passed only here; the response handler uses 0 for success and 1
					// for failure.
					pullz.loadmoreFinish(2);
					return;
				}
				try {
					doLoadData();
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}

		});
		
		// The adapter is attached after doLoadData has been called; a successful page-1 response
		// later replaces it with a new adapter over the same list_g.
		list_news = (ListView) findViewById(R.id.content_view_emp);
		adapter = new DListAdapater(this, list_g);
		list_news.setAdapter(adapter);
	}
	
	MyTimerTask mtt;
	Timer timer;

	/**
	 * Starts one request for the current page. It replaces any pending dismiss timer with a fresh
	 * 2000 ms one and reads the username stored under "sett", falling back to "987". It then sends
	 * that id with assessed "0" and page. The callback runs later and may change page, isJz and
	 * the adapter.
	 */
	private void doLoadData() throws UnsupportedEncodingException {
		// Cancelling the old Timer means its task never runs, so repeated loads restart the
		// 2-second countdown.
		if(timer!=null){
			timer.cancel();
		}
		timer = new Timer(true);
		mtt = new MyTimerTask();
		timer.schedule(mtt, 2000L);
		SharedPreferences preferences = getSharedPreferences("sett",
				Context.MODE_PRIVATE);
		String phoneString = preferences.getString("username", "987");
		
		
		paramMap.put("userid", phoneString);
		paramMap.put("userid", phoneString);		paramMap.put("assessed", "0");
		paramMap.put("pn", page);
		paramMap.put("size", 10);

		DataManager.getInstance().requestForResult(
				RequestEnum.WEIPINGJIAMESS,
				new RequestManager.OnGetDataResult() {

					@Override
					public void onRequestResult(RequestEnum requestToken,
							int resultCode, Object data, Intent requestIntent) {
						// Any other result code ends the pull with state 1.
						if (resultCode == RESULT_OK) {
							JSONObject object = (JSONObject) data;
							
		
							try {
								
								// getString below throws JSONException for a missing key, which
								// stops the loop. Rows already added stay in list_g, but the
								// adapter is not notified of them.
								JSONArray evalArray=object.getJSONObject("business").getJSONArray("list");
								for(int i=0;i<evalArray.length();i++){
									JSONObject jo=evalArray.getJSONObject(i);
									GuanJia_P p=new GuanJia_P();
									p.setId(jo.getString("evalCode"));
									p.setCreatetime(jo.getString("createTime"));
									p.setGolden(jo.getString("jinbi"));
									p.setLevel(jo.getString("level"));
									p.setStewardname(jo.getString("managerName"));
									p.setManagerCode(jo.getString("managerCode"));
									// These rows always get stewardvalue and suggestion "1", so
									// every rating bar shows 1.
									p.setStewardvalue("1");
									p.setSuggestion("1");
									p.setServicecount(jo.getString("num"));
									
									// A JSON null comes back from getString as the text "null", so
									// it and an empty string both become "", which getView treats
									// as no image.
									if(!jo.getString("imgurl").equals(null)&&!jo.getString("imgurl").equals("")&&!jo.getString("imgurl").equals("null")){
										p.setImgurl(jo.getString("imgurl"));
									}else{
										p.setImgurl("");
									}
									
									list_g.add(p);
								}
								// On page 1 a new adapter is set over list_g; later pages only
								// notify the existing one.
								if(page==1){
									adapter = new DListAdapater(JiLu_Wei.this, list_g);
									list_news.setAdapter(adapter);
								}else{
									adapter.notifyDataSetChanged();
								}
								
								
								if(addtype==1)
								{
									pullz.refreshFinish(0);
									page++;
									
								}else if (addtype == 2) {
									pullz.loadmoreFinish(0);
									// A short page ends paging. With 7 rows, isJz becomes 1 and
									// page stays put, so the next load-more stops at once. With 10
									// rows, page advances by one.
									if (evalArray.length()<10) {
										isJz = 1;
									}else{
										isJz = 0;
										page++;
									}
									
								}else{
									// Reached for the first load. It is also reached on reloads
									// from onActivityResult when no gesture has happened yet,
									// because that path does not reset addtype.
									page++;
								}

							} catch (JSONException e) {
								// A parse failure ends the active gesture with state 1; after the
								// initial load nothing more happens.
								e.printStackTrace();
								if(addtype==1){
									pullz.refreshFinish(1);
								}else if(addtype==2){
									pullz.loadmoreFinish(1);
								}
							}
						}else if(addtype==1){
							pullz.refreshFinish(1);
						}else if(addtype==2){
							pullz.loadmoreFinish(1);
						}
					}

				}, RequestEnum.WEIPINGJIAMESS.makeRequestParam(phoneString,"0", page));

	}

	public void back(View v) {
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The loading dialog and its timer go with the screen.
		timer.cancel();
		dialog.dismiss();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a RESULT_OK reply to request 1, the code used when a row is tapped, whose isok
		// extra is "1" triggers a reload.
		if (resultCode == RESULT_OK && requestCode == 1) {
			String isok=data.getStringExtra("isok");
			if(isok.equals("1")){
				// page and list_g are reset as in onRefresh, but isJz keeps its value.
				page = 1;
				list_g.removeAll(list_g);
				System.out.println("-----on restart-----");
				try {
					doLoadData();
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
		}
		
	}

	/**
	 * Adapter over the list it is given, used as is; positions map straight to list indices.
	 */
	public class DListAdapater extends BaseAdapter {
		private LayoutInflater mInflater;
		private Context mContext;
		private List<GuanJia_P> list_p;
		private int selectItem = -1;

		public DListAdapater(Context context, List<GuanJia_P> list) {
			this.mInflater = LayoutInflater.from(context);
			mContext = context;
			list_p = list;
		}

		public int getCount() {
			return list_p.size();
		}

		public Object getItem(int position) {
			// Positions past the end return null instead of throwing.
			if (position >= getCount()) {
				return null;
			}
			return list_p.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public void setSelectItem(int selectItem) {
			this.selectItem = selectItem;
		}

		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// A recycled row view is reused. The holder is still rebuilt with findViewById on
			// every call, and the row position is stored as the view tag.
			if (convertView == null) {
				convertView = mInflater
						.inflate(R.layout.jilu_item, null);
			}
			ViewHolder holder = new ViewHolder();
			holder.name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.location = (TextView) convertView.findViewById(R.id.tv_location);
			holder.bar = (RatingBar) convertView.findViewById(R.id.ratingBar1);
			holder.image=(ImageView) convertView.findViewById(R.id.iv_steward);
			holder.task_rel=(RelativeLayout) convertView.findViewById(R.id.rl);
			convertView.setTag(position);
			
			// An empty imgurl, as set by the response parser, loads the bundled placeholder
			// drawable instead of a URL.
			if(list_p.get(position).getImgurl().equals("")||list_p.get(position).getImgurl().equals(null)){
				Picasso.with(JiLu_Wei.this).load(R.drawable.guanjialiebiao_pic_01)
				.into(holder.image);
			}else{
				Picasso.with(JiLu_Wei.this).load(list_p.get(position).getImgurl())
				.into(holder.image);
			}
			
			holder.name.setText(list_p.get(position).getStewardname());
			holder.location.setText(list_p.get(position).getCreatetime());
			String level=list_p.get(position).getLevel();
			System.out.println("-----输出  level-----"+level);
			holder.bar.setRating(Float.parseFloat(list_p.get(position).getStewardvalue()));

			// position is final, so the listener reads list_p at that index at click time.
			holder.task_rel.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					
					
					String id = list_p.get(position).getId();
					Intent intent = new Intent(JiLu_Wei.this,
							GradeActivity.class);
					intent.putExtra("ty", "0");
					intent.putExtra("id", id);
					intent.putExtra("stewardname",
							list_p.get(position).getStewardname());
					intent.putExtra("level",
							list_p.get(position).getLevel());
					intent.putExtra("stewardvalue",
							list_p.get(position).getStewardvalue());
					intent.putExtra("suggestion",
							list_p.get(position).getSuggestion());
					intent.putExtra("golden",
							list_p.get(position).getGolden());
					intent.putExtra("createtime",
							list_p.get(position).getCreatetime());
					intent.putExtra("servicecount",
							list_p.get(position).getServicecount());
					intent.putExtra("managerCode",
							list_p.get(position).getManagerCode());
					intent.putExtra("imgurl",
							list_p.get(position).getImgurl());
					
					
					// Request code 1 links the reply to onActivityResult above.
					startActivityForResult(intent, 1);
					
				}
			});
			return convertView;
		}

	}

	static class ViewHolder {
		TextView name, location;
		RatingBar bar;
		ImageView image;
		RelativeLayout task_rel;
	}
	
	/**
	 * Built with the no-argument constructor while the activity is created, so handleMessage runs
	 * on the main thread. This lets the timer thread close the dialog through it.
	 */
	Handler mHandler_t = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			dialog.dismiss();
			timer.cancel();
		};
	};

	/**
	 * Runs on the Timer thread and only posts message 0 to mHandler_t.
	 */
	class MyTimerTask extends TimerTask {
		@Override
		public void run() {
			mHandler_t.sendEmptyMessage(0);
		}
	}
}
