package com.beltezo.widget.wheelview.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.beltezo.adapter.ArrayAdapter;
import com.beltezo.widget.wheelview.OnContentChangeListener;

/**
 * Wheel adapter built on ArrayAdapter whose item count comes from getItems(). It holds a text
 * size, a text color, an inflater and an optional content-change listener. Its own getItemView and
 * getLegacyItemView return null, getItemLabel returns an empty string and getItemId returns -1.
 */
public class AbstractWheelViewArrayAdapter<T> extends ArrayAdapter<T> implements WheelViewAdapter {
    public float textSize;
    public int textColor = 0xFF101010;

    public Context context;
    public LayoutInflater inflater;

    /**
     * Set through setOnContentChangeListener; may be null.
     */
    public OnContentChangeListener contentChangeListener;

    public AbstractWheelViewArrayAdapter(Context context, int textViewResourceId) {
        super(context, textViewResourceId);
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Default text size of 22.5, read by subclasses.
        this.textSize = 22.5f;
    }

    @Override
    public String getItemLabel(int index) {
        return "";
    }

    @Override
    public View getItemView(int index, View convertView, ViewGroup parent) {
        return null;
    }

    @Deprecated
    public View getLegacyItemView(int index, View convertView, ViewGroup parent,
            int textViewResourceId) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return -1;
    }

    @Override
    public int getItemsCount() {
        // Counted again from getItems() on every call, so the count follows the current contents.
        return getItems().size();
    }

    public void setOnContentChangeListener(OnContentChangeListener listener) {
        this.contentChangeListener = listener;
    }
}
