/*
 * Expandable list adapter for two-level multi-choice data, where each group pairs a parent item
 * with an optional child list. Every item carries a select-status bit mask: bit 1 draws a checked
 * box, bit 2 draws a half-checked box, and bit 4 marks the item unchecked. The select methods and
 * setAllChecked write statuses to parents and children, and notifySelectionChanged then reports
 * all, some or none to the listener using only the parents' statuses. Group rows also show a
 * summary text built from their children and an arrow that expands or collapses the group through
 * the ExpandableListView, while onGroupExpanded keeps one group open at a time.
 */
package com.beltezo.biz.supertrans.v12.filter;

import android.content.Context;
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

public class ParentWithChildrenMultiChoiceAdapterV12 extends BaseExpandableListAdapter {
    public LayoutInflater inflater;
    public ExpandableListView listView;
    public List<ParentWithChildrenMultipleChoiceVo> groups;
    /**
     * Read once at class initialization from BaseApplication.context, so that context must be set
     * before this class is first used.
     */
    public static final String allLabel;

    public Context context;
    public OnChoiceItemSelectListener listener;

    /**
     * Position of the last expanded group. It starts at 0 and changes only in onGroupExpanded.
     */
    public int expandedGroup;

    public static final class ParentViewHolder {
        public ImageView selectStatusIv;
        public TextView titleTv;
        public TextView descTv;
        public LinearLayout arrowLayout;
        public ImageView arrowIv;
    }

    public static final class ChildViewHolder {
        public ImageView selectStatusIv;
        public TextView titleTv;
    }

    static {
        allLabel = BaseApplication.context.getString(R.string.trans_common_res_id_234);
    }

