/*
 * Reads a socket's name, serial and password from the form, inserts a row into the local device
 * table through SqlUtil, then closes. The drawable id from the "device_type" extra is both the
 * icon shown and the value stored.
 */
package com.brirenia.activity;

import android.content.ContentValues;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.activity.base.BaseActivity;
import com.utils.SqlUtil;

/**
 * 添加智能插座: the socket's icon (the "device_type" extra), its name, serial and password; the
 * save puts it in the device table as SaveMyDeviceActivity does, with its serial.
 */
public class AddZgActivity extends BaseActivity {
	private int device_type;
	private EditText device_name_editTextname;
	private EditText device_serial_No_editText;
	private EditText device_name_editTextpassword;

	@Override
	public void initView() {
		setContentView(R.layout.activity_add_zncz);
		// Without the extra, the icon falls back to R.drawable.s010.
		device_type = getIntent().getIntExtra("device_type", R.drawable.s010);
		((TextView) findViewById(R.id.title_center_text)).setText("添加智能插座");
		((ImageView) findViewById(R.id.imageView)).setImageResource(device_type);
		device_name_editTextname = (EditText) findViewById(R.id.device_name_editTextname);
		device_serial_No_editText = (EditText) findViewById(R.id.device_serial_No_editText);
		device_name_editTextpassword = (EditText) findViewById(R.id.device_name_editTextpassword);
		findViewById(R.id.title_left_img).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.device_save_submit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				save();
			}
		});
	}

	private void save() {
		// The name is checked first, then the serial and password together; the password must be
		// filled in but is not put in the row.
		if (device_name_editTextname.getText().length() == 0) {
			Toast.makeText(this, "设备名不能为空！！", Toast.LENGTH_LONG).show();
		} else if (device_serial_No_editText.getText().length() == 0 || device_name_editTextpassword.getText().length() == 0) {
			Toast.makeText(this, "请输入序列号和密码", Toast.LENGTH_LONG).show();
		} else {
			ContentValues cv = new ContentValues();
			cv.put("name", device_name_editTextname.getText().toString());
			cv.put("type_icon", device_type);
			// DeviceAdd001Activity lists the rows whose ownername is "test", so this device
			// appears there.
			cv.put("ownername", "test");
			// The id keeps the low 32 bits of the current time in milliseconds.
			cv.put("id", new Long(System.currentTimeMillis()).intValue());
			// The status is stored as the text "false", not as a number.
			cv.put("status", "false");
			cv.put("serial", device_serial_No_editText.getText().toString());
			new SqlUtil(this, null, null, 1).insert(cv);
			Toast.makeText(this, "添加成功", Toast.LENGTH_LONG).show();
			finish();
		}
	}
}
