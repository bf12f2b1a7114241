package com.util.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioGroup;

/** A group of checkable items of which one is checked at a time. */
public class CheckGroup extends RadioGroup {

	public CheckGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
