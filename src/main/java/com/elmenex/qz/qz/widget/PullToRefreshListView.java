/*
 * Adapts the shared pull-to-refresh list. OnRefreshListener is an OnPullDownRefreshListener, and
 * setOnRefreshListener forwards to the base class's setonRefreshListener, so both setter names
 * register the same kind of listener.
 */
package com.elmenex.qz.qz.widget;

import android.content.Context;
import android.util.AttributeSet;

/** The circle screens' name for com.util.widget.PullToRefreshListView (header row at position 0). */
public class PullToRefreshListView extends com.util.widget.PullToRefreshListView {

	public interface OnRefreshListener extends OnPullDownRefreshListener {
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		setonRefreshListener(listener);
	}
}
