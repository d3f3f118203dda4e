/*
 * Contract a wheel uses to get its item count, per-index views and labels, and to register
 * observers for data changes.
 */
package com.beltezo.widget.wheelview.adapters;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

public interface WheelViewAdapter {

    int getItemsCount();

    View getItemView(int index, View convertView, ViewGroup parent);

    String getItemLabel(int index);

    void registerDataSetObserver(DataSetObserver observer);

    void unregisterDataSetObserver(DataSetObserver observer);
}
