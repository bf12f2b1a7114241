/*
 * Keeps the right compound drawable in step with focus and text: both the focus listener and the
 * text watcher call showClear, and a touch lifted over that drawable's area empties the text.
 */
package com.util.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.brirenia.activity.R;

/** An EditText with a clear button at its right end while it has focus and text; a tap on it empties the field. */
public class ClearEditText extends EditText {
	private final Drawable clear;

	public ClearEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		clear = getResources().getDrawable(R.drawable.edit_clear);
		// The bounds are needed because setCompoundDrawables, unlike its WithIntrinsicBounds form,
		// draws with the bounds the drawable already has.
		clear.setBounds(0, 0, clear.getIntrinsicWidth(), clear.getIntrinsicHeight());
		setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				showClear(hasFocus && length() > 0);
			}
		});
		addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Checking focus means text set from code on an unfocused field shows no button.
				showClear(hasFocus() && s.length() > 0);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	private void showClear(boolean visible) {
		Drawable[] d = getCompoundDrawables();
		// Left, top and bottom drawables are passed back unchanged; only the right one is swapped.
		setCompoundDrawables(d[0], d[1], visible ? clear : null, d[3]);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The hit area is the column between the total right padding, which includes the drawable,
		// and the plain padding; the event still goes to super for normal cursor handling.
		if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
				&& event.getX() > getWidth() - getTotalPaddingRight() && event.getX() < getWidth() - getPaddingRight()) {
			setText("");
		}
		return super.onTouchEvent(event);
	}
}
