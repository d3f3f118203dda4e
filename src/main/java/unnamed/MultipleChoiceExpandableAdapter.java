/*
 * Backs an ExpandableListView of parent groups, each with optional child items, where every item
 * has a selection flag tested bitwise: 1 selected, 2 half-selected, 4 unselected. setGroupChecked,
 * updateGroupState, applySelection, applyPartialSelection and setAllSelected rewrite flags in the
 * shared groups list. All of them except setAllSelected then call notifyStateChanged, which tells
 * the listener whether everything, part or nothing is selected. The bind methods read the flags on
 * each getGroupView or getChildView. No method here triggers a view refresh after a flag changes.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beltezo.trans.R;
import com.beltezo.book.db.model.CommonMultipleChoiceVo;
import com.beltezo.book.db.model.ParentWithChildrenMultipleChoiceVo;

import java.util.ArrayList;
import java.util.List;

public class MultipleChoiceExpandableAdapter extends BaseExpandableListAdapter {

    public static final String placeholderText;

    static {
        // Read once, when the class loads, from AppContextHolder.context, so that context must be
        // set before this adapter class is first used. It is the summary text shown for a fully
        // selected group.
        placeholderText = AppContextHolder.context.getString(R.string.trans_common_res_id_234);
    }

    public LayoutInflater inflater;

    /**
     * Shared with the caller and mutated in place by every selection method; no copy is made.
     */
    public List<ParentWithChildrenMultipleChoiceVo> groups;

    public ExpandableListView listView;

    /**
     * Starts at 0, the default, so the first expansion of another group also calls
     * collapseGroup(0).
     */
    public int expandedGroup;

    /**
     * Optional. notifyStateChanged does nothing while it is null.
     */
    public SelectorActionCallback selectionListener;

    public Context context;

    /**
     * Cached in the row's tag so that recycled rows skip the findViewById calls.
     */
    public static final class ExpandableChildHolder {
        public ImageView statusIcon;
        public TextView titleView;
    }

    public static final class ExpandableGroupHolder {
        public ImageView statusIcon;
        public TextView titleView;
        public TextView descView;
        public LinearLayout arrowContainer;
        public ImageView arrowIcon;
    }

    public MultipleChoiceExpandableAdapter(Context context, List<ParentWithChildrenMultipleChoiceVo> groups, ExpandableListView listView) {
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
        // Uses the item's own id, which hasStableIds promises the list view stays fixed per item.
        return getChild(groupPosition, childPosition).getId();
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ExpandableChildHolder childHolder = null;
        View view = convertView;
        // A null convertView means a new row: inflate it and cache the holder. Otherwise the
        // holder from an earlier inflate is reused.
        if (convertView == null) {
            childHolder = new ExpandableChildHolder();
            view = inflater.inflate(R.layout.expandablelistview_list_item_child_v12, parent, false);
            childHolder.statusIcon = (ImageView) view.findViewById(R.id.list_item_select_status_iv);
            childHolder.titleView = (TextView) view.findViewById(R.id.list_item_title_tv);
            view.setTag(childHolder);
        }
        else {
            childHolder = (ExpandableChildHolder) view.getTag();
        }
        // Only bit 1 counts for children. A child flagged 4 gets the empty box and is reported to
        // accessibility as unchecked.
        boolean isSelected = (getChild(groupPosition, childPosition).getSelected() & 1) == 1;
        if (isSelected) {
            childHolder.statusIcon.setImageDrawable(context.getResources().getDrawable(com.zenlanix.lib.base.R.drawable.icon_check_box_sel_v12));
        }
        else {
            childHolder.statusIcon.setImageDrawable(context.getResources().getDrawable(com.zenlanix.lib.base.R.drawable.icon_check_box_nor_v12));
        }
        childHolder.titleView.setText(getChild(groupPosition, childPosition).getName());
        CheckableAccessibility.setCheckableState(view, isSelected);
        return view;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A group whose children list is null counts as having 0 children, so getGroupView hides
        // its arrow.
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
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ExpandableGroupHolder groupHolder = null;
        View view = convertView;
        if (convertView == null) {
            groupHolder = new ExpandableGroupHolder();
            view = inflater.inflate(R.layout.expandablelistview_list_item_parent_v12, parent, false);
            groupHolder.statusIcon = (ImageView) view.findViewById(R.id.list_item_select_status_iv);
            groupHolder.titleView = (TextView) view.findViewById(R.id.list_item_title_tv);
            groupHolder.descView = (TextView) view.findViewById(R.id.list_item_desc_tv);
            groupHolder.arrowContainer = (LinearLayout) view.findViewById(R.id.list_item_arrow_fl);
            groupHolder.arrowIcon = (ImageView) view.findViewById(R.id.list_item_arrow_iv);
            view.setTag(groupHolder);
        }
        else {
            groupHolder = (ExpandableGroupHolder) view.getTag();
        }
        CommonMultipleChoiceVo group = getGroup(groupPosition);
        // Bit 1 is tested before bit 2, so a value with both set, such as 3, shows the checked
        // icon. Any value without bits 1 or 2, such as 4, shows the empty box.
        boolean isSelected = (group.getSelected() & 1) == 1;
        boolean isHalfSelected = (group.getSelected() & 2) == 2;
        if (isSelected) {
            groupHolder.statusIcon.setImageDrawable(context.getResources().getDrawable(com.zenlanix.lib.base.R.drawable.icon_check_box_sel_v12));
        }
        else if (isHalfSelected) {
            groupHolder.statusIcon.setImageDrawable(context.getResources().getDrawable(com.zenlanix.lib.base.R.drawable.icon_check_box_hs_v12));
        }
        else {
            groupHolder.statusIcon.setImageDrawable(context.getResources().getDrawable(com.zenlanix.lib.base.R.drawable.icon_check_box_nor_v12));
        }
        groupHolder.titleView.setText(group.getName());
        // 同步描述
        MultipleChoiceExpandableAdapter.this.bindGroupSummary(groupPosition, groupHolder.descView);

        ImageView arrowIcon = groupHolder.arrowIcon;
        // Only groups with children get an arrow and a click target that expands or collapses
        // through listView.
        if (getChildrenCount(groupPosition) > 0) {
            if (!isExpanded) {
                arrowIcon.setBackgroundResource(com.zenlanix.lib.base.R.drawable.icon_arrow_down_v12);
                arrowIcon.setContentDescription("已折叠");
            }
            else {
                arrowIcon.setBackgroundResource(com.zenlanix.lib.base.R.drawable.icon_arrow_up_v12);
                arrowIcon.setContentDescription("已展开");
            }
            LinearLayout arrowContainer = groupHolder.arrowContainer;
            arrowContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses isExpanded as captured when this row was bound, not a fresh query of
                    // listView.
                    if (!isExpanded) {
                        listView.expandGroup(groupPosition, true);
                    }
                    else {
                        listView.collapseGroup(groupPosition);
                    }
                }
            });
        }
        else {
            // A recycled row may still hold an arrow and listener from a group with children, so
            // both are cleared.
            arrowIcon.setBackgroundDrawable(null);
            groupHolder.arrowContainer.setOnClickListener(null);
            groupHolder.arrowContainer.setClickable(false);
            // Overrides bindGroupSummary above. A childless group passes hasNoChildWithFlag4, so
            // it would otherwise show placeholderText.
            groupHolder.descView.setText("");
        }
        CheckableAccessibility.setCheckableState(view, isSelected);
        return view;
    }

    /**
     * 判断该组下的所有成员都是选中状态
     *
     * @param groupPosition
     * @return
     */
    public final boolean hasNoChildWithFlag4(int groupPosition) {
        List<CommonMultipleChoiceVo> childrens = groups.get(groupPosition).getChildren();

        if (CollectionUtilsKt.isNotEmptyCollection(childrens)) {
            int length = childrens.size();
            for (int i = 0; i < length; ++i) {
                CommonMultipleChoiceVo child = childrens.get(i);
                if ((child.getSelected() & 4) == 4) {
                    return false;
                }
            }

        }

        return true;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    /**
     * 判断所有项是否都被选中
     *
     * @return 返回true表示所有项被选中
     */
    public final boolean isAllSelected() {
        // True for an empty groups list. Otherwise only when every parent has bit 1: parents {1,2}
        // give false.
        boolean isAllSelected = true;
        int size = groups.size();
        for (int i = 0; i < size; ++i) {
            CommonMultipleChoiceVo group = groups.get(i).getParent();
            if ((group.getSelected() & 1) != 1) {
                isAllSelected = false;
                break;
            }
        }
        return isAllSelected;
    }

    /**
     * Public alias of isAllSelected with the same result.
     */
    public boolean checkAllSelected() {
        return isAllSelected();
    }

    /**
     * 判断当前组是否处于半选状态
     *
     * @param groupPosition
     * @return
     */
    public final boolean isGroupMixed(int groupPosition) {
        boolean isMixed = false;
        List<CommonMultipleChoiceVo> childs = groups.get(groupPosition).getChildren();
        if (CollectionUtilsKt.isNotEmptyCollection(childs)) {
            int length = childs.size();
            int selectChildNum = 0;
            int unselectedChildNum = 0;
            for (int i = 0; i < length; ++i) {
                CommonMultipleChoiceVo child = childs.get(i);
                if ((child.getSelected() & 1) == 1) {
                    selectChildNum++;
                }
                else {
                    unselectedChildNum++;
                }
            }
            if (selectChildNum > 0 && unselectedChildNum > 0) {
                isMixed = true;
            }
        }
        return isMixed;
    }

    /**
     * 判断是否都没有被选中
     *
     * @return 返回true表示都没有被选中
     */
    public boolean isNoneSelected() {
        // Mask 3 covers both selected and half-selected, so only parents flagged 4 pass. Parents
        // {4,4} give true and {4,2} gives false.
        boolean isNoneSelected = true;
        int size = groups.size();
        for (int i = 0; i < size; ++i) {
            CommonMultipleChoiceVo group = groups.get(i).getParent();
            if ((group.getSelected() & 3) != 0) {
                isNoneSelected = false;
                break;
            }
        }
        return isNoneSelected;
    }

    /*
     * 判断是否部分被选中
     */
    public final boolean isPartiallySelected() {
        // Neither all nor none selected, so any half-selected group gives true. For example,
        // parents {1,4} and {2,2} give true.
        return !isAllSelected() && !isNoneSelected();
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Called at the end of each state-changing method except setAllSelected. With an empty groups
     * list, isAllSelected and isNoneSelected are both true, and the first branch wins, so onCancel
     * is called.
     */
    public final void notifyStateChanged() {
        if (selectionListener == null) {
            return;
        }

        // The two checks exclude each other. The else branch covers "nothing selected": for
        // example, parents {4,4} end in onDismiss.
        if (isAllSelected()) {
            selectionListener.onCancel();
        }
        else if (isPartiallySelected()) {
            selectionListener.onConfirm();
        }
        else {
            selectionListener.onDismiss();
        }
    }

    @Override
    public void onGroupExpanded(int groupPosition) {
        // Collapses the previously expanded group, so at most one group stays open. Re-expanding
        // the same group collapses nothing.
        if (groupPosition != expandedGroup) {
            listView.collapseGroup(expandedGroup);
        }
        expandedGroup = groupPosition;
    }

    /**
     * 更新该项的勾选状态
     *
     * @param groupPosition 若该项下的所有子项都被选中，那么父项也被选中：选中 若该项下会有选中的，也有没选中：半选中 若该项下没有被选中：不选择
     */
    public void updateGroupState(int groupPosition) {
        // Derives the parent flag from its children: no child flagged 4 gives 1, which also covers
        // a childless group; mixed gives 2; otherwise 4. For example, children {1,4} give 2 and
        // {4,4} give 4.
        if (hasNoChildWithFlag4(groupPosition)) {// 全选
            groups.get(groupPosition).getParent().setSelected(1);
        }
        else {
            if (isGroupMixed(groupPosition)) {// 半选
                groups.get(groupPosition).getParent().setSelected(2);
            }
            else {// 不选
                groups.get(groupPosition).getParent().setSelected(4);
            }

        }

        notifyStateChanged();
    }

    /**
     * Writes placeholderText for a full group and "" for one with no selected children. For a
     * mixed group it writes the selected children's names, combined by
     * DateRangeUtils.joinLimitedNames with the limit 12. Children {A:1, B:4, C:1} pass ["A","C"].
     */
    public final void bindGroupSummary(int groupPosition, TextView descView) {
        // 判断该组是否全选
        if (hasNoChildWithFlag4(groupPosition)) {
            descView.setText(placeholderText);
        }
        else {
            // 判断该组是否半选
            if (isGroupMixed(groupPosition)) {
                List<CommonMultipleChoiceVo> childList = groups.get(groupPosition).getChildren();
                if (CollectionUtilsKt.isNotEmptyCollection(childList)) {
                    List<String> childNames = new ArrayList<String>(childList.size());
                    for (CommonMultipleChoiceVo child : childList) {
                        if ((child.getSelected() & 1) == 1) {
                            childNames.add(child.getName());
                        }
                    }
                    // 同步文字描述
                    String desc = DateRangeUtils.joinLimitedNames(12, childNames);
                    descView.setText(desc);
                }
            }
            else {
                descView.setText("");
            }
        }
    }

    public void setGroupChecked(int groupPostion, boolean checked) {
        // Writes the same flag, 1 or 4, to the parent and every child, so the group is never left
        // half-selected. A null children list updates only the parent.
        int groupSelectStatus = checked ? 1 : 4;

        groups.get(groupPostion).getParent().setSelected(groupSelectStatus);
        List<CommonMultipleChoiceVo> children = groups.get(groupPostion).getChildren();
        if (children != null) {
            for (CommonMultipleChoiceVo child : children) {
                child.setSelected(groupSelectStatus);
            }
        }

        notifyStateChanged();
    }

    public void setSelectionListener(SelectorActionCallback selectionListener) {
        this.selectionListener = selectionListener;
    }

    /**
     * 根据选中的 id 列表更新各组及其子项的勾选状态
     *
     * @param selectStatus
     * @param selectedChildren
     */
    public void applySelection(int selectStatus, List<Long> selectedChildren) {
        if (selectStatus == 2) {
            int length = groups.size();
            for (int i = 0; i < length; ++i) {
                CommonMultipleChoiceVo parent = groups.get(i).getParent();
                int parentSelectedStatus;
                if (CollectionUtilsKt.isNotEmptyCollection(selectedChildren) && selectedChildren.contains(parent.getId())) {
                    parentSelectedStatus = 1;
                }
                else {
                    parentSelectedStatus = 4;
                }

                int selectedNum = 0;
                int unselectedNum = 0;
                List<CommonMultipleChoiceVo> childs = groups.get(i).getChildren();
                // A group with null or no children keeps its parent flag from its own id: 1 if
                // listed, otherwise 4.
                if (CollectionUtilsKt.isNotEmptyCollection(childs)) {// in case of null!
                    int size = childs.size();
                    for (int j = 0; j < size; ++j) {
                        CommonMultipleChoiceVo child = childs.get(j);
                        // Once the parent is selected, every child is forced to 1 whatever the
                        // list holds, and the counters stay 0.
                        if (parentSelectedStatus == 1) {
                            child.setSelected(1);
                        }
                        else {
                            int childSelectedStatus;
                            if (CollectionUtilsKt.isNotEmptyCollection(selectedChildren) && selectedChildren.contains(child.getId())) {
                                childSelectedStatus = 1;
                            }
                            else {
                                childSelectedStatus = 4;
                            }
                            child.setSelected(childSelectedStatus);
                            if (childSelectedStatus == 1) {
                                ++selectedNum;
                            }
                            else {
                                ++unselectedNum;
                            }
                        }
                    }
                    // 如果父节点原来不是选中状态,但子节点全部选中,那么将父节点的状态置为选中状态
                    if (parentSelectedStatus != 1) {
                        // 如果有选中的,而且还有没选中的,那么父节点的状态置为半选
                        if ((unselectedNum > 0) && (selectedNum > 0)) {
                            // Example: children ids {10,11} with list {10} make child 10 flag 1
                            // and child 11 flag 4, so selectedNum=1, unselectedNum=1, and the
                            // parent becomes 2.
                            parentSelectedStatus = 2;
                        }
                        else if (selectedNum == childs.size()) {
                            // Reached only when no child is unselected, so every child id was
                            // listed and the parent becomes 1 even though its own id was not.
                            parentSelectedStatus = 1;
                        }
                    }
                }

                parent.setSelected(parentSelectedStatus);
            }

        }
        else if (selectStatus == 1) {
            setAllSelected(false);
        }
        else {
            setAllSelected(true);
        }

        notifyStateChanged();
    }

    /**
     * Like applySelection with selectStatus 2, but parent ids are matched against chlidrens and
     * child ids against selectedChildrens. Each group's children list must be non-null, because
     * its size is read without a guard.
     */
    public void applyPartialSelection(int selectStatus, List<Long> chlidrens, List<Long> selectedChildrens) {
        if (selectStatus == 2) {
            int length = groups.size();
            for (int i = 0; i < length; ++i) {
                CommonMultipleChoiceVo parent = groups.get(i).getParent();
                int parentSelectStatus;
                if (CollectionUtilsKt.isNotEmptyCollection(chlidrens) && chlidrens.contains(parent.getId())) {
                    parentSelectStatus = 1;
                }
                else {
                    parentSelectStatus = 4;
                }

                int selectedNum = 0;
                int unselectedNum = 0;
                List<CommonMultipleChoiceVo> childs = groups.get(i).getChildren();
                int size = childs.size();
                for (int j = 0; j < size; ++j) {
                    CommonMultipleChoiceVo child = childs.get(j);

                    if (parentSelectStatus == 1) {
                        child.setSelected(1);
                    }
                    else {
                        int childSelectStatus;
                        if (CollectionUtilsKt.isNotEmptyCollection(selectedChildrens) && selectedChildrens.contains(child.getId())) {
                            childSelectStatus = 1;
                        }
                        else {
                            childSelectStatus = 4;
                        }
                        child.setSelected(childSelectStatus);
                        if (childSelectStatus == 1) {
                            ++selectedNum;
                        }
                        else {
                            ++unselectedNum;
                        }
                    }
                }

                // The half-selected check runs first. The next check can only promote a parent to
                // 1 when no child is unselected.
                if (parentSelectStatus != 1 && unselectedNum > 0 && selectedNum > 0) {
                    parentSelectStatus = 2;
                }
                // Also true when a group has zero children, so an empty group whose id is not
                // listed still becomes 1. applySelection would leave it at 4.
                if (parentSelectStatus != 1 && unselectedNum == 0) {
                    parentSelectStatus = 1;
                }
                parent.setSelected(parentSelectStatus);
            }
        }
        else if (selectStatus == 1) {
            setAllSelected(false);
        }
        else {
            setAllSelected(true);
        }

        notifyStateChanged();
    }

    /**
     * Does not call notifyStateChanged; applySelection and applyPartialSelection call it
     * afterwards. Every group's children list must be non-null.
     */
    public final void setAllSelected(boolean isSelected) {
        int status = isSelected ? 1 : 4;
        int size = groups.size();
        for (int i = 0; i < size; ++i) {
            ParentWithChildrenMultipleChoiceVo data = groups.get(i);
            CommonMultipleChoiceVo parent = data.getParent();
            parent.setSelected(status);
            List<CommonMultipleChoiceVo> childs = data.getChildren();
            int childrenNum = childs.size();
            for (int j = 0; j < childrenNum; ++j) {
                CommonMultipleChoiceVo child = childs.get(j);
                child.setSelected(status);
            }
        }
    }
}
