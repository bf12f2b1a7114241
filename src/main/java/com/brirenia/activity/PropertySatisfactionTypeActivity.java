/*
 * Fetches the owner's satisfaction categories, then one item list per category, and shows them in
 * an expandable list once every list has arrived. refresh starts refreshItems for each category.
 * Each item callback counts its response, and the last one sets allLoaded. A polling thread turns
 * that flag into message 1, and myHandler then installs MyAdapter on the UI thread. Groups 0 to 7
 * show one radio row per item, each later group shows one text box, and both kinds write answers
 * into mapList. The submit button sends the answers through commit only when mapList holds 30
 * entries.
 */
package com.brirenia.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.BaseExpandableListAdapter;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.activity.base.BaseActivity;
import com.ln.adapter.SatisfactionAdapter;
import com.ln.adapter.SatisfactionTypeAdapter;
import com.ln.http.RequestEnum;
import com.ln.model.LnOwner;
import com.ln.model.LnSatisfaction;
import com.ln.model.LnSatisfactionType;
import com.util.http.DataManager;
import com.util.http.RequestManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 物业满意度
 * 
 */
public class PropertySatisfactionTypeActivity extends BaseActivity {

	/**
	 * Read from the "owner" extra; its customer code goes into the category, item and commit
	 * requests, so it must be present before refresh runs.
	 */
	private LnOwner owner;
	private LnSatisfactionType type;
	private ExpandableListView expandableListView;
	private ImageView ivRotate;
	private Animation animation;
	private TextView btn;
	/**
	 * Categories in server order; a category's index here is its group position and the key of its
	 * items in satisfactionsByCategory.
	 */
	private List<LnSatisfactionType> typeList;
	/**
	 * Rebuilt for each item response; the list that counts is the one stored in
	 * satisfactionsByCategory.
	 */
	private List<LnSatisfaction> satisfactionList;
	/**
	 * Item lists keyed by group index as text, for example "3" for the fourth category.
	 */
	private Map<String, List<LnSatisfaction>> satisfactionsByCategory;
	/**
	 * Answers keyed by group index followed by child index as text, for example group 2 child 3
	 * gives "23". Values are one of four radio labels or typed text, and commit reads 30 fixed
	 * keys from this map.
	 */
	private Map<String, Object> mapList = new HashMap<String, Object>();
	private SatisfactionTypeAdapter typeAdapter;
	private SatisfactionAdapter typeAdapter2;

