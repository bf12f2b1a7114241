/*
 * Shows a two-tab device screen: one tab holds a button whose background toggles on each tap, and
 * the other holds three timer labels filled from a day, hour and minute picker. Tab clicks go
 * through TopOnClickListener, which slides the indicator line, updates currIndex, recolours the
 * tab titles and sets status. refresh then shows the panel that matches status. In the picker,
 * choosing a day rebuilds the hour wheel, which rebuilds the minute wheel, and each confirm writes
 * the chosen time into the next timer label in turn.
 */
package com.brirenia.activity;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.util.common.DateUtils;
import com.util.common.StringUtils;
import com.util.model.TimeModel;
import com.util.model.WheelModel;
import com.util.view.ViewUtil;
import com.util.widget.WheelView2;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;

public class DeviceCZActivity extends Activity implements OnClickListener{
	private Button kai;
	private LinearLayout  kongzhi ,dingshi;
	private ScrollView dingshi1;
	private TextView dstv1,dstv2,dstv3;
	private Button Add;
	private ImageView ivTopLine;
	private TextView tvTop1, tvTop2;
	/**
	 * Width in pixels of the indicator bitmap; together with offset it gives one tab's width in
	 * changeAnimation.
	 */
	private int bmpW;
	/**
	 * Left margin that centres the indicator under the first tab; set in initImageView.
	 */
	private int offset = 0;
	public WheelView firstView;
	public WheelView secondView;
	public WheelView thirdView;
	private WheelView2 wvEstimatedTime;
	// 预估给单开始时间
	public String predictDate;
	public String predictTime;
	// 当前显示第几个
	private int currIndex = 0;
	/**
	 * Panel key read by refresh: "-1" for tab 0 and "0" for tab 1, written only by
	 * changeTopFontColor.
	 */
	private String status = "-1";

