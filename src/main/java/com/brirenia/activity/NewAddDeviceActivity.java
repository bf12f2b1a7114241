/*
 * Presents the add-device screen with a back image, a scan button and a grid of device images. The
 * scan button opens the QR capture screen for a result. The first device image opens AddZgActivity
 * with a drawable id, and every other image given a listener shows only the "敬请期待" toast.
 * initTitleBar looks up device images, not title views, and must run before initTitleButtonEvent
 * attaches listeners to them.
 */
package com.brirenia.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.qr_codescan.MipcaActivityCapture;

public class NewAddDeviceActivity extends Activity {
	private ImageView title_left_img;
	private TextView title_center_text;
	private TextView title_right_text;
	private Button btn_scan_add_device;
	private LinearLayout layout_device_list;
	private LayoutInflater layoutInflater;

	private ImageView imageView1, imageclView8, imageView18, imageView19,ImageznView01,
			ImageznView02, ImageView04, ImageView03;
	private ImageView itemButton, imageclView11,ImageclView011,ImageView02;
	/**
	 * Passed to startActivityForResult with the scan, so a result callback can tell the scan's
	 * reply apart from others.
	 */
	private static final int SCANNING_REQUEST_CODE = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_add_device);
		title_left_img = (ImageView) findViewById(R.id.title_left_img);
		title_left_img.setVisibility(View.VISIBLE);
		title_center_text = (TextView) findViewById(R.id.title_center_text);
		title_center_text.setText("添加设备");
		title_right_text = (TextView) findViewById(R.id.title_right_text);
		// An empty string, so the right side of the title bar shows no text on this screen.
		title_right_text.setText("");

		// Kept for getLayout, which inflates device rows from it.
		layoutInflater = LayoutInflater.from(this);

		btn_scan_add_device = (Button) findViewById(R.id.btn_scan_add_device);
		initTitleBar();
		initTitleButtonEvent();
	}

	private void initTitleBar() {
		imageView1=(ImageView) findViewById(R.id.imageView1);
		ImageznView01 = (ImageView) findViewById(R.id.ImageznView01);
		ImageznView02 = (ImageView) findViewById(R.id.ImageznView02);
		ImageView04 = (ImageView) findViewById(R.id.ImageView04);
		ImageView03 = (ImageView) findViewById(R.id.ImageView03);
		ImageclView011 = (ImageView) findViewById(R.id.ImageclView011);
		imageclView8 = (ImageView) findViewById(R.id.imageclView8);
		imageView18 = (ImageView) findViewById(R.id.imageView18);
		imageView19 = (ImageView) findViewById(R.id.imageView19);
	}

	private void initTitleButtonEvent() {
		title_left_img.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		btn_scan_add_device.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(NewAddDeviceActivity.this,
						MipcaActivityCapture.class);
				// With FLAG_ACTIVITY_CLEAR_TOP, if a capture screen already runs in this task, the
				// activities above it are closed instead of another one being stacked.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivityForResult(intent, SCANNING_REQUEST_CODE);
			}
		});
		imageView1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Log.e("new_add_device_plub", "智能插座");
				Intent intent = new Intent(NewAddDeviceActivity.this, AddZgActivity.class);
				// The drawable resource id travels as an int extra under "device_type", so the
				// receiving screen must read it by that key.
				intent.putExtra("device_type", R.drawable.s010);
				startActivity(intent);
			}
		});
		ImageznView01.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Log.e("new_add_device_plub", "智能插座");
				// Shows a long toast and opens nothing; of all the tiles, only imageView1 leads to
				// another screen.
				Toast.makeText(NewAddDeviceActivity.this, "敬请期待 ",
						Toast.LENGTH_LONG).show();				
			}
		});
		ImageznView02.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Log.e("new_add_device_plub", "智能插座");
				Toast.makeText(NewAddDeviceActivity.this, "敬请期待 ",
						Toast.LENGTH_LONG).show();
			}
		});
		ImageView04.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Log.e("new_add_device_plub", "智能插座");
				Toast.makeText(NewAddDeviceActivity.this, "敬请期待 ",
						Toast.LENGTH_LONG).show();
			}
		});
		ImageView03.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Log.e("new_add_device_plub", "智能插座");
				Toast.makeText(NewAddDeviceActivity.this, "敬请期待 ",
						Toast.LENGTH_LONG).show();
			}
		});
		imageView18.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Logs under its own tag rather than the shared one, then shows the same toast as
				// the other tiles.
				Log.e("imageView18","空调");
				Toast.makeText(NewAddDeviceActivity.this, "敬请期待 ",
						Toast.LENGTH_LONG).show();
			}
		});
		imageView19.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Log.e("imageView19","淋浴");
				Toast.makeText(NewAddDeviceActivity.this, "敬请期待 ",
						Toast.LENGTH_LONG).show();
			}
		});
	}

	/**
	 * Inflates the row layout without a parent and returns the inner container found by id, after
	 * attaching a click listener to it that shows the same toast as the tiles.
	 */
	private LinearLayout getLayout(int type_icon, String type_name, String name) {
		System.out.println("-----------------");
		LinearLayout layout = (LinearLayout) layoutInflater.inflate(
				R.layout.layout_new_add_device, null, false).findViewById(
				R.id.layout_new_add_prerent);
		layout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Toast.makeText(NewAddDeviceActivity.this, "敬请期待 ",
						Toast.LENGTH_LONG).show();
			}
		});
		return layout;
	}

}
