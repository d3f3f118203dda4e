/*
 * Backs an expandable two-level multiple-choice list in which each group has a parent item and
 * optional child items, and keeps their selection states consistent. Each item's state is an int
 * used as bit flags: 1 is selected, 2 is partly selected, 4 is unselected. The bulk setters
 * (selectByIds, selectGroupsAndChildren, setGroupAndChildrenSelected, setGroupState) change those
 * states on the shared item objects and then call notifySelectionChanged. That method reports one
 * of three callback events based on the groups' overall state. getGroupView and getChildView only
 * read the states to pick icons and summary text. onGroupExpanded keeps at most one group open.
 */
package unnamed;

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

import com.beltezo.book.db.model.CommonMultipleChoiceVo;
import com.beltezo.book.db.model.ParentWithChildrenMultipleChoiceVo;
import com.beltezo.trans.R;

import java.util.ArrayList;
import java.util.List;

public class ExpandableSelectAdapter extends BaseExpandableListAdapter {
    /**
     * Position of the group last expanded through onGroupExpanded. It starts at 0, so the first
     * expansion of any other group also asks the list view to collapse group 0.
     */
    public int expandedGroupPosition;

    /**
     * Resolved once, when the class is initialized. It is shown as a group's summary when no child
     * of that group is unselected.
     */
    public static final String allLabel = AppContextHolder.application
            .getString(R.string.trans_common_res_id_234);
    /**
     * May stay null; notifySelectionChanged then does nothing.
     */
    public SelectorActionCallback callback;
    public Context context;
    public LayoutInflater inflater;
    public List<ParentWithChildrenMultipleChoiceVo> groups;
    /**
     * Arrow icon for an expanded group. It is built once in the constructor so that each group row
     * can reuse it.
     */
    public BitmapDrawable expandedArrowDrawable;
    /**
     * Used to expand and collapse groups, both from the arrow click listener and from
     * onGroupExpanded.
     */
    public ExpandableListView listView;

    /**
     * Caches a group row's views in its tag, so a recycled row skips the findViewById lookups.
     */
    public static final class GroupViewHolder {
        public ImageView selectIcon;
        public TextView titleView;
        public TextView descView;
        public ImageView arrowIcon;
        public LinearLayout arrowLayout;
    }

    public static final class ChildViewHolder {
        public ImageView selectIcon;
        public TextView titleView;
    }

    /**
     * The groups list is kept by reference, and the selection methods change the item objects
     * inside it in place.
     */
    public ExpandableSelectAdapter(Context context,
                                   List<ParentWithChildrenMultipleChoiceVo> groups, ExpandableListView listView) {
        this.context = context;
        this.groups = groups;
        this.listView = listView;
        inflater = LayoutInflater.from(context);
        // 旋转图片属性
        Matrix matrix = new Matrix();
        // A -180 degree turn flips the collapsed-arrow icon, so the same image resource can serve
        // as the expanded arrow.
        matrix.postRotate(-180);
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(),
                R.drawable.icon_expanded_new);
        // 对图片进行旋转
        Bitmap rotateBitmap = Bitmap.createBitmap(bitmap, 0, 0,
                bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        expandedArrowDrawable = new BitmapDrawable(context.getResources(), rotateBitmap);
    }

    @Override
    public CommonMultipleChoiceVo getChild(int groupPosition, int childPosition) {
        // getChildrenCount reports 0 for a null children list, so the list view never asks for a
        // child of such a group.
        return groups.get(groupPosition).getChildren().get(childPosition);
    }

    @Override
    public CommonMultipleChoiceVo getGroup(int groupPosition) {
        return groups.get(groupPosition).getParent();
    }

