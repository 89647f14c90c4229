// Stand-in for android-wheel's kankan.wheel.widget.adapters.WheelViewAdapter: the items a WheelView shows.
package kankan.wheel.widget.adapters;

import android.view.View;
import android.view.ViewGroup;

public interface WheelViewAdapter {

    int getItemsCount();

    /**
     * The view of item index; convertView is an earlier view of this adapter that may be reused, or null.
     */
    View getItem(int index, View convertView, ViewGroup parent);
}
