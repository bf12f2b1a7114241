/*
 * Sort-order picker that lists four fixed options and highlights the one passed in the "PX" extra.
 * "PX" is 1-based. Tapping a row sets RESULT_OK on the launching intent, with "isok" set to "1"
 * and "ordertype" set to the row's 1-based number as a string. A touch that no view consumes, or
 * back(View), finishes without setting a result.
 */
package com.brirenia.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PaiXu extends Activity{
	
	  HashMap<String, Object> hashMap_;
	 ListView listView;
	 DListAdapater adapter;
	 List<String> list_c;
	 String PX = "";
	 int px_i = -1;
	 @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.paixu);
		listView = (ListView) findViewById(R.id.listView);
		PX = getIntent().getStringExtra("PX");
		// "PX" must be a numeric string, otherwise parseInt throws. The decrement makes it
		// 0-based: "2" becomes 1, which highlights the second row.
		px_i = Integer.parseInt(PX);
		px_i--;
		System.out.println("---PX---"+PX);
		// The order of these entries fixes the returned numbers: index 0 gives ordertype "1".
		list_c = new ArrayList<String>();
		list_c.add("离我最近");
		list_c.add("人气最高");
		list_c.add("评价最好");
		list_c.add("最新加入");
		adapter = new DListAdapater(PaiXu.this, list_c);
		listView.setAdapter(adapter);
	 }
		@Override
		public boolean onTouchEvent(MotionEvent event) {
			finish();
			return true;
		}
		
		public void back(View v){
			finish();
		}
		
		static class ViewHolder {
			TextView fujin_text;
			RelativeLayout rl;
		}

	   public class DListAdapater extends BaseAdapter{

			private LayoutInflater mInflater;
			private Context mContext;
			private List<String> list_p;
			
			private int selectItem = -1;

			public DListAdapater(Context context, List<String> l) {
				mInflater = LayoutInflater.from(context);
				mContext = context;
				list_p = l;
			}

			public View getView(final int position, View convertView, ViewGroup parent) {
				
				
				if (convertView == null) {
					convertView = mInflater.inflate(R.layout.paixu_item, null);
				}
				
				// A new holder is built and the views are looked up on every call; the tag set
				// below holds the position, not the holder.
				ViewHolder holder = new ViewHolder();
				holder.fujin_text = (TextView) convertView.findViewById(R.id.fujin_text);
				holder.rl = (RelativeLayout) convertView.findViewById(R.id.list_item_layout);
				
				
				holder.fujin_text.setText(list_p.get(position));
				holder.rl.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// 排序类型从 1 开始编号
						int ordertype = position + 1;
						// Example: the third row (position 2) returns ordertype "3".
						setResult(Activity.RESULT_OK,getIntent().putExtra("isok", "1").putExtra("ordertype",""+ordertype));
						
						finish();
					}
				});
				// Only the row matching px_i gets the highlight colour. A "PX" of "0" makes px_i
				// -1, so no row is highlighted.
				if(position == px_i){
					holder.fujin_text.setTextColor(getResources().getColor(R.color.cheng));
				}else{
					holder.fujin_text.setTextColor(getResources().getColor(R.color.word1));
				}
				convertView.setTag(position);	
				return convertView;
			}

			@Override
			public int getCount() {
				return list_p.size();
			}

			@Override
			public Object getItem(int position) {
				// Positions at or past the end return null instead of throwing.
				return position >= getCount() ? null : list_p.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}
			
			public void setSelectItem(int selectItem) {
				this.selectItem = selectItem;
			}
			
		}
}
