/*
 * Array adapter for a flat multi-choice list whose items carry a select-status bit mask: bit 1 is
 * drawn as checked, and bit 4 marks an item as unchecked. selectByIds and selectByTitles set every
 * item's status from a mode and a list. notifySelectionChanged then reduces the whole list to an
 * all, some or none callback for the listener registered through setOnChoiceItemSelectListener.
 * Row views reuse a ViewHolder stored in the view tag.
 */
package com.beltezo.biz.supertrans.v12.filter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.beltezo.adapter.ArrayAdapter;
import com.beltezo.biz.basicdataselector.OnChoiceItemSelectListener;
import com.beltezo.book.db.model.CommonMultipleChoiceVo;
import com.beltezo.trans.R;
import com.beltezo.utils.AccessibilityUtil;

import java.util.List;

public class OneLevelMultiChoiceAdapterV12 extends ArrayAdapter<CommonMultipleChoiceVo> {
    public OnChoiceItemSelectListener listener;
    public Context context;

    public static final class ViewHolder {
        public ImageView selectStatusIv;
        public TextView titleTv;
        public View lineView;
    }

    public OneLevelMultiChoiceAdapterV12(Context context, int resId, List<CommonMultipleChoiceVo> data) {
        super(context, resId, data);
        this.context = context;
    }

    @Override
    public View createViewFromResource(int position, View convertView, ViewGroup parent, int resId) {
        final ViewHolder holder;
        CommonMultipleChoiceVo item = getItem(position);
        // A fresh view inflates the layout and caches its subviews in the tag, while a recycled
        // view reuses the cached holder. Every field below must therefore be reset on each bind.
        if (convertView == null) {
            convertView = getInflater().inflate(resId, parent, false);
            holder = new ViewHolder();
            holder.selectStatusIv = convertView.findViewById(R.id.list_item_select_status_iv);
            holder.titleTv = convertView.findViewById(R.id.list_item_title_tv);
            holder.lineView = convertView.findViewById(R.id.view_line);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.titleTv.setText(item.getName());

        // Only bit 1 counts as checked here; any other status draws the empty box.
        boolean selected = (item.getSelectStatus() & 1) == 1;
        if (selected) {
            holder.selectStatusIv.setImageDrawable(
                    context.getResources().getDrawable(com.zenlanix.lib.base.R.drawable.icon_check_box_sel_v12));
        } else {
            holder.selectStatusIv.setImageDrawable(context.
                    getResources().getDrawable(com.zenlanix.lib.base.R.drawable.icon_check_box_nor_v12));
        }

        AccessibilityUtil.setCheckedState(convertView, selected);

        // The divider is hidden on the last row only and is shown again otherwise, because a
        // recycled row may have been the last one before.
        if (position == this.getCount() - 1) {
            holder.lineView.setVisibility(View.GONE);
        } else {
            holder.lineView.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    @Override
    public long getItemId(int position) {
        return getItem(position).getId();
    }

    /**
     * Mode 2 with a non-empty list sets listed ids to 1 and all other items to 4, and mode 1
     * unchecks everything. Any other mode, and mode 2 with a null or empty list, checks
     * everything. For example, ids [7] over items 5 and 7 give statuses 4 and 1.
     */
    public void selectByIds(int dateMode, List<Long> selectIds) {
        if (dateMode == 2
                && selectIds != null && !selectIds.isEmpty()) {
            List<CommonMultipleChoiceVo> list = getList();
            for (int i = 0, size = list.size(); i < size; i++) {
                CommonMultipleChoiceVo item = list.get(i);
                int state = selectIds.contains(item.getId())
                        ? 1 : 4;

                item.setSelectStatus(state);
            }
        } else if (dateMode == 1) {
            setAllChecked(false);
        } else {
            setAllChecked(true);
        }

        notifySelectionChanged();
    }

    /**
     * Follows the same rules as selectByIds but matches item names instead of ids.
     */
    public void selectByTitles(int dateMode, List<String> selectTitles) {
        if (dateMode == 2
                && selectTitles != null && !selectTitles.isEmpty()) {
            List<CommonMultipleChoiceVo> list = getList();
            for (int i = 0, size = list.size(); i < size; i++) {
                CommonMultipleChoiceVo item = list.get(i);
                int state = selectTitles.contains(item.getName())
                        ? 1 : 4;

                item.setSelectStatus(state);
            }
        } else if (dateMode == 1) {
            setAllChecked(false);
        } else {
            setAllChecked(true);
        }

        notifySelectionChanged();
    }

    private void setAllChecked(boolean t) {
        List<CommonMultipleChoiceVo> list = getList();
        int state = t ? 1 : 4;
        for (int i = 0, size = list.size(); i < size; i++) {
            list.get(i).setSelectStatus(state);
        }
    }

    /**
     * Fails at the first item with bit 4 set. An empty list, or items with neither bit set, count
     * as all selected.
     */
    public boolean isAllSelected() {
        for (int i = 0, size = getList().size(); i < size; i++) {
            CommonMultipleChoiceVo group = getItem(i);
            if ((group.getSelectStatus() & 4) == 4) {
                return false;
            }
        }

        return true;
    }

    /**
     * Returns true as soon as an item contradicts an earlier one; for statuses 1, 1, 4 it returns
     * at the third item. Items with neither bit 1 nor bit 4 are skipped, and an empty list gives
     * false.
     */
    public boolean isPartiallySelected() {
        int checkedCount = 0;
        int uncheckedCount = 0;
        for (int i = 0, size = getList().size(); i < size; i++) {
            if ((getItem(i).getSelectStatus() & 1) == 1) {
                if (uncheckedCount > 0) return true;
                checkedCount++;
            } else if ((getItem(i).getSelectStatus() & 4) == 4) {
                if (checkedCount > 0) return true;
                uncheckedCount++;
            }
        }

        return false;
    }

    /**
     * The checks run in this order, so a fully selected list never reaches the partial check.
     * Nothing is evaluated while no listener is set.
     */
    public void notifySelectionChanged() {
        if (listener == null) return;

        if (isAllSelected()) {
            listener.onAllItemsSelected();
        } else if (isPartiallySelected()) {
            listener.onSomeItemsSelected();
        } else {
            listener.onNoItemsSelected();
        }
    }

    public void setOnChoiceItemSelectListener(OnChoiceItemSelectListener listener) {
        this.listener = listener;
    }
}
