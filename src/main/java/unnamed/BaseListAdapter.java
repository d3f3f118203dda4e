/*
 * Generic base for ListView adapters that keeps items in a typed List, so getItem returns T
 * without casts. init sets the context, inflater, both layout ids and the list. Main and drop-down
 * rows both go through the one abstract createView, each with its own layout id. Each mutator
 * changes the list and calls notifyDataSetChanged only while notifyOnChange is true, and every
 * notify sets the flag back to true.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.annotation.LayoutRes;

import java.util.ArrayList;
import java.util.List;

/**
 * ListView的adapter的基类。<br>使用一个泛型类可以免去每次来回的类型转换
 *
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {
    /**
     * The list is kept as given, not copied, so changes made through getItems() or the caller's
     * own reference reach the adapter with no notify.
     */
    public List<T> items;
    public int dropDownLayoutRes;
    @LayoutRes
    public int layoutRes;
    /**
     * Setting this to false lets a caller batch several add2, insert or remove2 calls without
     * redraws. A direct notifyDataSetChanged afterwards shows them all and turns the flag back on.
     */
    public boolean notifyOnChange = true;
    public Context context;
    public LayoutInflater inflater;
    public boolean selectable = false;

    public BaseListAdapter(Context context, @LayoutRes int layoutRes) {
        // The default list is a new ArrayList, so every mutator works on it; a list passed to the
        // other constructor must itself support add and remove.
        init(context, layoutRes, new ArrayList<T>());
    }

    public BaseListAdapter(Context context, int layoutRes, List<T> items) {
        init(context, layoutRes, items);
    }

    public void add2(T item) {
        items.add(item);
        if (notifyOnChange) {
            notifyDataSetChanged();
        }
    }

    /**
     * 清理列表项。
     */
    public void clear2() {
        items.clear();
        if (notifyOnChange) {
            notifyDataSetChanged();
        }
    }

    /**
     * @return 当前上下文。
     */
    public Context getContext() {
        return context;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return createView(position, convertView, parent, dropDownLayoutRes);
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return createView(position, convertView, parent, layoutRes);
    }

    public abstract View createView(int position, View convertView, ViewGroup parent, @LayoutRes int layoutRes);

    /**
     * @return 当前使用的layoutInflater。
     */
    public LayoutInflater getInflater() {
        return inflater;
    }

    /**
     * @return 返回当前item列表。
     */
    public List<T> getItems() {
        return items;
    }
    /**
     * 插入一个对象到指定位置。
     *
     * @param item  被插入的对象。
     * @param index 插入的位置。
     */
    public void insert(T item, int index) {
        // index must lie in 0..size(), or List.add throws IndexOutOfBoundsException.
        items.add(index, item);
        if (notifyOnChange) {
            notifyDataSetChanged();
        }
    }

    public int indexOfItem(T item) {
        return items.indexOf(item);
    }

    /**
     * @return 当前使用的layout资源id。
     */
    @LayoutRes
    public int getLayoutRes() {
        return this.layoutRes;
    }

    public final void init(Context context, @LayoutRes int layoutRes, List<T> items) {
        this.context = context;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Drop-down rows use the same layout until dropDownLayoutRes is set on its own.
        this.dropDownLayoutRes = this.layoutRes = layoutRes;
        this.items = items;
    }

    public void remove2(T item) {
        // Removes only the first equal element and does nothing if there is none; the notify still
        // runs.
        items.remove(item);
        if (notifyOnChange) {
            notifyDataSetChanged();
        }
    }

    public void setItems(List<T> items) {
        this.items = items;
        if (notifyOnChange) {
            notifyDataSetChanged();
        }
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        notifyOnChange = true;
    }

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }
}
