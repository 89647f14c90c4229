// Stand-in for android-wheel's kankan.wheel.widget.WheelView: a vertical list of visibleItems rows with the
// current item in the middle row (the others dimmed). Dragging moves the current item by one row per row
// height; tapping a row makes its item current. Each change of the current item (by touch or setCurrentItem)
// goes to the changing listeners.
package kankan.wheel.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.adapters.WheelViewAdapter;

public class WheelView extends LinearLayout {

    private static final int ROW_MIN_HEIGHT_DP = 40;

    private WheelViewAdapter viewAdapter;
    private int currentItem;
    private int visibleItems = 5;
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();

    private final int touchSlop;
    private float downY;
    private int downItem;
    private boolean dragging;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * Shows the adapter's items; the current item stays if the new adapter has it, else it becomes the first.
     */
    public void setViewAdapter(WheelViewAdapter viewAdapter) {
        this.viewAdapter = viewAdapter;
        if (currentItem >= itemsCount()) {
            currentItem = 0;
        }
        showItems();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void setVisibleItems(int count) {
        visibleItems = Math.max(count, 1);
        showItems();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * Makes item index current; an index outside the adapter's items is ignored.
     */
    public void setCurrentItem(int index) {
        if (index < 0 || index >= itemsCount() || index == currentItem) {
            return;
        }
        int old = currentItem;
        currentItem = index;
        showItems();
        for (OnWheelChangedListener listener : new ArrayList<OnWheelChangedListener>(changingListeners)) {
            listener.onChanged(this, old, currentItem);
        }
    }

    private int itemsCount() {
        return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
    }

    private void showItems() {
        View[] old = new View[getChildCount()];
        for (int i = 0; i < old.length; i++) {
            old[i] = getChildAt(i);
        }
        removeAllViews();
        int count = itemsCount();
        int middle = visibleItems / 2;
        int minHeight = (int) (ROW_MIN_HEIGHT_DP * getResources().getDisplayMetrics().density);
        for (int row = 0; row < visibleItems; row++) {
            int index = currentItem - middle + row;
            View convertView = row < old.length ? old[row] : null;
            View view = index >= 0 && index < count ? viewAdapter.getItem(index, convertView, this)
                    : new View(getContext());
            view.setMinimumHeight(minHeight);
            view.setAlpha(row == middle ? 1f : 0.4f);
            addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || itemsCount() == 0) {
            return super.onTouchEvent(event);
        }
        float rowHeight = getHeight() / (float) visibleItems;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                downItem = currentItem;
                dragging = false;
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                float dy = downY - event.getY();
                if (!dragging && Math.abs(dy) > touchSlop) {
                    dragging = true;
                }
                if (dragging && rowHeight > 0) {
                    int target = downItem + Math.round(dy / rowHeight);
                    setCurrentItem(Math.max(0, Math.min(itemsCount() - 1, target)));
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (!dragging && rowHeight > 0) {
                    int row = (int) (event.getY() / rowHeight);
                    setCurrentItem(currentItem + row - visibleItems / 2);
                    performClick();
                }
                return true;
            default:
                return true;
        }
    }
}
