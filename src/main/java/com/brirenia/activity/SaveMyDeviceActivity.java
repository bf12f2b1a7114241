/*
 * Adds a device entry: the icon comes from the "device_type" extra, and saving needs a non-empty
 * name. On save a random 19-digit serial is made. In about 8 of 10 tries the serial is shown, a
 * row is inserted through SqlUtil and the screen closes. That row holds the name, the icon, owner
 * "test", a time-based id and status "false". Otherwise a failure toast is shown. The "test"
 * preferences are only read for log output.
 */
package com.brirenia.activity;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.utils.SqlUtil;

public class SaveMyDeviceActivity extends Activity {
	private ImageView title_left_img;
	private TextView title_center_text;
	private TextView device_serial_No_lab;
	private TextView device_name_input_lab;
	private EditText device_name_editText;
	private TextView device_serial_No_editText;
	private Button device_save_submit;
	private Intent intent;
	private ImageView imageView;
	private int device_type;
	SharedPreferences sp;
	SharedPreferences.Editor editor;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_save_my_device);
		// Falls back to the huangguan drawable when no "device_type" extra is given; the value is
		// used as an image resource id and stored as type_icon.
		this.device_type=getIntent().getIntExtra("device_type", R.drawable.huangguan);
		// Runs after setContentView and after device_type is set, because it finds the views and
		// shows that icon.
		this.initTitleBar();
		this.initTitleButtonEvent();
		intent=this.getIntent();
		sp=getSharedPreferences("test",Activity.MODE_PRIVATE);
		editor = sp.edit();
	}
	
	private void initTitleBar(){
		title_left_img=(ImageView)findViewById(R.id.title_left_img);
		title_center_text=(TextView) findViewById(R.id.title_center_text);
		title_center_text.setText("添加设备");
		device_name_editText=(EditText) findViewById(R.id.device_name_editText);
		device_serial_No_editText=(TextView) findViewById(R.id.device_serial_No_editText);
		device_save_submit=(Button) findViewById(R.id.device_save_submit);	
		imageView=(ImageView) findViewById(R.id.imageView);
		imageView.setImageResource(device_type);
	}
	
	private void initTitleButtonEvent(){
		title_left_img.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				SaveMyDeviceActivity.this.finish();
			}
		});
		device_save_submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(device_name_editText.getText().length()==0){
					Toast.makeText(SaveMyDeviceActivity.this, "设备名不能为空！！", Toast.LENGTH_LONG).show();
				}else{
					StringBuffer sbf=new StringBuffer();  
			    	for(int i=0;i<19;i++){
			    		// Each pass appends one digit from 0 to 9, since Math.random() is below 1.
			    		sbf.append((int)(Math.random()*10));
			    		}
					Log.e("sp--", sp.getString("name","-1--"));
			    	// Math.random()*10 is below 8 for about 80% of calls.
			    	if(Math.random()*10<8){
			    		device_serial_No_editText.setText(sbf.toString());
						device_serial_No_editText.setEnabled(false);
						ContentValues cv=new ContentValues();
						cv.put("name", device_name_editText.getText().toString());
						cv.put("type_icon", device_type);
						cv.put("ownername", "test");
						// intValue keeps the low 32 bits of the millisecond time, so the id may be
						// negative.
						cv.put("id",new Long(System.currentTimeMillis()).intValue() );
						cv.put("status", "false");						
						Log.e("sqllite ---- ", (new SqlUtil(SaveMyDeviceActivity.this,null,null,1).insert(cv))+""); 
						System.out.println("---------------------");
						Log.e("sp----", sp.getString("name","-1--"));
						Toast.makeText(SaveMyDeviceActivity.this, "验证成功！！", Toast.LENGTH_LONG).show();
						SaveMyDeviceActivity.this.finish();
			    	}else{
			    		Toast.makeText(SaveMyDeviceActivity.this, "验证失败，请重试！！", Toast.LENGTH_LONG).show();
			    	}
					Log.e("sp----", "==========================");
				}
			}
		});
		
	}

}
