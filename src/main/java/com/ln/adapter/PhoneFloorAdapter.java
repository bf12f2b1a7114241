/*
 * Binds property phone entries to rows that show a name with a leading icon and the phone number
 * on the right. The icon depends on the name: the fax-and-phone entry gets one image and every
 * other entry gets another. getView inflates item_phone only when no recycled row is given, and
 * otherwise rebinds the views cached in the row's ViewHolder tag. setItemList swaps the backing
 * list.
 */
package com.ln.adapter;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.activity.base.BaseActivity;
import com.ln.model.LnFloorPhone;
import com.brirenia.activity.R;

import java.util.List;

public class PhoneFloorAdapter extends BaseAdapter {

    private BaseActivity con;
    private List<LnFloorPhone> itemList;
    private LayoutInflater inflater;

    public PhoneFloorAdapter(BaseActivity con, List<LnFloorPhone> itemList) {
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

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_phone, parent, false);

            holder.tvName = (TextView) convertView.findViewById(R.id.item_property_satisfaction_type_tv_name);
            holder.tvRight = (TextView) convertView.findViewById(R.id.item_property_satisfaction_type_tv_right);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        LnFloorPhone item = itemList.get(position);
        holder.tvName.setText(item.getName());
        Drawable rightDraw = con.getResources().getDrawable(R.drawable.icon_right);
        rightDraw.setBounds(0, 0, 40, 40);

        //设置图片
        if (item.getName().equals("电话传真")) {
            Drawable dhcz = con.getResources().getDrawable(R.drawable.dhcz40);
            // The bounds come from the drawable's own minimum size because setCompoundDrawables
            // draws with whatever bounds are already set.
            dhcz.setBounds(0, 0, dhcz.getMinimumWidth(), dhcz.getMinimumHeight());
            holder.tvName.setCompoundDrawables(dhcz, null, null, null);
        } else {
            Drawable dhcz = con.getResources().getDrawable(R.drawable.wydh40);
            dhcz.setBounds(0, 0, dhcz.getMinimumWidth(), dhcz.getMinimumHeight());
            holder.tvName.setCompoundDrawables(dhcz, null, null, null);
        }

        holder.tvRight.setText(item.getPhone());

        return convertView;
    }

    public class ViewHolder {
        private TextView tvName;
        private TextView tvRight;
    }

    /**
     * 设置数组
     *
     * @param itemList
     */
    public void setItemList(List itemList) {
        // Replacing the list does not redraw anything; the owner must call notifyDataSetChanged
        // afterwards.
        this.itemList = itemList;
    }

}
