/*
 * An Android screen for rating a finished repair, driven by the integer "num" extra. initView
 * reads the extras, shows the repairer's name and the manager's phone, then branches. Mode 1 calls
 * showEvaluation to paint a stored rating into two rows of star images. Mode 2 calls initRating,
 * which makes three rows of five stars tappable. Each tap records that row's count and calls
 * calculateScore, which paints the integer average of the three rows into the img1..img5 summary
 * row. Every piece of state here is a plain field shared between the click handlers and
 * calculateScore, all on the UI thread.
 */
package com.brirenia.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.activity.base.BaseActivity;
import com.ln.model.LnOwner;
import com.ln.model.LnRepair;
import com.ln.model.RepairEvaluate;

public class PropertyRepairPingjiaActivity2 extends BaseActivity {
	/**
	 * Mode flag from the "num" extra. 1 shows a saved rating, 2 allows rating, and any other
	 * value, including the default 0, does neither.
	 */
	private int num;
	
	private LnOwner owner;
	/**
	 * Read from the "reapir" extra and dereferenced in initView without a check, so the starting
	 * Intent must carry it under that exact key.
	 */
	private LnRepair repair;
	private TextView repairName;
	private TextView repairNumber;
	private TextView repairNamePhone;
	
	private EditText etEditText;
	private RepairEvaluate repairEvaluate;

	/**
	 * Summary row of five stars. showEvaluation fills it from evalStar, and calculateScore fills
	 * it from averageScore. Only showEvaluation or initRating assign these fields, so
	 * calculateScore relies on initRating having run first.
	 */
	ImageView img1;
	ImageView img2;
	ImageView img3;
	ImageView img4;
	ImageView img5;
	
	/**
	 * Middle row of tappable stars; its handlers set middleRowStars.
	 */
	private ImageView ip1;
	private ImageView ip2;
	private ImageView ip3;
	private ImageView ip4;
	private ImageView ip5;
	
	/**
	 * Bottom row of tappable stars; its handlers set bottomRowStars.
	 */
	private ImageView ipz1;
	private ImageView ipz2;
	private ImageView ipz3;
	private ImageView ipz4;
	private ImageView ipz5;
	
	/**
	 * Top row of stars. Its handlers set topRowStars, and showEvaluation paints it from
	 * evalStarJs.
	 */
	private ImageView ipt1;
	private ImageView ipt2;
	private ImageView ipt3;
	private ImageView ipt4;
	private ImageView ipt5;
	
	private RatingBar bar1;
	private RatingBar bar2;
	private RatingBar bar3;
	private RatingBar bar4;
	
	/**
	 * Each count is 0 until its row is tapped and then holds the tapped position, 1..5. A new tap
	 * replaces the value rather than adding to it.
	 */
	int topRowStars = 0;
	int middleRowStars = 0;
	int bottomRowStars = 0;
	/**
	 * Both are recomputed on every calculateScore call. They are kept as fields only so the log
	 * line can print them.
	 */
	int zong = 0;
	int averageScore = 0;
	
	@Override
	public void initView() {
		// Must come before every findViewById call, since those lookups search the layout set
		// here.
		setContentView(R.layout.activity_property_repair_pingjia2);

		initBack(R.id.property_repair_detail_back);
		etEditText = (EditText) this.findViewById(R.id.property_repair_detail_pjcontent);
		
		
		// getIntExtra returns 0 when the extra is absent, which selects neither branch below.
		num = getIntent().getIntExtra("num", 0);
		owner = (LnOwner) getIntent().getSerializableExtra("owner");
		// getSerializableExtra returns null for a missing key, and the setText call below would
		// then throw a NullPointerException.
		repair = (LnRepair) getIntent().getSerializableExtra("reapir");
		 
		repairName = (TextView) this.findViewById(R.id.property_repair_detail_pj_repairname);
		repairNumber = (TextView) this.findViewById(R.id.property_repair_detail_pj_number);
		
		repairName.setText(repair.getServiceHumanNameSet());
		
		repairNamePhone =(TextView) this.findViewById(R.id.property_repair_detail_pj_repairnamephone);
		repairNamePhone.setText(repair.getManagerPhone());
		
		// Only 1 and 2 are handled. With 1 the commit label's text is replaced and the stored rating
		// (the "repairEvaluate" extra) is shown, with 2 the rows
		// become tappable, and the default 0 or any other value leaves the screen read-only and
		// unchanged.
		if (num == 1) {
			// Only the label text changes here. No listener is attached to this view in this
			// class.
			TextView tView = (TextView) this.findViewById(R.id.property_repair_detail_commit);
			tView.setText("已评价");
			showEvaluation();
		}
		if (num == 2) {
			initRating();
		}
	}