    /**
     * Picks the group's summary text from its children. If none is unselected, including when
     * there are no children, it shows allLabel. If selected and unselected children are mixed, it
     * shows their joined names. Otherwise it clears the text.
     */
    public final void bindGroupDesc(int groupPosition, TextView descView) {
        if (isChildrenFree(groupPosition)) {
            descView.setText(allLabel);
        } else if (isChildrenPartiallySelected(groupPosition)) {
            // 分类名称拼接
            List<CommonMultipleChoiceVo> children = groups.get(groupPosition)
                    .getChildren();
            if (CollectionUtils.isNotEmptyCollection(children)) {
                List<String> selectedNames = new ArrayList<>(children.size());
                int size = children.size();
                for (int i = 0; i < size; i++) {
                    CommonMultipleChoiceVo vo = children.get(i);
                    // Only bit 1 counts as selected, so a child in state 2 or 4 is left out of the
                    // name list.
                    if ((vo.getSelected() & 1) == 1) {
                        selectedNames.add(vo.getName());
                    }
                }

                // Passes 12 together with the selected names and shows whatever string comes back.
                String namesLabel = DateRangeUtils.joinLimitedNames(12, selectedNames);
                descView.setText(namesLabel);
            }
        } else {
            descView.setText("");
        }
    }

    /**
     * Sets every state from a single id list that holds both group ids and child ids. selectType 2
     * marks the listed items, 1 clears everything, and any other value selects everything.
     * Example: group 5 is not listed and has children 7 and 8, with the list [7]. Child 7 becomes
     * 1 and child 8 becomes 4, so group 5 becomes 2.
     */
    public void selectByIds(int selectType, List<Long> selectedIds) {
        if (selectType == 2) {
            // 单独选择时
            int groupCount = groups.size();
            for (int i = 0; i < groupCount; i++) {
                CommonMultipleChoiceVo groupVo = groups.get(i).getParent();
                // A group starts as selected when its own id is listed, and as unselected
                // otherwise. An empty or null list leaves every group unselected.
                int groupState = 1;
                if (!(CollectionUtils.isNotEmptyCollection(selectedIds) && selectedIds
                        .contains(groupVo.getId()))) {
                    groupState = 4;
                }

                // 设置子分类选中状态
                List<CommonMultipleChoiceVo> children = groups.get(i)
                        .getChildren();
                // With null or empty children this block is skipped, so the group keeps whatever
                // its own id decided.
                if (CollectionUtils.isNotEmptyCollection(children)) {
                    int childrenCount = children.size();
                    int childFreeCount = 0;
                    int childSelectedCount = 0;
                    for (int j = 0; j < childrenCount; j++) {
                        CommonMultipleChoiceVo childVo = children.get(j);
                        int childState = 1;
                        // A listed group forces all of its children to selected, whether or not
                        // their ids are listed.
                        if (groupState == 1) {
                            childState = 1;
                        } else {
                            if (!(CollectionUtils.isNotEmptyCollection(selectedIds) && selectedIds
                                    .contains(childVo.getId()))) {
                                childState = 4;
                            }
                        }
                        childVo.setSelected(childState);

                        if (childState == 1) {
                            childSelectedCount++;
                        } else {
                            childFreeCount++;
                        }
                    }

                    // Only an unlisted group is derived from its children. Mixed children give 2,
                    // all children listed gives 1, and no child listed leaves 4.
                    if (groupState != 1) {
                        if (childFreeCount > 0 && childSelectedCount > 0) {
                            // 存在选中与未选中子分类，父分类为部分选中
                            groupState = 2;
                        } else if (childSelectedCount == children.size()) {
                            groupState = 1;
                        }
                    }
                }

                groupVo.setSelected(groupState);
            }
        } else if (selectType == 1) {
            // 不限时
            setAllSelected(false);
        } else {
            // 全选时
            setAllSelected(true);
        }

        // Runs on every selectType, so the callback always sees the new state.
        notifySelectionChanged();
    }

