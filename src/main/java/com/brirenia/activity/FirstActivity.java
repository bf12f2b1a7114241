/*
 * Shows a home screen with two swipeable pagers of four-slot pages, one for a gateway's scenes and
 * one for its areas, plus title-bar buttons that open other screens. initView builds both pagers
 * and registers a receiver for this activity's own action. When the stored username equals a fixed
 * value, it logs in through ServiceUtil, and on success broadcasts onAreaAdd and onSceneAdd.
 * FirstReceiver turns each broadcast into a Handler message; the handler reads the gateway's area
 * or scene SparseArray, packs the non-null entries into a list and hands it to the matching
 * pager's update, which rebuilds pages, adapter and indicator dots. initDevice queries the local
 * device table when the screen is built and again on each resume.
 */
package com.brirenia.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.activity.base.BaseActivity;
import com.lorent.vovo.sdk.model.Area;
import com.lorent.vovo.sdk.model.Scene;
import com.lorent.vovo.sdk.smart.Gateway;
import com.utils.ServiceUtil;
import com.utils.SqlUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

/**
 * The same firstReceiver and intentFilter instances are used by initView, onResume and onPause, so
 * the receiver unregistered in onPause is the one registered before. The pager helpers and title
 * views are fields because listeners and the handler reach them long after initView returns.
 */
public class FirstActivity extends BaseActivity{
	private SecondViewPager secondViewPager;
	private FirstViewPager firstViewPager;
	private LayoutInflater layoutInflater;
	private LinearLayout layout_device;
	private LinearLayout layout_device_list;
	
