/*
 * Stand-in for the android-wheel picker library (kankan.wheel), which no registry serves: the items
 * of a WheelView, each shown as its toString().
 */
package kankan.wheel.widget.adapters;

import android.content.Context;
import android.util.TypedValue;

public class ArrayWheelAdapter<T> {
	private final Context context;
	private final T[] items;
	private int textSize = 24;

	public ArrayWheelAdapter(Context context, T[] items) {
		this.context = context;
		this.items = items;
	}

	/** In sp. */
	public void setTextSize(int textSize) {
		this.textSize = textSize;
	}

	/** In pixels. */
	public float getTextSize() {
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSize, context.getResources().getDisplayMetrics());
	}

	public int getItemsCount() {
		return items.length;
	}

	public CharSequence getItemText(int index) {
		return items[index].toString();
	}
}
