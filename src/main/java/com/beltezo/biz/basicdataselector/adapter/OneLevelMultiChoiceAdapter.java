/*
 * Binds a flat list of multiple-choice items to rows that show a name and a selected or unselected
 * icon, reading selection from bit flags in each item's status, where bit 1 marks selected and bit
 * 4 unselected. Callers change selection through applySelectedIds or setAllSelected.
 * applySelectedIds then reports the resulting state to the registered listener through
 * notifySelectionChanged, which classifies it as all, some or none. setAllSelected does not notify
 * on its own, so a caller using it directly must call notifySelectionChanged afterwards for the
 * listener to learn of the change.
 */
package com.beltezo.biz.basicdataselector.adapter;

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

/**
 * 一级的、用于显示可多选的适配器
 */
public class OneLevelMultiChoiceAdapter extends ArrayAdapter<CommonMultipleChoiceVo> {
    public Context context;
    /**
     * Stays null until setOnChoiceItemSelectListener is called, and notifySelectionChanged does
     * nothing while it is null.
     */
    public OnChoiceItemSelectListener listener;

    /**
     * 构造一个一级的、多选的列表适配器
     *
     * @param context  上下文
     * @param resource item视图对应的布局id
     * @param objects  适配器中数据
     */
    public OneLevelMultiChoiceAdapter(Context context, int resource, List<CommonMultipleChoiceVo> objects) {
        super(context, resource, objects);
        this.context = context;
    }

    @Override
    public View createViewFromResource(final int position, View convertView, ViewGroup parent, int layout) {
        ViewHolder viewHolder;
        // Inflates the row and caches its views in a ViewHolder tag only for a fresh row; a
        // recycled row reuses its holder, so every field bound below must be set again for each
        // position.
        if (convertView == null) {
            convertView = getInflater().inflate(layout, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.statusImage = convertView.findViewById(R.id.list_item_select_status_iv);
            viewHolder.titleText = convertView.findViewById(R.id.list_item_title_tv);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        CommonMultipleChoiceVo commonMultipleChoiceVo = getItem(position);
        viewHolder.titleText.setText(commonMultipleChoiceVo.getName());
        // Only bit 1 counts as selected; an item with status 4 gets the unselected icon.
        boolean isSelected = (commonMultipleChoiceVo.getSelectStatus() & 1) == 1;
        if (isSelected) {
            viewHolder.statusImage.setImageDrawable(context.getResources().getDrawable(com.zenlanix.lib.base.R.drawable.icon_selected));
        } else {
            viewHolder.statusImage.setImageDrawable(context.getResources().getDrawable(com.zenlanix.lib.base.R.drawable.icon_unselected));
        }

        // Keeps the accessibility selected state in step with the icon just chosen.
        AccessibilityUtil.setSelectedState(convertView, isSelected);

        return convertView;
    }

    @Override
    public long getItemId(int position) {
        // Uses the item's own id rather than its position, so an id stays tied to the same data
        // item.
        return getItem(position).getId();
    }

    /**
     * Type 2 selects exactly the items whose ids appear in ids and unselects the rest. Type 1
     * unselects everything, and any other type selects everything, including type 2 with null or
     * empty ids. For example, items with ids 3 and 5 and ids [5] end with statuses 4 and 1, and
     * the listener hears onSomeItemsSelected.
     */
    public void applySelectedIds(int type, List<Long> ids) {
        if (type == 2 && ids != null && !ids.isEmpty()) {
            List<CommonMultipleChoiceVo> groups = getItems();
            for (int i = 0, groupCount = groups.size(); i < groupCount; i++) {
                CommonMultipleChoiceVo group = groups.get(i);
                group.setSelectStatus(ids.contains(group.getId()) ? 1 : 4);
            }
        } else {
            setAllSelected(type != 1);
        }
        notifySelectionChanged();
    }

    /**
     * 判断是不是选择了全部选项
     */
    public boolean isAllSelected() {
        // An item fails the check only when its status has bit 4 set, and an empty list returns
        // true.
        int count = getItems().size();
        boolean all = true;
        for (int i = 0; i < count; i++) {
            CommonMultipleChoiceVo commonMultipleChoiceVo = getItem(i);
            if ((commonMultipleChoiceVo.getSelectStatus() & 4) == 4) {
                // 不是全选，有个item未选中
                all = false;
                break;
            }
        }
        return all;
    }

    /**
     * 判断是否既有选中的选项，又有未选中的选项
     */
    public boolean isPartiallySelected() {
        // Returns at the first item whose state differs from one already seen; for example,
        // statuses 1, 1, 4 return true at the third item. Items with neither bit 1 nor bit 4 are
        // skipped.
        int count = getItems().size();
        boolean selected = false;
        boolean unselected = false;
        for (int i = 0; i < count; i++) {
            if ((getItem(i).getSelectStatus() & 1) == 1) {
                if (unselected) {
                    return true;
                } else {
                    selected = true;
                }
            } else if ((getItem(i).getSelectStatus() & 4) == 4) {
                if (selected) {
                    return true;
                } else {
                    unselected = true;
                }
            }
        }
        return false;
    }

    public void notifySelectionChanged() {
        if (listener == null) {
            return;
        }

        // All is tested before partial, so an empty list reports onAllItemsSelected.
        if (isAllSelected()) {
            listener.onAllItemsSelected();
        } else if (isPartiallySelected()) {
            listener.onSomeItemsSelected();
        } else {
            listener.onNoItemsSelected();
        }
    }

    /**
     * 设置当选项选中、全选/全不选时的监听器
     *
     * @param listener 监听器
     */
    public void setOnChoiceItemSelectListener(OnChoiceItemSelectListener listener) {
        this.listener = listener;
    }

    /**
     * 设置全选或全不选
     *
     * @param isAllCheck 如果值为true，则全选，否则全不选
     */
    public final void setAllSelected(boolean isAllCheck) {
        List<CommonMultipleChoiceVo> groups = getItems();
        // Writes 1 or 4 into every item and does not notify the listener.
        int state = isAllCheck ? 1 : 4;

        for (int i = 0, groupSize = groups.size(); i < groupSize; i++) {
            groups.get(i).setSelectStatus(state);
        }
    }

    public static final class ViewHolder {
        public ImageView statusImage;
        public TextView titleText;
    }
}
