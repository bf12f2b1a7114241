/*
 * Takes over touch in dispatchTouchEvent: a mostly horizontal drag past the touch slop scrolls the
 * whole row left, up to the buttons' combined width, and on lift snaps fully open or shut by which
 * half it is in, reporting the status to the listener. Other touches still reach the children; a
 * tap that no child handled becomes performItemClick on the parent, which is cast to AdapterView.
 */
package com.util.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.brirenia.activity.R;

/**
 * A list row that slides left to uncover its edit and delete buttons (slide_del_ll_edit,
 * slide_del_ll_del). The row's own view goes in with setContentView; a tap on it, while the row is
 * shut, is an item click of the list.
 */
public class SlideDelView extends LinearLayout {

	/** status: 0 shut, 1 starts sliding, 2 slid open. */
	public interface OnSlideListener {
		void onSlide(View view, int status);
	}

	private final ViewGroup content;
	private final View edit, del;
	private final int touchSlop;
	private OnSlideListener listener;
	private float downX, downY, lastX;
	private boolean sliding, rowTap;

	public SlideDelView(Context context) {
		super(context);
		// Inflating with this as root attaches the layout as this row's child.
		inflate(context, R.layout.slide_del_view, this);
		content = (ViewGroup) findViewById(R.id.slide_del_content);
		edit = findViewById(R.id.slide_del_ll_edit);
		del = findViewById(R.id.slide_del_ll_del);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setContentView(View view) {
		content.addView(view);
	}

	public void setOnSlideListener(OnSlideListener listener) {
		this.listener = listener;
	}

	/** Shuts the row if it is open. */
	public void shrink() {
		if (getScrollX() != 0) {
			// Animates the scrollX property back to 0 over 200 ms.
			ObjectAnimator.ofInt(this, "scrollX", 0).setDuration(200).start();
		}
	}

	private void notifySlide(int status) {
		if (listener != null) {
			listener.onSlide(this, status);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = lastX = ev.getX();
			downY = ev.getY();
			sliding = false;
			// rowTap is true only when no child consumed the press; returning true anyway keeps
			// the rest of the gesture coming here.
			rowTap = !super.dispatchTouchEvent(ev);
			return true;
		case MotionEvent.ACTION_MOVE:
			float dx = Math.abs(ev.getX() - downX);
			// Sliding starts only when the horizontal distance beats both the slop and the
			// vertical distance, so vertical list scrolls are left alone.
			if (!sliding && dx > touchSlop && dx > Math.abs(ev.getY() - downY)) {
				sliding = true;
				rowTap = false;
				// Stops the list from taking the gesture for its own scrolling once the row
				// slides.
				getParent().requestDisallowInterceptTouchEvent(true);
				notifySlide(1);
			}
			if (sliding) {
				int max = edit.getWidth() + del.getWidth();
				// Moves by the finger's change since the last event, clamped to 0 to max: with
				// buttons 80 and 120 px wide, max is 200, and scrollX 190 plus a 30 px leftward
				// move stays at 200.
				scrollTo((int) Math.max(0, Math.min(max, getScrollX() + lastX - ev.getX())), 0);
			}
			lastX = ev.getX();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (sliding) {
				// Opens past half the button width: with max 200, scrollX 101 opens and 100 shuts.
				boolean open = getScrollX() > (edit.getWidth() + del.getWidth()) / 2;
				ObjectAnimator.ofInt(this, "scrollX", open ? edit.getWidth() + del.getWidth() : 0).setDuration(200).start();
				notifySlide(open ? 2 : 0);
			} else if (rowTap && ev.getActionMasked() == MotionEvent.ACTION_UP) {
				// A tap on an open row shuts it instead of clicking.
				if (getScrollX() != 0) {
					shrink();
				} else {
					AdapterView<?> list = (AdapterView<?>) getParent();
					int position = list.getPositionForView(this);
					list.performItemClick(this, position, list.getItemIdAtPosition(position));
				}
			}
			break;
		}
		// Every event also goes to the children after the handling above, so their press states
		// follow; the result is ignored.
		super.dispatchTouchEvent(ev);
		return true;
	}
}
