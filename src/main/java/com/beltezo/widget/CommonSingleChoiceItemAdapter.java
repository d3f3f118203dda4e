/*
 * Turns a SparseArray of row records into list rows, building a new titled row view per position.
 * All rows except the last get a divider, and each row's background depends on its position.
 * Positions are read through valueAt, so they follow the array's ascending key order. Row ids come
 * from each record's own id field rather than its key.
 */
package com.beltezo.widget;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

public class CommonSingleChoiceItemAdapter extends BaseAdapter {
    public SparseArray<RowItemData> items;
    public Context context;

    public CommonSingleChoiceItemAdapter(Context context, SparseArray<RowItemData> items) {
        this.items = items;
        this.context = context;
    }

    public static class RowItemData {
        public int id;
        public Object tag;
        public String title;
        public int flags;

        public RowItemData(int id, String title) {
            this.id = id;
            this.title = title;
        }

        public RowItemData(int id, String title, int flags) {
            this.id = id;
            this.title = title;
            this.flags = flags;
        }

        public int getId() {
            return id;
        }

        public Object getTag() {
            return tag;
        }

        public void setTag(Object tag) {
            this.tag = tag;
        }

        public void setFlags(int flags) {
            this.flags = flags;
        }
    }

    @Override
    public RowItemData getItem(int position) {
        // The position is an index into the key-sorted entries, not a key, so the keys may be
        // sparse.
        return items.valueAt(position);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        // Two rows report the same id if their records hold the same id.
        return getItem(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RowItemData rid= items.valueAt(position);
        CommonSingleChoiceItemView itemView = new CommonSingleChoiceItemView(context);
        itemView.setTitle(rid.title);

        //设置底部线条样式
        if (position < getCount() - 1) {
            // With 3 rows, positions 0 and 1 get line type 1, and position 2 keeps the view's
            // default.
            itemView.setLineType(1);
        }

        // With a single row, this branch wins, so that row gets the top background, not the
        // bottom-corner one.
        if (position == 0) {
            itemView.setBackgroundResource(com.zenlanix.lib.base.R.drawable.cell_bg_gradient_selector_v12);
        } else if (position == getCount() - 1) {
            itemView.setBackgroundResource(com.zenlanix.lib.base.R.drawable.cell_bg_with_bottom_corner_selector_v12);
        } else {
            itemView.setBackgroundResource(R.drawable.cell_bg_selector_v12);
        }

        return itemView;
    }
}
