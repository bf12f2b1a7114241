/*
 * Searches developments with FLOOR by city, room count, and type, area and price, loading ten at a
 * time into rows, which FloorAdapter shows. A city, room or more choice sets its filter field,
 * then search closes the open choices and reloads page 1. Scrolling to the last row asks for the
 * next page while rows holds fewer than count. The loading flag is set when a request goes out and
 * cleared when its answer comes, so the scroll does not ask twice. The city choices come from CITY
 * and are shown once they arrive.
 */
package com.brirenia.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.activity.base.BaseActivity;
import com.ln.http.RequestEnum;
import com.util.http.DataManager;
import com.util.http.RequestManager;
import com.util.img.ImgUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 热门楼盘: the developments from FLOOR's search form, a page at a time as the list reaches its end,
 * with the number found. The city, size and more bars each open their choices over the list; a
 * choice narrows the search and loads its first page again. More holds the type, area and price.
 */
public class FloorInfoListActivity extends BaseActivity implements View.OnClickListener {

	private static final int PAGE_SIZE = 10;
	/**
	 * A choice's index is the room count sent: 二室 at index 2 sends "2", and 不限 at index 0 sends
	 * "".
	 */
	private static final String[] SIZES = {"不限", "一室", "二室", "三室", "四室", "五室及以上"};
	private static final String[] MORE = {"类型", "面积", "价格"};
	private static final String[][] MORE_NAMES = {{"不限", "住宅", "别墅", "商铺", "写字楼"},
			{"不限", "90㎡以下", "90-120㎡", "120-150㎡", "150㎡以上"}, {"不限", "2万以下", "2-3万", "3-4万", "4万以上"}};
	/** The area and price choices as {start, end}; "" leaves that side open. */
	private static final String[][][] RANGES = {null, {{"", ""}, {"", "90"}, {"90", "120"}, {"120", "150"}, {"150", ""}},
			{{"", ""}, {"", "20000"}, {"20000", "30000"}, {"30000", "40000"}, {"40000", ""}}};

	/**
	 * lv holds the results. lvCity, lvHome and llMore are the three choice panels over it, and
	 * lvType and lvArea are the two lists inside llMore.
	 */
	private ListView lv, lvCity, lvHome, lvType, lvArea;
	private View background, llMore;
	private TextView tvCount, tvCity, tvSize, tvMore;
	private final List<String[]> cities = new ArrayList<String[]>();
	private final List<JSONObject> rows = new ArrayList<JSONObject>();
	private BaseAdapter adapter;
	/**
	 * Both stay "" while 不限 is chosen, and that is what the request sends in their place.
	 */
	private String regioncode = "", size = "";
	/** The chosen type, area and price, as indexes into MORE_NAMES; the category the more panel shows. */
	private final int[] more = new int[3];
	private int moreCategory;
	/**
	 * pageno is the last page received, and count is the total the server reports.
	 */
	private int pageno, count;
	private boolean loading;

