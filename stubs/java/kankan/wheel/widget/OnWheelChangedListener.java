/*
 * Stand-in for the android-wheel picker library (kankan.wheel), which no registry serves: told each
 * time a WheelView's current item changes.
 */
package kankan.wheel.widget;

public interface OnWheelChangedListener {

	void onChanged(WheelView wheel, int oldValue, int newValue);
}
