/*
 * Lists the devices in the local table whose owner is "test", one inflated row each with its icon
 * and name. It also has a tile that opens NewAddDeviceActivity. The list is rebuilt in onResume,
 * so a device added there shows on return.
 */
package com.brirenia.activity;

import android.content.Intent;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.activity.base.BaseActivity;
import com.utils.SqlUtil;

/**
 * 添加设备: the devices saved on this phone (the device table, read as FirstActivity reads it),
 * and a tile that opens NewAddDeviceActivity to add one.
 */
public class DeviceAdd001Activity extends BaseActivity {
	private LinearLayout layout_device_list;

	@Override
	public void initView() {
		setContentView(R.layout.activity_device_add001);
		ImageView title_left_img = (ImageView) findViewById(R.id.title_left_img);
		((TextView) findViewById(R.id.title_center_text)).setText("添加设备");
		layout_device_list = (LinearLayout) findViewById(R.id.layout_device_list);
		title_left_img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.layout_add).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(DeviceAdd001Activity.this, NewAddDeviceActivity.class));
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every return to the screen, not only once at creation.
		initDevice();
	}

	/** One row per saved device, newest first. */
	private void initDevice() {
		// Old rows are removed first, so rebuilding the list does not repeat devices.
		layout_device_list.removeAllViews();
		SqlUtil sqlUtil = new SqlUtil(this, null, null, 1);
		// The columns come back in the order asked: index 1 is the drawable id for the icon, and
		// index 2 is the name.
		Cursor cursor = sqlUtil.select(new String[] { "id", "type_icon", "name", "status" }, "ownername=?",
				new String[] { "test" }, null, null, "id desc");
		while (cursor.moveToNext()) {
			View row = LayoutInflater.from(this).inflate(R.layout.layout_new_add_device, layout_device_list, false);
			((ImageView) row.findViewById(R.id.imageView_icon)).setImageResource(cursor.getInt(1));
			((TextView) row.findViewById(R.id.textview_device_name)).setText(cursor.getString(2));
			layout_device_list.addView(row);
		}
		// The cursor is closed before the helper that opened it.
		cursor.close();
		sqlUtil.close();
	}
}