	@Override
	public void initView() {
		setContentView(R.layout.activity_floor_info_list);
		initBack(R.id.floor_info_list_back);
		lv = (ListView) findViewById(R.id.floor_info_list_lv);
		tvCount = (TextView) findViewById(R.id.floor_info_list_tv_count);
		background = findViewById(R.id.floor_info_list_ll_background);
		lvCity = (ListView) findViewById(R.id.floor_info_list_search_lv_city);
		lvHome = (ListView) findViewById(R.id.floor_info_list_search_lv_home);
		llMore = findViewById(R.id.floor_info_list_search_ll_more);
		lvType = (ListView) findViewById(R.id.floor_info_list_search_lv_type);
		lvArea = (ListView) findViewById(R.id.floor_info_list_search_lv_area);
		tvCity = (TextView) findViewById(R.id.floor_info_list_search_tv_city1);
		tvSize = (TextView) findViewById(R.id.floor_info_list_search_tv_size1);
		tvMore = (TextView) findViewById(R.id.floor_info_list_search_tv_more1);
		findViewById(R.id.floor_info_list_ll1).setOnClickListener(this);
		findViewById(R.id.floor_info_list_ll2).setOnClickListener(this);
		findViewById(R.id.floor_info_list_ll3).setOnClickListener(this);
		background.setOnClickListener(this);

		lvHome.setAdapter(choices(SIZES));
		lvType.setAdapter(choices(MORE));
		// The right-hand list starts on the type choices, matching moreCategory 0.
		lvArea.setAdapter(choices(MORE_NAMES[0]));
		lvCity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Row 0 is 不限, so the city at row n is cities entry n - 1: row 3 takes
				// cities.get(2).
				regioncode = position == 0 ? "" : cities.get(position - 1)[0];
				tvCity.setText(position == 0 ? "城市" : cities.get(position - 1)[1]);
				search();
			}
		});
		lvHome.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				size = position == 0 ? "" : String.valueOf(position);
				tvSize.setText(position == 0 ? "户型" : SIZES[position]);
				search();
			}
		});
		lvType.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				moreCategory = position;
				// Picking a category only swaps the right-hand list; nothing is searched until a
				// value is picked there.
				lvArea.setAdapter(choices(MORE_NAMES[position]));
			}
		});
		lvArea.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				more[moreCategory] = position;
				// With all three at 不限 the bar reads 更多; otherwise it names only the last pick.
				// Example: type 住宅 (more {1,0,0}) and then area 不限 gives "面积:不限".
				tvMore.setText(more[0] + more[1] + more[2] == 0 ? "更多" : MORE[moreCategory] + ":" + MORE_NAMES[moreCategory][position]);
				search();
			}
		});

		adapter = new FloorAdapter();
		lv.setAdapter(adapter);
		lv.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// At the last row, the next page while there are more than the list holds.
				if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount && rows.size() < count && !loading) {
					load(pageno + 1);
				}
			}
		});
		loadCities();
		load(1);
	}

	private ArrayAdapter<String> choices(String[] names) {
		return new ArrayAdapter<String>(this, R.layout.item_floor_info_list_search, R.id.item_floor_info_search_tv, names);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// The background is visible whenever a panel is open.
		boolean open = background.getVisibility() == View.VISIBLE;
		View panel = id == R.id.floor_info_list_ll1 ? lvCity : id == R.id.floor_info_list_ll2 ? lvHome : id == R.id.floor_info_list_ll3 ? llMore : null;
		// A bar opens its choices, or closes them when they are open; the background closes any.
		boolean show = panel != null && !(open && panel.getVisibility() == View.VISIBLE);
		lvCity.setVisibility(show && panel == lvCity ? View.VISIBLE : View.GONE);
		lvHome.setVisibility(show && panel == lvHome ? View.VISIBLE : View.GONE);
		llMore.setVisibility(show && panel == llMore ? View.VISIBLE : View.GONE);
		background.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	/** Closes the choices and loads the first page of the search. */
	private void search() {
		// The background's id matches no bar, so panel is null and every panel closes.
		onClick(background);
		load(1);
	}

	private void loadCities() {
		DataManager.getInstance().requestForResult(RequestEnum.CITY, new RequestManager.OnGetDataResult() {
			@Override
			public void onRequestResult(RequestEnum requestToken, int resultCode, Object data, Intent requestIntent) {
				if (resultCode != Activity.RESULT_OK) {
					return;
				}
				try {
					JSONArray list = ((JSONObject) data).getJSONObject("business").getJSONArray("list");
					List<String> names = new ArrayList<String>();
					// 不限 goes first to match the offset of one that the city click uses.
					names.add("不限");
					for (int i = 0; i < list.length(); i++) {
						JSONObject c = list.getJSONObject(i);
						cities.add(new String[] {c.getString("code"), c.getString("name")});
						names.add(c.getString("name"));
					}
					lvCity.setAdapter(choices(names.toArray(new String[names.size()])));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}, RequestEnum.CITY.makeRequestParam());
	}

	/** Loads a page of the search; the first page replaces the list. */
	private void load(final int page) {
		loading = true;
		// Type is sent by its name, while area and price are turned into start and end values from
		// RANGES; index 0 of each gives "" on both sides.
		String[] area = RANGES[1][more[1]], price = RANGES[2][more[2]];
		String type = more[0] == 0 ? "" : MORE_NAMES[0][more[0]];
		DataManager.getInstance().requestForResult(RequestEnum.FLOOR, new RequestManager.OnGetDataResult() {
			@Override
			public void onRequestResult(RequestEnum requestToken, int resultCode, Object data, Intent requestIntent) {
				// Cleared before the result check, so after a failed page the next scroll can ask
				// again.
				loading = false;
				if (resultCode != Activity.RESULT_OK) {
					showToast(data.toString());
					return;
				}
				try {
					JSONObject business = ((JSONObject) data).getJSONObject("business");
					JSONArray list = business.getJSONArray("list");
					// Page 1 clears rows only when its answer arrives, so the old results stay on
					// screen until then.
					if (page == 1) {
						rows.clear();
					}
					for (int i = 0; i < list.length(); i++) {
						rows.add(list.getJSONObject(i));
					}
					// pageno advances only on success, so the next scroll asks for the page after
					// the last one received.
					pageno = page;
					count = business.getInt("count");
					tvCount.setText("共找到" + count + "个楼盘");
					adapter.notifyDataSetChanged();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}, RequestEnum.FLOOR.makeRequestParam("", page, PAGE_SIZE, price[0], price[1], regioncode, size, type, area[0], area[1], ""));
	}

	/** A development: picture, name, rooms and area, price, sale state and labels. */
	private class FloorAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return rows.size();
		}

		@Override
		public Object getItem(int position) {
			return rows.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LayoutInflater inflater = LayoutInflater.from(FloorInfoListActivity.this);
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_floor_info, parent, false);
			}
			JSONObject d = rows.get(position);
			// optString gives "" for a missing field, so a row with missing data shows blanks
			// instead of failing.
			ImgUtils.setImageView((ImageView) convertView.findViewById(R.id.item_floor_info_iv), d.optString("img"));
			((TextView) convertView.findViewById(R.id.item_floor_info_tv_name)).setText(d.optString("name"));
			((TextView) convertView.findViewById(R.id.item_floor_info_tv_size)).setText(d.optString("rooms") + "室  " + d.optString("area") + "㎡  " + d.optString("descbuilding"));
			((TextView) convertView.findViewById(R.id.item_floor_info_tv_legend)).setText("均价" + d.optString("price") + "元/㎡");
			((TextView) convertView.findViewById(R.id.item_floor_info_tv_sale)).setText(d.optString("sale"));
			LinearLayout labels = (LinearLayout) convertView.findViewById(R.id.item_floor_info_ll_label);
			// Rows are reused, so the labels left from the row shown before are removed first.
			labels.removeAllViews();
			// optJSONArray gives null when there are no labels, and the loop condition allows for
			// that.
			JSONArray names = d.optJSONArray("labels");
			for (int i = 0; names != null && i < names.length(); i++) {
				TextView label = (TextView) inflater.inflate(R.layout.item_label, labels, false);
				label.setText(names.optString(i));
				labels.addView(label);
			}
			return convertView;
		}
	}
}
