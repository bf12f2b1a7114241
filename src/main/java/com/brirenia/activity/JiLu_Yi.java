/*
 * Shows a paged list fetched with WEIPINGJIAMESS using the assessed flag "1", ten rows per page.
 * onCreate starts the first load, pull-to-refresh and load-more call doLoadData, and the response
 * handler appends parsed rows to list_g and moves page on according to addtype and isJz. Rows here
 * carry the star and matter values from the response. No adapter is set until the first page-1
 * response. Tapping a row opens YiPingFen without waiting for a result, so nothing in this class
 * reloads on return.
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
 * 品论记录——已评论
 */
public class JiLu_Yi extends Activity {
	/**
	 * addtype marks the load source: 0 initial, 1 pull-to-refresh, 2 load-more. It decides how page
	 * advances after a response.
	 */
	int addtype=0;private int MaxNum;private int count;
	ListView list_news;
	DListAdapater adapter;
	private Map<String, Object> paramMap;
	private List<GuanJia_P> list_g;
	private int page = 1;
	LoadingDialog dialog;PullToRefreshLayout pullz;
	/**
	 * isJz goes back to 0 only in onRefresh or after a full ten-row load-more.
	 */
	int total,isJz=0;
	String imgurl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jilu_yi);
		list_g = new ArrayList<GuanJia_P>();
		paramMap=new HashMap<String, Object>();
		dialog = new LoadingDialog(this);
		list_g = new ArrayList<GuanJia_P>();
		try {
			// The dialog is closed by mHandler_t 2 seconds after the latest doLoadData call,
			// whether or not a response has arrived.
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
				// Clearing list_g first blanks the list before the page-1 response refills it, if
				// an adapter is already attached.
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
				// A load-more that got fewer than 10 rows (isJz 1) ended paging.
				if(isJz==1){
					// State 2 is used only here; the response handler passes 0 or 1.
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
		
		// Only the view is looked up here. The adapter is attached by the first successful page-1
		// response, so until then the list shows nothing and onRefresh skips its notify.
		list_news = (ListView) findViewById(R.id.content_view_emp);
	}
	
	MyTimerTask mtt;
	Timer timer;

	/**
	 * Requests the current page with the username stored under "sett" (default "987") and assessed
	 * "1". The result arrives later in the callback, which updates list_g, the adapter, page and
	 * isJz.
	 */
	private void doLoadData() throws UnsupportedEncodingException {
		if(timer!=null){
			timer.cancel();
		}
		timer = new Timer(true);
		mtt = new MyTimerTask();
		// The dismiss task fires 2000 ms after the latest call; any earlier timer was cancelled,
		// so its task never runs.
		timer.schedule(mtt, 2000L);
		SharedPreferences preferences = getSharedPreferences("sett",
				Context.MODE_PRIVATE);
		String phoneString = preferences.getString("username", "987");
		
		paramMap.put("userid", phoneString);		paramMap.put("assessed", "1");
		paramMap.put("pn", page);
		paramMap.put("size", 10);

		DataManager.getInstance().requestForResult(
				RequestEnum.WEIPINGJIAMESS,
				new RequestManager.OnGetDataResult() {

					@Override
					public void onRequestResult(RequestEnum requestToken,
							int resultCode, Object data, Intent requestIntent) {
						// Other result codes end the pull with state 1.
						if (resultCode == RESULT_OK) {
							JSONObject object = (JSONObject) data;
							
		
							try {
								
								// A missing key makes getString throw JSONException and stops the
								// loop. Rows added before it stay in list_g without a notify.
								JSONArray evalArray=object.getJSONObject("business").getJSONArray("list");
								for(int i=0;i<evalArray.length();i++){
									JSONObject jo=evalArray.getJSONObject(i);
									GuanJia_P p=new GuanJia_P();
									p.setId(jo.getString("evalCode"));
									p.setCreatetime(jo.getString("createTime"));
									p.setGolden(jo.getString("jinbi"));
									p.setLevel(jo.getString("level"));
									p.setStewardname(jo.getString("managerName"));
									// star becomes the rating shown in each row, and matter is
									// passed on as the suggestion extra.
									p.setStewardvalue(jo.getString("star"));
									p.setSuggestion(jo.getString("matter"));
									p.setServicecount(jo.getString("num"));
									
									// A JSON null reads back as the text "null"; it and "" are
									// stored as "" so getView uses the placeholder.
									if(!jo.getString("imgurl").equals(null)&&!jo.getString("imgurl").equals("")&&!jo.getString("imgurl").equals("null")){
										p.setImgurl(jo.getString("imgurl"));
									}else{
										p.setImgurl("");
									}
									
									list_g.add(p);
								}
								// Page 1 gets a new adapter over list_g; later pages only notify.
								if(page==1){
									adapter = new DListAdapater(JiLu_Yi.this, list_g);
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
									// For example, a load-more that returns 4 rows sets isJz to 1
									// and leaves page unchanged. A full 10 rows advances page, say
									// from 3 to 4.
									if (evalArray.length()<10) {
										isJz = 1;
									}else{
										isJz = 0;
										page++;
									}
									
								}else{
									// The initial load (addtype 0) always advances page, from 1 to
									// 2.
									page++;
								}

							} catch (JSONException e) {
								// On bad JSON, only an active gesture is ended, with state 1.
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

				}, RequestEnum.WEIPINGJIAMESS.makeRequestParam(phoneString,"1", page));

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


	/**
	 * Adapter over the given list, used directly; item ids are the positions.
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
			// Returns null for positions past the end.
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
			// A recycled row is reused, but its holder is rebuilt on each call and its tag is set
			// to the position.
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
			
			// Empty imgurl loads the bundled placeholder drawable; otherwise Picasso loads the
			// URL.
			if(list_p.get(position).getImgurl().equals("")||list_p.get(position).getImgurl().equals(null)){
				Picasso.with(JiLu_Yi.this).load(R.drawable.guanjialiebiao_pic_01)
				.into(holder.image);
			}else{
				Picasso.with(JiLu_Yi.this).load(list_p.get(position).getImgurl())
				.into(holder.image);
			}
			
			holder.name.setText(list_p.get(position).getStewardname());
			holder.location.setText(list_p.get(position).getCreatetime());
			String level=list_p.get(position).getLevel();
			System.out.println("-----输出  level-----"+level);
			// parseFloat throws NumberFormatException if the star text is not a number.
			holder.bar.setRating(Float.parseFloat(list_p.get(position).getStewardvalue()));
			
			// The final position is read again at click time, so the extras come from the list
			// entry at that index then.
			holder.task_rel.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					
					String id = list_p.get(position).getId();
					Intent intent = new Intent(JiLu_Yi.this,
							YiPingFen.class);
					intent.putExtra("ty", "1");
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
					intent.putExtra("imgurl",
							list_p.get(position).getImgurl());
					
					
					// Plain startActivity is used and this class has no onActivityResult, so
					// returning does not refresh the list.
					startActivity(intent);
					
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
	 * Created on the main thread, so handleMessage closes the dialog there when the timer posts to
	 * it.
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
