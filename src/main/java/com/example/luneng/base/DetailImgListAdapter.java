package com.example.luneng.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.brirenia.activity.R;
import com.util.img.ImgUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 管家详情图片列表适配: a row an image URL. The detail screen builds one but shows its six
 * pictures in fixed views, so the list stays empty.
 */
public class DetailImgListAdapter extends BaseAdapter {

	private List<String> itemList = new ArrayList<String>();
	private LayoutInflater inflater;

	public DetailImgListAdapter(Context context) {
		inflater = LayoutInflater.from(context);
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
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.ceshiimg, parent, false);
		}
		ImgUtils.setImageView((ImageView) convertView.findViewById(R.id.img_gj), itemList.get(position));
		return convertView;
	}
}