    /**
     * The list view is kept so that arrow clicks and onGroupExpanded can expand and collapse
     * groups on it.
     */
    public ParentWithChildrenMultiChoiceAdapterV12(Context context,
                                                   List<ParentWithChildrenMultipleChoiceVo> groups,
                                                   ExpandableListView listView) {
        this.context = context;
        this.groups = groups;
        this.listView = listView;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public CommonMultipleChoiceVo getChild(int groupPosition, int childPosition) {
        return groups.get(groupPosition).getChildren().get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return getChild(groupPosition, childPosition).getId();
    }

    @Override
    public View getChildView(int groupPosition, int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder holder;
        // Child rows show only a checkbox and a title, and because the view may be recycled, both
        // are set on every bind.
        if (convertView == null) {
            holder = new ChildViewHolder();
            convertView = inflater.inflate(
                    R.layout.expandablelistview_list_item_child_v12, parent, false);
            holder.selectStatusIv = convertView.findViewById(R.id.list_item_select_status_iv);
            holder.titleTv = convertView.findViewById(R.id.list_item_title_tv);

            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }

        // Only bit 1 counts as checked for a child, so children are never drawn half-checked.
        boolean selected = (getChild(groupPosition, childPosition).getSelectStatus() & 1) == 1;

        if (selected) {
            holder.selectStatusIv.setImageDrawable(
                    context.getResources().getDrawable(com.zenlanix.lib.base.R.drawable.icon_check_box_sel_v12));
        } else {
            holder.selectStatusIv.setImageDrawable(
                    context.getResources().getDrawable(com.zenlanix.lib.base.R.drawable.icon_check_box_nor_v12));
        }
        holder.titleTv.setText(getChild(groupPosition, childPosition).getName());

        AccessibilityUtil.setCheckedState(convertView, selected);
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A null child list counts as zero children, which also makes getGroupView drop the arrow
        // and clear the description.
        if (groups.get(groupPosition).getChildren() == null) {
            return 0;
        }
        return groups.get(groupPosition).getChildren().size();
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
            convertView = inflater.inflate(
                    R.layout.expandablelistview_list_item_parent_v12, parent, false);
            holder.selectStatusIv = convertView.findViewById(R.id.list_item_select_status_iv);
            holder.titleTv = convertView.findViewById(R.id.list_item_title_tv);
            holder.descTv = convertView.findViewById(R.id.list_item_desc_tv);
            holder.arrowLayout = convertView.findViewById(R.id.list_item_arrow_fl);
            holder.arrowIv = convertView.findViewById(R.id.list_item_arrow_iv);

            convertView.setTag(holder);
        } else {
            holder = (ParentViewHolder) convertView.getTag();
        }

        CommonMultipleChoiceVo group = getGroup(groupPosition);
        // A checked parent takes precedence over bit 2. Only an unchecked parent with bit 2 set
        // shows the half-checked box, and any other status shows the empty box.
        boolean selected = (group.getSelectStatus() & 1) == 1;
        if (selected) {
            holder.selectStatusIv.setImageDrawable(
                    context.getResources().getDrawable(com.zenlanix.lib.base.R.drawable.icon_check_box_sel_v12));
        } else {
            if ((group.getSelectStatus() & 2) == 2) {
                holder.selectStatusIv.setImageDrawable(
                        context.getResources().getDrawable(com.zenlanix.lib.base.R.drawable.icon_check_box_hs_v12));
            } else {
                holder.selectStatusIv.setImageDrawable(
                        context.getResources().getDrawable(com.zenlanix.lib.base.R.drawable.icon_check_box_nor_v12));
            }
        }
        holder.titleTv.setText(group.getName());

        // Runs before the child-count check below, so for a group without children the text set
        // here is then cleared to "".
        setSelectedText(groupPosition, holder.descTv);

        if (getChildrenCount(groupPosition) > 0) {
            if (!isExpanded) {
                holder.arrowIv.setBackgroundResource(com.zenlanix.lib.base.R.drawable.icon_arrow_down_v12);
                holder.arrowIv.setContentDescription("已折叠");
            } else {
                holder.arrowIv.setBackgroundResource(com.zenlanix.lib.base.R.drawable.icon_arrow_up_v12);
                holder.arrowIv.setContentDescription("已展开");
            }

            // The listener captures isExpanded from this bind, so a click toggles relative to the
            // state the row was drawn in.
            holder.arrowLayout.setOnClickListener(new View.OnClickListener() {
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
            holder.arrowIv.setBackgroundDrawable(null);
            holder.descTv.setText("");
        }

        AccessibilityUtil.setCheckedState(convertView, selected);
        return convertView;
    }

    public boolean isAllChecked() {
        return isAllGroupsChecked();
    }

    /**
     * Looks at parents only. An empty group list counts as all checked, so notifySelectionChanged
     * then reports all.
     */
    public final boolean isAllGroupsChecked() {
        for (int i = 0, size = groups.size(); i < size; i++) {
            if ((groups.get(i).getParent().getSelectStatus() & 1) != 1)
                return false;
        }

        return true;
    }

    /**
     * Mask 3 covers bits 1 and 2, so a group counts as unselected only when its parent is neither
     * checked nor half-checked. An empty list returns true.
     */
    public boolean isNoneSelected() {
        for (int i = 0, size = groups.size(); i < size; i++) {
            if ((groups.get(i).getParent().getSelectStatus() & 3) != 0) {
                return false;
            }
        }

        return true;
    }

    /**
     * Any half-checked group makes this return true, so notifySelectionChanged reports some.
     */
    public final boolean isPartiallySelected() {
        // Parent statuses 1 and 4 give one checked and one unchecked, so the result is true, while
        // 1 and 1 give false. Any status with neither bit 1 nor bit 2 is counted as unchecked.
        int checkedCount = 0;
        int unCheckedCount = 0;
        for (int i = 0, size = groups.size(); i < size; i++) {
            if ((groups.get(i).getParent().getSelectStatus() & 1) == 1) {
                checkedCount++;
            } else if ((groups.get(i).getParent().getSelectStatus() & 2) == 2) {
                return true;
            } else {
                unCheckedCount++;
            }
        }

        return checkedCount > 0 && unCheckedCount > 0;
    }

    /**
     * Runs in this order, so all-checked takes precedence over partial. With no listener set,
     * nothing is evaluated.
     */
    public final void notifySelectionChanged() {
        if (listener == null) return;

        if (isAllGroupsChecked()) {
            listener.onAllItemsSelected();
        } else if (isPartiallySelected()) {
            listener.onSomeItemsSelected();
        } else {
            listener.onNoItemsSelected();
        }
    }

    /**
     * Group and child ids come from the items' getId values.
     */
    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    public void setOnChoiceItemSelectListener(OnChoiceItemSelectListener listener) {
        this.listener = listener;
    }

    /**
     * 选择指定id的数据列表
     * <p>如果dateMode的值不是2（指定），
     * 那么全选或者全不选，和selectedIds无关</p>
     */
    public void selectByIds(int dateMode, List<Long> selectedIds) {
        /**
         * 第一步：选择指定的数据
         * 第二步：如果子项都选上了，那么父项也选上
         */
        if (dateMode == 2) {
            // Example: a group whose id is not listed has children with ids 10 and 11. With the
            // list [10], child 10 gets 1, child 11 gets 4, the counts are 1 and 1, and the parent
            // becomes 2. With [10, 11], both children get 1, checkedCount equals the size, and the
            // parent becomes 1. With neither id listed, the parent stays 4.
            for (int i = 0, len = groups.size(); i < len; i++) {
                ParentWithChildrenMultipleChoiceVo item = groups.get(i);
                CommonMultipleChoiceVo group = item.getParent();
                // A null or empty id list leaves every group and child at 4 in this mode.
                int groupStatus = CollectionUtils.isNotEmpty(selectedIds)
                        && selectedIds.contains(group.getId())
                        ? 1 : 4;

                List<CommonMultipleChoiceVo> children = groups.get(i).getChildren();
                if (CollectionUtils.isNotEmpty(children)) {
                    int checkedCount = 0;
                    int unCheckedCount = 0;
                    for (int j = 0, count = children.size(); j < count; j++) {
                        CommonMultipleChoiceVo child = children.get(j);
                        // A listed parent forces all of its children to 1 whatever the list says
                        // and skips the counts, so its status stays 1.
                        if (groupStatus == 1) {
                            child.setSelectStatus(1);
                        } else {
                            int status = CollectionUtils.isNotEmpty(selectedIds) && selectedIds.contains(child.getId())
                                    ? 1 : 4;
                            child.setSelectStatus(status);

                            if (status == 1) {
                                checkedCount++;
                            } else {
                                unCheckedCount++;
                            }
                        }
                    }

                    if (groupStatus != 1) {
                        if (unCheckedCount > 0 && checkedCount > 0) {
                            groupStatus = 2;
                        } else if (checkedCount == children.size()) {
                            groupStatus = 1;
                        }
                    }

                    group.setSelectStatus(groupStatus);
                } else {
                    // A group with a null or empty child list keeps the status taken from its own
                    // id.
                    group.setSelectStatus(groupStatus);
                }
            }
        } else if (dateMode == 1) {
            // Mode 1 sets every parent and child to 4; any other mode sets them all to 1, and the
            // id list is ignored in both cases.
            setAllChecked(false);
        } else {
            setAllChecked(true);
        }

        notifySelectionChanged();
    }

    public void selectByGroupAndChildIds(int dateMode, List<Long> selectedGroupIds, List<Long> selectedChildIds) {
        /**
         * 第一步：选择指定的数据
         * 第二步：如果子项都选上了，那么父项也选上
         */
        if (dateMode == 2) {
            for (int i = 0, len = groups.size(); i < len; i++) {
                ParentWithChildrenMultipleChoiceVo item = groups.get(i);
                CommonMultipleChoiceVo group = item.getParent();
                // Group and child ids are checked against separate lists, so a child id placed in
                // selectedGroupIds has no effect on that child.
                int groupStatus = CollectionUtils.isNotEmpty(selectedGroupIds)
                        && selectedGroupIds.contains(group.getId())
                        ? 1 : 4;

                List<CommonMultipleChoiceVo> children = groups.get(i).getChildren();
                int childCheckedCount = 0;
                int childUnCheckedCount = 0;
                for (int j = 0, count = children.size(); j < count; j++) {
                    CommonMultipleChoiceVo child = children.get(j);
                    // As in selectByIds, a listed group forces every child to 1 and leaves both
                    // counts at 0.
                    if (groupStatus == 1) {
                        child.setSelectStatus(1);
                    } else {
                        int childStatus = CollectionUtils.isNotEmpty(selectedChildIds) && selectedChildIds.contains(child.getId())
                                ? 1 : 4;
                        child.setSelectStatus(childStatus);

                        if (childStatus == 1) {
                            childCheckedCount++;
                        } else {
                            childUnCheckedCount++;
                        }
                    }
                }

                if (groupStatus != 1) {
                    if (childUnCheckedCount > 0 && childCheckedCount > 0) {
                        groupStatus = 2;
                    }
                }

                // An unlisted group with checked children and no unchecked child becomes checked.
                // A group with an empty child list keeps the status taken from its own id.
                if (groupStatus != 1 && childUnCheckedCount == 0 && childCheckedCount > 0) {
                    groupStatus = 1;
                }

                group.setSelectStatus(groupStatus);
            }
        } else if (dateMode == 1) {
            // Mode 1 clears every parent and child to 4; any other mode checks them all, and both
            // lists are ignored.
            setAllChecked(false);
        } else {
            setAllChecked(true);
        }

        notifySelectionChanged();
    }

    /**
     * A group passing isGroupUnselected shows allLabel. A mixed group lists its checked child
     * names through joinLimitedNames(12, ...). Any other group shows nothing.
     */
    public final void setSelectedText(int groupPosition, TextView tv) {
        if (isGroupUnselected(groupPosition)) {
            tv.setText(allLabel);
        } else if (isGroupMixed(groupPosition)) {
            List<CommonMultipleChoiceVo> children = groups.get(groupPosition).getChildren();
            if (CollectionUtils.isNotEmpty(children)) {
                List<String> selectedChildren = new ArrayList<>(children.size());
                for (int i = 0, size = children.size(); i < size; i++) {
                    CommonMultipleChoiceVo child = children.get(i);
                    // Only children with bit 1 set are named, in list order.
                    if ((child.getSelectStatus() & 1) == 1) {
                        selectedChildren.add(child.getName());
                    }
                }

                tv.setText(DateRangeUtils.joinLimitedNames(12, selectedChildren));
            }
        } else {
            tv.setText("");
        }
    }

    /**
     * True only when at least one child has bit 1 and at least one does not; a null or empty child
     * list gives false. For example, children 1 and 4 give true, and children 1 and 1 give false.
     */
    public final boolean isGroupMixed(int groupPosition) {
        List<CommonMultipleChoiceVo> children = groups.get(groupPosition).getChildren();
        if (CollectionUtils.isNotEmpty(children)) {
            int checkedCount = 0;
            int uncheckedCount = 0;
            for (int i = 0, size = children.size(); i < size; i++) {
                CommonMultipleChoiceVo child = children.get(i);
                if ((child.getSelectStatus() & 1) == 1) {
                    checkedCount++;
                } else {
                    uncheckedCount++;
                }
            }

            return checkedCount > 0 && uncheckedCount > 0;
        }

        return false;
    }

    /**
     * Returns false at the first child with bit 4 set. A null or empty child list, or a list where
     * no child has bit 4, gives true, so a group whose children are all checked passes.
     */
    public final boolean isGroupUnselected(int groupPosition) {
        List<CommonMultipleChoiceVo> children = groups.get(groupPosition).getChildren();
        if (CollectionUtils.isNotEmpty(children)) {
            for (int i = 0, size = children.size(); i < size; i++) {
                CommonMultipleChoiceVo child = children.get(i);
                if ((child.getSelectStatus() & 4) == 4) {
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * Sets only the parent from its children's state and leaves the children unchanged. No child
     * with bit 4 gives 1, a mix of checked and unchecked gives 2, and otherwise the parent gets 4.
     * For example, children 1, 1 give 1, children 1, 4 give 2, and children 4, 4 give 4.
     */
    public void toggleGroup(int groupPosition) {
        if (isGroupUnselected(groupPosition)) {
            groups.get(groupPosition).getParent().setSelectStatus(1);
        } else if (isGroupMixed(groupPosition)) {
            groups.get(groupPosition).getParent().setSelectStatus(2);
        } else {
            groups.get(groupPosition).getParent().setSelectStatus(4);
        }

        notifySelectionChanged();
    }

    /**
     * Writes the same state to every parent and child without notifying; the select methods call
     * notifySelectionChanged after it.
     */
    public final void setAllChecked(boolean t) {
        int state = t ? 1 : 4;
        for (int i = 0, size = groups.size(); i < size; i++) {
            ParentWithChildrenMultipleChoiceVo item = groups.get(i);

            CommonMultipleChoiceVo parent = item.getParent();
            parent.setSelectStatus(state);
            List<CommonMultipleChoiceVo> children = item.getChildren();
            for (int j = 0, s = children.size(); j < s; j++) {
                CommonMultipleChoiceVo child = children.get(j);
                child.setSelectStatus(state);
            }
        }
    }

    @Override
    public void onGroupExpanded(int groupPosition) {
        // Collapsing the previous group before recording the new one keeps a single group open.
        // Because expandedGroup starts at 0, the first expansion of any other group also collapses
        // group 0.
        if (groupPosition != expandedGroup) {
            listView.collapseGroup(expandedGroup);
        }

        expandedGroup = groupPosition;
    }

    /**
     * Sets the parent and all of its children to the same state, then notifies; with a null child
     * list only the parent changes.
     */
    public void setGroupChecked(int groupIndex, boolean t) {
        int groupStatus = t ? 1 : 4;
        CommonMultipleChoiceVo group = groups.get(groupIndex).getParent();
        group.setSelectStatus(groupStatus);

        List<CommonMultipleChoiceVo> children = groups.get(groupIndex).getChildren();
        if (children != null) {
            for (int j = 0, s = children.size(); j < s; j++) {
                children.get(j).setSelectStatus(groupStatus);
            }
        }

        notifySelectionChanged();
    }
}
