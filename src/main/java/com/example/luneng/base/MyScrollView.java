/*
 * Fires the listener set through setBottomListener whenever a scroll change leaves the bottom of
 * the first child in view, which happens again on every further scroll at the bottom.
 */
package com.example.luneng.base;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/** A ScrollView that tells its listener when it has been scrolled to the bottom. */
public class MyScrollView extends ScrollView {

	public interface OnGetBottomListener {
		void onBottom();
	}

	private OnGetBottomListener bottomListener;

	public MyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setBottomListener(OnGetBottomListener listener) {
		bottomListener = listener;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		// t is the scroll offset, so t plus the view height is the lowest visible pixel: a 2000px
		// child in an 800px view fires once t reaches 1200. The listener must be set before the
		// view scrolls.
		if (t + getHeight() >= getChildAt(0).getMeasuredHeight()) {
			bottomListener.onBottom();
		}
	}
}
