/*
 * Shows repayment records as numbered rows, one per LnLoanResult, reusing inflated rows through a
 * ViewHolder kept in each row's tag. Every row shows its period number and first amount. The
 * second amount appears only when the loan type passed to the constructor is "3".
 */
package com.ln.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ln.model.LnLoanResult;
import com.brirenia.activity.R;

import java.util.List;

/**
 * 还款记录列表适配
 *
 */
public class LoanAdapter extends BaseAdapter{
	private List<LnLoanResult> itemList;
	private Activity con;
	private LayoutInflater inflater;
	/**
	 * Set only in the constructor, with no setter, so every row takes the same branch in getView.
	 */
	private String loanType;
	
	public LoanAdapter(Activity con,List<LnLoanResult> itemList ,String loanType)
	{
		this.itemList = itemList;
		this.con = con;
		inflater = LayoutInflater.from(con); 
		this.loanType = loanType;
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
		if (convertView == null)
		{
			holder = new ViewHolder(); 
			convertView = inflater.inflate(R.layout.item_loan_result, parent,false);
			
			holder.tvQi = (TextView) convertView.findViewById(R.id.item_loan_result_tv_qi);
			holder.tvMoney1 = (TextView) convertView.findViewById(R.id.item_loan_result_tv_money1);
			holder.tvMoney2 = (TextView) convertView.findViewById(R.id.item_loan_result_tv_money2);

			convertView.setTag(holder); 
		}
		else
		{
			holder = (ViewHolder) convertView.getTag(); 
		}
		
		LnLoanResult item = itemList.get(position);
		// The addition happens before the concatenation, which gives a one-based period: position
		// 0 shows 1期 and position 11 shows 12期.
		holder.tvQi.setText(position+1+"期");
		holder.tvMoney1.setText(item.getMoney1());
		if(!"3".equals(loanType)){
			holder.tvMoney2.setVisibility(View.GONE);
		}else{
			holder.tvMoney2.setText(item.getMoney2());
		}

		
		return convertView;
	}

	public class ViewHolder 
	{
		private TextView tvQi;
		private TextView tvMoney1;
		private TextView tvMoney2;
	}
	
	/**
	 * 设置数组
	 * @param itemList
	 */
	public void setItemList(List itemList)
	{
		// Replaces only the backing list reference; the owner must call notifyDataSetChanged for
		// visible rows to redraw.
		this.itemList = itemList;
	}

}
