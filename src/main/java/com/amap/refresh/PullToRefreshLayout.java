/*
 * Lays a pulled list out between a header above it and a footer below it, and moves all three by
 * the pull offsets. dispatchTouchEvent turns vertical drags at the list's top or end into
 * pullDownY or pullUpY, onLayout places the views from those offsets, and changeState sets the
 * header's and footer's icons and texts for each step. On release, a pull past the header's or
 * footer's measured height calls the listener, and settle slides the view open to that height.
 * refreshFinish or loadmoreFinish must follow, which shows DONE, then returns to INIT and shuts.
 */
package com.amap.refresh;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brirenia.activity.R;

/**
 * Wraps its one child, a list, between a refresh header (refresh_head) and a load-more footer
 * (load_more). Pulled down at the top past the header's height, it refreshes; pulled up at the end
 * past the footer's height, it loads more. Each stays open until refreshFinish or loadmoreFinish
 * with 0 (done), 1 (failed) or, for load more, 2 (no more data).
 */
public class PullToRefreshLayout extends RelativeLayout {
	/**
	 * While dragging, the state moves from INIT to RELEASE_TO_REFRESH or RELEASE_TO_LOAD. After
	 * release it becomes REFRESHING or LOADING, DONE once finished, and INIT again a second later.
	 */
	private static final int INIT = 0, RELEASE_TO_REFRESH = 1, REFRESHING = 2, RELEASE_TO_LOAD = 3, LOADING = 4, DONE = 5;

	public interface OnRefreshListener {
		void onRefresh(PullToRefreshLayout pullToRefreshLayout);

		void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
	}

	private OnRefreshListener listener;
	private int state = INIT;
	private View refreshView, loadmoreView, pullIcon, pullupIcon, refreshingIcon, loadingIcon;
	private AbsListView list;
	private TextView stateTv, loadStateTv;
	/** How far the content is pulled down (at least 0) or up (at most 0). */
	private float pullDownY, pullUpY, lastY;
	/**
	 * The slide started by settle, kept so that a new touch can stop it.
	 */
	private ValueAnimator settling;

