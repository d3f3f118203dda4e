/*
 * Keeps the DataSetObserver registrations for a wheel adapter in a list created on first use;
 * concrete subclasses provide the item count, views and labels.
 */
package com.beltezo.widget.wheelview.adapters;

import android.database.DataSetObserver;

import java.util.LinkedList;
import java.util.List;

public abstract class AbstractWheelAdapter implements WheelViewAdapter {

    // DataSetObservers
    public List<DataSetObserver> dataSetObservers;

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        if (dataSetObservers == null) {
            dataSetObservers = new LinkedList<DataSetObserver>();
        }
        // Registering the same observer twice stores it twice; unregister removes one entry, and
        // does nothing before the first registration.
        dataSetObservers.add(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        if (dataSetObservers != null) {
            dataSetObservers.remove(observer);
        }
    }
}
