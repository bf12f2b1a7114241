/*
 * Presents a picker with two lists: places on the left ("附近" followed by four cities) and
 * distances in metres on the right. The caller passes an area code as the "FJ" extra, and onCreate
 * turns the four known codes into city names so the matching row can be drawn in the highlight
 * colour. Tapping a city returns RESULT_OK with "isok" "1" and that city's code, tapping a
 * distance returns "isok" "2" with the distance, and either one finishes the screen. A touch that
 * reaches the activity itself, or back(), finishes without setting a result.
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
import java.util.List;

public class FuJin extends Activity {

	ListView listView_f;
	ListView listView_r;

	List<String> list_f;
	List<String> list_r;
	DListAdapater adapter_f;
	DListAdapater_r adapter_r;
	String FJ = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fujin);
		// The extra must be present, because equals is called on it directly; a code other than
		// the four below is kept as is and then matches no city row.
		FJ = getIntent().getStringExtra("FJ");

		if (FJ.equals("0898")) {
			FJ = "海口";
		} else if (FJ.equals("0897")) {
			FJ = "澄迈";
		} else if (FJ.equals("010")) {
			FJ = "北京";
		} else if (FJ.equals("0896")) {
			FJ = "文昌";
		}
		System.out.println("-----FUJIN----fj---" + FJ);

		listView_f = (ListView) findViewById(R.id.listView_f);
		listView_r = (ListView) findViewById(R.id.listView_r);

		list_f = new ArrayList<String>();

		// Row order matters: the click switch in DListAdapater returns the code by index, so 1
		// must stay 海口 (0898), 2 澄迈 (0897), 3 北京 (010) and 4 文昌 (0896).
		list_f.add(0, "附近");
		list_f.add(1, "海口");
		list_f.add(2, "澄迈");
		list_f.add(3, "北京");
		list_f.add(4, "文昌");

		adapter_f = new DListAdapater(FuJin.this, list_f);
		listView_f.setAdapter(adapter_f);

		// Distances are plain numbers in strings; the row adds the 米 unit for display, while the
		// bare value, such as "500", is what goes back to the caller.
		list_r = new ArrayList<String>();
		list_r.add("100");
		list_r.add("200");
		list_r.add("500");
		list_r.add("1000");
		list_r.add("5000");
		adapter_r = new DListAdapater_r(FuJin.this, list_r);
		listView_r.setAdapter(adapter_r);

	}

	/**
	 * Touches not consumed by either list reach this method and close the screen with no result
	 * set.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		finish();
		return true;
	}

	public void back(View v) {
		finish();
	}

	public class DListAdapater extends BaseAdapter {
		private List<String> list_p;
		private Context mContext;
		private LayoutInflater mInflater;

		public DListAdapater(Context context, List<String> list) {
			mInflater = LayoutInflater.from(context);
			mContext = context;
			list_p = list;
		}

		private int selectItem = -1;

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();

				convertView = mInflater.inflate(R.layout.fujin_item_f, null);
				holder.fujin_text_f = (TextView) convertView
						.findViewById(R.id.fujin_text_f);
				holder.rel_f = (RelativeLayout) convertView
						.findViewById(R.id.rel_f);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Only the first row, "附近", gets the background colour.
			if (position == 0) {
				convertView.setBackgroundResource(R.color.background);
			}
			// The listener is replaced on every bind so the captured position always belongs to
			// the row now shown, even when convertView is a recycled row.
			holder.rel_f.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// Position 0 builds a new distance adapter over the same list_r and sets it on
					// the right list; positions 1 to 4 send back the code that onCreate maps to
					// that row's city.
					switch (position) {
					case 0:
						adapter_r = new DListAdapater_r(FuJin.this, list_r);
						listView_r.setAdapter(adapter_r);
						adapter_r.notifyDataSetChanged();
						break;
					case 1:
						// The extras are added to this screen's own
						// starting intent, which is handed back as the result.
						setResult(RESULT_OK, getIntent().putExtra("isok", "1")
								.putExtra("city", "0898"));
						finish();
						break;
					case 2:
						setResult(RESULT_OK, getIntent().putExtra("isok", "1")
								.putExtra("city", "0897"));
						finish();
						break;
					case 3:
						setResult(RESULT_OK, getIntent().putExtra("isok", "1")
								.putExtra("city", "010"));
						finish();
						break;
					case 4:
						setResult(RESULT_OK, getIntent().putExtra("isok", "1")
								.putExtra("city", "0896"));
						finish();
						break;

					default:
						break;
					}

				}

			});

			holder.fujin_text_f.setText(list_p.get(position));

			// The row text is compared with FJ after mapping; for example an incoming "0897"
			// becomes 澄迈, so row 2 is drawn in cheng and the others in word1.
			if (list_p.get(position).equals(FJ)) {
				holder.fujin_text_f
						.setTextColor(getResources().getColor(R.color.cheng));
			} else {
				holder.fujin_text_f.setTextColor(getResources().getColor(
						R.color.word1));
			}

			return convertView;
		}

		@Override
		public int getCount() {
			return list_p.size();
		}

		// 获得某一位置的数据
		public Object getItem(int position) {
			if (position >= getCount()) {
				return null;
			}
			return list_p.get(position);
		}

		// 获得唯一标识
		public long getItemId(int position) {
			return position;
		}

		public void setSelectItem(int selectItem) {
			this.selectItem = selectItem;
		}

	}

	public class DListAdapater_r extends BaseAdapter {
		private List<String> list_p;
		private Context mContext;
		private LayoutInflater mInflater;

		public DListAdapater_r(Context context, List<String> list) {
			mInflater = LayoutInflater.from(context);
			mContext = context;
			list_p = list;
		}

		private int selectItem = -1;

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();

				convertView = mInflater.inflate(R.layout.fujin_item_r, null);
				holder.fujin_text_r = (TextView) convertView
						.findViewById(R.id.fujin_text_r);
				holder.rel_r = (RelativeLayout) convertView
						.findViewById(R.id.list_item_layout);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			System.out.println("---------item---------->" + list_p.get(position));
			holder.fujin_text_r.setText(list_p.get(position) + "米");
			holder.rel_r.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					setResult(RESULT_OK,
							getIntent().putExtra("isok", "2").putExtra(
									"distance", list_p.get(position)));
					finish();
				}

			});

			// This uses the same comparison with FJ, so a distance row is highlighted only when
			// the incoming extra was one of these strings, e.g. "500"; a mapped city name never
			// matches.
			if (list_p.get(position).equals(FJ)) {
				System.out.println("----位置-----" + position);
				holder.fujin_text_r
						.setTextColor(getResources().getColor(R.color.cheng));
			} else {
				holder.fujin_text_r.setTextColor(getResources().getColor(
						R.color.word1));
			}

			return convertView;
		}

		@Override
		public int getCount() {
			return list_p.size();
		}

		// 获得某一位置的数据
		public Object getItem(int position) {
			if (position >= getCount()) {
				return null;
			}
			return list_p.get(position);
		}

		// 获得唯一标识
		public long getItemId(int position) {
			return position;
		}

		public void setSelectItem(int selectItem) {
			this.selectItem = selectItem;
		}

	}

	/**
	 * Both adapters share this holder: place rows fill fujin_text_f and rel_f, distance rows fill
	 * fujin_text_r and rel_r, and the other pair stays null.
	 */
	private class ViewHolder {
		TextView fujin_text_f;
		TextView fujin_text_r;
		RelativeLayout rel_f;
		RelativeLayout rel_r;
	}
}
