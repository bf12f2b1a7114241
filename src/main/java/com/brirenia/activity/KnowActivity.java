/*
 * Picks one of three static image screens from the int extra "index", then sets up the back
 * control with the same id for each one.
 */
package com.brirenia.activity;

import android.annotation.SuppressLint;
import android.util.Log;
import android.widget.ImageView;

import com.activity.base.BaseActivity;

public class KnowActivity extends BaseActivity {

	@SuppressLint("NewApi")
	@Override
	public void initView() {
		// A missing extra defaults to 1, the layout with no images set here. A value of 2 selects
		// the five-image layout, and any other value selects the ten-image one.
		int index = getIntent().getIntExtra("index", 1);
		Log.e("index", ""+index);
		if (index == 2) {
			// The image views are looked up only after setContentView, so the ids resolve in the
			// layout just chosen.
			setContentView(R.layout.activity_yltx);
			(((ImageView)findViewById(R.id.know_png))).setImageResource(R.drawable.yltx11);
			(((ImageView)findViewById(R.id.know_png1))).setImageResource(R.drawable.yltx12);
			(((ImageView)findViewById(R.id.know_png2))).setImageResource(R.drawable.yltx13);
			(((ImageView)findViewById(R.id.know_png3))).setImageResource(R.drawable.yltx14);
			(((ImageView)findViewById(R.id.know_png4))).setImageResource(R.drawable.yltx15);
			
		} else if (index == 1){
			setContentView(R.layout.activity_know);
		} else {
			setContentView(R.layout.activity_lnh);
			(((ImageView)findViewById(R.id.know_png))).setImageResource(R.drawable.lnh_1);
			(((ImageView)findViewById(R.id.know_png1))).setImageResource(R.drawable.lnh_2);
			(((ImageView)findViewById(R.id.know_png2))).setImageResource(R.drawable.lnh_3);
			(((ImageView)findViewById(R.id.know_png3))).setImageResource(R.drawable.lnh_4);
			(((ImageView)findViewById(R.id.know_png4))).setImageResource(R.drawable.lnh_5);
			(((ImageView)findViewById(R.id.know_png5))).setImageResource(R.drawable.lnh_6);
			(((ImageView)findViewById(R.id.know_png6))).setImageResource(R.drawable.lnh_7);
			(((ImageView)findViewById(R.id.know_png7))).setImageResource(R.drawable.lnh_8);
			(((ImageView)findViewById(R.id.know_png8))).setImageResource(R.drawable.lnh_9);
			(((ImageView)findViewById(R.id.know_png9))).setImageResource(R.drawable.lnh_10);
		}
		// Runs for every branch, after a layout has been set.
		initBack(R.id.know_back);
	}

}