	public PullToRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		this.listener = listener;
	}

	public void refreshFinish(int result) {
		stateTv.setText(result == 0 ? R.string.refresh_succeed : R.string.refresh_fail);
		finish();
	}

	public void loadmoreFinish(int result) {
		loadStateTv.setText(result == 0 ? R.string.load_succeed : result == 2 ? R.string.load_nomore : R.string.load_fail);
		finish();
	}

	/** Shows the outcome for a second, then closes. */
	private void finish() {
		changeState(DONE);
		postDelayed(new Runnable() {
			@Override
			public void run() {
				changeState(INIT);
				settle();
			}
		}, 1000);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// The child at index 0 must be an AbsListView, since it is cast here; the header and
		// footer are added after it, at indexes 1 and 2.
		list = (AbsListView) getChildAt(0);
		LayoutInflater inflater = LayoutInflater.from(getContext());
		refreshView = inflater.inflate(R.layout.refresh_head, this, false);
		loadmoreView = inflater.inflate(R.layout.load_more, this, false);
		addView(refreshView);
		addView(loadmoreView);
		pullIcon = refreshView.findViewById(R.id.pull_icon);
		refreshingIcon = refreshView.findViewById(R.id.refreshing_icon);
		stateTv = (TextView) refreshView.findViewById(R.id.state_tv);
		pullupIcon = loadmoreView.findViewById(R.id.pullup_icon);
		loadingIcon = loadmoreView.findViewById(R.id.loading_icon);
		loadStateTv = (TextView) loadmoreView.findViewById(R.id.loadstate_tv);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		// Only one offset is normally nonzero, so top is the pull itself. Example: pullDownY 120
		// with a 100-pixel header puts the header from 20 to 120 and the list from 120 down.
		int top = (int) (pullDownY + pullUpY);
		int bottom = top + list.getMeasuredHeight();
		refreshView.layout(0, top - refreshView.getMeasuredHeight(), width, top);
		list.layout(0, top, width, bottom);
		loadmoreView.layout(0, bottom, width, bottom + loadmoreView.getMeasuredHeight());
	}

	private boolean atTop() {
		// An empty list counts as at the top; otherwise the first item must be showing with its
		// top not cut off.
		return list.getChildCount() == 0 || (list.getFirstVisiblePosition() == 0 && list.getChildAt(0).getTop() >= 0);
	}

	private boolean atBottom() {
		int n = list.getChildCount();
		// An empty list counts as at the end; otherwise the last item must be showing and must end
		// within the list's height.
		return n == 0 || (list.getLastVisiblePosition() == list.getCount() - 1 && list.getChildAt(n - 1).getBottom() <= list.getHeight());
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// Stopping the slide leaves the offsets where the animation had them, so the finger
			// takes over from that point.
			lastY = ev.getY();
			if (settling != null) {
				settling.cancel();
			}
			break;
		case MotionEvent.ACTION_MOVE:
			// The content moves half as far as the finger: a 40-pixel drag moves it 20.
			float dy = (ev.getY() - lastY) / 2;
			lastY = ev.getY();
			// A pull down that is already open follows the finger both ways. A new one starts only
			// on a downward move at the top, while no pull-up is open and nothing is loading.
			if (pullDownY > 0 || (dy > 0 && pullUpY == 0 && state != LOADING && atTop())) {
				pullDownY = Math.max(0, pullDownY + dy);
				if (state == INIT || state == RELEASE_TO_REFRESH) {
					// Only the drag states are switched here, so the threshold cannot overwrite a
					// refresh in progress or a shown result.
					changeState(pullDownY >= refreshView.getMeasuredHeight() ? RELEASE_TO_REFRESH : INIT);
				}
			} else if (pullUpY < 0 || (dy < 0 && state != REFRESHING && atBottom())) {
				pullUpY = Math.min(0, pullUpY + dy);
				if (state == INIT || state == RELEASE_TO_LOAD) {
					changeState(-pullUpY >= loadmoreView.getMeasuredHeight() ? RELEASE_TO_LOAD : INIT);
				}
			} else {
				// A move that pulls nothing skips the layout and the cancel, so the list scrolls
				// as usual.
				break;
			}
			requestLayout();
			// While the layout is pulled, the list neither scrolls nor takes a click.
			ev.setAction(MotionEvent.ACTION_CANCEL);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (state == RELEASE_TO_REFRESH) {
				changeState(REFRESHING);
				// The listener is called on a release past the threshold, and its work must end
				// with refreshFinish.
				listener.onRefresh(this);
			} else if (state == RELEASE_TO_LOAD) {
				changeState(LOADING);
				listener.onLoadMore(this);
			}
			// Runs on every release: it slides to the open height when work has started, else back
			// to zero.
			settle();
			break;
		}
		super.dispatchTouchEvent(ev);
		// Returning true keeps the rest of the gesture coming here, whatever the children did with
		// it.
		return true;
	}

	/** Slides the header or footer to where the state keeps it: open while working, else shut. */
	private void settle() {
		final float fromDown = pullDownY, fromUp = pullUpY;
		// Example: in REFRESHING, from pullDownY 150 with a 100-pixel header, it slides from 150
		// to 100 and passes 125 halfway.
		final float toDown = state == REFRESHING ? refreshView.getMeasuredHeight() : 0;
		final float toUp = state == LOADING ? -loadmoreView.getMeasuredHeight() : 0;
		settling = ValueAnimator.ofFloat(0, 1).setDuration(200);
		settling.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				float f = animation.getAnimatedFraction();
				pullDownY = fromDown + (toDown - fromDown) * f;
				pullUpY = fromUp + (toUp - fromUp) * f;
				requestLayout();
			}
		});
		settling.start();
	}

	private void changeState(int newState) {
		// Returning early on an unchanged state keeps each move event from resetting the texts and
		// icons.
		if (newState == state) {
			return;
		}
		state = newState;
		switch (state) {
		// INIT resets both the header and the footer, since either may have been pulled.
		case INIT:
			pullIcon.setVisibility(View.VISIBLE);
			pullIcon.setRotation(0);
			stateTv.setText(R.string.pull_to_refresh);
			pullupIcon.setVisibility(View.VISIBLE);
			pullupIcon.setRotation(0);
			loadStateTv.setText(R.string.pullup_to_load);
			break;
		case RELEASE_TO_REFRESH:
			pullIcon.setRotation(180);
			stateTv.setText(R.string.release_to_refresh);
			break;
		case REFRESHING:
			pullIcon.setVisibility(View.GONE);
			refreshingIcon.setVisibility(View.VISIBLE);
			stateTv.setText(R.string.refreshing);
			break;
		case RELEASE_TO_LOAD:
			pullupIcon.setRotation(180);
			loadStateTv.setText(R.string.release_to_load);
			break;
		case LOADING:
			pullupIcon.setVisibility(View.GONE);
			loadingIcon.setVisibility(View.VISIBLE);
			loadStateTv.setText(R.string.loading);
			break;
		case DONE:
			// The working icons are hidden, leaving only the result text set by refreshFinish or
			// loadmoreFinish.
			pullIcon.setVisibility(View.GONE);
			pullupIcon.setVisibility(View.GONE);
			refreshingIcon.setVisibility(View.GONE);
			loadingIcon.setVisibility(View.GONE);
			break;
		}
	}
}