	/**
	 * Toggle state for the kai button: 0 means the next tap shows czkai, 1 means it shows czguan.
	 */
	int i = 0;
	/**
	 * Index of the timer label that the next confirmed time fills; clickOk cycles it 0, 1, 2, 0,
	 * so a fourth confirm overwrites dstv1.
	 */
	int j = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_device_cz);
		
		kai=(Button)findViewById(R.id.button1);
		
		
		
		initBack(R.id.property_introduction_tab_back);
		kongzhi=(LinearLayout)findViewById(R.id.cz_kongzhimain);
		dingshi=(LinearLayout)findViewById(R.id.cz_dingshimain);
		dingshi1=(ScrollView)findViewById(R.id.cz_dingshimain1);
		dstv1=(TextView)findViewById(R.id.cz_ds_tv1);
		dstv2=(TextView)findViewById(R.id.cz_ds_tv2);
		dstv3=(TextView)findViewById(R.id.cz_ds_tv3);
		Add=(Button)findViewById(R.id.btnAdd);
		
		kai.setOnClickListener(new OnClickListener() {
			
			
			@Override
			public void onClick(View v) {
					
				// Only the background changes; i flips between 0 and 1, so taps alternate the two
				// drawables.
				switch(i){
				case 0:kai.setBackgroundResource(R.drawable.czkai);
				i++;
				break;
				case 1:kai.setBackgroundResource(R.drawable.czguan);
				i=0;
				break;
					}			
			}
		});
		// Sets up the tabs and the indicator but not panel visibility, so the layout's own
		// visibility stands until the first tab switch.
		initType();
		Add.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showEstimatedTimeWheelView();
			}
		});
	}
	public void showEstimatedTimeWheelView(){
		InputMethodManager imm = (InputMethodManager) getSystemService(getApplicationContext().INPUT_METHOD_SERVICE);
		// Hides the soft keyboard only when it is taking text and a view has focus, since the
		// window token comes from that focused view.
		if (imm .isAcceptingText() && this.getCurrentFocus() != null) {  
			//隐藏输入法  	
			imm .hideSoftInputFromWindow( this.getCurrentFocus().getWindowToken(),
			InputMethodManager.HIDE_NOT_ALWAYS); 
			}
		// The picker is built once and then reused, so its day list is fixed at the first open
		// even if the screen stays up past midnight.
		if(this.wvEstimatedTime==null){
			initEstimatedTimeWv();
		}
		wvEstimatedTime.show();
	}
	/**
	 * Root view handed to the WheelView2 constructor to host the picker.
	 */
	public View getRootView(){
		return ViewUtil.getRootView(this);
	}
	/**
	 * Builds the day wheel with today (tomorrow from 23:45) plus the next 90 days, 91 entries in all.
	 */
	public void initEstimatedTimeWv(){
		List<WheelModel> modelList = new ArrayList<WheelModel>();
		Calendar cal = Calendar.getInstance();		
		String [] weekDays={"周日","周一","周二","周三","周四","周五","周六"};
		cal.set(Calendar.HOUR,cal.get(Calendar.HOUR));
		TimeModel timeMode = new TimeModel();
		timeMode.setYear(cal.get(Calendar.YEAR));
		timeMode.setMonth(cal.get(Calendar.MONTH) + 1);
		timeMode.setDate(cal.get(Calendar.DATE));
		timeMode.setWeek(cal.get(Calendar.DAY_OF_WEEK));
		timeMode.setHour(cal.get(Calendar.HOUR_OF_DAY));
		timeMode.setMins(cal.get(Calendar.MINUTE));
		// Rounds the minute up to the next quarter hour, e.g. 37 becomes 45. For minutes 45 to 59
		// the result is 60, so the calendar hour advances, the stored hour becomes the next hour
		// (from 23:45 the first day is tomorrow) and the stored minute resets to 0. The stored
		// minute is therefore at most 44.
		if(((timeMode.getMins()/15)+1)*15 ==60){
			cal.set(Calendar.HOUR_OF_DAY, cal.get(Calendar.HOUR_OF_DAY)+1);
			timeMode.setYear(cal.get(Calendar.YEAR));
			timeMode.setMonth(cal.get(Calendar.MONTH) + 1);
			timeMode.setDate(cal.get(Calendar.DATE));
			timeMode.setWeek(cal.get(Calendar.DAY_OF_WEEK));
			timeMode.setHour(cal.get(Calendar.HOUR_OF_DAY));
			timeMode.setMins(0);
		}
		WheelModel wm = new WheelModel();
		// Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7, so subtracting 1 indexes weekDays,
		// which starts with 周日.
		int w= cal.get(Calendar.DAY_OF_WEEK)-1;
		wm.setWheelName(timeMode.getMonth() + ""+"\ufffd?" + timeMode.getDate() + ""+"\ufffd?" + " "+weekDays[w]);
		wm.setWheelObj(timeMode);
		modelList.add(wm);
		for (int i = 0; i < 90; i++) {
			
			// The calendar is lenient by default, so adding one to the date rolls over months and
			// years, e.g. 31 January becomes 1 February.
			cal.set(Calendar.DATE, cal.get(Calendar.DATE) + 1);
			TimeModel timeMode1 = new TimeModel();
			timeMode1.setYear(cal.get(Calendar.YEAR));
			timeMode1.setMonth(cal.get(Calendar.MONTH) + 1);
			timeMode1.setDate(cal.get(Calendar.DATE));
			timeMode1.setWeek(cal.get(Calendar.DAY_OF_WEEK));
			timeMode1.setHour(cal.get(Calendar.HOUR));
			timeMode1.setMins(cal.get(Calendar.MINUTE));
			 w= cal.get(Calendar.DAY_OF_WEEK)-1;
			if(w<0){
				w=0;
			}
			WheelModel wm1 = new WheelModel();
			
			
			wm1.setWheelName(timeMode1.getMonth() + ""+"\ufffd?" + timeMode1.getDate() + ""+"\ufffd?" + " "+weekDays[w]);
			wm1.setWheelObj(timeMode1);	
			modelList.add(wm1);
		}
		wvEstimatedTime =new WheelView2(getRootView(),modelList,3,2,1,1){
			@Override
			public void updateSecond(WheelView second,int firstIndex){
				//更新时
				firstModel = firstList.get(firstIndex);
				List<WheelModel> hourList = new ArrayList<WheelModel>();
				int i = 0;
				// Only the first day is limited, to hours from the stored start hour onward: at
				// 14:37 the hours are 14 to 23, and at 23:50 the first day is tomorrow with stored
				// hour 0, so all 24 hours show. Later days list 00 to 23.
				if(firstIndex==0){
					i = ((TimeModel)firstModel.getWheelObj()).getHour();
				}
				for (; i < 24; i++) {
					WheelModel wm = new WheelModel();
					if(i<10){
						wm.setWheelName("0"+i);
					}else{
						wm.setWheelName(i+"");
					}
					hourList.add(wm);
				}
				ArrayWheelAdapter<WheelModel> adapter = new ArrayWheelAdapter<WheelModel>(second.getContext(), hourList.toArray(new WheelModel[hourList.size()]));
				adapter.setTextSize(18);
				second.setViewAdapter(adapter);
				second.requestLayout();
				secondList = hourList;
				// Each day change resets the hour wheel to its first entry and passes index 0 on
				// to the minute wheel, so the three selections stay consistent.
				second.setCurrentItem(0);
				secondModel = secondList.get(0);
				updateThird(thirdView,0);
			}
			
			@Override
			public void clickOk(View v) {
				//确定键
				TimeModel tm = (TimeModel)firstModel.getWheelObj();
				// Month and day are zero-padded so the string matches the yyyy-MM-dd HH:mm pattern
				// parsed below.
				predictDate = tm.getYear()+"-"+StringUtils.getTwoNums(tm.getMonth())+"-"+StringUtils.getTwoNums(tm.getDate());
				String time =  secondModel.getWheelName()+":"+thirdModel.getWheelName();
				Date date = DateUtils.getStrDate(predictDate+" "+time, "yyyy-MM-dd HH:mm");
				date.setMinutes(date.getMinutes());
				// predictTime is the parsed time rendered again as HH:mm, e.g. hour wheel 09 and
				// minute wheel 05 give 09:05.
				predictTime = StringUtils.getTwoNums(date.getHours())+":"+StringUtils.getTwoNums(date.getMinutes());
				// Each confirm fills one label and breaks out: j 0 writes dstv1, 1 writes dstv2,
				// and 2 writes dstv3 and resets j to 0.
				while (j<4) {
						if(j==0){
							dstv1.setText(predictTime+"关灯");
							j++;
						break;
						}else if(j==1){
							dstv2.setText(predictTime+"关灯");
							j++;
							break;
						}else if(j==2){
							dstv3.setText(predictTime+"关灯");
							j=0;
							break;
						}else
						j++;
				}
			}
			@Override
			public void updateThird(WheelView third,int index){
				//更新分
				secondModel = secondList.get(index);
				WheelModel fmodel = firstList.get(0);
				int i = 0;
				// Minutes are limited only when the first day and the first hour are both
				// selected, matched by display name. The start is the stored minute rounded up to
				// the next quarter, e.g. 14:37 gives 45 to 59. At 14:50 the stored minute is 0, so
				// hour 15 starts at 15. Because the stored minute is at most 44, the list always
				// has at least 15 entries.
				if(fmodel.getWheelName().equals(firstModel.getWheelName())&&index==0)
					i = (((TimeModel)firstModel.getWheelObj()).getMins()/15+1)*15;
				List<WheelModel> minuteList = new ArrayList<WheelModel>();
				// Every minute is listed, not only quarter hours, each under a two-digit name.
				for (; i < 60; i++) {
					WheelModel wm = new WheelModel();
					if(i<10){
						wm.setWheelName("0"+ i);
					}else{
						wm.setWheelName(i+"");
					}
					
					minuteList.add(wm);
				}
				ArrayWheelAdapter<WheelModel> adapter = new ArrayWheelAdapter<WheelModel>(third.getContext(), minuteList.toArray(new WheelModel[minuteList.size()]));
				adapter.setTextSize(18);
				third.setViewAdapter(adapter);
				third.requestLayout();
				thirdList = minuteList;
				third.setCurrentItem(0);
				thirdModel = thirdList.get(0);
			}
		};
	}
	@Override
	public void onClick(View v) {
	}
	/**
	 * Binds the view with this id so that a tap closes the activity.
	 */
	public void initBack(int id){
		TextView tvBack = (TextView) findViewById(id);
		tvBack.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	private void initType(){
		
		tvTop1 = (TextView) findViewById(R.id.btnczkongzhi);
		tvTop2 = (TextView) findViewById(R.id.btnczdingshi);
		
		tvTop1.setOnClickListener(new TopOnClickListener(0));
		tvTop2.setOnClickListener(new TopOnClickListener(1));
		
		initImageView();
		changeTopFontColor();
	}
	/**
	 * Clears both titles to the default colour, then highlights the one at currIndex and sets the
	 * matching status for refresh.
	 */
	public void changeTopFontColor(){
		int selColor = getResources().getColor(R.color.font_orange_color);
		int defColor = getResources().getColor(R.color.font_black_color);
		tvTop1.setTextColor(defColor);
		tvTop2.setTextColor(defColor);
		switch (currIndex) {
		case 0:
			tvTop1.setTextColor(selColor);
			status = "-1";
			break;
		case 1:
			tvTop2.setTextColor(selColor);
			status = "0";
			break;
		}
	}
	private void initImageView() {
		ivTopLine = (ImageView) findViewById(R.id.property_introduction_tab_iv_top_line);
		bmpW = BitmapFactory.decodeResource(getResources(), R.drawable.icon_tab_winter_a).getWidth();

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;
		// Centres the bitmap in the left half of the screen: on a 1080-pixel-wide screen with a
		// 200-pixel bitmap, offset is (540 - 200) / 2 = 170.
		offset = (screenW / 2 - bmpW) / 2;

		Matrix matrix = new Matrix();
		matrix.postTranslate(offset, 0);
		ivTopLine.setImageMatrix(matrix);
	}
	/**
	 * Shows the control panel for status "-1" and both timer views for "0"; any other status
	 * leaves visibility unchanged.
	 */
	public void refresh(){
		if("-1".equals(status)){
			kongzhi.setVisibility(View.VISIBLE);
			dingshi.setVisibility(View.GONE);
			dingshi1.setVisibility(View.GONE);
		}else if("0".equals(status)){
			dingshi.setVisibility(View.VISIBLE);
			dingshi1.setVisibility(View.VISIBLE);
			kongzhi.setVisibility(View.GONE);
		}
	}

	/**
	 * Click handler for one tab, holding the index of the tab it switches to.
	 */
	public class TopOnClickListener implements OnClickListener{

		private int index = 0;

		public TopOnClickListener(int i){
			index = i;
		}

		public void changeAnimation(){
			// one is the width of one tab, since offset plus bitmap plus offset fills half the
			// screen: with the initImageView example, 170 * 2 + 200 = 540, so two is 1080.
			int one = offset * 2 + bmpW;
			int two = one * 2;
			Animation animation = null;
			switch (index) {
			case 0:
				if (currIndex == 1) {
					animation = new TranslateAnimation(one, 0, 0, 0);
				} else if (currIndex == 2) {
					animation = new TranslateAnimation(two, 0, 0, 0);
				}
				break;
			case 1:
				if (currIndex == 0) {
					animation = new TranslateAnimation(offset, one, 0, 0);
				} else if (currIndex == 2) {
					animation = new TranslateAnimation(two, one, 0, 0);
				}
				break;
			case 2:
				if (currIndex == 0) {
					animation = new TranslateAnimation(offset, two, 0, 0);
				} else if (currIndex == 1) {
					animation = new TranslateAnimation(one, two, 0, 0);
				}
				break;
			}
			
			// currIndex is updated before changeTopFontColor and refresh because both read it,
			// directly or through status.
			currIndex = index;
			if (null != animation){
				// Keeps the line at its end position after the 400 ms slide; without it the line
				// would jump back to where the matrix placed it.
				animation.setFillAfter(true);
				animation.setDuration(400);
				ivTopLine.startAnimation(animation);
			}
			changeTopFontColor();
			refresh();
		}

		@Override
		public void onClick(View v) {
			// Tapping the tab already shown does nothing.
			if(currIndex != index){
				changeAnimation();
			}
		}
		
	}
}
