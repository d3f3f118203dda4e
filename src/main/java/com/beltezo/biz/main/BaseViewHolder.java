/*
 * Base RecyclerView holder that takes its context from the row view and, through bind, keeps the
 * bound item and position for subclasses to use.
 */
package com.beltezo.biz.main;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class BaseViewHolder<T> extends RecyclerView.ViewHolder {
    public T item;
    public int position;

    public Context context;

    public BaseViewHolder(View itemView) {
        super(itemView);
        this.context = itemView.getContext();
    }

    public void bind(T item, int pos) {
        this.item = item;
        this.position = pos;
    }
}
