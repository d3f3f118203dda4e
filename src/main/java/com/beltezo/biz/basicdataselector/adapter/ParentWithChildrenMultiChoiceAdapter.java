/*
 * Drives a two-level expandable list in which each group wraps a parent item and an optional list
 * of children, all using status flags where bit 1 is selected, bit 2 partially selected and bit 4
 * unselected. Here bit 2 is set only on parents. Group rows show a three-way icon, a summary of
 * the selected children and an arrow that expands or collapses the group, while child rows show a
 * two-way icon. applySelectedIds, applyChildSelectedIds, setGroupSelected and cycleGroupSelection
 * write statuses into the item objects and then call notifySelectionChanged, which judges all,
 * some or none from parent statuses alone. onGroupExpanded collapses the previously recorded group
 * whenever a different one opens.
 */
package com.beltezo.biz.basicdataselector.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beltezo.BaseApplication;
import com.beltezo.biz.basicdataselector.OnChoiceItemSelectListener;
import com.beltezo.book.db.model.CommonMultipleChoiceVo;
import com.beltezo.book.db.model.ParentWithChildrenMultipleChoiceVo;
import unnamed.DateRangeUtils;
import com.beltezo.trans.R;
import com.beltezo.utils.AccessibilityUtil;
import com.ixterio.android.extensions.collection.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 二级的、用于显示可多选的适配器，group item视图及child item视图由{@link R.layout#expandablelistview_list_item_parent}及{@link R.layout#expandablelistview_list_item_child}
 */
public class ParentWithChildrenMultiChoiceAdapter extends BaseExpandableListAdapter {
    public List<ParentWithChildrenMultipleChoiceVo> groups;
    public Context context;
    public LayoutInflater inflater;
    public ExpandableListView listView;
    public OnChoiceItemSelectListener listener;
    /**
     * Starts at 0, so the first expansion of any other group also collapses group 0.
     */
    public int expandedGroup; // 记录已展开的组的索引
    /**
     * Built once in the constructor and shared by every expanded group row.
     */
    public BitmapDrawable rotatedArrow;
    /**
     * Resolved once when the class loads, so BaseApplication.context must already be set by then.
     */
    public static final String allLabel = BaseApplication.context.getString(R.string.trans_common_res_id_234);

    /**
     * 构造一个二级的、可以多选的列表适配器
     *
     * @param context  上下文
     * @param groups   父级及其子级数据
     * @param listView 列表
     */
    public ParentWithChildrenMultiChoiceAdapter(Context context, List<ParentWithChildrenMultipleChoiceVo> groups, ExpandableListView listView) {
        this.context = context;
        this.groups = groups;
        this.listView = listView;
        inflater = LayoutInflater.from(context);

        //生成旋转的下拉箭头
        Matrix matrix = new Matrix();
        // Turns the arrow upside down; the rotated copy is shown for expanded groups and the
        // original icon for collapsed ones.
        matrix.postRotate((float) (-180));// 旋转-180度
        Bitmap expandedArrow = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.icon_expanded_new);
        Bitmap rotatedArrowBmp = Bitmap.createBitmap(expandedArrow, 0, 0, expandedArrow.getWidth(), expandedArrow.getHeight(), matrix, true);
        rotatedArrow = new BitmapDrawable(this.context.getResources(), rotatedArrowBmp);
    }

    @Override
    public CommonMultipleChoiceVo getChild(int groupPosition, int childPosition) {
        // getChildrenCount reports 0 for a null children list, so children are requested only for
        // groups that have some.
        return groups.get(groupPosition).getChildren().get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return getChild(groupPosition, childPosition).getId();
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
                             View convertView, ViewGroup parent) {
        ChildViewHolder holder;
        if (convertView == null) {
            holder = new ChildViewHolder();
            convertView = inflater.inflate(R.layout.expandablelistview_list_item_child, parent, false);
            holder.statusImage = convertView.findViewById(R.id.list_item_select_status_iv);
            holder.titleText = convertView.findViewById(R.id.list_item_title_tv);
            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }

        // Children use only bit 1; any other status shows the unselected icon.
        boolean isSelected = (getChild(groupPosition, childPosition).getSelectStatus() & 1) == 1;
        if (isSelected) {
            holder.statusImage.setImageDrawable(context.getResources()
                    .getDrawable(com.zenlanix.lib.base.R.drawable.icon_selected));
        } else {
            holder.statusImage.setImageDrawable(context.getResources()
                    .getDrawable(com.zenlanix.lib.base.R.drawable.icon_unselected));
        }

        holder.titleText.setText(getChild(groupPosition, childPosition).getName());
        AccessibilityUtil.setSelectedState(convertView, isSelected);
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A null children list counts as empty, so such a group gets no arrow.
        return groups.get(groupPosition).getChildren() == null
                ? 0 : groups.get(groupPosition).getChildren().size();
    }

    @Override
    public CommonMultipleChoiceVo getGroup(int groupPosition) {
        return groups.get(groupPosition).getParent();
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return getGroup(groupPosition).getId();
    }

    @Override
    public View getGroupView(final int groupPosition, final boolean isExpanded, View convertView, ViewGroup parent) {
        ParentViewHolder holder;
        if (convertView == null) {
            holder = new ParentViewHolder();
            convertView = inflater.inflate(R.layout.expandablelistview_list_item_parent, parent, false);
            holder.statusImage = convertView.findViewById(R.id.list_item_select_status_iv);
            holder.titleText = convertView.findViewById(R.id.list_item_title_tv);
            holder.descText = convertView.findViewById(R.id.list_item_desc_tv);
            holder.arrowContainer = convertView.findViewById(R.id.list_item_arrow_fl);
            holder.arrowImage = convertView.findViewById(R.id.list_item_arrow_iv);
            convertView.setTag(holder);
        } else {
            holder = (ParentViewHolder) convertView.getTag();
        }

        CommonMultipleChoiceVo CommonMultipleChoiceVo = getGroup(groupPosition);
        boolean isSelected = (CommonMultipleChoiceVo.getSelectStatus() & 1) == 1;

        // The checks run in order: bit 1 wins, then bit 2 shows the partial icon, and anything
        // else shows unselected.
        if (isSelected) {
            holder.statusImage.setImageDrawable(context.getResources()
                    .getDrawable(com.zenlanix.lib.base.R.drawable.icon_selected));
        } else if ((CommonMultipleChoiceVo.getSelectStatus() & 2) == 2) {
            holder.statusImage.setImageDrawable(context.getResources()
                    .getDrawable(com.zenlanix.lib.base.R.drawable.icon_section_selected));
        } else {
            holder.statusImage.setImageDrawable(context.getResources()
                    .getDrawable(com.zenlanix.lib.base.R.drawable.icon_unselected));
        }

        holder.titleText.setText(CommonMultipleChoiceVo.getName());
        // Fills the summary before the arrow block, which clears it again for a group without
        // children and so overrides the all label that bindGroupDesc gives such a group.
        bindGroupDesc(groupPosition, holder.descText);

        if (getChildrenCount(groupPosition) > 0) {
            if (!isExpanded) {
                holder.arrowImage.setBackgroundResource(R.drawable.icon_expanded_new);
            } else {
                holder.arrowImage.setBackgroundDrawable(rotatedArrow);
            }

            // The listener captures isExpanded as it was at bind time, so a tap toggles from that
            // state.
            holder.arrowContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!isExpanded) {
                        listView.expandGroup(groupPosition, true);
                    } else {
                        listView.collapseGroup(groupPosition);
                    }
                }
            });
        } else {
            // A recycled row may still carry an arrow from a group with children, so it is cleared
            // here.
            holder.arrowImage.setBackgroundDrawable(null);
            holder.descText.setText("");
        }

        //无障碍状态下 添加选中标识符
        AccessibilityUtil.setSelectedState(convertView, isSelected);

        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        // Ids come from the items' own getId values, so they must stay unique and unchanged for
        // the list to match rows across refreshes.
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * 判断是不是选择了全部选项
     */
    public final boolean isAllSelected() {
        int count = groups.size();
        boolean all = true;
        for (int i = 0; i < count; i++) {
            // Only parents are checked. A parent with status 2 or 4 makes the result false, and an
            // empty group list returns true.
            if ((groups.get(i).getParent().getSelectStatus() & 1) != 1) {
                // 不是全选，有个item未选中
                all = false;
                break;
            }
        }
        return all;
    }

    public boolean checkAllSelected() {
        return isAllSelected();
    }

    /**
     * 判断父级的所有子级是否都已选中（此时父级的显示文案是“全部”）
     */
    public final boolean isGroupUnselected(int groupPosition) {
        // Returns true for a null or empty child list and whenever no child has bit 4 set; for
        // example, children 1, 1 give true and children 1, 4 give false.
        List<CommonMultipleChoiceVo> childList = groups.get(groupPosition).getChildren();
        if (CollectionUtils.isNotEmpty(childList)) {
            for (int i = 0, len = childList.size(); i < len; ++i) {
                if ((childList.get(i).getSelectStatus() & 4) == 4) { // 有子级未选中，返回false
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * 判断是不是父级的条目被部分子级选中（ 即：显示的文案是子级被选中条目的拼接）
     */
    public final boolean isGroupMixed(int groupPosition) {
        // Any child without bit 1 counts as unselected; for example, statuses 1, 4, 4 give counts
        // 1 and 2 and return true, while 1, 1 return false.
        List<CommonMultipleChoiceVo> childList = groups.get(groupPosition).getChildren();
        if (CollectionUtils.isNotEmpty(childList)) {
            int selectedCount = 0;
            int unselectedCount = 0;
            for (int i = 0, len = childList.size(); i < len; ++i) {
                if ((childList.get(i).getSelectStatus() & 1) == 1) {
                    selectedCount++;
                } else {
                    unselectedCount++;
                }
            }

            return selectedCount > 0 && unselectedCount > 0;
        }

        return false;
    }

    /**
     * Type 2 rebuilds every status from ids. A listed parent selects all its children; otherwise
     * each child is selected only if listed, and the parent becomes 2 when its children are mixed,
     * 1 when all are listed and 4 otherwise. Type 1 clears everything and any other type selects
     * everything. For example, unlisted parent 7 with children 8 and 9 and ids [8] gives children
     * 1 and 4 and parent 2, while ids [8, 9] gives parent 1.
     */
    public void applySelectedIds(int type, List<Long> ids) {
        if (type == 2) {
            for (int i = 0, groupCount = groups.size(); i < groupCount; ++i) {
                CommonMultipleChoiceVo group = groups.get(i).getParent();
                // Null or empty ids start every parent at 4.
                int groupSender = CollectionUtils.isNotEmpty(ids) && ids.contains(group.getId()) ? 1 : 4;
                List<CommonMultipleChoiceVo> childList = groups.get(i).getChildren();
                if (CollectionUtils.isNotEmpty(childList)) {
                    int len = childList.size();
                    int unselectedCount = 0;
                    int selectedCount = 0;
                    for (int j = 0; j < len; j++) {
                        CommonMultipleChoiceVo child = childList.get(j);
                        if (groupSender == 1) {
                            child.setSelectStatus(groupSender);
                        } else {
                            int childSender = CollectionUtils.isNotEmpty(ids) && ids.contains(child.getId()) ? 1 : 4;
                            child.setSelectStatus(childSender);
                            if (childSender == 1) {
                                selectedCount++;
                            } else {
                                unselectedCount++;
                            }
                        }
                    }

                    // When the parent was listed, both counts stay zero and the parent keeps 1, so
                    // the promotion is skipped.
                    if (groupSender != 1) {
                        if (unselectedCount > 0 && selectedCount > 0) {
                            groupSender = 2;
                        } else if (selectedCount == childList.size()) {
                            groupSender = 1;
                        }
                    }
                }

                // A parent without children keeps the status derived from its own id alone.
                group.setSelectStatus(groupSender);
            }
        } else {
            setAllSelected(type != 1);
        }

        notifySelectionChanged();
    }

    /**
     * Works like applySelectedIds, but matches parents against groupIds and children against
     * childIds, and never promotes a parent to 1 from its children. A parent whose children all
     * appear in childIds, but which is absent from groupIds, stays 4.
     */
    public void applyChildSelectedIds(int type, List<Long> groupIds, List<Long> childIds) {
        if (type == 2) {
            for (int i = 0, groupCount = groups.size(); i < groupCount; ++i) {
                CommonMultipleChoiceVo group = groups.get(i).getParent();
                int groupSender = CollectionUtils.isNotEmpty(groupIds) && groupIds.contains(group.getId()) ? 1 : 4;
                List<CommonMultipleChoiceVo> childList = groups.get(i).getChildren();
                int len = childList.size();
                int unselectedCount = 0;
                int selectedCount = 0;
                for (int j = 0; j < len; ++j) {
                    CommonMultipleChoiceVo child = childList.get(j);
                    if (groupSender == 1) {
                        child.setSelectStatus(groupSender);
                    } else {
                        int childSender = CollectionUtils.isNotEmpty(childIds) && childIds.contains(child.getId()) ? 1 : 4;
                        child.setSelectStatus(childSender);
                        if (childSender == 1) {
                            selectedCount++;
                        } else {
                            unselectedCount++;
                        }
                    }
                }

                if (groupSender != 1 && unselectedCount > 0 && selectedCount > 0) {
                    groupSender = 2;
                }

                group.setSelectStatus(groupSender);
            }
        } else {
            setAllSelected(type != 1);
        }

        notifySelectionChanged();
    }

    /**
     * 判断父级条目是否既有选中的，又有未选中的
     */
    public final boolean isMixedSelection() {
        // A parent with status 2 counts on both the selected and the unselected side. Groups that
        // are all partially selected are therefore reported as mixed.
        return !isAllSelected() && !isNoneSelected();
    }

    /**
     * Bits 1 and 2 both count as a selection, so a single partially selected parent makes this
     * false; an empty group list returns true.
     */
    public boolean isNoneSelected() {
        int groupCount = groups.size();
        for (int i = 0; i < groupCount; ++i) {
            if ((groups.get(i).getParent().getSelectStatus() & 3) != 0) { // 父级被选中或部分被选中，都返回false
                return false;
            }
        }

        return true;
    }

    public final void notifySelectionChanged() {
        if (listener == null) {
            return;
        }

        // Because all is tested first, an empty group list reports onAllItemsSelected.
        if (isAllSelected()) {
            listener.onAllItemsSelected();
        } else if (isMixedSelection()) {
            listener.onSomeItemsSelected();
        } else {
            listener.onNoItemsSelected();
        }
    }

    /**
     * 根据子级的选中状态更新父级的选中状态
     *
     * @param groupPosition 所点击item在adapter里所处的位置
     */
    public void cycleGroupSelection(int groupPosition) {
        // Derives the parent from the current child statuses: children 1, 4 give 2, children 1, 1
        // give 1, and a group without children becomes 1.
        if (isGroupUnselected(groupPosition)) {
            groups.get(groupPosition).getParent().setSelectStatus(1);
        } else if (isGroupMixed(groupPosition)) {
            groups.get(groupPosition).getParent().setSelectStatus(2);
        } else {
            groups.get(groupPosition).getParent().setSelectStatus(4);
        }

        notifySelectionChanged();
    }

    @Override
    public void onGroupExpanded(int groupPosition) {
        // 关闭之前展开的组
        if (groupPosition != expandedGroup) {
            // Skips the collapse when the same group is expanded again.
            listView.collapseGroup(expandedGroup);
        }
        // 记录已展开组的索引
        expandedGroup = groupPosition;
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
     * 设置父item的图标(选中或者未选中)
     *
     * @param groupPosition 所点击item在adapter里所处的位置
     * @param isSelected    所点击item是否被选中
     */
    public void setGroupSelected(int groupPosition, boolean isSelected) {
        // Writes the same value to the parent and every child, so the group ends either fully
        // selected or fully unselected; a null child list is skipped.
        int sender = isSelected ? 1 : 4;

        groups.get(groupPosition).getParent().setSelectStatus(sender);

        List<CommonMultipleChoiceVo> children = groups.get(groupPosition).getChildren();
        if (children != null) {
            for (int i = 0, childSize = children.size(); i < childSize; i++) {
                children.get(i).setSelectStatus(sender);
            }
        }
        notifySelectionChanged();
    }

    public final void bindGroupDesc(int position, TextView descText) {
        // All children selected, or no children at all, shows the all label. Some selected shows
        // the names of the selected children joined by joinLimitedNames. None selected shows empty text.
        if (isGroupUnselected(position)) {
            descText.setText(allLabel);
        } else if (isGroupMixed(position)) {
            List<CommonMultipleChoiceVo> childList = groups.get(position).getChildren();
            if (CollectionUtils.isNotEmpty(childList)) {
                // Collects names in child order, skipping children without bit 1, then passes them
                // with the number 12 to joinLimitedNames.
                List<String> values = new ArrayList<>(childList.size());
                for (int index = 0, len = childList.size(); index < len; ++index) {
                    CommonMultipleChoiceVo child = childList.get(index);
                    if ((child.getSelectStatus() & 1) == 1) {
                        values.add(child.getName());
                    }
                }

                descText.setText(DateRangeUtils.joinLimitedNames(12, values));
            }
        } else {
            descText.setText("");
        }
    }

    /**
     * 设置全选还是全不选
     *
     * @param isAllCheck 如果值为true，则全选，值为false，则全不选
     */
    public final void setAllSelected(boolean isAllCheck) {
        // Does not notify the listener; applySelectedIds and applyChildSelectedIds call
        // notifySelectionChanged after using it.
        int sender = isAllCheck ? 1 : 4;

        for (int i = 0, groupLen = groups.size(); i < groupLen; i++) {
            ParentWithChildrenMultipleChoiceVo group = groups.get(i);
            group.getParent().setSelectStatus(sender);

            List<CommonMultipleChoiceVo> childList = group.getChildren();

            for (int j = 0, childLen = childList.size(); j < childLen; ++j) {
                childList.get(j).setSelectStatus(sender);
            }
        }
    }

    public static final class ParentViewHolder {
        public ImageView statusImage;
        public TextView titleText;
        public TextView descText;
        public LinearLayout arrowContainer;
        public ImageView arrowImage;
    }

    public static final class ChildViewHolder {
        public ImageView statusImage;
        public TextView titleText;
    }
}
