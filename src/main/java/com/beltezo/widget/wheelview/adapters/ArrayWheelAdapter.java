/*
 * Wheel text adapter over a fixed array, using the default TextView items built in code. A
 * CharSequence element is shown as it is; any other element is shown through toString.
 */
package com.beltezo.widget.wheelview.adapters;

import android.content.Context;

public class ArrayWheelAdapter<T> extends AbstractWheelTextAdapter {
    public T[] items;

    public ArrayWheelAdapter(Context context, T[] items) {
        super(context);

        this.items = items;
    }

    @Override
    public String getItemLabel(int index) {
        return "";
    }

    @Override
    public CharSequence getItemText(int index) {
        // An out-of-range index gives null, which getItemView would show as an empty string.
        if (index >= 0 && index < items.length) {
            T item = items[index];
            if (item instanceof CharSequence) {
                return (CharSequence) item;
            }
            return item.toString();
        }
        return null;
    }

    @Override
    public int getItemsCount() {
        return items.length;
    }
}
