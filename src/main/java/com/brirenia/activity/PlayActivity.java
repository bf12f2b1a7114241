/*
 * Shows one outing's details in the play layout and sets the header text to "出游". Every field
 * arrives as a string extra, and the image is loaded by ImgUtils from the "bitmap" extra. goBack
 * closes the screen.
 */
package com.brirenia.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.util.img.ImgUtils;

public class PlayActivity extends Activity {

	TextView activity_name, activity_time, activity_location, activity_theme,activity_leader,activity_content,activity_tel;
	ImageView img;
	Bitmap bm;
	String id, travelname, traveltime, traveladdr, travelimage, traveltopic,
			contacttel, travelleader, traveldesc;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.play);

		activity_name = (TextView) findViewById(R.id.activity_name);
		activity_time = (TextView) findViewById(R.id.activity_time);
		activity_location = (TextView) findViewById(R.id.activity_location);
		activity_theme = (TextView) findViewById(R.id.activity_theme);
		activity_leader = (TextView) findViewById(R.id.activity_leader);
		activity_content = (TextView) findViewById(R.id.activity_content);
		activity_tel = (TextView) findViewById(R.id.activity_tel);
		img = (ImageView) findViewById(R.id.img);

		// A missing extra yields null, and TextView.setText(null) shows empty text rather than
		// failing.
		id = getIntent().getStringExtra("id");
		travelname = getIntent().getStringExtra("travelname");
		traveltime = getIntent().getStringExtra("traveltime");
		traveladdr = getIntent().getStringExtra("traveladdr");
		travelimage = getIntent().getStringExtra("travelimage");
		traveltopic = getIntent().getStringExtra("traveltopic");
		contacttel = getIntent().getStringExtra("contacttel");
		travelleader = getIntent().getStringExtra("travelleader");
		traveldesc = getIntent().getStringExtra("traveldesc");

		// The image source is the "bitmap" extra, handed to ImgUtils.
		ImgUtils.setImageView(img, getIntent().getStringExtra("bitmap"));

		activity_name.setText(travelname);
		activity_time.setText(traveltime);
		activity_location.setText(traveladdr);
		activity_theme.setText(traveltopic);
		activity_leader.setText(travelleader);
		activity_content.setText(traveldesc);
		activity_tel.setText(contacttel);
		
		// The title view is looked up inside the "top" container, so the lookup is scoped to that
		// header.
		RelativeLayout rl_top = (RelativeLayout) findViewById(R.id.top);
		TextView tv_head = (TextView) rl_top.findViewById(R.id.tv_top);
		tv_head.setText("出游");
	}
	
	/**
	 * It is public and takes a View, which is the signature an XML onClick handler needs.
	 */
	public void goBack(View v){
		finish();
	}
}
