/*
 * Builds two equal-width TextViews in code with fixed labels and left and right backgrounds; their
 * selected state, set by select, drives the text-color selector and backgrounds. A click calls
 * select and then the listener. selectIndex follows the last select call, except after
 * setSelectIndex, which changes the index without touching the views.
 */
package com.util.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brirenia.activity.R;

/** Two segments side by side, 0 on the left and 1 on the right; a tap selects one and then tells the listener. */
public class SegmentView extends LinearLayout {

	public interface OnSegmentViewClickListener {
		void onSegmentViewClick(View v, int position);
	}

	private final TextView[] segments = new TextView[2];
	private int selectIndex;
	private OnSegmentViewClickListener listener;

	public SegmentView(Context context, AttributeSet attrs) {
		super(context, attrs);
		String[] texts = { "发现", "圈子" };
		int[] backgrounds = { R.drawable.seg_left, R.drawable.seg_right };
		// 16 dp turned into pixels: on a screen of density 2.0 the padding is 32 px.
		int padding = (int) (16 * getResources().getDisplayMetrics().density);
		for (int i = 0; i < 2; i++) {
			final int index = i;
			TextView tv = new TextView(context);
			tv.setText(texts[i]);
			// With one argument the size is in sp.
			tv.setTextSize(16);
			tv.setGravity(Gravity.CENTER);
			tv.setPadding(padding, 0, padding, 0);
			tv.setBackgroundResource(backgrounds[i]);
			tv.setTextColor(getResources().getColorStateList(R.drawable.seg_text_color_selector));
			tv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					select(index);
					if (listener != null) {
						listener.onSegmentViewClick(v, index);
					}
				}
			});
			// Width 0 with weight 1 splits the row equally between the two.
			addView(tv, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
			segments[i] = tv;
		}
		// The left segment starts selected.
		select(0);
	}

	private void select(int index) {
		selectIndex = index;
		segments[0].setSelected(index == 0);
		segments[1].setSelected(index == 1);
	}

	public int getSelectIndex() {
		return selectIndex;
	}

	/** Sets the index only; segTvRightSel shows the right segment as selected. */
	public void setSelectIndex(int selectIndex) {
		this.selectIndex = selectIndex;
	}

	public void segTvRightSel() {
		select(1);
	}

	public void setSegmentText(String text, int index) {
		// index must be 0 or 1; any other value is outside the array.
		segments[index].setText(text);
	}

	public void setOnSegmentViewClickListener(OnSegmentViewClickListener listener) {
		this.listener = listener;
	}
}
