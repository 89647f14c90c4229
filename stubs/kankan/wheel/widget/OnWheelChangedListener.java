// Stand-in for android-wheel's kankan.wheel.widget.OnWheelChangedListener.
package kankan.wheel.widget;

public interface OnWheelChangedListener {

    /**
     * Called when the current item of wheel changes from oldValue to newValue.
     */
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
