// Stand-in for the android-wheel library's change listener (kankan.wheel.widget, obfuscated name as the app calls it); it holds only what the app calls.
package kankan.wheel.widget;

/** Told when the wheel's current item changes. */
public interface b {
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
