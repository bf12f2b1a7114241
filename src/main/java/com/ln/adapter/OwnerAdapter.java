/*
 * Lists the user's properties so one can be made the default, with a name, a time and a default
 * marker on each row. A row whose def value is "1" shows the default icon and cannot be clicked.
 * Any other row shows a set-as-default label that sends an OWNERDEF request with the item's code,
 * and on RESULT_OK calls refresh on the owning OwnerListActivity so the list reloads with the new
 * default. Rows are reused through a ViewHolder kept in the view's tag.
 */
package com.ln.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ln.http.RequestEnum;
import com.ln.model.LnOwner;
import com.brirenia.activity.OwnerListActivity;
import com.brirenia.activity.R;
import com.util.http.DataManager;
import com.util.http.RequestManager;

import java.util.List;

/**
 * 我的房产 切换房产适配
 */
public class OwnerAdapter extends BaseAdapter {
	private List<LnOwner> itemList;
	/**
	 * Kept as OwnerListActivity so that the request callback can call its refresh method.
	 */
	private OwnerListActivity con;
	private LayoutInflater inflater;

	public OwnerAdapter(OwnerListActivity con, List<LnOwner> itemList) {
		this.itemList = itemList;
		this.con = con;
		inflater = LayoutInflater.from(con);
	}

	@Override
	public int getCount() {
		return itemList.size();
	}

	@Override
	public Object getItem(int position) {
		return itemList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_owner, parent, false);

			holder.tvName = (TextView) convertView.findViewById(R.id.item_owner_tv_name);
			holder.tvDef = (TextView) convertView.findViewById(R.id.item_owner_tv_def);
			holder.tvTime = (TextView) convertView.findViewById(R.id.item_owner_tv_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Final so that the click listener below sends this row's code.
		final LnOwner item = itemList.get(position);
		holder.tvName.setText(item.getName());
		Drawable rightDraw = con.getResources().getDrawable(R.drawable.icon_right);
		// setCompoundDrawables draws with the bounds already set on each drawable, so both icons
		// get a 40 by 40 box first.
		rightDraw.setBounds(0, 0, 40, 40);
		// Def "1" marks the default property. It shows the default icon with empty text, and this
		// branch drops the click listener and clickability a recycled row may carry.
		if ("1".equals(item.getDef())) {
			holder.tvDef.setText("");
			holder.tvDef.setOnClickListener(null);
			holder.tvDef.setClickable(false);
			Drawable defDraw = con.getResources().getDrawable(R.drawable.owner_def);
			defDraw.setBounds(0, 0, 40, 40);
			holder.tvDef.setCompoundDrawables(defDraw, null, rightDraw, null);
		} else {
			holder.tvDef.setText("设为默认");
			holder.tvDef.setCompoundDrawables(null, null, rightDraw, null);
			// Setting a listener also makes the view clickable again, which undoes the default
			// branch on a recycled row.
			holder.tvDef.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					DataManager.getInstance().requestForResult(RequestEnum.OWNERDEF,
							new RequestManager.OnGetDataResult() {
								@Override
								public void onRequestResult(RequestEnum requestToken, int resultCode, Object data,
										Intent requestIntent) {
									if (resultCode == Activity.RESULT_OK) {
										// Reloading is left to the activity; any other result code
										// leaves the list as it is.
										con.refresh();
									}
								}
							}, RequestEnum.OWNERDEF.makeRequestParam(item.getCode()));
				}
			});

		}
		holder.tvTime.setText(item.getTime());
		return convertView;
	}

	public class ViewHolder {
		private TextView tvName;
		private TextView tvDef;
		private TextView tvTime;
	}

	/**
	 * 设置数组
	 * 
	 * @param itemList
	 */
	public void setItemList(List itemList) {
		this.itemList = itemList;
	}

}
