/*
 * Shows the rows held in a SparseArray in the array's value order and picks a view for each kind
 * of row. Custom rows supply their own view, group titles get a new title view, and any other row
 * is filled into a RowItemView that may be recycled. View types come from loadTypes, which numbers
 * each distinct row type string in order of first appearance.
 */
package com.beltezo.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 行布局适配器
 *
 */
public class RowItemAdapter extends BaseAdapter {
    public SparseArray<RowItem> items;
    public Context context;
    /**
     * Distinct type strings; a row's view type is its index in this list.
     */
    public List<String> types;

    public RowItemAdapter(Context context, SparseArray<RowItem> items) {
        this.items = items;
        this.context = context;
        this.types = new ArrayList<String>();
        loadTypes();
    }

    /**
     * For rows typed "a", "b", "a", types becomes ["a", "b"] and the rows get view types 0, 1, 0.
     * Run it again after changing items so that every row's type is listed.
     */
    public final void loadTypes() {
        types.clear();
        RowItem item = null;
        for (int i = 0, size = items.size(); i < size; i++) {
            item = items.valueAt(i);
            if (!types.contains(item.getType())) {
                types.add(item.getType());
            }
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public RowItem getItem(int position) {
        return items.valueAt(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids come from the rows themselves, not from their positions.
        return getItem(position).getId();
    }

    @Override
    public int getViewTypeCount() {
        // Kept at least 1, because a list rejects a view type count below one when there are no
        // rows.
        return Math.max(1, types.size());
    }

    @Override
    public int getItemViewType(int position) {
        return types.indexOf(getItem(position).getType());
    }

    @Override
    public boolean isEnabled(int position) {
        return getItem(position).isEnabled();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RowItem item = items.valueAt(position);
        View itemView = null;
        if (item instanceof CustomRowItem) {
            CustomRowItem customRowItem = (CustomRowItem) item;
            // A custom row that already holds a view returns it; otherwise the row builds one.
            itemView = customRowItem.getCustomView();
            if (itemView == null) {
                itemView = (View) customRowItem.createView(context);
            }
        } else if (item instanceof GroupTitleRowItem) {
            GroupTitleRowItem groupTitleRowItem = (GroupTitleRowItem) item;
            // Title rows are built anew on each call, so convertView is never reused for them, and
            // an empty title is left unset.
            GroupTitleRowItemView groupTitleRowItemView = new GroupTitleRowItemView(context);
            if (!TextUtils.isEmpty(groupTitleRowItem.getTitle())) {
                groupTitleRowItemView.setTitle(groupTitleRowItem.getTitle());
            }
            itemView = groupTitleRowItemView;
        } else {
            RowItemView rowItemView;
            // The list only hands back a view of the same view type, so the cast gets a view that
            // a plain row built. Every field is then rewritten to clear the old row's state.
            if (convertView == null) {
                rowItemView = (RowItemView) item.createView(context);
            } else {
                rowItemView = (RowItemView) convertView;
            }
            rowItemView.setIconDrawable(item.getIconDrawable());
            rowItemView.setTitle(item.getTitle());
            rowItemView.setSubTitle(item.getSubTitle());
            rowItemView.setDesc(item.getDesc());
            rowItemView.setLineType(item.getLineType());
            rowItemView.setEnabled(item.isEnabled());
            rowItemView.setDetailed(item.isDetailed());
            rowItemView.setSelected(item.isSelected());
            rowItemView.setNewed(item.isNewed());
            itemView = (View) rowItemView;
        }
        return itemView;
    }
}
