/*
 * Defines the contract for the group-info grid adapters: subclasses report the item count, create
 * cells and bind data into an AccounterInfoItemView, and a DataSetObserver can be stored for the
 * owning view.
 */
package com.beltezo.widget.accounter;

import android.database.DataSetObserver;
import android.view.View;

/**
 * 提供群信息中item的适配器的基类的创建
 */
public abstract class BaseAccounterInfoItemAdapter<T> {
    public DataSetObserver dataSetObserver;

    public abstract int getItemCount();

    /**
     * Defaults to the item count; AccounterInfoItemItemAdapter overrides it with its own field.
     */
    public int getColumnCount() {
        return getItemCount();
    }

    public abstract View createView(View convertView, int position);

    public abstract void bindView(AccounterInfoItemView itemView, int position);

    public void setDataSetObserver(DataSetObserver dataSetObserver) {
        this.dataSetObserver = dataSetObserver;
    }
}