	private ImageView title_left_img;
	private TextView title_center_text;
	private TextView title_right_text;
	private ImageView itemButton;
	private ImageView imagecsView1;
	private FirstReceiver firstReceiver;//注册的广播接收类
	private IntentFilter intentFilter;
	private Cursor cursor;
	@Override
	public void initView() {
		setContentView(R.layout.activity_first);
		layoutInflater=LayoutInflater.from(this);
		// Set before the login below and before the handler calls ServiceUtil.getGateway.
		ServiceUtil.setApplicationContext(this);
		//视图
		firstViewPager=new FirstViewPager();
        firstViewPager.initViewPager();
        
        secondViewPager=new SecondViewPager();
        secondViewPager.initViewPager();
        
        this.initMenu(R.id.mn_zsh);
        
        //注册广播事件
		intentFilter = new IntentFilter("com.elmenex.automatic.automatic.FirstActivity");
		firstReceiver = new FirstReceiver();
		// onPause unregisters and onResume registers again, so broadcasts are handled only while
		// the activity is in front.
		// From API 33 the export flag is passed; RECEIVER_NOT_EXPORTED limits delivery to
		// broadcasts from this app.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			this.registerReceiver(firstReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			this.registerReceiver(firstReceiver, intentFilter);
		}
		//验证网关
		String userName="text";
		String password="text";
		// Reads "username" from the private "sett" preferences. When the key is absent, the
		// default "nook" never equals the fixed number, so no login runs and both pagers stay
		// empty until some other broadcast arrives.
		SharedPreferences sp = this.getSharedPreferences("sett", MODE_PRIVATE);
		String name = sp.getString("username", "nook");
		if(name.equals("10000000000")){
	        ServiceUtil.serviceUserLogin(this,userName,password,new ServiceUtil.ServiceResultListener(){
	        	@Override
	        	public void result(Object[] results) {
	        		//如果用户存在验证网关，验证通过，自动登录该网关，验证没有通过，跳转验证网关界面
	        		if(!((Integer.valueOf(results[0].toString())==-3)||(Integer.valueOf(results[0].toString())==0))||ServiceUtil.getGateway()==null){
	        			Intent intent=new Intent(FirstActivity.this,VerifyGatewayActivity.class);
	        			FirstActivity.this.startActivity(intent);//验证网关
	        		}else{
	        			Log.i("MyINFO::", "登录网关成功...");
	        			// Uses the same action the receiver filters on, so FirstReceiver gets
	        			// these only while it is registered, between onResume and onPause. Areas
	        			// are requested first, then scenes, and each becomes its own handler
	        			// message.
	        			Intent intent = new Intent(FirstActivity.this.intentFilter.getAction(0));
						intent.putExtra("messageType", "onAreaAdd");
						FirstActivity.this.getApplicationContext().sendBroadcast(intent);
						
						Intent sceneIntent = new Intent(FirstActivity.this.intentFilter.getAction(0));
						sceneIntent.putExtra("messageType", "onSceneAdd");
						FirstActivity.this.getApplicationContext().sendBroadcast(sceneIntent);
	        		}
	        	}
	        });
		}
        //初始化标题栏
        this.initTitleBar();
        //初始化标题事件
        this.initTitleButtonEvent();
        initDevice();
	}
	
	/**
	 * itemButton and imagecsView1 must be found here, because initTitleButtonEvent sets their
	 * listeners next and would hit a null reference without them.
	 */
	private void initTitleBar() {
		title_left_img = (ImageView) findViewById(R.id.title_left_img);
		title_left_img.setVisibility(View.GONE);
		title_center_text = (TextView) findViewById(R.id.title_center_text);
		title_center_text.setText("智能生活");
		title_right_text = (TextView) findViewById(R.id.title_right_text);
		title_right_text.setText("验证网关");
		title_right_text.setVisibility(View.VISIBLE);
		// parseColor accepts "#RRGGBB" as here; malformed text would throw
		// IllegalArgumentException.
		title_right_text.setTextColor(Color.parseColor("#FF5F11"));
		//验证网关,添加设备按钮
		itemButton = (ImageView) findViewById(R.id.itemButton);
		//设备控制
		imagecsView1 = (ImageView) findViewById(R.id.imagecsView1);
	}
	
	/**
	 * @条件查询设备表
	 */
	private void initDevice() {
		// Rows whose ownername is "test", newest id first. The cursor is kept in a field and
		// closed once read, before the next call replaces it.
		cursor = new SqlUtil(this, null, null, 1).select(new String[] { "id", "type_icon",
				"name", "status" }, "ownername=?",
				new String[] { "test" }, null, null,
				"id desc");
		
		// Four columns are requested, so the logged count is 4 when the select succeeds.
		Log.e("sqllite-----cousor-", "----cursor.getColumnCount()---"+cursor.getColumnCount());
		while (cursor.moveToNext()) {
			cursor.getInt(0);
			cursor.getInt(1);
			cursor.getString(2);
			// Boolean.valueOf gives true only for "true" in any letter case; null or any other
			// text gives false.
			Boolean.valueOf(cursor.getString(3)).booleanValue();
		}
		cursor.close();
	}
	
	/**
	 * 标题栏事件
	 */
	private void initTitleButtonEvent() {
		//验证网关栏按钮
		title_right_text.setOnClickListener(new View.OnClickListener() {
			// The right title text opens the same VerifyGatewayActivity that a failed login opens.
			// All three listeners start their screens with explicit intents and no extras.
			@Override
			public void onClick(View v) {
				//验证网关
				Intent intent=new Intent(FirstActivity.this,VerifyGatewayActivity.class);
				FirstActivity.this.startActivity(intent);//验证网关
			}
		});
		//添加设备
		itemButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(FirstActivity.this,DeviceAdd001Activity.class);
				FirstActivity.this.startActivity(intent);//添加设备
			}
		});
		imagecsView1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(FirstActivity.this,DeviceCZActivity.class);
				FirstActivity.this.startActivity(intent);//设备控制
			}
		});
	}
	
    /**
     * Runs after the first initView and again each time the user comes back from a screen these
     * listeners start. That means the device query and the receiver registration repeat on every
     * return.
     */
    @Override  
    protected void onResume() {  
        super.onResume();   
        //数据库更新
        initDevice();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        	this.registerReceiver(firstReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
        	this.registerReceiver(firstReceiver, intentFilter);//在activity显示时注册广播  
        }
    }  
    
	@Override
	protected void onPause() {
		super.onPause();
		// This pairs with the registration in onResume. unregisterReceiver throws
		// IllegalArgumentException for a receiver that is not registered, so registrations and
		// unregistrations must stay balanced.
		this.unregisterReceiver(firstReceiver);//取消广播注册的接收器
	}
	
	/**
	 * Created on the main thread, so view updates triggered by broadcasts run there. Code 0
	 * rebuilds the scene pager; code 1 rebuilds the area pager; with no gateway set, neither.
	 */
	private Handler handler=new Handler(){
		public void handleMessage(Message msg) {
			if(ServiceUtil.getGateway()==null){
				return;
			}
			 switch(msg.what) {
			 case 0:
				 //处理场景部分
					//更新SparseArray<Scene>
				 	SparseArray<Scene> sceneArray=ServiceUtil.getGateway().getAllSceneArray();
				 	List<Scene> sceneList=new ArrayList<Scene>();
					// A SparseArray is walked by index in key order: keyAt(i) gives the key and
					// get(key) its value. Null values are left out, which keeps the list packed so
					// page slots fill in order without gaps.
					for (int i = 0; i < sceneArray.size(); i++) {
						if(sceneArray.get(sceneArray.keyAt(i))!=null){
							sceneList.add(sceneArray.get(sceneArray.keyAt(i)));
						}
				    }
					Log.i("MyINFO::", "SparseArray<Scene>:"+sceneArray);
					firstViewPager.update(sceneList);
					break;
			 case 1:
				 //区域部分
				 	SparseArray<Area> areaArray=ServiceUtil.getGateway().getAreaArray();
				 	List<Area> areaList=new ArrayList<Area>();
					for (int i = 0; i < areaArray.size(); i++) {
						if(areaArray.get(areaArray.keyAt(i))!=null){
							areaList.add(areaArray.get(areaArray.keyAt(i)));
						}
				    }
					Log.i("MyINFO--::", "SparseArray<Area>:"+areaArray);
					Log.i("MyINFO--::", "SparseArray<Area>:"+areaList.size());
					secondViewPager.update(areaList);
					break;
			 }
			 super.handleMessage(msg);
		}
	};
	
	 /**
	  * Owns the scene pager. pages holds one view per four scenes, titleImages holds one dot per
	  * page, and firstPage is the adapter built over the same pages list. initViewPager must run
	  * before any update, since update writes into firstPage.
	  */
	 class FirstViewPager{
		private ViewPager viewPager;
        private FirstPage firstPage;
		private List<View> pages=new ArrayList<View>();
		private List<ImageView> titleImages=new ArrayList<ImageView>();
		private LinearLayout title_dian_image;
		private List<Scene> listData;
		/**
		 * Index of the dot currently drawn as selected; onPageSelected resets it to plain before
		 * marking the new one.
		 */
		private int pagesIndex=0;
		
		/**
		 * findViewById works here only because initView has already called setContentView.
		 */
		public FirstViewPager(){
			title_dian_image=(LinearLayout) findViewById(R.id.title_dian_image);
		}
		
		/**
		 * @param pagesData
		 */
		public void update(List<Scene> pagesData){
			// Both lists are cleared in place. The adapter was built over this same pages list, so
			// its count is zero until the loop below refills it.
			titleImages.clear();
			pages.clear();
			listData=pagesData;
			Log.e("MyINFO--scene::", pagesData.toString());
			ListIterator <Scene>ite=listData.listIterator();//数据
			Log.e("MyINFO--scene::", ite.toString());
			for(Scene sc:pagesData){
				Log.e("MyINFO--scene>device::", pagesData.size()+"");
				Log.e("MyINFO--scene>device::", sc.getAllDevices().toString());
			}
			// Each pass takes up to four scenes, and Java evaluates arguments left to right, so
			// they stay in list order. For example, six scenes give page 0 = s0..s3 and page 1 =
			// s4, s5, null, null, which is two pages. An empty list gives no pages.
			for(int i=0;ite.hasNext();i++){
				View view=createPage(ite.next(),
						ite.hasNext()?ite.next():null,
						ite.hasNext()?ite.next():null,
						ite.hasNext()?ite.next():null,i);
				pages.add(view);
			}
			// Notifying records the new page count in the adapter, which makes every old page be
			// dropped and rebuilt. The dots are then recreated to match the new count.
			firstPage.viewList=pages;
			firstPage.notifyDataSetChanged();
			this.initTitleDian();
		}
		
		/**
		 * @初始化ViewPager
		 */
		private void initViewPager(){
			viewPager = (ViewPager) findViewById(R.id.viewPager);
	        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener(){
				@Override
				public void onPageScrollStateChanged(int state) {
					
				}

				@Override
				public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
					
				}

				@Override
				public void onPageSelected(int index) {
					// Dots exist only when there are at least two pages, and update clears them before
					// the pager settles on the new pages; this guard keeps an empty titleImages from
					// being indexed.
					if(titleImages.size()>=2){
						titleImages.get(pagesIndex).setImageResource(R.drawable.n_dian_ii);
						titleImages.get(index).setImageResource(R.drawable.n_dian_i);
						pagesIndex=index;
					}
				}
	        });
	        // Built over the still-empty pages list, so the pager shows nothing until the first
	        // update.
	        firstPage=new FirstPage(pages);
	        viewPager.setAdapter(firstPage);
		}
		
		/**
		 * @初始化点点导航
		 */
		private void initTitleDian(){
			// Old dots are removed from the layout here; titleImages itself was already emptied in
			// update.
			title_dian_image.removeAllViews();
			// With fewer than two pages no dots are shown. Otherwise one dot is added per page and
			// the page the pager shows is marked as selected.
			if(pages.size()>=2){
				for(int i=0;i<pages.size();i++){
					titleImages.add(createTitleImage());
				}
				pagesIndex=viewPager.getCurrentItem();
				titleImages.get(pagesIndex).setImageResource(R.drawable.n_dian_i);
			}
		}
		
		/**
		 * @创建标题图片
		 * @return
		 */
		private ImageView createTitleImage(){
			// The constructor and setMargins take pixels, so the dots are 10 by 10 px whatever the
			// screen density.
			LinearLayout.LayoutParams titleImageParams=new LinearLayout.LayoutParams(10, 10);
			titleImageParams.setMargins(10, 5, 10, 5);
			ImageView titleImageView=new ImageView(FirstActivity.this);
			titleImageView.setImageResource(R.drawable.n_dian_ii);
			titleImageView.setLayoutParams(titleImageParams);
			// The dot is added to the layout here, and the caller also keeps it in titleImages, so
			// dot i corresponds to page i.
			title_dian_image.addView(titleImageView);
			return titleImageView;
		}
		
		/**
		 * @创建一个内嵌式视图
		 * @param item1
		 * @param item2
		 * @param item3
		 * @param item4
		 * @return
		 */
		private View createPage(final Scene item1, final Scene item2,
				final Scene item3,final Scene item4,final int idx){
    		// With a null parent the root layout_ attributes of the XML are not applied; the
    		// adapter adds the view to the pager later.
    		View view=layoutInflater.inflate(R.layout.layout_first_item, null);
			//名称
			final TextView item_text_i = (TextView) view.findViewById(R.id.item_text_i);
			final TextView item_text_ii = (TextView) view.findViewById(R.id.item_text_ii);
			final TextView item_text_iii = (TextView) view.findViewById(R.id.item_text_iii);
			final TextView item_text_iiii = (TextView) view.findViewById(R.id.item_text_iiii);
			//图标
			ImageView im_i5=(ImageView) view.findViewById(R.id.im_i5);
			ImageView im_i2=(ImageView) view.findViewById(R.id.im_i2);
			ImageView im_i3=(ImageView) view.findViewById(R.id.im_i3);
			ImageView im_i4=(ImageView) view.findViewById(R.id.im_i4);
			
			//按钮背景
			LinearLayout controller_i5 = (LinearLayout) view.findViewById(R.id.controller_i5);
			LinearLayout controller_i2 = (LinearLayout) view.findViewById(R.id.controller_i2);
			LinearLayout controller_i3 = (LinearLayout) view.findViewById(R.id.controller_i3);
			LinearLayout controller_i4 = (LinearLayout) view.findViewById(R.id.controller_i4);
			
			Log.i("MyINFO::", "i::"+item1);
			//保存用户点击的情景名称
			 final SharedPreferences settings = FirstActivity.this.getSharedPreferences("scenename", MODE_PRIVATE);
		     final SharedPreferences.Editor editor=settings.edit();
			if(item1!=null){
				// A null slot keeps its layout defaults and gets no click
				// listener.
				item_text_i.setVisibility(View.VISIBLE);
				//图标选择
				String name=String.valueOf(item1.getName());
				
				// String.valueOf turns a null name into the text "null", which matches no branch
				// in select and gets the default icon, so select never receives null.
				im_i5.setImageResource(select(name));
				item_text_i.setText(String.valueOf(item1.getName()));
				//点击事件
				controller_i5.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent=new Intent(FirstActivity.this,DeviceListActivity.class);
						intent.putExtra("type", "1");
						// The 1-based position of this scene in the packed list: page idx holds
						// positions idx*4+1 to idx*4+4. For example, page 1, slot 3 gives 1*4+3 =
						// 7.
						intent.putExtra("index", idx*4+1);
						// Only scene slots send an id and save a name; the area slots in
						// SecondViewPager send just type and index.
						intent.putExtra("sceneid", item1.getId());
						editor.putString("scenename",item1.getName());
						editor.commit();
						FirstActivity.this.startActivity(intent);
					}
				});
			}
			Log.i("MyINFO::", "ii::"+item2);
			if(item2!=null){
				item_text_ii.setVisibility(View.VISIBLE);
				//图标选择
				String name=String.valueOf(item2.getName());
				
				im_i2.setImageResource(select(name));
				item_text_ii.setText(String.valueOf(item2.getName()));
				//点击事件
				controller_i2.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent=new Intent(FirstActivity.this,DeviceListActivity.class);
						intent.putExtra("type", "1");
						intent.putExtra("index",idx*4+2);
						intent.putExtra("sceneid", item2.getId());
						editor.putString("scenename",item2.getName());
						editor.commit();
						FirstActivity.this.startActivity(intent);
					}
				});
			}
			Log.i("MyINFO::", "iii::"+item3);
			if(item3!=null){
				item_text_iii.setVisibility(View.VISIBLE);
				//图标选择
				String name=String.valueOf(item3.getName());
				
				im_i3.setImageResource(select(name));
				item_text_iii.setText(String.valueOf(item3.getName()));
				//点击事件
				controller_i3.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent=new Intent(FirstActivity.this,DeviceListActivity.class);
						intent.putExtra("type", "1");
						intent.putExtra("index", idx*4+3);
						intent.putExtra("sceneid", item3.getId());
						editor.putString("scenename",item3.getName());
						editor.commit();
						FirstActivity.this.startActivity(intent);
					}
				});
			}
			Log.i("MyINFO::", "iiii::"+item4);
			if(item4!=null){
				item_text_iiii.setVisibility(View.VISIBLE);
				//图标选择
				String name=String.valueOf(item4.getName());
				
				im_i4.setImageResource(select(name));
				item_text_iiii.setText(String.valueOf(item4.getName()));
				//点击事件
				controller_i4.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent=new Intent(FirstActivity.this,DeviceListActivity.class);
						intent.putExtra("type", "1");
						intent.putExtra("index",idx*4+4);
						intent.putExtra("sceneid", item4.getId());
						editor.putString("scenename",item4.getName());
						editor.commit();
						FirstActivity.this.startActivity(intent);
					}
				});
			}
			return view;
		}
		
		/**
		 * The adapter holds ready-made views rather than building them. instantiateItem returns
		 * the view itself, so isViewFromObject is a plain identity check.
		 */
		class FirstPage extends PagerAdapter{
			private List<View> viewList;
			private int mChildCount = 0;
			public FirstPage(List<View> viewList){
				this.viewList = viewList==null?new ArrayList<View>():viewList;
			}
			
			@Override
			public int getCount() {
				return viewList.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object obj) {
				return view == obj;
			}
			
			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				// addView throws IllegalStateException if the view already has a parent, so a page
				// must have been removed in destroyItem before it is added again.
				container.addView(viewList.get(position));
		         return viewList.get(position);
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object){
				// Removes the page's own view, which a rebuilt list no longer holds at this
				// position, so it can be added again when the page returns.
				container.removeView((View) object);  
			}

			@Override
			public void notifyDataSetChanged() {
				// Records how many pages exist at the moment of notify; getItemPosition counts
				// this down.
				mChildCount = getCount();
				super.notifyDataSetChanged();
			}
			
			/**
			 * Returns POSITION_NONE once for each page counted at the last notify, and for any view
			 * the rebuilt list no longer holds, so ViewPager drops and re-creates every page with the
			 * rebuilt views, even when there are fewer. After that it falls back to the default answer.
			 */
			@Override
			  public int getItemPosition(Object object) {  
			    if ( mChildCount > 0 || !viewList.contains(object)) {  
			    	mChildCount--;  
			        return POSITION_NONE;  
			    }  
			    return super.getItemPosition(object);  
			  } 
		}
    }
	
	//选择图标
	public int select(String name){
		Integer icon =  R.drawable.menu_wfp1;
		if(name.equals("在家")){
			icon = R.drawable.menu_1;
		}else if(name.equals("外出")){
			icon = R.drawable.menu_wc1;
		}else if(name.equals("全关")){
			icon = R.drawable.menu_qg1;
		}else if(name.equals("全开")){
			icon = R.drawable.menu_qk1;
		}else if(name.equals("\u672a\u5206\ufffd?")){
			icon = R.drawable.menu_wfp1;
		}else if(name.equals("\u536b\u751f\ufffd?")){
			icon = R.drawable.menu_wsj1;
		}else if(name.equals("厨房")){
			icon = R.drawable.menu_cf1;
		}else if(name.equals("晨起")){
			icon = R.drawable.menu_cq1;
		}else if(name.equals("就寝")){
			icon = R.drawable.menu_jq1;
		}else if(name.equals("就餐")){
			icon = R.drawable.menu_jc1;
		}else if(name.equals("\u672a\u5206\u914d\u8bbe\ufffd?")){
			icon = R.drawable.menu_wfp1;	
		}else if(name.equals("\u53a8\u623f\u3001\u7384\ufffd?")){
			icon = R.drawable.menu_cf1;
		}else if(name.equals("厨房")){
			icon = R.drawable.menu_cf1;
		}else if(name.equals("玄关")){
			icon = R.drawable.menu_xg1;
		}else if(name.equals("\u4e3b\u4eba\ufffd?")){
			icon = R.drawable.menu_zrf1;
		}else if(name.equals("1\u697c\u533a\ufffd?")){
			icon = R.drawable.menu_1lqy1;
		}else if(name.equals("2\u697c\u533a\ufffd?")){
			icon = R.drawable.menu_2lqy1;
		}else if(name.equals("\u536b\u751f\u95f4\u533a\ufffd?")){
			icon = R.drawable.menu_wsj1;
		}
		return icon;
	}
	
    /**
     * onReceive runs on the main thread. It only posts messages, onAreaAdd becoming 1 and
     * onSceneAdd becoming 0, so pager rebuilding happens later in the handler. Any other
     * messageType is just logged.
     */
    class FirstReceiver extends BroadcastReceiver{  

		@Override
		public void onReceive(Context context, Intent intent) {
			//处理区域部分
			if("onAreaAdd".equals(intent.getStringExtra("messageType"))){
				FirstActivity.this.handler.sendEmptyMessage(1);
			}
			//处理场景部分
			if("onSceneAdd".equals(intent.getStringExtra("messageType"))){
				FirstActivity.this.handler.sendEmptyMessage(0);
			}
			Log.i("MyINFO::", "\u6536\u5230\u5e7f\u64ad\u6d88\u606f,\u6d88\u606f\u7c7b\u578b\ufffd?"+intent.getStringExtra("messageType"));
		}
    	
    }

    /**
     * Mirrors FirstViewPager for areas, using its own views second_viewPager and
     * second_title_dian_image and its own adapter copy. Area slots pass type "2" and do not save a
     * name or id.
     */
    class SecondViewPager{
		private ViewPager viewPager;
		private FirstPage firstPage;
		private List<View> pages=new ArrayList<View>();
		private List<ImageView> titleImages=new ArrayList<ImageView>();
		private LinearLayout second_title_dian_image;
		private List<Area> listData;
		private int pagesIndex=0;
		
		public SecondViewPager(){
			second_title_dian_image=(LinearLayout) findViewById(R.id.second_title_dian_image);
		}
		
		/**
		 * @param pagesData
		 */
		public void update(List<Area> pagesData){
			titleImages.clear();
			pages.clear();
			listData=pagesData;
			Log.e("MyINFO--::", pagesData.toString());
			ListIterator <Area>ite=listData.listIterator();//数据
			Log.e("MyINFO::", ite.toString());
			// Groups areas four per page exactly as the scene pager does; for example, five areas
			// give two pages, the second holding one area and three empty slots.
			for(int i=0;ite.hasNext();i++){
				View view=createPage(
						ite.next(),
						ite.hasNext()?ite.next():null,
						ite.hasNext()?ite.next():null,
						ite.hasNext()?ite.next():null,i);
				pages.add(view);
			}
			firstPage.viewList=pages;
			firstPage.notifyDataSetChanged();
			this.initTitleDian();
		}
		
		/**
		 * @初始化ViewPager
		 */
		private void initViewPager(){
			viewPager = (ViewPager) findViewById(R.id.second_viewPager);
	        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener(){
				@Override
				public void onPageScrollStateChanged(int state) {
					
				}

				@Override
				public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
					
				}

				@Override
				public void onPageSelected(int index) {
					// Same guard as the scene pager: no dots exist with fewer than two pages, so
					// nothing is indexed.
					if(titleImages.size()>=2){
						titleImages.get(pagesIndex).setImageResource(R.drawable.n_dian_ii);
						titleImages.get(index).setImageResource(R.drawable.n_dian_i);
						pagesIndex=index;
					}
				}
	        
	        });
	        firstPage=new FirstPage(pages);
	        viewPager.setAdapter(firstPage);
		}
		
		/**
		 * @初始化点点导航
		 */
		private void initTitleDian(){
			second_title_dian_image.removeAllViews();
			if(pages.size()>=2){
				for(int i=0;i<pages.size();i++){
					titleImages.add(createTitleImage());
				}
				pagesIndex=viewPager.getCurrentItem();
				// getCurrentItem is read after notifyDataSetChanged, so the marked dot follows the
				// page the pager settled on.
				titleImages.get(pagesIndex).setImageResource(R.drawable.n_dian_i);
			}
		}
		
		/**
		 * @创建标题图片
		 * @return
		 */
		private ImageView createTitleImage(){
			LinearLayout.LayoutParams titleImageParams=new LinearLayout.LayoutParams(10, 10);
			titleImageParams.setMargins(10, 5, 10, 5);
			ImageView titleImageView=new ImageView(FirstActivity.this);
			titleImageView.setImageResource(R.drawable.n_dian_ii);
			titleImageView.setLayoutParams(titleImageParams);
			second_title_dian_image.addView(titleImageView);
			return titleImageView;
		}
		
		/**
		 * @创建一个内嵌式视图
		 * @param item1
		 * @param item2
		 * @param item3
		 * @param item4
		 * @return
		 */
		private View createPage(final Area item1, final Area item2,
				final Area item3,final Area item4,final int idx){
    		View view=layoutInflater.inflate(R.layout.layout_first_item, null);
			//名称
			final TextView item_text_i = (TextView) view.findViewById(R.id.item_text_i);
			final TextView item_text_ii = (TextView)view.findViewById(R.id.item_text_ii);
			final TextView item_text_iii = (TextView)view.findViewById(R.id.item_text_iii);
			final TextView item_text_iiii = (TextView)view.findViewById(R.id.item_text_iiii);
			//图标
			ImageView im_i5=(ImageView) view.findViewById(R.id.im_i5);
			ImageView im_i2=(ImageView) view.findViewById(R.id.im_i2);
			ImageView im_i3=(ImageView) view.findViewById(R.id.im_i3);
			ImageView im_i4=(ImageView) view.findViewById(R.id.im_i4);
			
			//按钮背景
			LinearLayout controller_i5 = (LinearLayout) view.findViewById(R.id.controller_i5);
			LinearLayout controller_i2 = (LinearLayout) view.findViewById(R.id.controller_i2);
			LinearLayout controller_i3 = (LinearLayout) view.findViewById(R.id.controller_i3);
			LinearLayout controller_i4 = (LinearLayout) view.findViewById(R.id.controller_i4);
			
			Log.i("MyINFO::", "i::"+item1);
			if(item1!=null){
				item_text_i.setVisibility(View.VISIBLE);
				//图标选择
				String name=String.valueOf(item1.getName());
				im_i5.setImageResource(select(name));
				item_text_i.setText(String.valueOf(item1.getName()));
				
				//点击事件
				controller_i5.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent=new Intent(FirstActivity.this,DeviceListActivity.class);
						// Type "2" marks an area click, where the scene pager sends "1"; index
						// uses the same idx*4+slot numbering.
						intent.putExtra("type", "2");
						intent.putExtra("index", idx*4+1);
						FirstActivity.this.startActivity(intent);
					}
				});
			}
			Log.i("MyINFO::", "ii::"+item2);
			if(item2!=null){
				item_text_ii.setVisibility(View.VISIBLE);
				//图标选择
				String name=String.valueOf(item2.getName());
				im_i2.setImageResource(select(name));
				item_text_ii.setText(String.valueOf(item2.getName()));
				
				//点击事件
				controller_i2.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent=new Intent(FirstActivity.this,DeviceListActivity.class);
						intent.putExtra("type", "2");
						intent.putExtra("index",idx*4+2);
						FirstActivity.this.startActivity(intent);
					}
				});
			}
			Log.i("MyINFO::", "iii::"+item3);
			if(item3!=null){
				item_text_iii.setVisibility(View.VISIBLE);
				//图标选择
				String name=String.valueOf(item3.getName());
				im_i3.setImageResource(select(name));
				item_text_iii.setText(String.valueOf(item3.getName()));
				//点击事件
				controller_i3.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent=new Intent(FirstActivity.this,DeviceListActivity.class);
						intent.putExtra("type", "2");
						intent.putExtra("index", idx*4+3);
						FirstActivity.this.startActivity(intent);
					}
				});
			}
			Log.i("MyINFO::", "iiii::"+item4);
			if(item4!=null){
				item_text_iiii.setVisibility(View.VISIBLE);
				//图标选择
				String name=String.valueOf(item4.getName());
				im_i4.setImageResource(select(name));
				item_text_iiii.setText(String.valueOf(item4.getName()));
				//点击事件
				controller_i4.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent=new Intent(FirstActivity.this,DeviceListActivity.class);
						intent.putExtra("type", "2");
						intent.putExtra("index", idx*4+4);
						FirstActivity.this.startActivity(intent);
					}
				});
			}
			return view;
		}
		
		/**
		 * Same mechanism as the scene adapter. Clearing pages in update and then notifying forces
		 * every area page to be recreated.
		 */
		class FirstPage extends PagerAdapter{
			private List<View> viewList;
			private int mChildCount = 0;
			public FirstPage(List<View> viewList){
				this.viewList = viewList==null?new ArrayList<View>():viewList;
			}
			
			@Override
			public int getCount() {
				return viewList.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object obj) {
				return view == obj;
			}
			
			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				container.addView(viewList.get(position));
		         return viewList.get(position);
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object){
				container.removeView((View) object);  
			}

			@Override
			public void notifyDataSetChanged() {
				mChildCount = getCount();
				super.notifyDataSetChanged();
			}
			@Override
			  public int getItemPosition(Object object) {  
			    // The counter starts at the page count set by notify, so the first calls after a
			    // rebuild return POSITION_NONE; views missing from the new list also get
			    // POSITION_NONE.
			    if ( mChildCount > 0 || !viewList.contains(object)) {  
			    	mChildCount--;  
			        return POSITION_NONE;  
			    }  
			    return super.getItemPosition(object);  
			  } 
		}
    }
	
	/**
	 * Shows each gateway in the given list as one TextView row of the form "serial:title", reusing
	 * recycled rows.
	 */
	class GwBaseAdapter extends BaseAdapter {
    	private ArrayList<Gateway> mList;
    	private Context mContext;
		public GwBaseAdapter(Context context,ArrayList<Gateway> result){
			mContext=context;
			mList=result;
		}
		@Override
		public int getCount() {
			return mList.size();
		}
		@Override
		public Object getItem(int position) {
			return mList.get(position);
		}
		@Override
		public long getItemId(int position) {
			return 0;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TextView tx;
			// Only new rows get styling. setTextSize(20) is in scaled pixels, and the 20 dp
			// padding is converted to pixels, for example 40 px at density 2.0. Reused rows keep
			// that styling and just get new text.
			if(convertView==null){
				tx=new TextView(mContext);
				tx.setTextSize(20);
				int padding=(int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, mContext.getResources().getDisplayMetrics());
				tx.setPadding(padding, padding, 0, padding);
			}else{
				tx=(TextView)convertView;
			}
			Gateway gw=(Gateway)getItem(position);
			tx.setText(gw.getSerial()+":"+gw.getTitle());
			return tx;
		}
    	
    }
}