    /**
     * 根据默认选中的分类id列表来选中列表
     */
    public void selectGroupsAndChildren(int selectType, List<Long> groupIds,
                                        List<Long> childIds) {
        // Same rules as selectByIds, except that group ids and child ids come from separate lists.
        // A group with no children is never promoted to 1 through the all-children-selected case:
        // with zero children the count check fails and the group stays 4.
        if (selectType == 2) {
            // 单独选择时
            int groupCount = groups.size();
            for (int i = 0; i < groupCount; i++) {
                CommonMultipleChoiceVo groupVo = groups.get(i).getParent();
                int groupState = 1;
                if (!(CollectionUtils.isNotEmptyCollection(groupIds) && groupIds
                        .contains(groupVo.getId()))) {
                    groupState = 4;
                }

                // 设置子分类选中状态
                List<CommonMultipleChoiceVo> children = groups.get(i)
                        .getChildren();
                // A null children list counts as zero children instead of skipping the block. The
                // group then falls through to the final check with both counters at 0.
                int childrenCount = children == null ? 0 : children.size();
                int childFreeCount = 0;
                int childSelectedCount = 0;
                for (int j = 0; j < childrenCount; j++) {
                    CommonMultipleChoiceVo childVo = children.get(j);
                    int childState = 1;
                    if (groupState == 1) {
                        childState = 1;
                    } else {
                        if (!(CollectionUtils.isNotEmptyCollection(childIds) && childIds
                                .contains(childVo.getId()))) {
                            childState = 4;
                        }
                    }
                    childVo.setSelected(childState);

                    if (childState == 1) {
                        childSelectedCount++;
                    } else {
                        childFreeCount++;
                    }
                }

                // Example: the group is unlisted and all three of its children are listed, giving
                // counts 3 selected and 0 free, so the group becomes 1.
                if (groupState != 1) {
                    if (childFreeCount > 0 && childSelectedCount > 0) {
                        // 存在选中与未选中子分类，父分类为部分选中
                        groupState = 2;
                    } else if (childrenCount > 0 && childSelectedCount == childrenCount) {
                        groupState = 1;
                    }
                }

                groupVo.setSelected(groupState);
            }
        } else if (selectType == 1) {
            // 不限时
            setAllSelected(false);
        } else {
            // 全选时
            setAllSelected(true);
        }

        notifySelectionChanged();
    }

    /**
     * 选中或反选所有的组和子项
     */
    public final void setAllSelected(boolean selected) {
        // Writes 1 or 4 to every parent and child. It does not call notifySelectionChanged, so
        // callers outside the select methods must do that themselves.
        int selectedInt = selected ? 1 : 4;
        int groupCount = groups.size();
        for (int i = 0; i < groupCount; i++) {
            ParentWithChildrenMultipleChoiceVo vo = groups.get(i);
            vo.getParent().setSelected(selectedInt);
            List<CommonMultipleChoiceVo> children = vo.getChildren();
            int childCount = children == null ? 0 : children.size();
            for (int j = 0; j < childCount; j++) {
                CommonMultipleChoiceVo childVo = children.get(j);
                childVo.setSelected(selectedInt);
            }
        }
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Item ids double as view ids, which hasStableIds promises stay tied to the same item
        // across data changes.
        return getChild(groupPosition, childPosition).getId();
    }

