/*
 * Implements a filter screen that receives three current filter values from the launching Intent,
 * shows them as highlighted buttons, lets the user change them, and returns them to the caller.
 * The values are a service label under "FW" (stored in tiaojian), a level code "1", "2" or "3"
 * under "DJ" (stored in lev), and a sex code "1" or "0" under "XB" (stored in nnv). onCreate
 * copies the extras into these working fields before initView paints the initial highlights, and
 * each public handler taking a View then overwrites one field and repaints its button group. A
 * button shows as selected with background shaixuan_but_02 and white text, and as unselected with
 * shaixuan_but_01 and dark grey text. onqueding sends the three fields back with RESULT_OK, while
 * back closes the screen without setting a result.
 */
package com.brirenia.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TableLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 筛选
 */
public class ShaiXuan extends Activity implements View.OnClickListener {
	Button btn_1;
	List<String> ls;
	/**
	 * Filled in onCreate with the keys "1" to "13", each mapped to an empty string.
	 */
	HashMap<String, String> hm ;
	/**
	 * Tables that onClick can collapse one at a time.
	 */
	private TableLayout tl1,tl2,tl3;
	private ImageButton level,service,sex;
	private Button jiankang,zixun,jujiash,jiankangys,bvip,jin,yin,tong,nan,nv;
	/**
	 * Holds the selected service label, which onqueding returns under the "tj" key. It starts as
	 * the incoming "FW" extra and is cleared to "" by chongzhi.
	 */
	String tiaojian="";//筛选条件
	int jk=0,cy=0,jd=0,gd=0,sd=0,mc=0,mr=0,zy=0,xsg=0,bm=0,pb=0,xy=0,
			bj=0,jin_i=0,yin_i=0,tong_i=0,nan_i=0,nv_i=0;
	/**
	 * lev holds the level code returned under "jyt", and nnv holds the sex code returned under
	 * "nnv". Each starts from an incoming extra, and "" means no choice.
	 */
	String lev="",nnv="";
	/**
	 * Raw extras as received. They are read only once, during startup, to choose the initial
	 * highlights.
	 */
	String FW="",DJ="",XB="";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shaixuan_2);
		// The working fields start as copies of the extras, so pressing confirm without touching
		// anything returns the same values. For example, launching with DJ "2" and confirming at
		// once yields "2" under "jyt".
		FW=getIntent().getStringExtra("FW");
		tiaojian=FW;
		DJ=getIntent().getStringExtra("DJ");
		lev=DJ;
		XB=getIntent().getStringExtra("XB");
		nnv=XB;
		// Debug print of the incoming filter values to standard output.
		System.out.println("---FW---"+FW+"----DJ---"+DJ+"----XB--"+XB);
		ls=new ArrayList<String>();
		hm=new HashMap<String, String>();
		// The bounds are inclusive, so this creates 13 entries, keyed "1" through "13".
		for(int i = 1;i <= 13; i ++ ){
			hm.put(String.valueOf(i), "");
		}
		// Must run after setContentView and after FW, DJ and XB are read, because it looks up
		// views in the inflated layout and paints them from those three values.
		initView();
	}
	/**
	 * Binds the five service buttons, the three level buttons and the two sex buttons, then
	 * applies the incoming selections. fuwu, dj and xb call equals on their argument, so all three
	 * extras must be present.
	 */
	private void initView(){
		tl1=(TableLayout) findViewById(R.id.tablelayout01);
		tl2=(TableLayout) findViewById(R.id.tablelayout02);
		tl3=(TableLayout) findViewById(R.id.tablelayout03);
		jiankang = (Button) findViewById(R.id.b_1);
		zixun = (Button) findViewById(R.id.b_2);
		jujiash = (Button) findViewById(R.id.b_3);
		jiankangys = (Button) findViewById(R.id.b_4);
		bvip = (Button) findViewById(R.id.s_1);
		jin = (Button) findViewById(R.id.deng_1);
		yin = (Button) findViewById(R.id.deng_2);
		yin.isSelected();
		tong = (Button) findViewById(R.id.deng_3);
		nan = (Button) findViewById(R.id.nan);
		nv = (Button) findViewById(R.id.nv);
		// Each helper only turns one button white and highlighted, and leaves every other button
		// as the layout defines it.
		fuwu(FW);
		dj(DJ);
		xb(XB);
	}
	private void setListener(){
	}	
	@Override
	public void onClick(View v) {
		// Collapses the table that matches the clicked image button id, and View.GONE also frees
		// the table's space in the layout. Ids other than ib1, ib2 and ib3 do nothing.
		switch(v.getId()){
		case R.id.ib1:
			System.out.println("============================");
			tl1.setVisibility(View.GONE);
			break;
		case R.id.ib2:
			tl2.setVisibility(View.GONE);
			break;
		case R.id.ib3:
			tl3.setVisibility(View.GONE);
			break;
		}
		
	}
	
	//健康运动
	public void onjiankang(View v){
		//大按钮
		jiankang.setBackgroundResource(R.drawable.shaixuan_but_02);
		// Highlights jiankang, greys the other four big buttons, and sets the condition to its own
		// fixed label.
		jiankang.setTextColor(this.getResources().getColor(R.color.white));
		zixun.setBackgroundResource(R.drawable.shaixuan_but_01);
		jujiash.setBackgroundResource(R.drawable.shaixuan_but_01);
		jiankangys.setBackgroundResource(R.drawable.shaixuan_but_01);
		bvip.setBackgroundResource(R.drawable.shaixuan_but_01);
		jujiash.setTextColor(this.getResources().getColor(R.color.darkgrey));
		jiankangys.setTextColor(this.getResources().getColor(R.color.darkgrey));
		bvip.setTextColor(this.getResources().getColor(R.color.darkgrey));
		zixun.setTextColor(this.getResources().getColor(R.color.darkgrey));
		tiaojian="唱歌";
	}
	//出游历险
	public void onchuyou(View v){
		// Sets a label that matches none of the five big buttons, so all five are greyed. fuwu
		// lists this label among those with no big button, so reopening with it also leaves all
		// five grey. Each of the nine handlers below follows the same pattern with a different
		// label.
		tiaojian="演讲";
		jiankang.setBackgroundResource(R.drawable.shaixuan_but_01);
		zixun.setBackgroundResource(R.drawable.shaixuan_but_01);
		jujiash.setBackgroundResource(R.drawable.shaixuan_but_01);
		jiankangys.setBackgroundResource(R.drawable.shaixuan_but_01);
		bvip.setBackgroundResource(R.drawable.shaixuan_but_01);
		jujiash.setTextColor(this.getResources().getColor(R.color.darkgrey));
		jiankangys.setTextColor(this.getResources().getColor(R.color.darkgrey));
		bvip.setTextColor(this.getResources().getColor(R.color.darkgrey));
		jiankang.setTextColor(this.getResources().getColor(R.color.darkgrey));
		zixun.setTextColor(this.getResources().getColor(R.color.darkgrey));
	}
	//家电
	public void onjiadian(View v){
		// Same pattern, with a label that fuwu also leaves unhighlighted.
		tiaojian="运动";
		jiankang.setBackgroundResource(R.drawable.shaixuan_but_01);
		zixun.setBackgroundResource(R.drawable.shaixuan_but_01);
		jujiash.setBackgroundResource(R.drawable.shaixuan_but_01);
		jiankangys.setBackgroundResource(R.drawable.shaixuan_but_01);
		bvip.setBackgroundResource(R.drawable.shaixuan_but_01);
		jujiash.setTextColor(this.getResources().getColor(R.color.darkgrey));
		jiankangys.setTextColor(this.getResources().getColor(R.color.darkgrey));
		bvip.setTextColor(this.getResources().getColor(R.color.darkgrey));
		jiankang.setTextColor(this.getResources().getColor(R.color.darkgrey));
		zixun.setTextColor(this.getResources().getColor(R.color.darkgrey));
	}
	//管道
	public void onguandao(View v){
		// Same pattern, where only the stored label differs from its neighbours.
		tiaojian="养生";
		jiankang.setBackgroundResource(R.drawable.shaixuan_but_01);
		zixun.setBackgroundResource(R.drawable.shaixuan_but_01);
		jujiash.setBackgroundResource(R.drawable.shaixuan_but_01);
		jiankangys.setBackgroundResource(R.drawable.shaixuan_but_01);
		bvip.setBackgroundResource(R.drawable.shaixuan_but_01);
		jujiash.setTextColor(this.getResources().getColor(R.color.darkgrey));
		jiankangys.setTextColor(this.getResources().getColor(R.color.darkgrey));
		bvip.setTextColor(this.getResources().getColor(R.color.darkgrey));
		jiankang.setTextColor(this.getResources().getColor(R.color.darkgrey));
		zixun.setTextColor(this.getResources().getColor(R.color.darkgrey));
	}
	//水电
	public void onshuidian(View v){
		// Same pattern, with a different label and all five big buttons greyed.
		tiaojian="电脑维修";
		jiankang.setBackgroundResource(R.drawable.shaixuan_but_01);
		zixun.setBackgroundResource(R.drawable.shaixuan_but_01);
		jujiash.setBackgroundResource(R.drawable.shaixuan_but_01);
		jiankangys.setBackgroundResource(R.drawable.shaixuan_but_01);
		bvip.setBackgroundResource(R.drawable.shaixuan_but_01);
		jujiash.setTextColor(this.getResources().getColor(R.color.darkgrey));
		jiankangys.setTextColor(this.getResources().getColor(R.color.darkgrey));
		bvip.setTextColor(this.getResources().getColor(R.color.darkgrey));
		jiankang.setTextColor(this.getResources().getColor(R.color.darkgrey));
		zixun.setTextColor(this.getResources().getColor(R.color.darkgrey));
	}