	/**
	 * Reads the "repairEvaluate" extra and uses evalStar for the summary row and evalStarJs for
	 * the top row. The extra must be present, because its getters are called without a null check.
	 * Rows ip and ipz keep their layout images in this mode.
	 */
	public void showEvaluation(){
		repairEvaluate =  (RepairEvaluate) getIntent().getSerializableExtra("repairEvaluate");
		img1 = (ImageView) findViewById(R.id.img1_);
		img2 = (ImageView) findViewById(R.id.img2);
		img3 = (ImageView) findViewById(R.id.img3);
		img4 = (ImageView) findViewById(R.id.img4);
		img5 = (ImageView) findViewById(R.id.img5);
		// evalStar is compared as text against "1".."5". The five values exclude each other, so at
		// most one block runs. Any other string, such as "0" or "6", leaves the layout images as
		// they are. A null evalStar throws a NullPointerException at this first equals call.
		if(repairEvaluate.getEvalStar().equals("1")){
			img1.setBackgroundResource(R.drawable.pingfen_pic_01);
			img2.setBackgroundResource(R.drawable.pingfen_pic_02);
			img3.setBackgroundResource(R.drawable.pingfen_pic_02);
			img4.setBackgroundResource(R.drawable.pingfen_pic_02);
			img5.setBackgroundResource(R.drawable.pingfen_pic_02);
		}if(repairEvaluate.getEvalStar().equals("2")){
			img1.setBackgroundResource(R.drawable.pingfen_pic_01);
			img2.setBackgroundResource(R.drawable.pingfen_pic_01);
			img3.setBackgroundResource(R.drawable.pingfen_pic_02);
			img4.setBackgroundResource(R.drawable.pingfen_pic_02);
			img5.setBackgroundResource(R.drawable.pingfen_pic_02);
			}
		if(repairEvaluate.getEvalStar().equals("3")){
			img1.setBackgroundResource(R.drawable.pingfen_pic_01);
			img2.setBackgroundResource(R.drawable.pingfen_pic_01);
			img3.setBackgroundResource(R.drawable.pingfen_pic_01);
			img4.setBackgroundResource(R.drawable.pingfen_pic_02);
			img5.setBackgroundResource(R.drawable.pingfen_pic_02);
			}
		if(repairEvaluate.getEvalStar().equals("4")){
			img1.setBackgroundResource(R.drawable.pingfen_pic_01);
			img2.setBackgroundResource(R.drawable.pingfen_pic_01);
			img3.setBackgroundResource(R.drawable.pingfen_pic_01);
			img4.setBackgroundResource(R.drawable.pingfen_pic_01);
			img5.setBackgroundResource(R.drawable.pingfen_pic_02);
			}
		if(repairEvaluate.getEvalStar().equals("5")){
			img1.setBackgroundResource(R.drawable.pingfen_pic_01);
			img2.setBackgroundResource(R.drawable.pingfen_pic_01);
			img3.setBackgroundResource(R.drawable.pingfen_pic_01);
			img4.setBackgroundResource(R.drawable.pingfen_pic_01);
			img5.setBackgroundResource(R.drawable.pingfen_pic_01);
			}
		
		ipt1 = (ImageView) findViewById(R.id.ipt1);
		ipt2 = (ImageView) findViewById(R.id.ipt2);
		ipt3 = (ImageView) findViewById(R.id.ipt3);
		ipt4 = (ImageView) findViewById(R.id.ipt4);
		ipt5 = (ImageView) findViewById(R.id.ipt5);
		// These thresholds are cumulative, and each block overwrites all five images, so the last
		// matching block wins. For example, "3" passes >0, >1 and >2 in turn and ends with three
		// pic_03 stars. A value of 0 or below matches no block. Text that is not a decimal integer
		// makes Integer.parseInt throw NumberFormatException.
		if(Integer.parseInt(repairEvaluate.getEvalStarJs())>0){
			ipt1.setBackgroundResource(R.drawable.pingfen_pic_03);
			ipt2.setBackgroundResource(R.drawable.pingfen_pic_04);
			ipt3.setBackgroundResource(R.drawable.pingfen_pic_04);
			ipt4.setBackgroundResource(R.drawable.pingfen_pic_04);
			ipt5.setBackgroundResource(R.drawable.pingfen_pic_04);

			
		}
		if(Integer.parseInt(repairEvaluate.getEvalStarJs())>1){
			ipt1.setBackgroundResource(R.drawable.pingfen_pic_03);
			ipt2.setBackgroundResource(R.drawable.pingfen_pic_03);
			ipt3.setBackgroundResource(R.drawable.pingfen_pic_04);
			ipt4.setBackgroundResource(R.drawable.pingfen_pic_04);
			ipt5.setBackgroundResource(R.drawable.pingfen_pic_04);
		
			
		}		if(Integer.parseInt(repairEvaluate.getEvalStarJs())>2){
			ipt1.setBackgroundResource(R.drawable.pingfen_pic_03);
			ipt2.setBackgroundResource(R.drawable.pingfen_pic_03);
			ipt3.setBackgroundResource(R.drawable.pingfen_pic_03);
			ipt4.setBackgroundResource(R.drawable.pingfen_pic_04);
			ipt5.setBackgroundResource(R.drawable.pingfen_pic_04);

				
			}
		if(Integer.parseInt(repairEvaluate.getEvalStarJs())>3){
			ipt1.setBackgroundResource(R.drawable.pingfen_pic_03);
			ipt2.setBackgroundResource(R.drawable.pingfen_pic_03);
			ipt3.setBackgroundResource(R.drawable.pingfen_pic_03);
			ipt4.setBackgroundResource(R.drawable.pingfen_pic_03);
			ipt5.setBackgroundResource(R.drawable.pingfen_pic_04);
	

				
			}
		// Any value above 5 also lands here and shows five filled stars.
		if(Integer.parseInt(repairEvaluate.getEvalStarJs())>4){
			ipt1.setBackgroundResource(R.drawable.pingfen_pic_03);
			ipt2.setBackgroundResource(R.drawable.pingfen_pic_03);
			ipt3.setBackgroundResource(R.drawable.pingfen_pic_03);
			ipt4.setBackgroundResource(R.drawable.pingfen_pic_03);
			ipt5.setBackgroundResource(R.drawable.pingfen_pic_03);
	
									
			}
	

		
	}
	/**
	 * Looks up all fifteen tappable stars and the summary row, and gives each star a handler. Each
	 * handler stores its own position as its row's count, paints pic_03 up to that star and pic_04
	 * after it, then calls calculateScore. The img lookups come first because calculateScore
	 * paints those views.
	 */
	public void initRating() {
		img1 = (ImageView) findViewById(R.id.img1_);
		img2 = (ImageView) findViewById(R.id.img2);
		img3 = (ImageView) findViewById(R.id.img3);
		img4 = (ImageView) findViewById(R.id.img4);
		img5 = (ImageView) findViewById(R.id.img5);
		
		ipt1 = (ImageView) findViewById(R.id.ipt1);
		// The handlers below also touch ipt2..ipt5, which are only assigned further down in this
		// method. This works because no click can run until initRating() has returned and every field is
		// set. Keep all findViewById assignments inside this method, ahead of any code that could
		// call a handler directly.
		ipt1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Tapping star 1 after star 4 shrinks the row back to one, because the count is
				// assigned, not added to.
				topRowStars = 1;
				ipt1.setBackgroundResource(R.drawable.pingfen_pic_03);
				ipt2.setBackgroundResource(R.drawable.pingfen_pic_04);
				ipt3.setBackgroundResource(R.drawable.pingfen_pic_04);
				ipt4.setBackgroundResource(R.drawable.pingfen_pic_04);
				ipt5.setBackgroundResource(R.drawable.pingfen_pic_04);

				
				// This call comes after the count is updated, so the average includes the tap that
				// was just made.
				calculateScore();
			}
		});
		ipt2 = (ImageView) findViewById(R.id.ipt2);
		ipt2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				topRowStars = 2;
				ipt1.setBackgroundResource(R.drawable.pingfen_pic_03);
				ipt2.setBackgroundResource(R.drawable.pingfen_pic_03);
				ipt3.setBackgroundResource(R.drawable.pingfen_pic_04);
				ipt4.setBackgroundResource(R.drawable.pingfen_pic_04);
				ipt5.setBackgroundResource(R.drawable.pingfen_pic_04);

					
				
				calculateScore();
			}
		});
		ipt3 = (ImageView) findViewById(R.id.ipt3);
		ipt3.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				topRowStars = 3;
				ipt1.setBackgroundResource(R.drawable.pingfen_pic_03);
				ipt2.setBackgroundResource(R.drawable.pingfen_pic_03);
				ipt3.setBackgroundResource(R.drawable.pingfen_pic_03);
				ipt4.setBackgroundResource(R.drawable.pingfen_pic_04);
				ipt5.setBackgroundResource(R.drawable.pingfen_pic_04);

					
				
				calculateScore();
			}
		});
		ipt4 = (ImageView) findViewById(R.id.ipt4);
		ipt4.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				topRowStars = 4;
				ipt1.setBackgroundResource(R.drawable.pingfen_pic_03);
				ipt2.setBackgroundResource(R.drawable.pingfen_pic_03);
				ipt3.setBackgroundResource(R.drawable.pingfen_pic_03);
				ipt4.setBackgroundResource(R.drawable.pingfen_pic_03);
				ipt5.setBackgroundResource(R.drawable.pingfen_pic_04);

					
				
				calculateScore();
			}
		});
		ipt5 = (ImageView) findViewById(R.id.ipt5);
		ipt5.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				topRowStars = 5;
				ipt1.setBackgroundResource(R.drawable.pingfen_pic_03);
				ipt2.setBackgroundResource(R.drawable.pingfen_pic_03);
				ipt3.setBackgroundResource(R.drawable.pingfen_pic_03);
				ipt4.setBackgroundResource(R.drawable.pingfen_pic_03);
				ipt5.setBackgroundResource(R.drawable.pingfen_pic_03);

					
				
				calculateScore();
			}
		});
		
		// The middle row uses the same paint pattern as the top row and feeds middleRowStars.
		ip1 = (ImageView) findViewById(R.id.ip1);
		ip1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				middleRowStars = 1;
				ip1.setBackgroundResource(R.drawable.pingfen_pic_03);
				ip2.setBackgroundResource(R.drawable.pingfen_pic_04);
				ip3.setBackgroundResource(R.drawable.pingfen_pic_04);
				ip4.setBackgroundResource(R.drawable.pingfen_pic_04);
				ip5.setBackgroundResource(R.drawable.pingfen_pic_04);

				
				calculateScore();
			}
		});
		ip2 = (ImageView) findViewById(R.id.ip2);
		ip2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				middleRowStars = 2;
				ip1.setBackgroundResource(R.drawable.pingfen_pic_03);
				ip2.setBackgroundResource(R.drawable.pingfen_pic_03);
				ip3.setBackgroundResource(R.drawable.pingfen_pic_04);
				ip4.setBackgroundResource(R.drawable.pingfen_pic_04);
				ip5.setBackgroundResource(R.drawable.pingfen_pic_04);

					
				
				calculateScore();
			}
		});
		ip3 = (ImageView) findViewById(R.id.ip3);
		ip3.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				middleRowStars = 3;
				ip1.setBackgroundResource(R.drawable.pingfen_pic_03);
				ip2.setBackgroundResource(R.drawable.pingfen_pic_03);
				ip3.setBackgroundResource(R.drawable.pingfen_pic_03);
				ip4.setBackgroundResource(R.drawable.pingfen_pic_04);
				ip5.setBackgroundResource(R.drawable.pingfen_pic_04);
					
				
				calculateScore();
			}
		});
		ip4 = (ImageView) findViewById(R.id.ip4);
		ip4.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				middleRowStars = 4;
				ip1.setBackgroundResource(R.drawable.pingfen_pic_03);
				ip2.setBackgroundResource(R.drawable.pingfen_pic_03);
				ip3.setBackgroundResource(R.drawable.pingfen_pic_03);
				ip4.setBackgroundResource(R.drawable.pingfen_pic_03);
				ip5.setBackgroundResource(R.drawable.pingfen_pic_04);

					
				
				calculateScore();
			}
		});
		ip5 = (ImageView) findViewById(R.id.ip5);
		ip5.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				middleRowStars = 5;
				ip1.setBackgroundResource(R.drawable.pingfen_pic_03);
				ip2.setBackgroundResource(R.drawable.pingfen_pic_03);
				ip3.setBackgroundResource(R.drawable.pingfen_pic_03);
				ip4.setBackgroundResource(R.drawable.pingfen_pic_03);
				ip5.setBackgroundResource(R.drawable.pingfen_pic_03);

					
				
				calculateScore();
			}
		});
		
		
		
		// The bottom row follows the same pattern and feeds bottomRowStars.
		ipz1 = (ImageView) findViewById(R.id.ipz1);
		ipz1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				bottomRowStars = 1;
				ipz1.setBackgroundResource(R.drawable.pingfen_pic_03);
				ipz2.setBackgroundResource(R.drawable.pingfen_pic_04);
				ipz3.setBackgroundResource(R.drawable.pingfen_pic_04);
				ipz4.setBackgroundResource(R.drawable.pingfen_pic_04);
				ipz5.setBackgroundResource(R.drawable.pingfen_pic_04);

				
				calculateScore();
			}
		});
		ipz2 = (ImageView) findViewById(R.id.ipz2);
		ipz2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				bottomRowStars = 2;
				ipz1.setBackgroundResource(R.drawable.pingfen_pic_03);
				ipz2.setBackgroundResource(R.drawable.pingfen_pic_03);
				ipz3.setBackgroundResource(R.drawable.pingfen_pic_04);
				ipz4.setBackgroundResource(R.drawable.pingfen_pic_04);
				ipz5.setBackgroundResource(R.drawable.pingfen_pic_04);

					
				
				calculateScore();
			}
		});
		ipz3 = (ImageView) findViewById(R.id.ipz3);
		ipz3.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				bottomRowStars = 3;
				ipz1.setBackgroundResource(R.drawable.pingfen_pic_03);
				ipz2.setBackgroundResource(R.drawable.pingfen_pic_03);
				ipz3.setBackgroundResource(R.drawable.pingfen_pic_03);
				ipz4.setBackgroundResource(R.drawable.pingfen_pic_04);
				ipz5.setBackgroundResource(R.drawable.pingfen_pic_04);

					
				
				calculateScore();
			}
		});
		ipz4 = (ImageView) findViewById(R.id.ipz4);
		ipz4.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				bottomRowStars = 4;
				ipz1.setBackgroundResource(R.drawable.pingfen_pic_03);
				ipz2.setBackgroundResource(R.drawable.pingfen_pic_03);
				ipz3.setBackgroundResource(R.drawable.pingfen_pic_03);
				ipz4.setBackgroundResource(R.drawable.pingfen_pic_03);
				ipz5.setBackgroundResource(R.drawable.pingfen_pic_04);

					
				
				calculateScore();
			}
		});
		ipz5 = (ImageView) findViewById(R.id.ipz5);
		ipz5.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				bottomRowStars = 5;
				ipz1.setBackgroundResource(R.drawable.pingfen_pic_03);
				ipz2.setBackgroundResource(R.drawable.pingfen_pic_03);
				ipz3.setBackgroundResource(R.drawable.pingfen_pic_03);
				ipz4.setBackgroundResource(R.drawable.pingfen_pic_03);
				ipz5.setBackgroundResource(R.drawable.pingfen_pic_03);

					
				
				// Every handler ends this way, so the summary row is repainted after each tap on
				// any row.
				calculateScore();
			}
		});
	
		
	}
	// Shows the integer average of the three row ratings in the img1..img5 stars
	private void calculateScore() {
		// Rows not yet tapped add 0. With only the top row set to 5, zong is 5 and averageScore is
		// 1.
		zong = topRowStars+middleRowStars+bottomRowStars;
		// Integer division truncates. For example, 5+4+3 = 12 gives 4, and 5+5+4 = 14 also gives
		// 4. With each count between 0 and 5, the result always falls between 0 and 5.
		averageScore = zong / 3;
		// Prints the three counts, their sum and the average to standard output on every tap.
		System.out.println("--it--"+topRowStars+"--il--"+middleRowStars+"--iz--"+bottomRowStars+"--zong--"+zong+"--zt--"+averageScore);
		
		// Cases 0..5 map to that many pingfen_pic_01 stars, with the rest set to pingfen_pic_02.
		// These are the same images showEvaluation() uses for evalStar.
		switch (averageScore) {
		case 0:
			System.out.println("--0--");
			img1.setBackgroundResource(R.drawable.pingfen_pic_02);
			img2.setBackgroundResource(R.drawable.pingfen_pic_02);
			img3.setBackgroundResource(R.drawable.pingfen_pic_02);
			img4.setBackgroundResource(R.drawable.pingfen_pic_02);
			img5.setBackgroundResource(R.drawable.pingfen_pic_02);
			break;
		case 1:
			System.out.println("--1--");
			img1.setBackgroundResource(R.drawable.pingfen_pic_01);
			img2.setBackgroundResource(R.drawable.pingfen_pic_02);
			img3.setBackgroundResource(R.drawable.pingfen_pic_02);
			img4.setBackgroundResource(R.drawable.pingfen_pic_02);
			img5.setBackgroundResource(R.drawable.pingfen_pic_02);
			break;
		case 2:
			System.out.println("--2--");
			img1.setBackgroundResource(R.drawable.pingfen_pic_01);
			img2.setBackgroundResource(R.drawable.pingfen_pic_01);
			img3.setBackgroundResource(R.drawable.pingfen_pic_02);
			img4.setBackgroundResource(R.drawable.pingfen_pic_02);
			img5.setBackgroundResource(R.drawable.pingfen_pic_02);
			break;
		case 3:
			System.out.println("--3--");
			img1.setBackgroundResource(R.drawable.pingfen_pic_01);
			img2.setBackgroundResource(R.drawable.pingfen_pic_01);
			img3.setBackgroundResource(R.drawable.pingfen_pic_01);
			img4.setBackgroundResource(R.drawable.pingfen_pic_02);
			img5.setBackgroundResource(R.drawable.pingfen_pic_02);
			break;
		case 4:
			System.out.println("--4--");
			img1.setBackgroundResource(R.drawable.pingfen_pic_01);
			img2.setBackgroundResource(R.drawable.pingfen_pic_01);
			img3.setBackgroundResource(R.drawable.pingfen_pic_01);
			img4.setBackgroundResource(R.drawable.pingfen_pic_01);
			img5.setBackgroundResource(R.drawable.pingfen_pic_02);
			break;
		case 5:
			System.out.println("--5--");
		
			img1.setBackgroundResource(R.drawable.pingfen_pic_01);
			img2.setBackgroundResource(R.drawable.pingfen_pic_01);
			img3.setBackgroundResource(R.drawable.pingfen_pic_01);
			img4.setBackgroundResource(R.drawable.pingfen_pic_01);
			img5.setBackgroundResource(R.drawable.pingfen_pic_01);
			break;
		// The range above makes this case unreachable from the handlers. If it were reached, the
		// summary row would keep its previous images.
		default:
			break;
		}
	
	}
	
}
