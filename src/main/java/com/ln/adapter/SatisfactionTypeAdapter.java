package com.ln.adapter;

import com.activity.base.BaseActivity;
import com.ln.model.LnFloorPhone;

import java.util.List;

/**
 * 满意度类型列表适配; the phone list took this adapter over as PhoneFloorAdapter (it still binds the
 * item_property_satisfaction_type ids), so this is that adapter under its first name.
 */
public class SatisfactionTypeAdapter extends PhoneFloorAdapter {

	public SatisfactionTypeAdapter(BaseActivity con, List<LnFloorPhone> itemList) {
		super(con, itemList);
	}
}
