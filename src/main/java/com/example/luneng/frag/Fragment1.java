/*
 * Fragment that shows one image; tapping it opens the Find_Guanjia activity with a "type" extra of
 * "0". onCreateView builds the view and registers this fragment as the image's click listener, so
 * onClick only ever sees that one id.
 */
package com.example.luneng.frag;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.brirenia.activity.Find_Guanjia;
import com.brirenia.activity.R;

/**
 * 找管家
 * 
 */
public class Fragment1 extends Fragment implements View.OnClickListener {
	private ImageView all_island;
	private Intent intent;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment1, null);
		all_island =(ImageView)view.findViewById(R.id.all_island);
		all_island.setOnClickListener(this);
		return view;
	}

	@Override
	public void onClick(View v) {
		intent = new Intent();
		switch (v.getId()) {
		case R.id.all_island:
			intent.setClass(getActivity(), Find_Guanjia.class);
			// Passed as the String "0", so the receiver must read it as a string extra.
			intent.putExtra("type", "0");
			startActivity(intent);
			break;
		default:
			break;
		}
	}
}
