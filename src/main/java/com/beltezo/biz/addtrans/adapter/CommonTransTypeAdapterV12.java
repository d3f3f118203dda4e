/*
 * Shows a list of transaction type codes as chips, with the chip at selectedPosition styled as
 * selected. moveItem reorders the list for dragging and keeps the selection on the same item. It
 * also marks pendingPosition so the next bind of that position is drawn invisible once, unless
 * keepVisible is set. notifyTypeChanged refreshes the views and informs changeListener. getView
 * inflates a fresh view on every call and ignores the convert view.
 */
package com.beltezo.biz.addtrans.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import unnamed.TransactionTypeConfig;
import com.beltezo.trans.R;
import com.ixterio.android.extensions.collection.CollectionUtils;

import java.util.List;

public class CommonTransTypeAdapterV12 extends BaseAdapter {

    /**
     * When true, a pending move does not hide the moved chip.
     */
    public boolean keepVisible = false;

    /**
     * Set by moveItem or setPendingMove and cleared by getView the first time it hides
     * pendingPosition.
     */
    public boolean pendingMove = false;
    /**
     * When false, the chip at the last index is drawn invisible; this field is only read in
     * getView.
     */
    public boolean showLastItem = true;
    public boolean allHidden = false;
    /**
     * The index drawn invisible; -1 matches no position.
     */
    public int hiddenPosition = -1;

    public int selectedPosition = 0;

    public int pendingPosition;

    public Context context;
    public List<Integer> typeList;
    public OnCommonTransTypeChangeListener changeListener;

    public interface OnCommonTransTypeChangeListener {
        void onTypeChanged();
    }

    public class ViewHolder {

        public TextView typeView;
    }

    public CommonTransTypeAdapterV12(Context context, List<Integer> list) {
        this.context = context;
        this.typeList = list;
    }

    /** Moves the item at {@code from} to {@code to}, keeping the selected position on the same item. */
    public void moveItem(int from, int to) {
        // A negative target is ignored; from is not range-checked.
        if (to < 0) {
            return;
        }
        int selected = this.selectedPosition;
        // Example: list [A,B,C,D] with B selected at 1, moving from 3 to 1. The selection lies in
        // [to, from), so it shifts to 2. The list then becomes [A,D,B,C], and B is still selected.
        if (selected == from) {
            this.selectedPosition = to;
        } else if (selected >= to && selected < from) {
            this.selectedPosition = selected + 1;
        } else if (selected <= to && selected > from) {
            this.selectedPosition = selected - 1;
        }
        this.pendingPosition = to;
        Integer item = getItem(from);
        // The item is inserted before it is removed, so the indices compensate. Moving forward
        // inserts at to + 1 and removes from. Moving backward inserts at to and removes from + 1,
        // because the insert shifted the original.
        if (from < to) {
            this.typeList.add(to + 1, item);
            this.typeList.remove(from);
        } else {
            this.typeList.add(to, item);
            this.typeList.remove(from + 1);
        }
        this.pendingMove = true;
        notifyTypeChanged();
    }

    public void setPendingPosition(int i) {
        this.pendingPosition = i;
    }

    public void setPendingMove(boolean z) {
        this.pendingMove = z;
    }

    public void setChangeListener(OnCommonTransTypeChangeListener onCommonTransTypeChangeListener) {
        this.changeListener = onCommonTransTypeChangeListener;
    }

    public void setAllHidden(boolean z) {
        this.allHidden = z;
    }

    public boolean isAllHidden() {
        return this.allHidden;
    }

    public final void notifyTypeChanged() {
        notifyDataSetChanged();
        OnCommonTransTypeChangeListener onCommonTransTypeChangeListener = this.changeListener;
        if (onCommonTransTypeChangeListener != null) {
            onCommonTransTypeChangeListener.onTypeChanged();
        }
    }

    public void setSelectedPosition(int i) {
        int previous = this.selectedPosition;
        this.selectedPosition = i;
        // Refreshes only when the value actually changes, avoiding a redundant rebind.
        if (i != previous) {
            notifyDataSetChanged();
        }
    }

    public int getSelectedPosition() {
        return this.selectedPosition;
    }

    public void setKeepVisible(boolean z) {
        this.keepVisible = z;
    }

    @Override
    public int getCount() {
        List<Integer> list = this.typeList;
        if (list == null) {
            return 0;
        }
        return list.size();
    }

    @Override
    public Integer getItem(int i) {
        List<Integer> list = this.typeList;
        // Returns null for a null or empty list.
        if (CollectionUtils.isNotEmpty(list)) {
            return list.get(i);
        }
        return null;
    }

    @Override
    public long getItemId(int i) {
        // The id is the position, so it does not follow an item through moveItem.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        View view2 = LayoutInflater.from(this.context).inflate(R.layout.common_trans_type_item_v12, viewGroup, false);
        ViewHolder viewHolder = new ViewHolder();
        viewHolder.typeView = (TextView) view2.findViewById(R.id.trans_type_tv);
        viewHolder.typeView.setText(TransactionTypeConfig.getTypeName(getItem(i).intValue()));
        if (i == this.selectedPosition) {
            viewHolder.typeView.setBackgroundResource(com.zenlanix.lib.base.R.drawable.template_market_category_select_bg_v12);
            viewHolder.typeView.setTextColor(this.context.getResources().getColor(com.zenlanix.lib.base.R.color.white));
        } else {
            viewHolder.typeView.setBackgroundResource(com.zenlanix.lib.base.R.drawable.template_market_category_bg_v12_daynight);
            viewHolder.typeView.setTextColor(this.context.getResources().getColor(com.beltezo.widget.R.color.color_on_surface_312F2C));
        }
        view2.setVisibility(View.VISIBLE);
        // Clearing the flag here limits the hiding to a single bind.
        if (this.pendingMove && i == this.pendingPosition && !this.keepVisible) {
            view2.setVisibility(View.INVISIBLE);
            this.pendingMove = false;
        }
        if (!this.showLastItem && i == this.typeList.size() - 1) {
            view2.setVisibility(View.INVISIBLE);
        }
        if (this.hiddenPosition == i) {
            view2.setVisibility(View.INVISIBLE);
        }
        return view2;
    }
}
