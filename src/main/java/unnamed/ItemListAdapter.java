/*
 * Base list adapter that holds the items and a row layout id, and leaves filling each row to
 * subclasses through bindItem. getView gets a ViewHolder from ViewHolder.getHolder using the
 * recycled view and the layout, hands it with the item at that position to bindItem, and returns
 * the holder's view.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class ItemListAdapter<T> extends BaseAdapter {
    public Context context;

    public List<T> items;

    public int layoutId;

    public LayoutInflater inflater;

    public List<T> getItems() {
        return items;
    }

    /**
     * Swaps the backing list and notifies the list so it redraws.
     */
    public void setItems(List<T> items) {
        this.items = items;
        this.notifyDataSetChanged();
    }

    public ItemListAdapter(Context context, List<T> items, int layoutId) {
        this.context = context;
        this.items = items;
        this.layoutId = layoutId;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // items must be non-null here, since its size is read directly.
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids do not follow an item when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = ViewHolder.getHolder(context, convertView, parent, layoutId, position);
        bindItem(viewHolder, getItem(position));
        return viewHolder.getItemView();
    }

    public abstract void bindItem(ViewHolder holder, T item);
}
