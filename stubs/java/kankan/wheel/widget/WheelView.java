/*
 * Stand-in for the android-wheel picker library (kankan.wheel), which no registry serves: a
 * vertical picker that shows five rows of its adapter's items, the current one in the
 * middle between two lines. Dragging or flinging scrolls it; it settles on the row nearest the
 * middle, and the changing listeners hear each change of the current item.
 */
package kankan.wheel.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.adapters.ArrayWheelAdapter;

public class WheelView extends View {
	private ArrayWheelAdapter<?> adapter;
	private int currentItem;
	/**
	 * Fixed at five in this stub, whereas the library's WheelView starts with five visible rows
	 * but lets setVisibleItems change that count.
	 */
	private static final int VISIBLE_ITEMS = 5;
	/** How far the rows are drawn below their place, in pixels, while scrolling. */
	private int offset;
	private int lastScrollY;
	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Scroller scroller;
	private final GestureDetector gestures;

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setTextAlign(Paint.Align.CENTER);
		scroller = new Scroller(context);
		gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				scroller.forceFinished(true);
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				scrollRows(Math.round(-distanceY));
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				lastScrollY = 0;
				scroller.fling(0, 0, 0, (int) velocityY, 0, 0, -Integer.MAX_VALUE / 2, Integer.MAX_VALUE / 2);
				invalidate();
				return true;
			}
		});
	}

	public void setViewAdapter(ArrayWheelAdapter<?> adapter) {
		this.adapter = adapter;
		offset = 0;
		requestLayout();
		invalidate();
	}

	/**
	 * Unlike the library's WheelView, which does nothing without a non-empty adapter and ignores
	 * an index outside the adapter's range (or wraps it when cyclic), this stub stores any index
	 * as given and notifies the changing listeners whenever it differs from the current one.
	 */
	public void setCurrentItem(int index) {
		scroller.forceFinished(true);
		offset = 0;
		changeTo(index);
		invalidate();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	private void changeTo(int index) {
		int old = currentItem;
		currentItem = index;
		if (old != index) {
			for (OnWheelChangedListener listener : changingListeners) {
				listener.onChanged(this, old, index);
			}
		}
	}

	private int rowHeight() {
		return Math.round((adapter != null ? adapter.getTextSize() : getResources().getDisplayMetrics().density * 24) * 2);
	}

	/** Moves the rows dy pixels down (up if negative), no further than the first or last item. */
	private void scrollRows(int dy) {
		if (adapter == null) {
			return;
		}
		int h = rowHeight();
		int count = adapter.getItemsCount();
		offset += dy;
		int index = currentItem;
		while (offset > h / 2 && index > 0) {
			index--;
			offset -= h;
		}
		while (offset < -h / 2 && index < count - 1) {
			index++;
			offset += h;
		}
		if ((index == 0 && offset > 0) || (index >= count - 1 && offset < 0)) {
			offset = 0;
		}
		changeTo(index);
		invalidate();
	}

	private void settle() {
		lastScrollY = 0;
		scroller.startScroll(0, 0, 0, -offset, 200);
		invalidate();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		gestures.onTouchEvent(event);
		int action = event.getActionMasked();
		if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && scroller.isFinished()) {
			settle();
		}
		return true;
	}

	@Override
	public void computeScroll() {
		if (!scroller.computeScrollOffset()) {
			return;
		}
		int y = scroller.getCurrY();
		scrollRows(y - lastScrollY);
		lastScrollY = y;
		if (scroller.isFinished() && offset != 0) {
			settle();
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int height = resolveSize(rowHeight() * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int h = rowHeight();
		float centerY = getHeight() / 2f;
		float centerX = getWidth() / 2f;
		paint.setColor(Color.rgb(0xcc, 0xcc, 0xcc));
		canvas.drawLine(0, centerY - h / 2f, getWidth(), centerY - h / 2f, paint);
		canvas.drawLine(0, centerY + h / 2f, getWidth(), centerY + h / 2f, paint);
		if (adapter == null) {
			return;
		}
		paint.setTextSize(adapter.getTextSize());
		float baseline = -(paint.ascent() + paint.descent()) / 2;
		int half = VISIBLE_ITEMS / 2 + 1;
		for (int i = -half; i <= half; i++) {
			int index = currentItem + i;
			if (index < 0 || index >= adapter.getItemsCount()) {
				continue;
			}
			float y = centerY + i * h + offset;
			float away = Math.min(1f, Math.abs(y - centerY) / (h * (half + 0.5f)));
			paint.setColor(Color.argb(Math.round(255 * (1 - 0.7f * away)), 0x33, 0x33, 0x33));
			CharSequence text = adapter.getItemText(index);
			canvas.drawText(text, 0, text.length(), centerX, y + baseline, paint);
		}
	}
}
