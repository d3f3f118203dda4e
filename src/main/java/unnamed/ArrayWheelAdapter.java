package unnamed;

import android.content.Context;

import com.beltezo.widget.wheelview.adapters.AbstractWheelViewArrayAdapter;

import java.util.List;

/**
 * A wheel adapter over a list of items, each row inflated from one layout; the row text is the
 * item's toString unless a subclass names it.
 */
public class ArrayWheelAdapter<T> extends AbstractWheelViewArrayAdapter<T> {
    private final int layoutRes;

    public ArrayWheelAdapter(Context context, int layoutRes) {
        super(context, layoutRes);
        this.layoutRes = layoutRes;
    }

    public int getLayoutRes() {
        return layoutRes;
    }

    /** Replaces the items and redraws the wheel. */
    public void setItems(List<T> items) {
        clear();
        if (items != null) {
            addAll(items);
        }
    }

    public String getItemText(int index) {
        T item = getItem(index);
        return item == null ? "" : item.toString();
    }
}