	@SuppressLint("NewApi")
	@Override
	public void initView() {
		setContentView(R.layout.activity_property_satisfaction_type);
		initBack(R.id.property_satisfaction_type_back);

		owner = (LnOwner) getIntent().getSerializableExtra("owner");
		type = (LnSatisfactionType) getIntent().getSerializableExtra("type");

		expandableListView = (ExpandableListView) findViewById(R.id.expandableListView);

		ivRotate = (ImageView) findViewById(R.id.property_satisfaction_type_rotateiv);

		// Spinner shown while loading; myHandler hides its container when the list is ready.
		animation = AnimationUtils.loadAnimation(this, R.anim.rotate);
		LinearInterpolator lir = new LinearInterpolator();
		animation.setInterpolator(lir);
		ivRotate.startAnimation(animation);

		btn = (TextView) findViewById(R.id.property_satisfaction_type_submit);
		
		// Created before refresh so that item callbacks have a map to store into.
		satisfactionsByCategory = new HashMap<String, List<LnSatisfaction>>();

		btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Log.i("---", mapList.toString());
				Log.i("---", mapList.size() + "");
				// 30 equals the number of keys commit reads. A text group counts as soon as its
				// row is drawn, because drawing stores an empty answer for it, so typing is not
				// required there, though the group must have been expanded.
				if (mapList.size() == 30) {
					commit();
				} else {
					showToast("请完成所有选项");
				}

			}
		});

		// Polls allLoaded and posts message 1, so the adapter is installed on the main thread through
		// myHandler once every category list has arrived; the thread ends once it has posted, or
		// when the screen is closed before that.
		new Thread(new Runnable() {
			@Override
			public void run() {
				while (!isFinishing()) {
					if (allLoaded) {
						Message ms = new Message();
						ms.what = 1;
						myHandler.sendMessage(ms);
						allLoaded = false;
						Log.i("----", satisfactionsByCategory.toString());
						Log.i("----", "加载完毕");
						return;
					}

				}
			}
		}).start();

		// Starts the chain: categories first, then refreshItems once per category.
		refresh();
		Log.i("---", satisfactionsByCategory.toString());

	}

	/**
	 * Built on the thread that constructs the activity, the main thread, so handleMessage runs
	 * there and may touch views.
	 */
	private Handler myHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			if (msg.what == 1) {
				// The adapter is set only now because getChildrenCount reads
				// satisfactionsByCategory for groups below 8 and would fail on a missing list.
				expandableListView.setAdapter(new MyAdapter());
				// Shows the list and submit area and hides the loading spinner.
				findViewById(R.id.property_satisfaction_type_rall).setVisibility(View.VISIBLE);
				findViewById(R.id.property_satisfaction_type_rotate).setVisibility(View.GONE);
			}
			return false;
		}

	});
	
	// 已返回的分类请求数
	private int loadedCount = 0;
	
	/**
	 * Set true by refreshItems when loadedCount reaches the number of categories; volatile, so that the
	 * polling thread sees it.
	 */
	private volatile Boolean allLoaded = false;
	
	/**
	 * typeCode is the category code, groupIndex the group the list is stored under, and typeCount
	 * the total number of categories.
	 */
	public void refreshItems(String typeCode,final int groupIndex,final int typeCount) {
		DataManager.getInstance().requestForResult(RequestEnum.SATISFACTION, new RequestManager.OnGetDataResult() {

			@Override
			public void onRequestResult(RequestEnum requestToken, int resultCode, Object data, Intent requestIntent) {
				if (resultCode == RESULT_OK) {
					// Only lists that parse are counted. If any category request fails or its list
					// does not parse, loadedCount never reaches typeCount and the list is never shown.
					JSONObject object = (JSONObject) data;
					try {
						JSONArray satisfactionArray = object.getJSONObject("business").getJSONArray("list");
						// A new list per response keeps the lists already stored for earlier
						// categories intact.
						satisfactionList = new ArrayList<LnSatisfaction>();
						for (int k = 0; k < satisfactionArray.length(); k++) {
							LnSatisfaction satisfaction = new LnSatisfaction();
							JSONObject cjo = satisfactionArray.getJSONObject(k);
							satisfaction.setCode(cjo.getString("code"));
							satisfaction.setName(cjo.getString("name"));
							satisfactionList.add(satisfaction);
						}
						// The key is the text form of groupIndex, e.g. 4 gives "4", the same form
						// getChild and getChildrenCount build.
						satisfactionsByCategory.put(groupIndex + "", satisfactionList);
						loadedCount++;
						// With 10 categories, the tenth parsed response sets allLoaded.
						if (loadedCount == typeCount) {
							allLoaded = true;
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}
			}
		}, RequestEnum.SATISFACTION.makeRequestParam(owner.getCustCode(), typeCode));

	}

	/**
	 * Builds typeList in server order and requests each category's items with its position, so
	 * responses that arrive out of order still land under the right group.
	 */
	public void refresh() {

		DataManager.getInstance().requestForResult(RequestEnum.SATISFACTIONTYPE, new RequestManager.OnGetDataResult() {

			@Override
			public void onRequestResult(RequestEnum requestToken, int resultCode, Object data, Intent requestIntent) {
				if (resultCode == RESULT_OK) {
					JSONObject object = (JSONObject) data;
					try {
						JSONArray typeArray = object.getJSONObject("business").getJSONArray("list");
						typeList = new ArrayList<LnSatisfactionType>();
						// If the list is empty, no item request is made, allLoaded is never set
						// and the spinner stays.
						for (int k = 0; k < typeArray.length(); k++) {
							LnSatisfactionType satisfactionType = new LnSatisfactionType();
							JSONObject cjo = typeArray.getJSONObject(k);
							satisfactionType.setCode(cjo.getString("code"));
							satisfactionType.setName(cjo.getString("name"));
							typeList.add(satisfactionType);
							// Each item request gets its position k and the total count; for
							// example, 11 categories give typeCount 11 to every request. The type
							// is added to typeList first, so its group exists.
							refreshItems(cjo.getString("code"), k, typeArray.length());
							Log.i("---", "11");
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					Log.i("---", "22");
				}
			}
		}, RequestEnum.SATISFACTIONTYPE.makeRequestParam(owner.getCustCode()));
	}

	public void commit() {
		// Sends the customer code and the 30 answers in fixed key order. On success it shows a
		// toast and closes the screen; any other result code leaves the screen as it is.
		DataManager.getInstance().requestForResult(RequestEnum.SATISFACTIONCOMMIT, new RequestManager.OnGetDataResult() {

			@Override
			public void onRequestResult(RequestEnum requestToken, int resultCode, Object data, Intent requestIntent) {
				if (resultCode == RESULT_OK) {
					showToast("提交成功");
					finish();
				}
			}
		}, RequestEnum.SATISFACTIONCOMMIT.makeRequestParam(owner.getCustCode(), mapList.get("00"), mapList.get("10"),
				mapList.get("11"), mapList.get("12"), mapList.get("13"), mapList.get("20"), mapList.get("21"), mapList.get("22"),
				mapList.get("23"), mapList.get("24"), mapList.get("30"), mapList.get("31"), mapList.get("32"), mapList.get("33"),
				mapList.get("34"), mapList.get("40"), mapList.get("41"), mapList.get("42"), mapList.get("50"), mapList.get("51"),
				mapList.get("52"), mapList.get("60"), mapList.get("61"), mapList.get("62"), mapList.get("70"), mapList.get("71"),
				mapList.get("72"), mapList.get("80"), mapList.get("90"), mapList.get("100")));

	}

	/**
	 * Groups come from typeList. Children come from satisfactionsByCategory for groups 0 to 7,
	 * while each later group has one text child.
	 */
	public class MyAdapter extends BaseExpandableListAdapter {

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}

		@Override
		public boolean hasStableIds() {
			return true;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
			View view = null;

			ViewHolder holder = null;
			// Group rows reuse the recycled view and the ViewHolder kept in its tag.
			if (convertView == null) {
				LayoutInflater factory = LayoutInflater.from(PropertySatisfactionTypeActivity.this);
				view = factory.inflate(R.layout.item_property_satisfaction_type, null);
				holder = new ViewHolder();
				holder.tvName = (TextView) view.findViewById(R.id.item_property_satisfaction_type_tv_name1);
				holder.tvRight = (TextView) view.findViewById(R.id.item_property_satisfaction_type_tv_right1);
				view.setTag(holder);
			} else {
				view = convertView;
				holder = (ViewHolder) view.getTag();
			}

			LnSatisfactionType item = (LnSatisfactionType) getGroup(groupPosition);
			holder.tvName.setText(item.getName());

			return view;
		}
		
		@Override
		public Object getGroup(int groupPosition) {
			return typeList.get(groupPosition);
		}

		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		@Override
		public int getGroupCount() {
			return typeList.size();
		}

		@SuppressLint("NewApi")
		@Override
		public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
			View view = null;
			// Child rows are inflated fresh on every call, so a row never carries an old listener
			// or old check state.
			if (groupPosition < 8) {
				LayoutInflater factory = LayoutInflater.from(PropertySatisfactionTypeActivity.this);
				view = factory.inflate(R.layout.item_property_satisfaction, null);

				ViewHolder holder = new ViewHolder();
				holder.tvName = (TextView) view.findViewById(R.id.item_property_satisfaction_tv_name);
				holder.tvRight = (TextView) view.findViewById(R.id.item_property_satisfaction_tv_right);
				holder.rg = (RadioGroup) view.findViewById(R.id.item_property_satisfaction_radiogroup);

				LnSatisfaction item = (LnSatisfaction) getChild(groupPosition, childPosition);
				holder.tvName.setText(item.getName());
				
				// The key starts with an empty string, so the indices are joined as text: group 1
				// child 2 gives "12", not 3.
				if (mapList.get("" + groupPosition + childPosition) != null) {
					String string = (String) mapList.get("" + groupPosition + childPosition);
					Log.i("---", string);
					// These labels must match the ones written in onCheckedChanged for a choice to
					// be restored.
					if (string.equals("很满意")) {
						holder.rg.check(R.id.item_property_satisfaction_radiogroup_1);
					} else if (string.equals("满意")) {
						holder.rg.check(R.id.item_property_satisfaction_radiogroup_2);
					} else if (string.equals("一般")) {
						holder.rg.check(R.id.item_property_satisfaction_radiogroup_3);
					} else if (string.equals("不满意")) {
						holder.rg.check(R.id.item_property_satisfaction_radiogroup_4);
					}
				}

				// Set after the saved choice is checked, so restoring does not call the listener
				// and rewrite mapList.
				holder.rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						switch (checkedId) {
						case R.id.item_property_satisfaction_radiogroup_1:
							mapList.put("" + groupPosition + childPosition, "很满意");
							Log.i("---", "" + groupPosition + childPosition);
							break;
						case R.id.item_property_satisfaction_radiogroup_2:
							mapList.put("" + groupPosition + childPosition, "满意");
							break;
						case R.id.item_property_satisfaction_radiogroup_3:
							mapList.put("" + groupPosition + childPosition, "一般");
							break;
						case R.id.item_property_satisfaction_radiogroup_4:
							mapList.put("" + groupPosition + childPosition, "不满意");
							break;
						default:
							break;
						}

					}
				});
			} else if (groupPosition >= 8) {
				Log.i("----", groupPosition + "0");
				LayoutInflater factory = LayoutInflater.from(PropertySatisfactionTypeActivity.this);
				view = factory.inflate(R.layout.item_property_satisfaction2, null);

				ViewHolder2 holder = new ViewHolder2();
				holder.et = (EditText) view.findViewById(R.id.item_property_satisfaction_et);

				String s = holder.et.getText().toString();
				// Text answers use the group index plus "0", e.g. group 8 gives "80". The row starts
				// empty, and a row drawn again shows the text kept for it.
				if (!mapList.containsKey(groupPosition + "0")) {
					mapList.put(groupPosition + "0", s);
				}
				Log.i("----", s + "bb");
				
				if (mapList.get(groupPosition + "0") != null) {
					String string = mapList.get(groupPosition + "0")
							.toString();
					// setText runs before the watcher is added, so restoring does not fire
					// afterTextChanged.
					holder.et.setText(string);
				}						
				// Keeps what is typed as the group's answer.
				holder.et.addTextChangedListener(new TextWatcher() {
					public void afterTextChanged(Editable e) {
						mapList.put(groupPosition + "0", e.toString());
					}

					public void beforeTextChanged(CharSequence c, int start, int count, int after) {
					}

					public void onTextChanged(CharSequence c, int start, int before, int count) {
					}
				});
			}

			return view;
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			// Looks up the group's list by its index as text; only rows of groups below 8 call
			// this.
			return satisfactionsByCategory.get("" + groupPosition).get(childPosition);
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			// Groups 0 to 7 use the loaded list size; every later group shows exactly one child,
			// the text box.
			if (groupPosition < 8) {
				return satisfactionsByCategory.get("" + groupPosition).size();
			} else {
				return 1;
			}
		}

		private Object getResources() {
			return null;
		}

		/**
		 * Used for group rows and radio child rows; only group rows keep it as a view tag.
		 */
		public class ViewHolder {
			private TextView tvName, tvRight;
			private RadioGroup rg;
		}

		public class ViewHolder2 {
			private EditText et;
		}
	}

}
