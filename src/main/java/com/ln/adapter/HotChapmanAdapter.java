/*
 * Binds a list of business entries to list rows, each showing a name, a number, a business date,
 * an address, expandable details text and a remote image loaded with Picasso. getView inflates
 * hot_chapman_item only when no recycled row is given, and keeps the looked-up views in a
 * ViewHolder stored as the row's tag, so reused rows are rebound without new lookups. The phone
 * icon on each row opens the dialer with that entry's telephone number.
 */
package com.ln.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ln.model.HotCapmanBean;
import com.brirenia.activity.R;
import com.ms.square.android.expandabletextview.ExpandableTextView;
import com.squareup.picasso.Picasso;

import java.util.List;

public class HotChapmanAdapter extends BaseAdapter {
    private Context context;
    private List<HotCapmanBean.BusinessBean.ListBean> list;

    public HotChapmanAdapter(List<HotCapmanBean.BusinessBean.ListBean> mList, Context mContext) {
        this.list = mList;
        this.context = mContext;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list view shows no rows.
        return list != null ? list.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int i, View view, ViewGroup parent) {
        ViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.hot_chapman_item, parent, false);
            holder = new ViewHolder();
            holder.title = (TextView) view.findViewById(R.id.hot_chapman_title);
            holder.num = (TextView) view.findViewById(R.id.hot_chapman_num);
            holder.time = (TextView) view.findViewById(R.id.hot_chapman_time);
            holder.address = (TextView) view.findViewById(R.id.hot_chapman_address);

            holder.content = (ExpandableTextView) view.findViewById(R.id.hot_chapman_content);

            holder.image = (ImageView) view.findViewById(R.id.hot_chapman_image);
            holder.phone = (ImageView) view.findViewById(R.id.hot_chapman_phone);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        holder.title.setText(list.get(i).getCommName());
        holder.num.setText(list.get(i).getCommPreNum());
        holder.time.setText(list.get(i).getCommBusinessDate());
        holder.address.setText(list.get(i).getCommAddress());

        holder.content.setText(list.get(i).getCommDetails());

        // Picasso loads the image asynchronously and cancels any earlier pending load into the
        // same ImageView, so a recycled row ends up with this entry's image.
        Picasso.with(context).load(list.get(i).getCommImage()).into(holder.image);

        holder.phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_DIAL only opens the dialer with the number filled in, so no call
                // permission is needed; the number is read from list at click time using the
                // captured position i.
                Intent intent = new Intent(Intent.ACTION_DIAL,
                        Uri.parse("tel:" + list.get(i).getCommTelecomm()));
                // The context may not be an Activity, and starting an activity from a non-Activity
                // context requires this flag.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });
        return view;
    }

    /**
     * Holds the row's child views so each one is found only once per inflated row.
     */
    public class ViewHolder {
        private TextView title;
        private TextView num;
        private TextView time;
        private TextView address;
        private ExpandableTextView content;
        private ImageView image;
        private ImageView phone;
    }

}