//	门窗
	public void onmenchuang(View v){
		// Same pattern, and the label is one that fuwu ignores when highlighting.
		tiaojian="生活代购";
		jiankang.setBackgroundResource(R.drawable.shaixuan_but_01);
		zixun.setBackgroundResource(R.drawable.shaixuan_but_01);
		jujiash.setBackgroundResource(R.drawable.shaixuan_but_01);
		jiankangys.setBackgroundResource(R.drawable.shaixuan_but_01);
		bvip.setBackgroundResource(R.drawable.shaixuan_but_01);
		jujiash.setTextColor(this.getResources().getColor(R.color.darkgrey));
		jiankangys.setTextColor(this.getResources().getColor(R.color.darkgrey));
		bvip.setTextColor(this.getResources().getColor(R.color.darkgrey));
		jiankang.setTextColor(this.getResources().getColor(R.color.darkgrey));
		zixun.setTextColor(this.getResources().getColor(R.color.darkgrey));
		
	}
//	美容
	public void onmeirong(View v){
		// Same pattern, where only the stored condition differs.
		tiaojian="包裹代寄";
		jiankang.setBackgroundResource(R.drawable.shaixuan_but_01);
		zixun.setBackgroundResource(R.drawable.shaixuan_but_01);
		jujiash.setBackgroundResource(R.drawable.shaixuan_but_01);
		jiankangys.setBackgroundResource(R.drawable.shaixuan_but_01);
		bvip.setBackgroundResource(R.drawable.shaixuan_but_01);
		jujiash.setTextColor(this.getResources().getColor(R.color.darkgrey));
		jiankangys.setTextColor(this.getResources().getColor(R.color.darkgrey));
		bvip.setTextColor(this.getResources().getColor(R.color.darkgrey));
		jiankang.setTextColor(this.getResources().getColor(R.color.darkgrey));
		zixun.setTextColor(this.getResources().getColor(R.color.darkgrey));
		
	}
	public void onzhongyi(View v){
		// Same pattern, and no big button stays highlighted afterwards.
		tiaojian="房屋托管";
		jiankang.setBackgroundResource(R.drawable.shaixuan_but_01);
		zixun.setBackgroundResource(R.drawable.shaixuan_but_01);
		jujiash.setBackgroundResource(R.drawable.shaixuan_but_01);
		jiankangys.setBackgroundResource(R.drawable.shaixuan_but_01);
		bvip.setBackgroundResource(R.drawable.shaixuan_but_01);
		jujiash.setTextColor(this.getResources().getColor(R.color.darkgrey));
		jiankangys.setTextColor(this.getResources().getColor(R.color.darkgrey));
		bvip.setTextColor(this.getResources().getColor(R.color.darkgrey));
		jiankang.setTextColor(this.getResources().getColor(R.color.darkgrey));
		zixun.setTextColor(this.getResources().getColor(R.color.darkgrey));
		
	}
	
	public void onxiaoshigong(View v){
		// Same pattern, with a label from fuwu's no-highlight list.
		tiaojian="健康咨询";
		jiankang.setBackgroundResource(R.drawable.shaixuan_but_01);
		zixun.setBackgroundResource(R.drawable.shaixuan_but_01);
		jujiash.setBackgroundResource(R.drawable.shaixuan_but_01);
		jiankangys.setBackgroundResource(R.drawable.shaixuan_but_01);
		bvip.setBackgroundResource(R.drawable.shaixuan_but_01);
		jujiash.setTextColor(this.getResources().getColor(R.color.darkgrey));
		jiankangys.setTextColor(this.getResources().getColor(R.color.darkgrey));
		bvip.setTextColor(this.getResources().getColor(R.color.darkgrey));
		jiankang.setTextColor(this.getResources().getColor(R.color.darkgrey));
		zixun.setTextColor(this.getResources().getColor(R.color.darkgrey));
	}
	
	public void onbaomu(View v){
		// Same pattern, where only the condition label changes.
		tiaojian="宠物看管";
		jiankang.setBackgroundResource(R.drawable.shaixuan_but_01);
		zixun.setBackgroundResource(R.drawable.shaixuan_but_01);
		jujiash.setBackgroundResource(R.drawable.shaixuan_but_01);
		jiankangys.setBackgroundResource(R.drawable.shaixuan_but_01);
		bvip.setBackgroundResource(R.drawable.shaixuan_but_01);
		jujiash.setTextColor(this.getResources().getColor(R.color.darkgrey));
		jiankangys.setTextColor(this.getResources().getColor(R.color.darkgrey));
		bvip.setTextColor(this.getResources().getColor(R.color.darkgrey));
		zixun.setTextColor(this.getResources().getColor(R.color.darkgrey));
		jiankang.setTextColor(this.getResources().getColor(R.color.darkgrey));
	}
	
	
	public void onpeiban(View v){
		// Same pattern, and the last of this group of handlers.
		tiaojian="车辆托管";
		jiankang.setBackgroundResource(R.drawable.shaixuan_but_01);
		zixun.setBackgroundResource(R.drawable.shaixuan_but_01);
		jujiash.setBackgroundResource(R.drawable.shaixuan_but_01);
		jiankangys.setBackgroundResource(R.drawable.shaixuan_but_01);
		bvip.setBackgroundResource(R.drawable.shaixuan_but_01);
		jujiash.setTextColor(this.getResources().getColor(R.color.darkgrey));
		jiankangys.setTextColor(this.getResources().getColor(R.color.darkgrey));
		bvip.setTextColor(this.getResources().getColor(R.color.darkgrey));
		zixun.setTextColor(this.getResources().getColor(R.color.darkgrey));
		jiankang.setTextColor(this.getResources().getColor(R.color.darkgrey));
	}
	
	public void only(View v){
		// Selects zixun as the only highlighted big button. Its label is the one that makes fuwu
		// highlight zixun, so the choice survives a round trip through the caller.
		tiaojian="旅游咨询";
		jiankang.setBackgroundResource(R.drawable.shaixuan_but_01);
		zixun.setBackgroundResource(R.drawable.shaixuan_but_02);
		jujiash.setBackgroundResource(R.drawable.shaixuan_but_01);
		jiankangys.setBackgroundResource(R.drawable.shaixuan_but_01);
		bvip.setBackgroundResource(R.drawable.shaixuan_but_01);
		jujiash.setTextColor(this.getResources().getColor(R.color.darkgrey));
		jiankangys.setTextColor(this.getResources().getColor(R.color.darkgrey));
		bvip.setTextColor(this.getResources().getColor(R.color.darkgrey));
		zixun.setTextColor(this.getResources().getColor(R.color.white));
		jiankang.setTextColor(this.getResources().getColor(R.color.darkgrey));
	}
	
	/**
	 * Highlights jiankang. Its label is the one that fuwu's first branch matches, so reopening
	 * with it highlights jiankang again.
	 */
	public void onjkyd(View v){
		tiaojian="健康运动";
		jiankang.setBackgroundResource(R.drawable.shaixuan_but_02);
		zixun.setBackgroundResource(R.drawable.shaixuan_but_01);
		jujiash.setBackgroundResource(R.drawable.shaixuan_but_01);
		jiankangys.setBackgroundResource(R.drawable.shaixuan_but_01);
		bvip.setBackgroundResource(R.drawable.shaixuan_but_01);
		jujiash.setTextColor(this.getResources().getColor(R.color.darkgrey));
		jiankangys.setTextColor(this.getResources().getColor(R.color.darkgrey));
		bvip.setTextColor(this.getResources().getColor(R.color.darkgrey));
		zixun.setTextColor(this.getResources().getColor(R.color.darkgrey));
		jiankang.setTextColor(this.getResources().getColor(R.color.white));
	}
	
	//居家生活
	public void onjjsh(View v){
		// Highlights jujiash with a label that fuwu maps back to the same button.
		tiaojian="居家生活";
		jiankang.setBackgroundResource(R.drawable.shaixuan_but_01);
		zixun.setBackgroundResource(R.drawable.shaixuan_but_01);
		jujiash.setBackgroundResource(R.drawable.shaixuan_but_02);
		jiankangys.setBackgroundResource(R.drawable.shaixuan_but_01);
		bvip.setBackgroundResource(R.drawable.shaixuan_but_01);
		jujiash.setTextColor(this.getResources().getColor(R.color.white));
		jiankangys.setTextColor(this.getResources().getColor(R.color.darkgrey));
		bvip.setTextColor(this.getResources().getColor(R.color.darkgrey));
		zixun.setTextColor(this.getResources().getColor(R.color.darkgrey));
		jiankang.setTextColor(this.getResources().getColor(R.color.darkgrey));
	}
	
	//健康养生
	public void onjkys(View v){
		// Highlights jiankangys with a label that fuwu maps back to the same button.
		tiaojian="健康养生";
		jiankang.setBackgroundResource(R.drawable.shaixuan_but_01);
		zixun.setBackgroundResource(R.drawable.shaixuan_but_01);
		jujiash.setBackgroundResource(R.drawable.shaixuan_but_01);
		jiankangys.setBackgroundResource(R.drawable.shaixuan_but_02);
		bvip.setBackgroundResource(R.drawable.shaixuan_but_01);
		jujiash.setTextColor(this.getResources().getColor(R.color.darkgrey));
		jiankangys.setTextColor(this.getResources().getColor(R.color.white));
		bvip.setTextColor(this.getResources().getColor(R.color.darkgrey));
		zixun.setTextColor(this.getResources().getColor(R.color.darkgrey));
		jiankang.setTextColor(this.getResources().getColor(R.color.darkgrey));
		
	}
	
	//VIP定制
	public void onvip(View v){
		// Highlights bvip. The stored label must match exactly the string fuwu compares against,
		// or the button will not be restored when the screen reopens.
		tiaojian="VIP订制";
		jiankang.setBackgroundResource(R.drawable.shaixuan_but_01);
		zixun.setBackgroundResource(R.drawable.shaixuan_but_01);
		jujiash.setBackgroundResource(R.drawable.shaixuan_but_01);
		jiankangys.setBackgroundResource(R.drawable.shaixuan_but_01);
		bvip.setBackgroundResource(R.drawable.shaixuan_but_02);
		jujiash.setTextColor(this.getResources().getColor(R.color.darkgrey));
		jiankangys.setTextColor(this.getResources().getColor(R.color.darkgrey));
		bvip.setTextColor(this.getResources().getColor(R.color.white));
		zixun.setTextColor(this.getResources().getColor(R.color.darkgrey));
		jiankang.setTextColor(this.getResources().getColor(R.color.darkgrey));
	}
	
	//金牌
	public void onjinpai(View v){
		// The three level buttons act as a single choice: each handler highlights its own button,
		// greys the other two, and stores the code that dj reads back. This one stores "1".
		jin.setBackgroundResource(R.drawable.shaixuan_but_02);
		jin.setTextColor(this.getResources().getColor(R.color.white));
		yin.setBackgroundResource(R.drawable.shaixuan_but_01);
		yin.setTextColor(this.getResources().getColor(R.color.darkgrey));
		tong.setBackgroundResource(R.drawable.shaixuan_but_01);
		tong.setTextColor(this.getResources().getColor(R.color.darkgrey));
		lev="1";
	}
	//银牌
	public void onyinpai(View v){
		// Selects yin alone and stores "2", the code for which dj highlights yin.
		jin.setBackgroundResource(R.drawable.shaixuan_but_01);
		jin.setTextColor(this.getResources().getColor(R.color.darkgrey));
		yin.setBackgroundResource(R.drawable.shaixuan_but_02);
		yin.setTextColor(this.getResources().getColor(R.color.white));
		tong.setBackgroundResource(R.drawable.shaixuan_but_01);
		tong.setTextColor(this.getResources().getColor(R.color.darkgrey));
		lev="2";
	}
	//铜牌
	public void ontongpai(View v){
		// Selects tong alone and stores "3", the code for which dj highlights tong.
		jin.setBackgroundResource(R.drawable.shaixuan_but_01);
		jin.setTextColor(this.getResources().getColor(R.color.darkgrey));
		yin.setBackgroundResource(R.drawable.shaixuan_but_01);
		yin.setTextColor(this.getResources().getColor(R.color.darkgrey));
		tong.setBackgroundResource(R.drawable.shaixuan_but_02);
		tong.setTextColor(this.getResources().getColor(R.color.white));
		lev="3";
	}
	/**
	 * Sex is a single choice of two buttons. nan stores "1", matching the code xb uses to
	 * highlight nan.
	 */
	public void onnan(View v){
		nnv="1";
		nan.setBackgroundResource(R.drawable.shaixuan_but_02);
		nan.setTextColor(this.getResources().getColor(R.color.white));
		nv.setBackgroundResource(R.drawable.shaixuan_but_01);
		nv.setTextColor(this.getResources().getColor(R.color.darkgrey));
	}
	/**
	 * nv stores "0", matching the code xb uses to highlight nv.
	 */
	public void onnv(View v){
		nnv="0";
		nan.setBackgroundResource(R.drawable.shaixuan_but_01);
		nan.setTextColor(this.getResources().getColor(R.color.darkgrey));
		nv.setBackgroundResource(R.drawable.shaixuan_but_02);
		nv.setTextColor(this.getResources().getColor(R.color.white));
	}
	
	//取控件传回搜索主页进行搜索
	public void onqueding(View v){
		System.out.println("-----条件----"+tiaojian);
		// The level goes under "jyt", the condition under "tj" and the sex under "nnv", so the
		// receiving screen must read these exact keys. After chongzhi all three are "".
		setResult(RESULT_OK,new Intent().putExtra("jyt",lev).putExtra("tj", tiaojian).putExtra("nnv", nnv));
		finish();
		
	}
	
	/**
	 * Closes the screen without calling setResult, so the caller gets Activity's default
	 * RESULT_CANCELED and no filter extras.
	 */
	public void back(View v){
		finish();
	}
	
	/**
	 * Highlights the big button that matches the incoming label. The else-if chain stops at the
	 * first match, and a label matching no branch changes nothing. For example, "居家生活" fails the
	 * first four tests and highlights jujiash.
	 */
	private void fuwu(String fw){
		if(fw.equals("健康运动")){
			jiankang.setBackgroundResource(R.drawable.shaixuan_but_02);
			jiankang.setTextColor(this.getResources().getColor(R.color.white));
		}else if(fw.equals("演讲") || fw.equals("运动") || fw.equals("养生")
				|| fw.equals("电脑维修") || fw.equals("生活代购") || fw.equals("包裹代寄")
				|| fw.equals("房屋托管") || fw.equals("健康咨询") || fw.equals("宠物看管")
				|| fw.equals("车辆托管") || fw.equals("花草养护")|| fw.equals("接送机")){
			// 这些服务没有对应的大按钮
		}else if(fw.equals("旅游咨询")){
			zixun.setBackgroundResource(R.drawable.shaixuan_but_02);
			zixun.setTextColor(this.getResources().getColor(R.color.white));
		}else if(fw.equals("餐饮代订") || fw.equals("健康运动")){
			
		}else if(fw.equals("居家生活")){
			jujiash.setBackgroundResource(R.drawable.shaixuan_but_02);
			jujiash.setTextColor(this.getResources().getColor(R.color.white));
		}else if(fw.equals("健康养生")){
			jiankangys.setBackgroundResource(R.drawable.shaixuan_but_02);
			jiankangys.setTextColor(this.getResources().getColor(R.color.white));
		}else if(fw.equals("VIP订制")){
			bvip.setBackgroundResource(R.drawable.shaixuan_but_02);
			bvip.setTextColor(this.getResources().getColor(R.color.white));
		}
	}
	/**
	 * Highlights the level button for "1", "2" or "3". Any other value, including "", leaves all
	 * three as laid out.
	 */
	private void dj(String dj){
		if(dj.equals("1")){
			jin.setBackgroundResource(R.drawable.shaixuan_but_02);
			jin.setTextColor(this.getResources().getColor(R.color.white));
		}else if(dj.equals("2")){
			yin.setBackgroundResource(R.drawable.shaixuan_but_02);
			yin.setTextColor(this.getResources().getColor(R.color.white));
		}else if(dj.equals("3")){
			tong.setBackgroundResource(R.drawable.shaixuan_but_02);
			tong.setTextColor(this.getResources().getColor(R.color.white));
		}
	}
	/**
	 * Highlights nan for "1" and nv for "0". Any other value, including "", highlights neither.
	 */
	private void xb(String xb){
		if(xb.equals("1")){
			nan.setBackgroundResource(R.drawable.shaixuan_but_02);
			nan.setTextColor(this.getResources().getColor(R.color.white));
		}else if(xb.equals("0")){
			nv.setBackgroundResource(R.drawable.shaixuan_but_02);
			nv.setTextColor(this.getResources().getColor(R.color.white));
		}
	}

    //重置按钮
   public void chongzhi(View view){
	   // Greys all ten buttons and clears the three working fields to "", so confirming right
	   // after a reset returns empty strings for "jyt", "tj" and "nnv". The map and the tables are
	   // not touched.
	   jiankang.setBackgroundResource(R.drawable.shaixuan_but_01);
       jiankang.setTextColor(this.getResources().getColor(R.color.darkgrey));
       zixun.setBackgroundResource(R.drawable.shaixuan_but_01);
       zixun.setTextColor(this.getResources().getColor(R.color.darkgrey));
       jujiash.setBackgroundResource(R.drawable.shaixuan_but_01);
       jujiash.setTextColor(this.getResources().getColor(R.color.darkgrey));
       jiankangys.setBackgroundResource(R.drawable.shaixuan_but_01);
       jiankangys.setTextColor(this.getResources().getColor(R.color.darkgrey));
       bvip.setBackgroundResource(R.drawable.shaixuan_but_01);
       bvip.setTextColor(this.getResources().getColor(R.color.darkgrey));
       tiaojian="";
       
       jin.setBackgroundResource(R.drawable.shaixuan_but_01);
       jin.setTextColor(this.getResources().getColor(R.color.darkgrey));
       yin.setBackgroundResource(R.drawable.shaixuan_but_01);
       yin.setTextColor(this.getResources().getColor(R.color.darkgrey));
       tong.setBackgroundResource(R.drawable.shaixuan_but_01);
       tong.setTextColor(this.getResources().getColor(R.color.darkgrey));
       lev="";
       
       nan.setBackgroundResource(R.drawable.shaixuan_but_01);
       nan.setTextColor(this.getResources().getColor(R.color.darkgrey));
       nv.setBackgroundResource(R.drawable.shaixuan_but_01);
       nv.setTextColor(this.getResources().getColor(R.color.darkgrey));
       nnv="";
        
    }
   
}
