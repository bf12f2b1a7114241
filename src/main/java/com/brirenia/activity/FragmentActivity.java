/*
 * Sets up a screen from the fragment1 layout whose all_island image opens Find_Guanjia with type
 * "0", using a clear-top intent built by IntentUtil.
 */
package com.brirenia.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.activity.base.BaseActivity;
import com.util.intent.IntentUtil;

public class FragmentActivity extends BaseActivity implements View.OnClickListener{
	private Intent intent ;
    
	private ImageView all_island;
	@Override
	public void onClick(View v) {
		intent = new Intent();
		switch(v.getId()){
		case R.id.all_island: {
				Intent intent = IntentUtil.getOpenClearTopIntent(FragmentActivity.this, Find_Guanjia.class);
				intent.putExtra("type","0");
				startActivity(intent);
			}
			break;
		}
		
	}

	@Override
	public void initView() {
		setContentView(R.layout.fragment1);

		all_island = (ImageView) findViewById(R.id.all_island);
		
		initMenu(R.id.mn_index);
		click();
	}
	
	public void click() {
		
		// This listener handles all_island taps, replacing any listener set earlier on that view,
		// and launches the same intent as onClick.
		all_island.setOnClickListener(new View.OnClickListener()  {
			@Override
			public void onClick(View v)  {
				Intent intent = IntentUtil.getOpenClearTopIntent(FragmentActivity.this, Find_Guanjia.class);
				intent.putExtra("type", "0");
				startActivity(intent);
			}
		});
	}
}
