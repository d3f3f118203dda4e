/*
 * Builds the rows of a single-choice dialog from a SparseArray of RowItemData, taken in value
 * order. Rows of type 1 become a SingleChoiceItemView with a title, an icon and a short or long
 * divider, and rows of any other type inflate the group row layout. The adapter reads the items
 * and context fields but never sets them, so both must be assigned before the list asks for rows.
 */
package com.beltezo.widget;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 *  单选Dialog的item adapter
 * 
 */
public class SingleChoiceItemAdapter extends BaseAdapter {
    public SparseArray<RowItemData> items;
    public Context context;

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public RowItemData getItem(int position) {
        return items.valueAt(position);
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public long getItemId(int position) {
        return getItem(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RowItemData itemData = items.valueAt(position);
        View itemView = null;
        // 类型1为单选项，其余类型按分组标题显示
        if(itemData.getType() != 1) {
            // Both branches build a new view on every call, so convertView is never reused.
            itemView = LayoutInflater.from(context).inflate(com.zenlanix.lib.base.R.layout.simple_group_row_item, parent, false);
        }else {
            SingleChoiceItemView singleChoiceItemView = new SingleChoiceItemView(context);
            singleChoiceItemView.setTitle(itemData.getTitle());
            singleChoiceItemView.setIcon(itemData.getIcon());
            // isShortDivider selects the short divider drawable; otherwise the long one is used.
            if(itemData.isShortDivider()) {
                singleChoiceItemView.setDividerLineBackground(com.zenlanix.lib.base.R.drawable.common_row_item_divider_short_line_bg1);
            }else {
                singleChoiceItemView.setDividerLineBackground(com.zenlanix.lib.base.R.drawable.common_row_item_divider_long_line_bg2);
            }
            itemView = singleChoiceItemView;
        }
        return itemView;
    }

    /**
     * Holds the data for one row: id becomes the item id, and type chooses between a choice row
     * and a group row.
     */
    public static class RowItemData {
        public int id;
        public String title;
        public int icon;
        public boolean shortDivider;
        public int type;

        public int getId() {
            return id;
        }

        public int getIcon() {
            return icon;
        }

        public String getTitle() {
            return title;
        }

        public boolean isShortDivider() {
            return shortDivider;
        }

        public int getType() {
            return type;
        }
    }
}