    @Override
    public View getChildView(int groupPosition, int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder holder = null;
        View childView = null;
        // A recycled row brings its holder in its tag. A new row is inflated without being
        // attached to the parent, and the list view adds it itself.
        if (convertView == null) {
            holder = new ChildViewHolder();
            childView = inflater.inflate(
                    R.layout.expandablelistview_list_item_child, parent, false);
            holder.selectIcon = (ImageView) childView
                    .findViewById(R.id.list_item_select_status_iv);
            holder.titleView = (TextView) childView
                    .findViewById(R.id.list_item_title_tv);
            childView.setTag(holder);
        } else {
            childView = convertView;
            holder = (ChildViewHolder) childView.getTag();
        }

        // 当选中状态为1时，为选中状态，选中该分类
        boolean isSelected = ((getChild(groupPosition, childPosition)
                .getSelected() & 1) == 1);
        if (isSelected) {
            holder.selectIcon.setImageDrawable(context.getResources().getDrawable(com.zenlanix.lib.base.R.drawable.icon_selected));
        } else {
            holder.selectIcon.setImageDrawable(context.getResources().getDrawable(com.zenlanix.lib.base.R.drawable.icon_unselected));
        }

        // The name is set again on every bind, so a recycled row never keeps the previous item's
        // text.
        holder.titleView.setText(getChild(groupPosition, childPosition)
                .getName());
        // 同步视图的选中状态
        CheckableAccessibility.setCheckableState(childView, isSelected);
        return childView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A null children list is reported as zero children, which keeps getChild from being
        // called on it.
        if (groups.get(groupPosition).getChildren() == null)
            return 0;
        return groups.get(groupPosition).getChildren().size();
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
    public View getGroupView(final int groupPosition, final boolean isExpanded,
                             View convertView, ViewGroup parent) {
        GroupViewHolder holder = null;
        View groupView = null;
        // A new row is inflated and its views are cached in a GroupViewHolder; a recycled row
        // reuses the holder from its tag.
        if (convertView == null) {
            holder = new GroupViewHolder();
            groupView = inflater.inflate(
                    R.layout.expandablelistview_list_item_parent, parent, false);
            holder.selectIcon = (ImageView) groupView
                    .findViewById(R.id.list_item_select_status_iv);
            holder.titleView = (TextView) groupView
                    .findViewById(R.id.list_item_title_tv);
            holder.descView = (TextView) groupView
                    .findViewById(R.id.list_item_desc_tv);
            holder.arrowLayout = (LinearLayout) groupView
                    .findViewById(R.id.list_item_arrow_fl);
            holder.arrowIcon = (ImageView) groupView
                    .findViewById(R.id.list_item_arrow_iv);
            groupView.setTag(holder);
        } else {
            groupView = convertView;
            holder = (GroupViewHolder) groupView.getTag();
        }

        CommonMultipleChoiceVo groupVo = getGroup(groupPosition);
        // 当选中状态为1时，为选中状态，选中当前分类，子项也全部选中
        // 当选中状态为2时，为部分选中状态，当前分类不选中，但子项选中了部分
        // 最后，当选中状态仍为4时，当前和子类均未选中
        boolean isSelected = ((groupVo.getSelected() & 1) == 1);
        if (isSelected) {
            holder.selectIcon.setImageDrawable(context.getResources().getDrawable(com.zenlanix.lib.base.R.drawable.icon_selected));
        } else {
            // Checked only when bit 1 is clear. State 2 gives the partly-selected icon, and any
            // other state gives the unselected icon.
            boolean mixed = ((groupVo.getSelected() & 2) == 2);
            if (mixed) {
                holder.selectIcon.setImageDrawable(context.getResources().getDrawable(com.zenlanix.lib.base.R.drawable.icon_section_selected));
            } else {
                holder.selectIcon.setImageDrawable(context.getResources().getDrawable(com.zenlanix.lib.base.R.drawable.icon_unselected));
            }
        }

        holder.titleView.setText(groupVo.getName());
        // Sets the summary first; it is cleared again below for a group with no children.
        bindGroupDesc(groupPosition, holder.descView);

        // The arrow matches the isExpanded value passed to this bind. The click listener captures
        // that same value, so each click does the opposite of the state the row was drawn in.
        if (getChildrenCount(groupPosition) > 0) {
            if (!isExpanded) {
                holder.arrowIcon
                        .setBackgroundResource(R.drawable.icon_expanded_new);
            } else {
                holder.arrowIcon.setBackgroundDrawable(expandedArrowDrawable);
            }
            // A new listener is attached on each bind, replacing any listener left on a recycled
            // row.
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
            // 如果不能展开，则不要展示出向右箭头与清空控件
            holder.arrowIcon.setBackgroundDrawable(null);
            // For a group with no children isChildrenFree is true, so bindGroupDesc had set
            // allLabel; the text is blanked here instead.
            holder.descView.setText("");
        }
        // 同步视图的选中状态
        CheckableAccessibility.setCheckableState(groupView, isSelected);
        return groupView;
    }

    /**
     * 当当前级别的子级别中没有未选中项时，返回true
     */
    public final boolean isChildrenFree(int groupPosition) {
        // Returns false as soon as any child has bit 4 set. Children in state 2 do not stop it.
        List<CommonMultipleChoiceVo> children = groups.get(groupPosition)
                .getChildren();
        if (CollectionUtils.isNotEmptyCollection(children)) {
            int count = children.size();
            for (int i = 0; i < count; i++) {
                if ((children.get(i).getSelected() & 4) == 4) {
                    return false;
                }
            }
        }
        // True also for a null or empty children list. That is why setGroupState turns a group
        // with no children into 1.
        return true;
    }

    @Override
    public boolean hasStableIds() {
        // Tells the list view it may use the item ids from getGroupId and getChildId to match rows
        // across data changes.
        return true;
    }

    public final boolean areAllGroupsSelected() {
        int count = groups.size();
        for (int i = 0; i < count; i++) {
            // A group in state 2 fails this test, so partly selected groups do not count as all
            // selected.
            if ((groups.get(i).getParent().getSelected() & 1) != 1) {
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every child row accepts clicks.
        return true;
    }

    /**
     * Delegates to the group-level check only; children are not examined.
     */
    public boolean isAllSelected() {
        return areAllGroupsSelected();
    }

    /**
     * Returns true once at least one child with bit 1 set and one without it have been seen,
     * ending the loop early. A list with one child, or no children, always gives false.
     */
    public final boolean isChildrenPartiallySelected(int groupPosition) {
        List<CommonMultipleChoiceVo> children = groups.get(groupPosition)
                .getChildren();
        if (CollectionUtils.isNotEmptyCollection(children)) {
            int size = children.size();
            int selecteds = 0;
            int frees = 0;
            for (int i = 0; i < size; i++) {
                int childState = children.get(i).getSelected();
                if ((childState & 1) == 1) {
                    selecteds++;
                } else {
                    frees++;
                }

                if (selecteds > 0 && frees > 0) {
                    return true;
                }
            }
        }
        return false;
    }

    public boolean isAllUnselected() {
        int count = groups.size();
        for (int i = 0; i < count; i++) {

            CommonMultipleChoiceVo vo = groups.get(i).getParent();
            // Mask 3 covers the selected and partly-selected bits, so only groups in state 4 (or
            // 0) count as unselected.
            if ((vo.getSelected() & 3) != 0) {
                return false;
            }
        }
        return true;
    }

    /**
     * Groups in state 2 are counted with the unselected ones. A list in which every group is
     * partly selected is therefore not mixed.
     */
    public final boolean isGroupsMixed() {
        int size = groups.size();
        int selecteds = 0;
        int frees = 0;
        for (int i = 0; i < size; i++) {
            CommonMultipleChoiceVo groupVo = groups.get(i).getParent();
            if ((groupVo.getSelected() & 1) == 1) {
                selecteds++;
            } else {
                frees++;
            }
        }

        if (selecteds > 0 && frees > 0) {
            return true;
        }
        return false;
    }

    public final void notifySelectionChanged() {
        if (callback == null) {
            return;
        }

        // All groups selected calls onCancel. A mix of selected and other groups calls onConfirm.
        // Otherwise onDismiss is called, which includes the case where no group is fully selected.
        // Example: two groups in states 1 and 2 give one selected and one free, so onConfirm runs.
        if (areAllGroupsSelected()) {
            callback.onCancel();
        } else if (isGroupsMixed()) {
            callback.onConfirm();
        } else {
            callback.onDismiss();
        }
    }

    /**
     * 当对子分类进行选择或反选后，需要先计算父分类的状态，然后重新设置父分类状态
     */
    public void setGroupState(int groupPosition) {
        CommonMultipleChoiceVo groupVo;
        // Rebuilds the parent state from its children after a child changes: no unselected child
        // gives 1, a mix gives 2, and otherwise 4. The checks run in that order, so a group whose
        // children are all in state 2 becomes 1.
        if (isChildrenFree(groupPosition)) {
            groupVo = groups.get(groupPosition).getParent();
            groupVo.setSelected(1);
        } else if (isChildrenPartiallySelected(groupPosition)) {
            groupVo = groups.get(groupPosition).getParent();
            groupVo.setSelected(2);
        } else {
            groupVo = groups.get(groupPosition).getParent();
            groupVo.setSelected(4);
        }
        notifySelectionChanged();
    }

    @Override
    public void onGroupExpanded(int groupPosition) {
        // Called by the list view after a group expands. It collapses the group that was open
        // before, so expanding a second group closes the first.
        if (groupPosition != expandedGroupPosition) {
            listView.collapseGroup(expandedGroupPosition);
        }
        expandedGroupPosition = groupPosition;
    }

    public void setCallback(SelectorActionCallback callback) {
        this.callback = callback;
    }

    /**
     * 根据groupPosition选中或反选当前的子类别
     */
    public void setGroupAndChildrenSelected(int groupPosition, boolean selected) {
        // The parent and all of its children get the same state. Any partial state the group had
        // is lost.
        int state = selected ? 1 : 4;
        groups.get(groupPosition).getParent().setSelected(state);

        List<CommonMultipleChoiceVo> childs = groups.get(groupPosition).getChildren();
        if (childs != null) {
            int size = childs.size();
            for (int i = 0; i < size; i++) {
                childs.get(i).setSelected(state);
            }
        }
        notifySelectionChanged();
    }
}
