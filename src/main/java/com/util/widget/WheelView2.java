package com.util.widget;

import java.util.List;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.brirenia.activity.R;
import com.util.model.WheelModel;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;

/**
 * A popup at the bottom of the screen with up to three wheels and 取消/确定. The first wheel shows
 * firstList; when it turns, updateSecond fills the second wheel, and when the second turns,
 * updateThird fills the third. firstModel, secondModel and thirdModel follow the wheels.
 */
public abstract class WheelView2 {
	protected WheelModel firstModel, secondModel, thirdModel;
	protected List<WheelModel> firstList, secondList, thirdList;
	protected WheelView firstView, secondView, thirdView;
	private final View parent;
	private final PopupWindow popup;

	public WheelView2(View parent, List<WheelModel> firstList, int n) {
		this(parent, firstList, n, 1, 1, 1);
	}

	/** n wheels, weighted a, b and c in width. */
	public WheelView2(View parent, List<WheelModel> firstList, int n, int a, int b, int c) {
		this.parent = parent;
		this.firstList = firstList;
		Context context = parent.getContext();
		View view = LayoutInflater.from(context).inflate(R.layout.wheel2, null);
		firstView = (WheelView) view.findViewById(R.id.wheel_first);
		secondView = (WheelView) view.findViewById(R.id.wheel_second);
		thirdView = (WheelView) view.findViewById(R.id.wheel_third);
		((LinearLayout.LayoutParams) firstView.getLayoutParams()).weight = a;
		((LinearLayout.LayoutParams) secondView.getLayoutParams()).weight = b;
		((LinearLayout.LayoutParams) thirdView.getLayoutParams()).weight = c;
		secondView.setVisibility(n > 1 ? View.VISIBLE : View.GONE);
		thirdView.setVisibility(n > 2 ? View.VISIBLE : View.GONE);

		firstView.setViewAdapter(new ArrayWheelAdapter<WheelModel>(context, firstList.toArray(new WheelModel[firstList.size()])));
		firstView.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				firstModel = WheelView2.this.firstList.get(newValue);
				updateSecond(secondView, newValue);
			}
		});
		secondView.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				secondModel = secondList.get(newValue);
				updateThird(thirdView, newValue);
			}
		});
		thirdView.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				thirdModel = thirdList.get(newValue);
			}
		});
		firstModel = firstList.get(0);
		updateSecond(secondView, 0);

		popup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popup.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
		view.findViewById(R.id.wheel_cannel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popup.dismiss();
			}
		});
		view.findViewById(R.id.wheel_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				clickOk(v);
				popup.dismiss();
			}
		});
	}

	public void show() {
		popup.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
	}

	/** Fills the second wheel (and secondList) for the first wheel's item firstIndex. */
	public abstract void updateSecond(WheelView second, int firstIndex);

	/** Fills the third wheel (and thirdList) for the second wheel's item index. */
	public abstract void updateThird(WheelView third, int index);

	/** The 确定 button; the popup closes after it. */
	public abstract void clickOk(View v);
}
