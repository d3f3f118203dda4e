package com.beltezo.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * List adapter over an item list and one row layout. getView hands each row to the row method
 * with the layout resource; subclasses override that method under whichever of its names they
 * use (getView, getItemView, createView, createViewFromResource, bindItemView, f), each name
 * passing on to the next.
 */
public class ArrayAdapter<T> extends BaseAdapter {
    public Context context;
    public LayoutInflater inflater;
    public int resource;
    public List<T> items;
    /** Item changes call notifyDataSetChanged while this is true. */
    public boolean notifyOnChange = true;

    public ArrayAdapter(Context context, int resource) {
        this(context, resource, new ArrayList<T>());
    }

    public ArrayAdapter(Context context, int resource, List<T> objects) {
        this.context = context;
        // A null context (adapters that inflate on their own) leaves the inflater unset.
        this.inflater = context != null ? LayoutInflater.from(context) : null;
        this.resource = resource;
        this.items = objects != null ? objects : new ArrayList<T>();
    }

    public Context getContext() {
        return context;
    }

    public Resources getResources() {
        return context.getResources();
    }

    public LayoutInflater getInflater() {
        return inflater;
    }

    public LayoutInflater getLayoutInflater() {
        return getInflater();
    }

    public int getLayoutId() {
        return resource;
    }

    public int getLayoutResId() {
        return resource;
    }

    public int getItemResource() {
        return resource;
    }

    public List<T> getItems() {
        return items;
    }

    public List<T> getItemList() {
        return items;
    }

    public List<T> getData() {
        return items;
    }

    public List<T> getList() {
        return items;
    }

    /** Replaces the items (null gives an empty list). */
    public void setItems(List<T> list) {
        items = list != null ? list : new ArrayList<T>();
        if (notifyOnChange) {
            notifyDataSetChanged();
        }
    }

    public void setData(List<T> list) {
        setItems(list);
    }

    public void add(T item) {
        items.add(item);
        if (notifyOnChange) {
            notifyDataSetChanged();
        }
    }

    public void addAll(Collection<? extends T> collection) {
        items.addAll(collection);
        if (notifyOnChange) {
            notifyDataSetChanged();
        }
    }

    public void remove(T item) {
        items.remove(item);
        if (notifyOnChange) {
            notifyDataSetChanged();
        }
    }

    public void clear() {
        items.clear();
        if (notifyOnChange) {
            notifyDataSetChanged();
        }
    }

    public void setNotifyOnChange(boolean notifyOnChange) {
        this.notifyOnChange = notifyOnChange;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getView(position, convertView, parent, resource);
    }

    public View getView(int position, View convertView, ViewGroup parent, int resource) {
        return getItemView(position, convertView, parent, resource);
    }

    public View getItemView(int position, View convertView, ViewGroup parent, int resource) {
        return createView(position, convertView, parent, resource);
    }

    public View createView(int position, View convertView, ViewGroup parent, int resource) {
        return createViewFromResource(position, convertView, parent, resource);
    }

    public View createViewFromResource(int position, View convertView, ViewGroup parent, int resource) {
        return bindItemView(position, convertView, parent, resource);
    }

    /** The last form: with no override a recycled row is shown as it is, else the layout. */
    public View bindItemView(int position, View convertView, ViewGroup parent, int resource) {
        if (convertView != null) {
            return convertView;
        }
        return inflater.inflate(resource, parent, false);
    }
}
