// Stand-in for the android-wheel library's change listener (kankan.wheel.widget.OnWheelChangedListener); it holds only what the app calls.
package kankan.wheel.widget;

/** Told when the wheel's current item changes. */
public interface OnWheelChangedListener {
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
