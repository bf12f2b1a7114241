package com.brirenia.activity;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.activity.base.BaseActivity;
import com.ln.http.RequestEnum;
import com.ln.model.LnOwner;
import com.ln.model.chargeDetail;
import com.util.http.DataManager;
import com.util.http.RequestManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 缴费记录列表
 *
 */
public class PropertyChargebillListActivity extends BaseActivity {
	public ListView listview;
	private LayoutInflater inflater;
	private BaseAdapter adapter;
	private LnOwner owner;
	private ListAdapter listAdapter;
	private JSONArray listData = new JSONArray();
	@Override
	public void initView() {
		setContentView(R.layout.activity_property_chargebill_list);
		initBack(R.id.property_complaints_list_back);
		// Callers must put an LnOwner under "owner". initData reads its cust code when it builds
		// the request, so a missing extra fails there.
		owner=(LnOwner) getIntent().getSerializableExtra("owner");
		// initData runs here and again from init, so two CUSTCHARGEFEE requests go out. The
		// adapter branch below handles a second response by swapping the list rather than creating
		// a new adapter.
		initData();
		init();
	}
	/**
	 * 初始化widget
	 */
	public void init(){
		// listview is assigned only here, and the response handler depends on it.
		listview=(ListView) findViewById(R.id.listView);
		initData();
	}

	/**
	 * 获取数据
	 */

	public void initData() {
		DataManager.getInstance().requestForResult(RequestEnum.CUSTCHARGEFEE, new RequestManager.OnGetDataResult() {
			
			@SuppressWarnings("unused")
			@Override
			public void onRequestResult(final RequestEnum requestToken, final int resultCode, final Object data,
					final Intent requestIntent) {
				// Any other code leaves the list as it was.
				if (resultCode == RESULT_OK) {
					JSONObject object = (JSONObject) data;
					try {
						// A missing "business", "list" or any row field throws JSONException and
						// drops the whole response, so no partial list is shown.
						JSONArray array = object.getJSONObject("business").getJSONArray("list");;
						List<chargeDetail> chargeList = new ArrayList<chargeDetail>();
						for (int k = 0; k < array.length(); k++) {
							chargeDetail charge = new chargeDetail();
							JSONObject cjo = array.getJSONObject(k);
							charge.setListNo(cjo.getString("chargeMListNo"));
							charge.setChageTime(cjo.getString("chargeTime"));
							charge.setItemName(cjo.getString("itemName"));
							charge.setPayerName(cjo.getString("payerName"));
							charge.setMoney(cjo.getString("actualPayMoney"));
							chargeList.add(charge);
							}

						// Rows are shown in reverse of server order: a response [A, B, C] is
						// listed C, B, A.
						Collections.reverse(chargeList);
						// The first response creates and attaches the adapter. Later responses
						// replace its list and notify so the ListView redraws.
						if (adapter == null) {
							adapter = new ListAdapter(PropertyChargebillListActivity.this, chargeList);
							listview.setAdapter(adapter);
						} else {
							((ListAdapter) adapter).setItemList(chargeList);
							// Re-attach in case the adapter exists but the ListView has none.
							if (listview.getAdapter() == null) {
								listview.setAdapter(adapter);
							}
							adapter.notifyDataSetChanged();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		}, RequestEnum.CUSTCHARGEFEE.makeRequestParam(owner.getCustCode()));
		
	}
	
	/**
	 * Keeps the list it is given without copying it. setItemList swaps the reference, and callers
	 * must call notifyDataSetChanged afterwards.
	 */
	class ListAdapter extends BaseAdapter {
		private List<chargeDetail> listData;
		private LayoutInflater inflater;
		private BaseActivity con;

		public ListAdapter(BaseActivity con, List<chargeDetail> chargeList) {
			listData = chargeList;
			this.con = con;
			inflater = LayoutInflater.from(con);
		}
		
		
		/**
		 * How many items are in the data set represented by this Adapter.
		 * 
		 * @return Count of items.
		 */
		@Override
		public int getCount() {
			return listData.size();
		}

		/**
		 * Get the data item associated with the specified position in the data
		 * set.
		 * 
		 * @param position
		 *            Position of the item whose data we want within the
		 *            adapter's data set.
		 * @return The data at the specified position.
		 */
		@Override
		public Object getItem(int position) {
			return listData.get(position);
		}

		/**
		 * Get the row id associated with the specified position in the list.
		 * 
		 * @param position
		 *            The position of the item within the adapter's data set
		 *            whose row id we want.
		 * @return The id of the item at the specified position.
		 */
		@Override
		public long getItemId(int position) {
			// Ids are positions, so they are not stable when the list is replaced or reversed.
			return position;
		}

		public void setItemList(List itemList) {
			this.listData = itemList;
		}

		/**
		 * Get a View that displays the data at the specified position in the
		 * data set. You can either create a View manually or inflate it from an
		 * XML layout file. When the View is inflated, the parent View (GridView
		 * , ListView...) will apply layout parameters defined in the XML file.
		 * You can control how the Adapter binds the data to the View that it
		 * creates.
		 * <ul>
		 * <li>The item View at position position. Note: When some of your views
		 * are disabled ( when Adapter.getViewTypeCount() > 1), make sure your
		 * adapter returns false for the corresponding position in
		 * adapter.isEnabled(position). Otherwise, the ListView might not behave
		 * properly when the selection is moved using the DPad or the trackball.
		 * <li>
		 * </ul>
		 * We make a few optimizations by using convertView instead of inflated
		 * new View every time.
		 * 
		 * @param convertView
		 *            The old view to reuse, if possible. Note: You should check
		 *            that this view is non-null and of an appropriate type
		 *            before using. If it is not possible to convert this view
		 *            to display the correct data, this method can create a new
		 *            view.
		 * @param parent
		 *            The parent that this view will eventually be attached to.
		 * @return A View corresponding to the data at the specified position.
		 */
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Rows are recycled. A new row is inflated only when no old view is passed, and its
			// ViewHolder is kept as the view's tag.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_chargebill_list, parent, false);
				holder = new ViewHolder();
				// The amount goes into the view with id titles. View ids do not follow the holder
				// field names, so check the item layout when editing.
				holder.Money=(TextView) convertView.findViewById(R.id.titles);
				holder.jftype=(TextView) convertView.findViewById(R.id.jftype);
				holder.repairtime=(TextView) convertView.findViewById(R.id.repairtime);
				holder.contractTelephone=(TextView) convertView.findViewById(R.id.contractTelephone);
				holder.listNo=(TextView) convertView.findViewById(R.id.urgentDegreeId);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			
			// Every text view is set on each call so a recycled row never keeps the previous
			// item's values.
			chargeDetail item =listData.get(position);
			holder.Money.setText(item.getMoney());
			holder.jftype.setText(item.getItemName());
			holder.repairtime.setText(item.getChageTime());
			holder.contractTelephone.setText(item.getPayerName());
			holder.listNo.setText(item.getListNo());

			return convertView;
		}
		
		public class ViewHolder {
			private TextView Money;
			private TextView jftype;
			private TextView repairtime;


			private TextView contractTelephone;

			private TextView listNo;
		}
	}


}
