/*
 * Shows a pull-to-refresh list of circles fetched from a server and links to other screens.
 * initView builds the segment control, the list, its adapter and a menu overlay, then calls
 * getData. getData posts a signed request through GetPostData, and its callback swaps jsonArray
 * for the returned list and tells ListDataAdp to redraw. ListDataAdp reads jsonArray directly, so
 * whatever array the callback stores is what every row and item tap sees. Pulling the list down
 * calls getData again, which replaces the data rather than adding to it.
 */
package com.elmenex.qz.qz;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.activity.base.BaseActivity;
import com.brirenia.activity.FindingActivity;
import com.brirenia.activity.R;
import com.brirenia.activity.TopicMeActivity;
import com.brirenia.activity.TopicMeQzActivity;
import com.squareup.picasso.Picasso;
import com.elmenex.qz.qz.util.DownImage;
import com.elmenex.qz.qz.util.GetPostData;
import com.elmenex.qz.qz.util.MD5;
import com.elmenex.qz.qz.widget.PullToRefreshListView;
import com.util.http.TokenManager;
import com.util.intent.IntentUtil;
import com.util.widget.SegmentView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class QzActivity extends BaseActivity {
	private PullToRefreshListView listView;
	/**
	 * Starts empty so getCount returns 0 until the first successful response; the callback
	 * replaces this reference rather than filling the array.
	 */
	private JSONArray jsonArray = new JSONArray();	
	private ListDataAdp listDataAdp = null;
	private LayoutInflater layoutInflater = null;	
	/**
	 * Sent with pagesize as the pageno and pagesize values of every request body.
	 */
	private int pageno = 0;
	private final int pagesize = 10;
	private DownImage downImage;
	private SegmentView segTitle;
	private ImageView jxq;
	private RelativeLayout rlMe;
	private Button btnms, btnly, btnfs;
	
	/**
	 * Builds the request body as JSON-like text with single-quoted values, stamped with the
	 * current local time as searchtime, then signs it. The digest is MD5.ENCODE over the finished
	 * bizData text followed by a fixed suffix, so any change to bizData must be made before the
	 * digest is computed.
	 */
	@SuppressLint("SimpleDateFormat")
private  void  getData()
{
	DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	Map<String, String> queryMap = new HashMap<String, String>();
	queryMap.put("bizData", "{'reqType':'81','appId':'your-app-id','appKey':'your-app-key','token':'" + TokenManager.getSessionToken()
			+ "','business':{'type':'2','searchtime':'" + dateFormat.format(new Date()) + "','pageno':'" + pageno
			+ "','pagesize':'" + pagesize + "'}}");
	queryMap.put("digest", MD5.ENCODE(queryMap.get("bizData") + "your-digest-salt"));
	// GetPostData runs the request and hands the parsed reply to result. Only status "99" replaces
	// jsonArray, and any parse error is swallowed. onRefreshComplete runs in every case, so the
	// pull header is reset even when the load fails.
	GetPostData.newInstance(QzActivity.this, new GetPostData.OnPostExecuteResultServiceLisener() {

		@Override
		public void result(JSONObject jsonObject) {
			try {
				if ("99".equals(jsonObject.getString("status"))) {
					jsonArray = jsonObject.getJSONObject("business").getJSONArray("list");
					// Makes the list call getCount and getView again against the new array.
					listDataAdp.notifyDataSetChanged();
				}
			} catch (Exception e) {
			}			
			listView.onRefreshComplete();

		}
	}).execute(queryMap);	
		
}
	 
	 
	/**
	 * Wires all views before the first load. The adapter must exist before getData runs, because
	 * the callback calls listDataAdp.notifyDataSetChanged.
	 */
	@Override
	public void initView() {
		setContentView(R.layout.activity_qz);
		initMenu(R.id.mn_fx);
		segTitle = (SegmentView) findViewById(R.id.qz_seg_title);
		// Index 1 marks this screen as selected; only a click that leaves index 0 selected opens
		// FindingActivity, with a clear-top intent.
		segTitle.setSelectIndex(1);
		segTitle.segTvRightSel();
		segTitle.setOnSegmentViewClickListener(new SegmentView.OnSegmentViewClickListener() {

			@Override
			public void onSegmentViewClick(View v, int position) {
				if (segTitle.getSelectIndex() == 0) { // 发现
					Intent intent = IntentUtil.getOpenClearTopIntent(QzActivity.this, FindingActivity.class);
					startActivity(intent);
				}
			}
		});
		downImage = new DownImage();
		// The title icon only makes the rlMe overlay visible. rlMe is assigned in initMe, which
		// runs before initView returns and so before any tap can arrive.
		findViewById(R.id.finding_iv_titleqz).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				rlMe.setVisibility(View.VISIBLE);
			}
		});
		layoutInflater = getLayoutInflater();
		listView = (PullToRefreshListView) findViewById(R.id.listView);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				
				try {
					// List position 1 opens jsonArray item 0, because the list's first position is
					// not a data row. An out-of-range index throws and is ignored, so nothing
					// opens. The entry is passed as its JSON text, with isShowAdd "false".
					startActivity(new Intent(QzActivity.this, QzzyActivity.class).putExtra("obj", jsonArray.getJSONObject(position-1).toString()).putExtra("isShowAdd", "false"));
				} catch (Exception e) {
					
				}
				
			}
		});
		listDataAdp = new ListDataAdp();
		listView.setAdapter(listDataAdp);
		listView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				getData();
				
			}
		});

		getData();
		initMe();
	}
	 
	/**
	 * Tapping the overlay itself hides it with GONE. Its two entries open TopicMeActivity or
	 * TopicMeQzActivity with clear-top intents.
	 */
	private void initMe(){
		rlMe = (RelativeLayout) findViewById(R.id.finding_me_rlqz);
		rlMe.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				rlMe.setVisibility(View.GONE);
			}
		});
		findViewById(R.id.finding_me_ltqz).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = IntentUtil.getOpenClearTopIntent(QzActivity.this, TopicMeActivity.class);
				startActivity(intent);
			}
		});
		findViewById(R.id.finding_me_qzqz).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = IntentUtil.getOpenClearTopIntent(QzActivity.this, TopicMeQzActivity.class);
				startActivity(intent);
			}
		});

	}
	
	
	/**
	 * Reads the current jsonArray on every call, so it keeps no copy of its own that would need
	 * syncing.
	 */
	class ListDataAdp extends BaseAdapter {

		@Override
		public int getCount() {
			return jsonArray.length();
		}

		@Override
		public Object getItem(int position) {
			// Returns null when the position is out of range or the entry is not an object.
			JSONObject jb = null;
			try {
				jb = jsonArray.getJSONObject(position);
			} catch (Exception e) {
			}
			return jb;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Holds only the image and the name view; the other row views are looked up again on each
		 * bind.
		 */
		class ViewHolders {
			TextView textView;
			ImageView img;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

				ViewHolders viewHolders=null;			
			try {
				// A new row is inflated and its holder is stored as the view's tag; a recycled row
				// reuses that stored holder.
				if (convertView == null) {
					convertView = layoutInflater.inflate(R.layout.activity_qz_list_item, parent, false);
					viewHolders=new ViewHolders();	
					viewHolders.img=(ImageView)convertView.findViewById(R.id.back);
					viewHolders.textView=(TextView)convertView.findViewById(R.id.name);
					convertView.setTag(viewHolders);
				}else {					
					viewHolders=(ViewHolders)convertView.getTag();
				}
				
				
				// Picasso loads the entry's img URL into the holder's image. Because the load
				// targets the same ImageView, a new load on a recycled row replaces that view's
				// earlier request.
				Picasso.with(parent.getContext())
				.load(jsonArray.getJSONObject(position).getString("img"))
				.into(viewHolders.img);
				
				LinearLayout left = (LinearLayout) convertView.findViewById(R.id.left);
				LinearLayout right = (LinearLayout) convertView.findViewById(R.id.right);

				// Rows alternate their layout. Even positions (0, 2, ...) show the right panel and
				// odd ones (1, 3, ...) the left panel. The other panel is hidden with GONE, so it
				// takes no space.
				if (position % 2 == 0) {
					left.setVisibility(View.GONE);
					right.setVisibility(View.VISIBLE);
                    viewHolders.textView.setText(jsonArray.getJSONObject(position).getString("name"));
                    TextView jaru=(TextView)convertView.findViewById(R.id.jaru);
                    ImageView huaguan=(ImageView)convertView.findViewById(R.id.huaguan);

                    // A statusaudit of "1" shows the huaguan image with one label. Any other value
                    // shows a different label and hides the image with INVISIBLE, which keeps its
                    // space.
                    if("1".equals(jsonArray.getJSONObject(position).getString("statusaudit"))){
                    	jaru.setText("已入圈");
                    	huaguan.setVisibility(View.VISIBLE);
                    }else{
                    	jaru.setText("已申请");
                    	huaguan.setVisibility(View.INVISIBLE);
                    }
                    TextView count=(TextView)convertView.findViewById(R.id.count);
                    // numspeople is shown followed by a fixed suffix. A missing key throws and the
                    // exception is swallowed, leaving the row partly bound.
                    count.setText(jsonArray.getJSONObject(position).getString("numspeople")+"人已入圈");				
				} else {
					left.setVisibility(View.VISIBLE);
					right.setVisibility(View.GONE);
                    TextView  left_name=(TextView)convertView.findViewById(R.id.left_name);
                    left_name.setText(jsonArray.getJSONObject(position).getString("name"));
                    
                    TextView left_jaru=(TextView)convertView.findViewById(R.id.left_jaru);
                    ImageView left_huaguan=(ImageView)convertView.findViewById(R.id.left_huaguan);
                    
                    if("1".equals(jsonArray.getJSONObject(position).getString("statusaudit"))){
                    	left_jaru.setText("已加入");
                    	left_huaguan.setVisibility(View.VISIBLE);
                    }else{
                    	left_jaru.setText("已申请");
                    	left_huaguan.setVisibility(View.INVISIBLE);
                    }
                    
                    TextView left_count=(TextView)convertView.findViewById(R.id.left_count);
                    left_count.setText( jsonArray.getJSONObject(position).getString("numspeople") + "人已入圈");
				}
			} catch (Exception e) { 
			}
			// Returned even after an exception, so a failed bind still shows a row with whatever
			// values were set before the error.
			return convertView;

		}

	}
	 
	

}
