package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.beltezo.widget.wheelview.adapters.AbstractWheelViewArrayAdapter;

import java.util.List;

/**
 * A wheel adapter over a list, as the wheel adapters of the add-transaction panels use it. Its
 * subclasses name the label, the count and the row view in several forms; each form here leads to
 * the one the wheel reads (getItemLabel, getItemsCount, getItemView).
 */
public class SimpleListAdapter<T> extends AbstractWheelViewArrayAdapter<T> {
    public int layoutRes;

    public SimpleListAdapter(Context context, int layoutRes) {
        super(context, layoutRes);
        this.layoutRes = layoutRes;
    }

    public List<T> getDataList() {
        return getItems();
    }

    public void setDataList(List<T> list) {
        setItems(list);
    }

    public String getItemName(int index) {
        return "";
    }

    public String getItemText(int index) {
        return getItemName(index);
    }

    @Override
    public String getItemLabel(int index) {
        return getItemText(index);
    }

    public int getItemCount() {
        return getCount();
    }

    public int getDataCount() {
        return getItemCount();
    }

    @Override
    public int getItemsCount() {
        return getDataCount();
    }

    /** Subclasses that draw their rows in getView are shown by the wheel through this. */
    @Override
    public View getItemView(int index, View convertView, ViewGroup parent) {
        return getView(index, convertView, parent);
    }
}
