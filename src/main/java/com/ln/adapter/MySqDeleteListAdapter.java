/*
 * Lists room applications with a phone number, a floor name and an owner-type label, plus a
 * checkbox per row for choosing entries to delete. The public editMode flag decides whether the
 * checkboxes are shown. Each row's checked state is kept on its SQInfo through getClick and
 * setClick, so it survives row recycling. Rows are inflated once and then reused through a
 * ViewHolder stored as the view's tag.
 */
package com.ln.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ln.model.SQInfo;
import com.brirenia.activity.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 房间申请删除列表适配
 *
 */
public class MySqDeleteListAdapter extends BaseAdapter{

	/**
	 * Read in getView; after changing it, the owner must call notifyDataSetChanged so visible rows
	 * show or hide their checkboxes.
	 */
	public boolean editMode=false;
	public Map<Integer, String> selected;//存放ID的MAP
	private Context mContext;
	private LayoutInflater mInflater;
	private List<SQInfo> mDatas;
	private List<String> dataIds;
	

	public MySqDeleteListAdapter(Context context, List<SQInfo> mDatas) {
		this.mContext = context;
		this.mDatas = mDatas;
		mInflater = LayoutInflater.from(mContext);
		selected = new HashMap<Integer, String>();// 初始化map
		dataIds = new ArrayList<String>();// 初始化list

	}

	@Override
	public int getCount() {
		return mDatas.size();
	}

	@Override
	public Object getItem(int i) {
		return mDatas.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup viewGroup) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.my_delete_item, null);
			holder = new ViewHolder();
			 
			holder.checkboxOperateData = (CheckBox) convertView.findViewById(R.id.item_sq_tv_cb);
			holder.phone = (TextView) convertView.findViewById(R.id.item_sq_tv_phone);
			holder.floorname = (TextView) convertView.findViewById(R.id.item_sq_tv_floorname);
			holder.isOwner = (TextView) convertView.findViewById(R.id.item_sq_tv_isowner);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final SQInfo dataBean = mDatas.get(position);
		// A null entry returns the view without binding any of its fields.
		if (dataBean == null) {
			return convertView;
		}
		holder.phone.setText(dataBean.getPhone());
		holder.floorname.setText( dataBean.getFloorname());
		
		// getIsowner must not be null. Only "2" and "3" set a label; any other value leaves it
		// empty.
		holder.isOwner.setText("");
		if(dataBean.getIsowner().equals("2")){
			holder.isOwner.setText("亲戚");
		}
		if(dataBean.getIsowner().equals("3")){
			holder.isOwner.setText("租客");
		}
		
		if (editMode) {
			holder.checkboxOperateData.setVisibility(View.VISIBLE);
		} else {
			holder.checkboxOperateData.setVisibility(View.GONE);
		}
		if (selected.containsKey(position)) {
			holder.checkboxOperateData.setChecked(true);
		} else {
			holder.checkboxOperateData.setChecked(false);
		}
		// The item's own click flag decides the checked state that is shown.
		holder.checkboxOperateData.setChecked(dataBean.getClick());
		holder.checkboxOperateData.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clicking a CheckBox already toggles its checked state, so flipping the item's
				// flag here keeps the two in step for when the row is bound again.
				if (dataBean.getClick()) {
					dataBean.setClick(false);
				} else {
					dataBean.setClick(true);
				}
			}
		});
		return convertView;
	}

	class ViewHolder {
		public CheckBox checkboxOperateData;
		public TextView phone;
		public TextView floorname;
		public TextView isOwner;
	}
}
