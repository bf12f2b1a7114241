/*
 * Displays a pull-to-refresh list of circles from the server, under a title bar whose left image
 * closes the screen and whose right text opens FbActivity. onCreate sets up the views and the
 * adapter and then calls getData. The getData callback swaps in the returned list and redraws
 * through ListDataAdp, which reads jsonArray directly. Rows load their images through DownImage
 * and find the target view by its tag when a download finishes. Tapping a row opens MpActivity
 * with that entry's JSON.
 */
package com.elmenex.qz.qz;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brirenia.activity.R;
import com.elmenex.qz.qz.util.DownImage;
import com.elmenex.qz.qz.util.GetPostData;
import com.elmenex.qz.qz.util.MD5;
import com.elmenex.qz.qz.widget.PullToRefreshListView;
import com.util.http.TokenManager;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

public class QzgcActivity extends Activity{
	
	private ImageView title_left_img;
	private TextView title_center_text;
	private TextView title_right_text;
	private PullToRefreshListView listView;
	/**
	 * Empty until the first reply with status "99", so the list shows no rows before then; each
	 * reply replaces the whole array.
	 */
	private JSONArray jsonArray = new JSONArray();	
	private ListDataAdp listDataAdp = null;
	private LayoutInflater layoutInflater = null;	
	private int pageno = 0;
	private final int pagesize = 10;
	private DownImage downImage;
	private ImageView jxq;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_qzgc);
		downImage = new DownImage();
		title_center_text = (TextView) findViewById(R.id.title_center_text);
		title_center_text.setText("圈子广场");
		title_right_text = (TextView) findViewById(R.id.title_right_text);
		title_right_text.setText("创建圈子");
		title_right_text.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(new Intent(QzgcActivity.this,FbActivity.class));				
			}
		}); 
		title_left_img=(ImageView)findViewById(R.id.title_left_img);
		title_left_img.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			   finish();				
			}
		});
	
		// The adapter is created before the first getData call, because the reply callback calls
		// listDataAdp.notifyDataSetChanged.
		layoutInflater = getLayoutInflater();
		listView = (PullToRefreshListView) findViewById(R.id.listView);
		listDataAdp = new ListDataAdp();
		listView.setAdapter(listDataAdp);
		listView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				getData();
				
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				
				try {
					// As in QzActivity, position 0 is the list's header; the detail screen is told to
					// show its add option.
					startActivity(new Intent(QzgcActivity.this, MpActivity.class).putExtra("obj", jsonArray.getJSONObject(position-1).toString()).putExtra("isShowAdd", "true"));
				} catch (Exception e) {
					
				}
				
			}
		});
		getData();
	}
	/**
	 * Builds the same kind of signed body as the other list screen. The digest is MD5.ENCODE of
	 * the complete bizData text plus a fixed suffix, so bizData must not change after signing.
	 */
	private  void  getData(){

		DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Map<String, String> queryMap = new HashMap<String, String>();
		queryMap.put("bizData", "{'reqType':'81','appId':'your-app-id','appKey':'" +TokenManager.getSessionToken()
				+ "','business':{'type':'2','searchtime':'" + dateFormat.format(new Date()) + "','pageno':'" + pageno + "','pagesize':'" + pagesize + "'}}");
		queryMap.put("digest", MD5.ENCODE(queryMap.get("bizData") + "your-digest-salt"));
		// Only status "99" swaps in business.list. Errors are swallowed, and onRefreshComplete
		// always runs, so a failed pull still resets the header.
		GetPostData.newInstance(QzgcActivity.this, new GetPostData.OnPostExecuteResultServiceLisener() {

			@Override
			public void result(JSONObject jsonObject) {
				try {
					if ("99".equals(jsonObject.getString("status"))) {
						jsonArray = jsonObject.getJSONObject("business").getJSONArray("list");
						listDataAdp.notifyDataSetChanged();
					}
				} catch (Exception e) {
				}
				listView.onRefreshComplete();

			}
		}).execute(queryMap);
		

	}
	/**
	 * Every method reads the current jsonArray, so a new array from getData shows up on the next
	 * notify.
	 */
	class ListDataAdp extends BaseAdapter {

		@Override
		public int getCount() {
			return jsonArray.length();
		}

		@Override
		public Object getItem(int position) {
			JSONObject jb = null;
			try {
				// Yields null instead of throwing when the position has no object.
				jb = jsonArray.getJSONObject(position);
			} catch (Exception e) {
			}
			return jb;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			try {
				// Only a null convertView is inflated; a recycled row keeps its earlier views and
				// has them overwritten below.
				if (convertView == null) {
					convertView = layoutInflater.inflate(R.layout.activity_qzgc_list_item, null);
				}
				ImageView back = (ImageView) convertView.findViewById(R.id.back);
				// A fresh random suffix is added to the img URL on every bind. The same string
				// becomes the view's tag and the load key, so the callback finds this ImageView
				// only while it still carries that tag. A recycled row gets a new tag, so a late
				// image for its old position matches nothing and is dropped.
				String uui = UUID.randomUUID().toString();
				back.setTag(jsonArray.getJSONObject(position).getString("img") + "?uui=" + uui);
				Drawable cachedImage = downImage.loadDrawable(jsonArray.getJSONObject(position).getString("img") + "?uui=" + uui,
						new DownImage.ImageCallback() {
							@Override
							public void imageLoaded(Drawable imageDrawable, String imageUrl) {
								
								// Searches the whole list for the view tagged with this URL; null
								// means the row was recycled or scrolled away.
								ImageView imageViewByTag = (ImageView) listView.findViewWithTag(imageUrl);
								if (imageViewByTag != null && imageDrawable != null) {
									imageViewByTag.setImageDrawable(imageDrawable);
									imageViewByTag.invalidate();
								}
							}
						});
				// loadDrawable may return a drawable at once; otherwise the callback sets the
				// image later. A null result leaves whatever image the recycled view already
				// showed.
				if (cachedImage != null) {
					back.setImageDrawable(cachedImage);
				}
				LinearLayout left = (LinearLayout) convertView.findViewById(R.id.left);
				LinearLayout right = (LinearLayout) convertView.findViewById(R.id.right);
				// Even positions (0, 2, ...) use the right panel and odd ones the left. The unused
				// panel is hidden with GONE.
				if (position % 2 == 0) {
					left.setVisibility(View.GONE);
					right.setVisibility(View.VISIBLE);
                    TextView  name=(TextView)convertView.findViewById(R.id.name);
                    name.setText(jsonArray.getJSONObject(position).getString("name"));
                    
                    TextView  jaru=(TextView)convertView.findViewById(R.id.jaru);
                    ImageView huaguan=(ImageView)convertView.findViewById(R.id.huaguan);
                    
                    	// This screen always shows the same label and hides huaguan, whatever the
                    	// entry holds.
                    	jaru.setText("未加入");
                    	huaguan.setVisibility(View.INVISIBLE);
                    
                    TextView count=(TextView)convertView.findViewById(R.id.count);
                    count.setText(jsonArray.getJSONObject(position).getString("numspeople")+"人已入圈");				
				} else {
					left.setVisibility(View.VISIBLE);
					right.setVisibility(View.GONE);
                    TextView  left_name=(TextView)convertView.findViewById(R.id.left_name);
                    left_name.setText(jsonArray.getJSONObject(position).getString("name"));
                    
                    TextView left_jaru=(TextView)convertView.findViewById(R.id.left_jaru);
                    ImageView left_huaguan=(ImageView)convertView.findViewById(R.id.left_huaguan);
                    
                    	left_jaru.setText("未加入");
                    	left_huaguan.setVisibility(View.INVISIBLE);
                    
                    TextView left_count=(TextView)convertView.findViewById(R.id.left_count);
                    left_count.setText( jsonArray.getJSONObject(position).getString("numspeople") + "人已入圈");
				}
			} catch (Exception e) {
				// Any failure while binding, such as a missing key, is logged under the tag
				// "HTTP::". The row is returned filled up to the point of failure.
				Log.i("HTTP::", e.toString());
			}
			return convertView;
		}
	}
	

}
