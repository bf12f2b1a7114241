/*
 * Lets a customer rate a steward passed in through Intent extras and send that rating to the
 * server. initView fills the header (photo, tier badge, order count) and gives each of five rows
 * of five tap-images a click handler. Four of those rows write a 1–5 score into a shared int field
 * and call js(), which averages the four scores into zt and lights that many summary images.
 * onpublish sends zt, the four row scores, the fifth row's value ijb, the typed suggestion and the
 * ids to DataManager. On success it returns RESULT_OK to the caller. The RatingBar callback keeps
 * a separate set of float fields that are averaged in getValue.
 */
package com.brirenia.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.example.luneng.base.RoundImageView;
import com.ln.http.RequestEnum;
import com.squareup.picasso.Picasso;
import com.util.http.DataManager;
import com.util.http.RequestManager;

/**
 * Activity screen; also implements the RatingBar change callback so a rating bar whose id matches
 * a case in onRatingChanged can report to it.
 */
public class GradeActivity extends Activity implements
		RatingBar.OnRatingBarChangeListener {
	/**
	 * jb1–jb5 form the fifth tap row, whose selection goes into ijb; img_ is the tier badge inside
	 * the header layout.
	 */
	ImageView jb1, jb2, jb3, jb4, jb5, img_;
	/**
	 * num1–num4 hold the latest values from ratingBar0 to ratingBar3; getValue averages all four,
	 * so a bar that has not reported yet counts as 0.
	 */
	private float num1;
	private float num2;
	private int value1;
	private float num3;
	private float num4;
	/**
	 * Float average of num1–num4 from getValue; value1 is that average rounded to an int.
	 */
	private float value;
	/**
	 * Raw rating from ratingBar_gold; gold1 is that rating rounded with Math.round.
	 */
	private float gold;
	private int gold1;
	ImageView img1, img2, img3, img4, img5;
	private ImageView ipt1, ipt2, ipt3, ipt4, ipt5;
	private ImageView ip1, ip2, ip3, ip4, ip5;
	private ImageView ipz1, ipz2, ipz3, ipz4, ipz5;
	private ImageView ipj1, ipj2, ipj3, ipj4, ipj5;
	/**
	 * Photo URL from the "imgurl" extra; null or empty selects the bundled placeholder image.
	 */
	String imgurl;
	/**
	 * it, il, iz and ij are the 1–5 scores of the four rated rows, and ijb is the fifth row's
	 * value; all stay 0 until a tap in that row. zong is the sum of the four scores and zt is zong
	 * / 4 in integer division, so zt always lies between 0 and 5.
	 */
	int it = 0, il = 0, iz = 0, ij = 0, ijb = 0, zong = 0, zt = 0;
/**
 * Free-text field whose current text is read only when onpublish builds the request.
 */
private EditText suggestion;
	LinearLayout td_s_integral;// 上部线性布局
	TextView tDan, tName,tt1_,tt1;// 单量，标题
	/**
	 * Intent extras read once in initView; id and managerCode are sent back in the publish
	 * request, and the others only fill the header.
	 */
	String stewardname, level, servicecount, stewardvalue, sugg, golden,
			createtime, id, managerCode;
	RoundImageView twoBorderImage;
	/**
	 * Value of the "ty" extra; only "0" makes task_state visible.
	 */
	String ty;
	Button task_state;

	/**
	 * Inflates pingfen2 before initView, because every findViewById in initView needs that layout
	 * to be set first.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pingfen2);
		initView();
	}

	/**
	 * 初始化控件
	 */
	private void initView() {

		twoBorderImage = (RoundImageView) findViewById(R.id.roundImage_two_border);
		task_state = (Button) findViewById(R.id.task_state);
		// Every extra is read from the Intent that started this Activity; a missing String extra
		// comes back as null.
		id = getIntent().getStringExtra("id");
		stewardname = getIntent().getStringExtra("stewardname");
		level = getIntent().getStringExtra("level");
		stewardvalue = getIntent().getStringExtra("stewardvalue");
		sugg = getIntent().getStringExtra("suggestion");
		golden = getIntent().getStringExtra("golden");
		createtime = getIntent().getStringExtra("createtime");
		servicecount = getIntent().getStringExtra("servicecount");
		managerCode = getIntent().getStringExtra("managerCode");
		imgurl = getIntent().getStringExtra("imgurl");

		// Picasso loads asynchronously into the round image, so an empty or absent URL falls back
		// to the local drawable instead of a network load.
		if (imgurl == null || imgurl.equals("")) {
			Picasso.with(this).load(R.drawable.guanjialiebiao_pic_01)
					.into(twoBorderImage);
		} else {
			Picasso.with(this).load(imgurl).into(twoBorderImage);
		}
		ty = getIntent().getStringExtra("ty");
		// Calls equals on the extra directly, so the caller must always supply "ty"; a null value
		// would throw a NullPointerException here.
		if (ty.equals("0")) {
			task_state.setVisibility(View.VISIBLE);
		} else {
			task_state.setVisibility(View.INVISIBLE);
		}
		// Name, badge, tier label and order count are looked up inside td_s_integral, not across
		// the whole window.
		td_s_integral = (LinearLayout) findViewById(R.id.td_s_integral);
		tName = (TextView) td_s_integral.findViewById(R.id.integral_jf);
		tName.setText(stewardname);
		img_=(ImageView) td_s_integral.findViewById(R.id.img1_p);
		 tt1_=(TextView) td_s_integral.findViewById(R.id.tt1);
		 // Tier mapping: "1" and "2" each get their own label and badge; every other non-null
		 // value, such as "3" or "", falls to the pic_tongpai branch. level must not be null.
		 if(level.equals("1"))
		 {
			tt1_.setText("金牌管家");
			img_.setBackgroundResource(R.drawable.pic_jinpai); 
		 }else if(level.equals("2"))
	 {
		tt1_.setText("银牌管家");
		 img_.setBackgroundResource(R.drawable.pic_yinpai); 
	  }else
	     {
		tt1_.setText("铜牌管家");
		 img_.setBackgroundResource(R.drawable.pic_tongpai); 
	  }
		 
		tDan = (TextView) td_s_integral.findViewById(R.id.integral_state);
		// Appends a unit to the raw count, e.g. "12" is shown as "12单"; a missing extra would show
		// "null单".
		tDan.setText(servicecount + "单");
		suggestion=(EditText)findViewById(R.id.t_gy);
		img1 = (ImageView) findViewById(R.id.img1_);// 显示评价结果
		img2 = (ImageView) findViewById(R.id.img2);
		img3 = (ImageView) findViewById(R.id.img3);
		img4 = (ImageView) findViewById(R.id.img4);
		img5 = (ImageView) findViewById(R.id.img5);
		// The five handlers of a row refer to all five views of that row, including ones assigned
		// further down. This works only because clicks arrive after initView has assigned every
		// field.
		ipt1 = (ImageView) findViewById(R.id.ipt1);
		ipt1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Tapping star n sets the score to n and gives stars 1..n the pingfen_pic_03
				// background and the rest pingfen_pic_04. Tapping again simply rewrites the same
				// state, and a score can be lowered but never reset to 0.
				it = 1;
				ipt1.setBackgroundResource(R.drawable.pingfen_pic_03);
				ipt2.setBackgroundResource(R.drawable.pingfen_pic_04);
				ipt3.setBackgroundResource(R.drawable.pingfen_pic_04);
				ipt4.setBackgroundResource(R.drawable.pingfen_pic_04);
				ipt5.setBackgroundResource(R.drawable.pingfen_pic_04);
				// Recomputes the summary on every tap, so the lit images always match the latest
				// four scores.
				js();
			}
		});
		ipt2 = (ImageView) findViewById(R.id.ipt2);
		ipt2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				it = 2;
				ipt1.setBackgroundResource(R.drawable.pingfen_pic_03);
				ipt2.setBackgroundResource(R.drawable.pingfen_pic_03);
				ipt3.setBackgroundResource(R.drawable.pingfen_pic_04);
				ipt4.setBackgroundResource(R.drawable.pingfen_pic_04);
				ipt5.setBackgroundResource(R.drawable.pingfen_pic_04);
				js();
			}
		});
		ipt3 = (ImageView) findViewById(R.id.ipt3);
		ipt3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				it = 3;
				ipt1.setBackgroundResource(R.drawable.pingfen_pic_03);
				ipt2.setBackgroundResource(R.drawable.pingfen_pic_03);
				ipt3.setBackgroundResource(R.drawable.pingfen_pic_03);
				ipt4.setBackgroundResource(R.drawable.pingfen_pic_04);
				ipt5.setBackgroundResource(R.drawable.pingfen_pic_04);
				js();
			}
		});
		ipt4 = (ImageView) findViewById(R.id.ipt4);
		ipt4.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				it = 4;
				ipt1.setBackgroundResource(R.drawable.pingfen_pic_03);
				ipt2.setBackgroundResource(R.drawable.pingfen_pic_03);
				ipt3.setBackgroundResource(R.drawable.pingfen_pic_03);
				ipt4.setBackgroundResource(R.drawable.pingfen_pic_03);
				ipt5.setBackgroundResource(R.drawable.pingfen_pic_04);
				js();
			}
		});
		ipt5 = (ImageView) findViewById(R.id.ipt5);
		ipt5.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				it = 5;
				ipt1.setBackgroundResource(R.drawable.pingfen_pic_03);
				ipt2.setBackgroundResource(R.drawable.pingfen_pic_03);
				ipt3.setBackgroundResource(R.drawable.pingfen_pic_03);
				ipt4.setBackgroundResource(R.drawable.pingfen_pic_03);
				ipt5.setBackgroundResource(R.drawable.pingfen_pic_03);
				js();
			}
		});
		/*
		 * 礼仪
		 */
		ip1 = (ImageView) findViewById(R.id.ip1);
		// Same pattern as the first row, but it writes il; as in every row, the view's background
		// is the only visual state.
		ip1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				il = 1;
				ip1.setBackgroundResource(R.drawable.pingfen_pic_03);
				ip2.setBackgroundResource(R.drawable.pingfen_pic_04);
				ip3.setBackgroundResource(R.drawable.pingfen_pic_04);
				ip4.setBackgroundResource(R.drawable.pingfen_pic_04);
				ip5.setBackgroundResource(R.drawable.pingfen_pic_04);
				js();
			}
		});
		ip2 = (ImageView) findViewById(R.id.ip2);
		ip2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				il = 2;
				ip1.setBackgroundResource(R.drawable.pingfen_pic_03);
				ip2.setBackgroundResource(R.drawable.pingfen_pic_03);
				ip3.setBackgroundResource(R.drawable.pingfen_pic_04);
				ip4.setBackgroundResource(R.drawable.pingfen_pic_04);
				ip5.setBackgroundResource(R.drawable.pingfen_pic_04);
				js();
			}
		});
		ip3 = (ImageView) findViewById(R.id.ip3);
		ip3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				il = 3;
				ip1.setBackgroundResource(R.drawable.pingfen_pic_03);
				ip2.setBackgroundResource(R.drawable.pingfen_pic_03);
				ip3.setBackgroundResource(R.drawable.pingfen_pic_03);
				ip4.setBackgroundResource(R.drawable.pingfen_pic_04);
				ip5.setBackgroundResource(R.drawable.pingfen_pic_04);
				js();
			}
		});
		ip4 = (ImageView) findViewById(R.id.ip4);
		ip4.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				il = 4;
				ip1.setBackgroundResource(R.drawable.pingfen_pic_03);
				ip2.setBackgroundResource(R.drawable.pingfen_pic_03);
				ip3.setBackgroundResource(R.drawable.pingfen_pic_03);
				ip4.setBackgroundResource(R.drawable.pingfen_pic_03);
				ip5.setBackgroundResource(R.drawable.pingfen_pic_04);
				js();
			}
		});
		ip5 = (ImageView) findViewById(R.id.ip5);
		ip5.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				il = 5;
				ip1.setBackgroundResource(R.drawable.pingfen_pic_03);
				ip2.setBackgroundResource(R.drawable.pingfen_pic_03);
				ip3.setBackgroundResource(R.drawable.pingfen_pic_03);
				ip4.setBackgroundResource(R.drawable.pingfen_pic_03);
				ip5.setBackgroundResource(R.drawable.pingfen_pic_03);
				js();
			}
		});

		/*
		 * 知
		 */
		ipz1 = (ImageView) findViewById(R.id.ipz1);
		// Same pattern, writing iz.
		ipz1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				iz = 1;
				ipz1.setBackgroundResource(R.drawable.pingfen_pic_03);
				ipz2.setBackgroundResource(R.drawable.pingfen_pic_04);
				ipz3.setBackgroundResource(R.drawable.pingfen_pic_04);
				ipz4.setBackgroundResource(R.drawable.pingfen_pic_04);
				ipz5.setBackgroundResource(R.drawable.pingfen_pic_04);
				js();
			}
		});
		ipz2 = (ImageView) findViewById(R.id.ipz2);
		ipz2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				iz = 2;
				ipz1.setBackgroundResource(R.drawable.pingfen_pic_03);
				ipz2.setBackgroundResource(R.drawable.pingfen_pic_03);
				ipz3.setBackgroundResource(R.drawable.pingfen_pic_04);
				ipz4.setBackgroundResource(R.drawable.pingfen_pic_04);
				ipz5.setBackgroundResource(R.drawable.pingfen_pic_04);
				js();
			}
		});
		ipz3 = (ImageView) findViewById(R.id.ipz3);
		ipz3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				iz = 3;
				ipz1.setBackgroundResource(R.drawable.pingfen_pic_03);
				ipz2.setBackgroundResource(R.drawable.pingfen_pic_03);
				ipz3.setBackgroundResource(R.drawable.pingfen_pic_03);
				ipz4.setBackgroundResource(R.drawable.pingfen_pic_04);
				ipz5.setBackgroundResource(R.drawable.pingfen_pic_04);
				js();
			}
		});
		ipz4 = (ImageView) findViewById(R.id.ipz4);
		ipz4.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				iz = 4;
				ipz1.setBackgroundResource(R.drawable.pingfen_pic_03);
				ipz2.setBackgroundResource(R.drawable.pingfen_pic_03);
				ipz3.setBackgroundResource(R.drawable.pingfen_pic_03);
				ipz4.setBackgroundResource(R.drawable.pingfen_pic_03);
				ipz5.setBackgroundResource(R.drawable.pingfen_pic_04);
				js();
			}
		});
		ipz5 = (ImageView) findViewById(R.id.ipz5);
		ipz5.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				iz = 5;
				ipz1.setBackgroundResource(R.drawable.pingfen_pic_03);
				ipz2.setBackgroundResource(R.drawable.pingfen_pic_03);
				ipz3.setBackgroundResource(R.drawable.pingfen_pic_03);
				ipz4.setBackgroundResource(R.drawable.pingfen_pic_03);
				ipz5.setBackgroundResource(R.drawable.pingfen_pic_03);
				js();
			}
		});
		/*
		 * 检查
		 */
		ipj1 = (ImageView) findViewById(R.id.ipj1);
		// Same pattern, writing ij; this is the last of the four scores that js() averages.
		ipj1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ij = 1;
				ipj1.setBackgroundResource(R.drawable.pingfen_pic_03);
				ipj2.setBackgroundResource(R.drawable.pingfen_pic_04);
				ipj3.setBackgroundResource(R.drawable.pingfen_pic_04);
				ipj4.setBackgroundResource(R.drawable.pingfen_pic_04);
				ipj5.setBackgroundResource(R.drawable.pingfen_pic_04);
				js();
			}
		});
		ipj2 = (ImageView) findViewById(R.id.ipj2);
		ipj2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ij = 2;
				ipj1.setBackgroundResource(R.drawable.pingfen_pic_03);
				ipj2.setBackgroundResource(R.drawable.pingfen_pic_03);
				ipj3.setBackgroundResource(R.drawable.pingfen_pic_04);
				ipj4.setBackgroundResource(R.drawable.pingfen_pic_04);
				ipj5.setBackgroundResource(R.drawable.pingfen_pic_04);
				js();
			}
		});
		ipj3 = (ImageView) findViewById(R.id.ipj3);
		ipj3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ij = 3;
				ipj1.setBackgroundResource(R.drawable.pingfen_pic_03);
				ipj2.setBackgroundResource(R.drawable.pingfen_pic_03);
				ipj3.setBackgroundResource(R.drawable.pingfen_pic_03);
				ipj4.setBackgroundResource(R.drawable.pingfen_pic_04);
				ipj5.setBackgroundResource(R.drawable.pingfen_pic_04);
				js();
			}
		});
		ipj4 = (ImageView) findViewById(R.id.ipj4);
		ipj4.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ij = 4;
				ipj1.setBackgroundResource(R.drawable.pingfen_pic_03);
				ipj2.setBackgroundResource(R.drawable.pingfen_pic_03);
				ipj3.setBackgroundResource(R.drawable.pingfen_pic_03);
				ipj4.setBackgroundResource(R.drawable.pingfen_pic_03);
				ipj5.setBackgroundResource(R.drawable.pingfen_pic_04);
				js();
			}
		});
		ipj5 = (ImageView) findViewById(R.id.ipj5);
		ipj5.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ij = 5;
				ipj1.setBackgroundResource(R.drawable.pingfen_pic_03);
				ipj2.setBackgroundResource(R.drawable.pingfen_pic_03);
				ipj3.setBackgroundResource(R.drawable.pingfen_pic_03);
				ipj4.setBackgroundResource(R.drawable.pingfen_pic_03);
				ipj5.setBackgroundResource(R.drawable.pingfen_pic_03);
				js();
			}
		});
		/*
		 * 金币
		 */
		jb1 = (ImageView) findViewById(R.id.jb1);
		// Fifth row: it sets ijb and uses pingfen_pic_06 for selected and pingfen_pic_05 for
		// unselected. ijb is not part of zong, so this row never changes the summary images; its
		// js() call only redraws them from the other four scores.
		jb1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ijb = 1;
				jb1.setBackgroundResource(R.drawable.pingfen_pic_06);
				jb2.setBackgroundResource(R.drawable.pingfen_pic_05);
				jb3.setBackgroundResource(R.drawable.pingfen_pic_05);
				jb4.setBackgroundResource(R.drawable.pingfen_pic_05);
				jb5.setBackgroundResource(R.drawable.pingfen_pic_05);
				js();
			}
		});
		jb2 = (ImageView) findViewById(R.id.jb2);
		jb2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ijb = 2;
				jb1.setBackgroundResource(R.drawable.pingfen_pic_06);
				jb2.setBackgroundResource(R.drawable.pingfen_pic_06);
				jb3.setBackgroundResource(R.drawable.pingfen_pic_05);
				jb4.setBackgroundResource(R.drawable.pingfen_pic_05);
				jb5.setBackgroundResource(R.drawable.pingfen_pic_05);
				js();
			}
		});
		jb3 = (ImageView) findViewById(R.id.jb3);
		jb3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ijb = 3;
				jb1.setBackgroundResource(R.drawable.pingfen_pic_06);
				jb2.setBackgroundResource(R.drawable.pingfen_pic_06);
				jb3.setBackgroundResource(R.drawable.pingfen_pic_06);
				jb4.setBackgroundResource(R.drawable.pingfen_pic_05);
				jb5.setBackgroundResource(R.drawable.pingfen_pic_05);
				js();
			}
		});
		jb4 = (ImageView) findViewById(R.id.jb4);
		jb4.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ijb = 4;
				jb1.setBackgroundResource(R.drawable.pingfen_pic_06);
				jb2.setBackgroundResource(R.drawable.pingfen_pic_06);
				jb3.setBackgroundResource(R.drawable.pingfen_pic_06);
				jb4.setBackgroundResource(R.drawable.pingfen_pic_06);
				jb5.setBackgroundResource(R.drawable.pingfen_pic_05);
				js();
			}
		});
		jb5 = (ImageView) findViewById(R.id.jb5);
		jb5.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ijb = 5;
				jb1.setBackgroundResource(R.drawable.pingfen_pic_06);
				jb2.setBackgroundResource(R.drawable.pingfen_pic_06);
				jb3.setBackgroundResource(R.drawable.pingfen_pic_06);
				jb4.setBackgroundResource(R.drawable.pingfen_pic_06);
				jb5.setBackgroundResource(R.drawable.pingfen_pic_06);
				js();
			}
		});
	}

	/*
	 * 发布
	 */
	public void onpublish(View v) {
		// Sends the UPDATEPINGJIA request with id, zt, the four row scores, ijb, the suggestion
		// text and managerCode, in that order. Values are taken at the moment of the tap, so
		// untouched rows are sent as 0. The View parameter is ignored.
		DataManager.getInstance().requestForResult(RequestEnum.UPDATEPINGJIA,
				new RequestManager.OnGetDataResult() {

					@Override
					public void onRequestResult(RequestEnum requestToken,
							int resultCode, Object data, Intent requestIntent) {
						// Only RESULT_OK is handled; any other result code leaves the screen open
						// with no message.
						if (resultCode == Activity.RESULT_OK) {

							Toast.makeText(getApplicationContext(), "操作成功！",
									Toast.LENGTH_SHORT).show();
							// putExtra adds "isok"="1" to the launching Intent and returns it, so
							// the result delivered to the caller carries all the original extras
							// plus that flag.
							setResult(Activity.RESULT_OK, getIntent().putExtra("isok", "1"));
							finish(); 
						}
					}
				}, RequestEnum.UPDATEPINGJIA.makeRequestParam(id, zt, it, il,
						iz, ij, ijb,suggestion.getText().toString(),managerCode));
	}

	/*
	 * 返回
	 */
	public void back(View v) {
		// Closes without calling setResult, so the caller receives Activity's default
		// RESULT_CANCELED.
		finish();
	}

	/**
	 * ratingBar 滑动监听
	 */

	@Override
	public void onRatingChanged(RatingBar ratingBar, float rating,
			boolean fromUser) {
		// Dispatches on the id of the reporting bar; an id with no case is ignored.
		switch (ratingBar.getId()) {
		case R.id.ratingBar1:
			num2 = rating;
			getValue(num2);

			break;
		case R.id.ratingBar2:
			num3 = rating;
			getValue(num3);
			break;
		case R.id.ratingBar3:
			num4 = rating;
			getValue(num4);
			break;
		case R.id.ratingBar_gold:
			gold = rating;
			// Math.round rounds half up, e.g. 3.5 becomes 4 and 2.4 becomes 2.
			gold1 = Math.round(gold);
			break;
		case R.id.ratingBar0:
			num1 = rating;
			getValue(num1);
			break;
		}
	}

	private void getValue(float num) {
		// Uses the four stored fields, not the num argument, so the result is the same whichever
		// bar called. For example, 4, 3, 5 and 0 give 12 / 4 = 3.0.
		value = (num1 + num2 + num3 + num4) / 4;

		// Rounds the float average, e.g. 3.75 becomes 4.
		value1 = Math.round(value);
		System.out.println("-----value----->" + value);
	}

	private void js() {
		// Only the four rated rows count, so the sum runs from 0 to 20.
		zong = it + il + iz + ij;
		// Integer division truncates, e.g. 5+5+5+4 = 19 gives 4 and 3+3+3+2 = 11 gives 2. A single
		// tapped row with score 5 gives zt = 1 until the others are filled.
		zt = zong / 4;
		System.out.println("--it--" + it + "--il--" + il + "--iz--" + iz
				+ "--ij--" + ij + "--zong--" + zong + "--zt--" + zt);
		// zt is the number of leading images shown as pingfen_pic_01, and the rest get
		// pingfen_pic_02. Every value from 0 to 5 has a case, so no value can leave the images
		// unchanged.
		switch (zt) {
		// Shown before any row reaches a sum of 4, e.g. one row at 3 and the others at 0.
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
		// Reached only when all four scores are 5, since 20 / 4 is the only way to get 5.
		case 5:
			System.out.println("--5--");
			img1.setBackgroundResource(R.drawable.pingfen_pic_01);
			img2.setBackgroundResource(R.drawable.pingfen_pic_01);
			img3.setBackgroundResource(R.drawable.pingfen_pic_01);
			img4.setBackgroundResource(R.drawable.pingfen_pic_01);
			img5.setBackgroundResource(R.drawable.pingfen_pic_01);
			break;

		}

	}
}
