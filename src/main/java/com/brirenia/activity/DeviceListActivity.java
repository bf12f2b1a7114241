/*
 * Shows the smart-home devices of one scene or one area, taken from the gateway held by
 * ServiceUtil, and lets the user start a scene. onCreate builds the title bar and wires its
 * buttons. If a gateway is available, it then registers the activity as the gateway's message
 * listener and attaches a DeviceAdpter; without one, neither happens and the list stays empty. The
 * adapter picks its rows from the intent extras "type" and "index", and each row is a DeviceView.
 * Device add, change and delete messages all go to updateDeviceList, while scene, area and alarm
 * messages are ignored.
 */
package com.brirenia.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lorent.vovo.sdk.model.Area;
import com.lorent.vovo.sdk.model.Device;
import com.lorent.vovo.sdk.model.Scene;
import com.lorent.vovo.sdk.model.SceneQueue;
import com.lorent.vovo.sdk.smart.Gateway;
import com.lorent.vovo.sdk.smart.LntLog;
import com.lorent.vovo.sdk.smart.OnGatewayMessageListener;
import com.utils.ServiceUtil;

public class DeviceListActivity extends Activity implements
		OnGatewayMessageListener {
	private TextView title_center_text;
	private TextView title_right_text;
	LinearLayout savekey_device_views;

 
	/**
	 * Created in onCreate before the activity becomes the gateway listener, so device callbacks
	 * find it set.
	 */
	Handler mHandler;
	ListView mListView;
	private CheckBox button0;
	private ImageView title_left_img;
	private static final int CWJ_HEAP_SIZE = 6291456;
	private int ii = 2;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.device_list_activity);
	
	 
		mHandler = new Handler();
		mListView = (ListView)findViewById( R.id.listView1 );
		// initTitleBar must run before the adapter is built, because DeviceAdpter's constructor
		// reads button0 to hide it for area lists.
		initTitleBar();
		initTitleButtonEvent();
		Gateway gw = ServiceUtil.getGateway();
		if( gw != null ){
			gw.setOnGatewayMessageListener(this);
			mListView.setAdapter(new DeviceAdpter(this, gw));
			
			updateDeviceList();
		}
	}
	private TextView names;
	private void initTitleBar() {
		title_left_img = (ImageView) findViewById(R.id.title_left_img);
		title_left_img.setVisibility(View.VISIBLE);
		title_center_text = (TextView) findViewById(R.id.title_center_text);
		title_center_text.setText("房屋智能设备");
		title_right_text = (TextView) findViewById(R.id.title_right_text);
		title_right_text.setText("我的设备");
		title_right_text.setVisibility(View.INVISIBLE);
		this.button0 = (CheckBox) findViewById(R.id.button0);
		this.savekey_device_views = (LinearLayout) findViewById(R.id.savekey_device_views);
	}
	private void initTitleButtonEvent() {
		title_left_img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DeviceListActivity.this.finish();
			}
		});
		this.button0.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				Intent intent = getIntent();
				// The scene id comes from the launching intent's "sceneid" extra, 1 when absent.
				// The display name comes from the "scenename" preferences file, with a fixed
				// placeholder when unset.
				int sceneId = intent.getIntExtra("sceneid", 1);
				
				SharedPreferences prefs = DeviceListActivity.this.getSharedPreferences("scenename", MODE_PRIVATE);
					String scenename = prefs.getString("scenename", "nook");
					// A new SceneQueue is built on every click, and the button text is updated
					// before start is called.
					SceneQueue sq = new SceneQueue(sceneId, scenename);
					button0.setText("启动"+scenename+"模式");
					sq.start();
				
			}
			});
	}
	@Override
	public void onDeviceAdd(Device device) {
		updateDeviceList();
	}

	@Override
	public void onDeviceChanged(Device device) {
		updateDeviceList();
	}

	@Override
	public void onDeviceDelete(Device device) {
		updateDeviceList();
	}

	@Override
	public void onSceneAdd(Scene scene) {
		
	}

	@Override
	public void onCurrentSceneChanged(Scene scene) {
		
	}

	@Override
	public void onSceneChanged(Scene scene) {
		
	}

	@Override
	public void onSceneDelete(Scene scene) {
		
	}

	@Override
	public void onAreaAdd(Area area) {
		
	}

	@Override
	public void onAreaChanged(Area area) {
		
	}

	@Override
	public void onAreaDelete(Area area) {
		
	}

	@Override
	public void onAlarmMessage(Device device, String message) {
		
	}
	
	private void updateDeviceList(){
		LntLog.d( "updateDeviceList!" );
		// The post goes to mHandler, created on the UI thread in onCreate, so notifyDataSetChanged
		// runs there whatever thread delivered the callback. The null check covers a list with no
		// adapter.
		mHandler.post( new Runnable() {
			@Override
			public void run() {
				BaseAdapter adapter= (BaseAdapter)mListView.getAdapter();
				if( adapter != null ){
					adapter.notifyDataSetChanged();
				}
			}
		});
	}
 
	/**
	 * Rows are built only in the constructor. A refresh redraws the same Device objects but never
	 * adds or drops rows. If "type" is neither "1" nor "2", mDeviceArray stays empty.
	 */
	class DeviceAdpter extends BaseAdapter{
		Context mContext;
		Gateway mGateway;
		SparseArray<Device> mDeviceArray = new SparseArray<Device>();
		public DeviceAdpter(Context c, Gateway gw){
			mContext = c;
			mGateway = gw;
			// The intent's index is 1-based (default 1) and becomes a position among the
			// SparseArray's keys in ascending order. For example, index 3 picks keyAt(2), the
			// third scene or area whatever its real key is.
			String type= getIntent().getStringExtra("type");
			int index=getIntent().getIntExtra("index",1);
			 index=index-1;
			 if("1".equals(type)){
				 mDeviceArray = mGateway.getAllSceneArray().get(mGateway.getAllSceneArray().keyAt(index)).getAllDevices();
				 SparseArray<Device> list = new SparseArray<Device>();
				   // Copies the non-null devices under consecutive keys: source keys {5: A, 9:
				   // null, 12: B} become {0: A, 1: B}, so getCount gives 2.
				   int z=0;
				 for(int i=0 ;i< mDeviceArray.size(); i++){
	         		 if( mDeviceArray.get(mDeviceArray.keyAt(i))!= null ){
	         			list.put(z, mDeviceArray.get(mDeviceArray.keyAt(i)));
	         			z++;
	         		 }
				 }
					mDeviceArray=list;
					  Log.i("MyINFO::","mDeviceArraySize:"+mDeviceArray.size());	 
			 }
			 if("2".equals(type)){
				 // The scene-start button has no use in an area list, so it is hidden here.
				 button0.setVisibility(View.GONE);
				 Log.i("MyINFO::","index:"+index);
			mDeviceArray = mGateway.getAreaArray().get(mGateway.getAreaArray().keyAt(index)).getDeviceArray();
			  SparseArray<Device> list = new SparseArray<Device>();
			   int z=0;
			 for(int i=0 ;i< mDeviceArray.size(); i++){
         		 if( mDeviceArray.get(mDeviceArray.keyAt(i))!= null ){
         			list.put(z, mDeviceArray.get(mDeviceArray.keyAt(i)));
         			z++;
         		 }
			 }
				mDeviceArray=list;
				 Log.i("MyINFO::","mDeviceArraySize:"+mDeviceArray.size());	
			 }
		}

		@Override
		public int getCount() {
			return mDeviceArray.size();
		}

		@Override
		public Object getItem(int position) {
			return mDeviceArray.valueAt(position);
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0, so ids cannot tell rows apart.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// convertView is ignored: each call builds a fresh DeviceView, which inflates its
			// layout and binds listeners for this position's device.
			return new DeviceView(mContext, mGateway, (Device)getItem(position));
		}
		
	}
}
