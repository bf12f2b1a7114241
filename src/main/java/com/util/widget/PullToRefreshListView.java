/*
 * Tracks the pull in onTouchEvent through four states, DONE, PULL, RELEASE and REFRESHING, and
 * opens the header by its top padding, from -headerHeight (hidden) to 0 (fully shown). onScroll
 * records the first visible row so a pull only starts at the top of the list, and scroll states
 * are passed on to the optional listener. The owner calls onRefreshComplete when its work ends,
 * which hides the header and stamps the time.
 */
package com.util.widget;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.brirenia.activity.R;

/**
 * A ListView with a pull-down header at position 0: pulled past its height and let go, it asks the
 * listener to refresh and stays open until onRefreshComplete.
 */
public class PullToRefreshListView extends ListView implements AbsListView.OnScrollListener {
	private static final int DONE = 0, PULL = 1, RELEASE = 2, REFRESHING = 3;

	public interface OnPullDownRefreshListener {
		void onRefresh();
	}

	/** Told each AbsListView scroll state; 0 is idle. */
	public interface OnScrollStateChangListener {
		void onScrollStateChanged(int state);
	}

	private final View header;
	private final ImageView arrow;
	private final View progress;
	private final TextView tips, updated;
	private final int headerHeight;
	private int state = DONE;
	private int firstVisible;
	/**
	 * -1 means no pull is being tracked; 0 or more is the Y where the pull began.
	 */
	private float startY = -1;
	private OnPullDownRefreshListener refreshListener;
	private OnScrollStateChangListener scrollListener;

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		header = LayoutInflater.from(context).inflate(R.layout.lv_header, this, false);
		arrow = (ImageView) header.findViewById(R.id.head_arrowImageView);
		progress = header.findViewById(R.id.head_ic_progress);
		tips = (TextView) header.findViewById(R.id.head_tipsTextView);
		updated = (TextView) header.findViewById(R.id.head_lastUpdatedTextView);
		// measure(0, 0) passes UNSPECIFIED for both sides, so the header reports its natural
		// height before any layout.
		header.measure(0, 0);
		headerHeight = header.getMeasuredHeight();
		// A top padding of minus its height pushes the header's content out of sight.
		setHeaderTop(-headerHeight);
		// Added as not selectable, so taps on the header are not item clicks.
		addHeaderView(header, null, false);
		// The list is its own scroll listener so onScroll can keep firstVisible current.
		super.setOnScrollListener(this);
	}

	public void setonRefreshListener(OnPullDownRefreshListener listener) {
		refreshListener = listener;
	}

	public void setOnScrollStateChangeListener(OnScrollStateChangListener listener) {
		scrollListener = listener;
	}

	public void onRefreshComplete() {
		setState(DONE);
		updated.setText("最近更新：" + new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date()));
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// A press only arms a pull when row 0, the header, is the first visible row.
			startY = firstVisible == 0 ? ev.getY() : -1;
			break;
		case MotionEvent.ACTION_MOVE:
			// A press that began lower in the list arms the pull once scrolling brings row 0 into
			// view.
			if (startY < 0 && firstVisible == 0) {
				startY = ev.getY();
			}
			if (startY >= 0 && state != REFRESHING) {
				// Halving the drag makes the header open more slowly than the finger moves: a 300
				// px drag opens 150 px, and with a 120 px header that is RELEASE with a header top
				// of 30 px.
				int pull = (int) (ev.getY() - startY) / 2;
				if (pull > 0) {
					setState(pull >= headerHeight ? RELEASE : PULL);
					setHeaderTop(pull - headerHeight);
					// Keeps the list on the header while it is pulled.
					setSelection(0);
				} else if (state != DONE) {
					setState(DONE);
				}
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Letting go past the header height starts the refresh; letting go short of it closes
			// the header. CANCEL counts the same as a lift.
			if (state == RELEASE) {
				setState(REFRESHING);
				if (refreshListener != null) {
					refreshListener.onRefresh();
				}
			} else if (state == PULL) {
				setState(DONE);
			}
			startY = -1;
			break;
		}
		return super.onTouchEvent(ev);
	}

	private void setState(int newState) {
		// Returning on the same state keeps the stream of MOVE events from resetting the views
		// each time.
		if (newState == state) {
			return;
		}
		state = newState;
		// The arrow is hidden and the spinner shown only while refreshing; RELEASE turns the arrow
		// round.
		arrow.setVisibility(state == REFRESHING ? View.GONE : View.VISIBLE);
		arrow.setRotation(state == RELEASE ? 180 : 0);
		progress.setVisibility(state == REFRESHING ? View.VISIBLE : View.GONE);
		switch (state) {
		case RELEASE:
			tips.setText(R.string.release_to_refresh);
			break;
		case REFRESHING:
			tips.setText(R.string.refreshing);
			setHeaderTop(0);
			break;
		// PULL and DONE share the pull text, but only DONE hides the header; during PULL the touch
		// code sets the padding.
		default:
			tips.setText(R.string.pull_to_refresh);
			if (state == DONE) {
				setHeaderTop(-headerHeight);
			}
		}
	}

	private void setHeaderTop(int top) {
		header.setPadding(0, top, 0, 0);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollListener != null) {
			scrollListener.onScrollStateChanged(scrollState);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		firstVisible = firstVisibleItem;
	}
}
