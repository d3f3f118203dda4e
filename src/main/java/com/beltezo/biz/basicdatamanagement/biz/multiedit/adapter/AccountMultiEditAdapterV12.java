/*
 * Shows accounts as expandable groups in a multi-select edit list, using the advrecyclerview
 * expandable item manager. Groups and children are read from a SectionedSelection passed to
 * setData, which must run before any group is bound because it creates the expandedStates array
 * that binding and the expand hooks index by group position. Expansion is driven only by taps on a
 * group's expand container, and the hooks record each change in expandedStates so that binding can
 * pick the arrow and setData can restore it. Children can be dragged by their sort handle within
 * their own group. Clicks, edit taps and same-group moves are passed to an EditActionListener.
 */
package com.beltezo.biz.basicdatamanagement.biz.multiedit.adapter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import coil.request.ImageRequest;

import com.beltezo.trans.R;
import com.h6ah4i.android.widget.advrecyclerview.expandable.RecyclerViewExpandableItemManager;
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractDraggableItemViewHolder;
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractExpandableItemAdapter;

import unnamed.BaseApplication;
import unnamed.BasicDataIconHelper;
import com.h6ah4i.android.widget.advrecyclerview.draggable.ItemDraggableRange;
import unnamed.ExpandableDragAdapter;
import com.h6ah4i.android.widget.advrecyclerview.expandable.GroupPositionItemDraggableRange;
import unnamed.ImageLoaderProvider;
import unnamed.IconResources;
import unnamed.IndexCounter;
import unnamed.ItemNode;
import unnamed.SectionedSelection;

public class AccountMultiEditAdapterV12 extends AbstractExpandableItemAdapter<AccountMultiEditAdapterV12.GroupViewHolder, AccountMultiEditAdapterV12.ChildViewHolder> implements ExpandableDragAdapter<AccountMultiEditAdapterV12.GroupViewHolder, AccountMultiEditAdapterV12.ChildViewHolder>{

    /**
     * Item manager that expands and collapses groups; the group click handler and setData both use
     * it.
     */
    public RecyclerViewExpandableItemManager expandManager;
    /**
     * Current sections, starting empty and replaced whole by setData; every count and id is read
     * from here.
     */
    public SectionedSelection data;
    /**
     * Up-facing arrow for expanded groups, built once in the constructor and shared by all group
     * rows.
     */
    public Drawable arrowDrawable;
    /**
     * Expanded flag per group position, kept the same length as the group count by setData; null
     * until setData first runs.
     */
    public boolean[] expandedStates;
    /**
     * Receives row actions; while it is null, taps and moves are ignored.
     */
    public EditActionListener listener;

    /**
     * Turns on stable ids, which getGroupId and getChildId supply from each node's unique id.
     */
    public AccountMultiEditAdapterV12(RecyclerViewExpandableItemManager mExpandManager) {
        this.expandManager = mExpandManager;
        this.data = new SectionedSelection();
        setHasStableIds(true);
        //用Matrix旋转图片
        Matrix matrix = new Matrix();
        //图片旋转180度
        matrix.postRotate(-180f);
        Bitmap bitmap = BitmapFactory.decodeResource(BaseApplication.application.getResources(), com.zenlanix.lib.base.R.drawable.icon_arrow_down_v12);
        // Makes a new rotated bitmap, so the decoded resource still points down and can serve as
        // the collapsed icon in onBindGroupViewHolder.
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        arrowDrawable = new BitmapDrawable(BaseApplication.application.getResources(), bitmap);
    }

    /**
     * Returning false stops the manager from toggling a group when its row is tapped, so expanding
     * and collapsing happen only through the expand container's click handler.
     */
    @Override
    public boolean onCheckCanExpandOrCollapseGroup(GroupViewHolder holder, int groupPosition, int x, int y, boolean expand) {
        return false;
    }

    /**
     * Records the new state before the library handles the expand, so a later bind draws the up
     * arrow and setData keeps the group open; position must be below expandedStates.length.
     */
    @Override
    public boolean onHookGroupExpand(int position, boolean fromUser) {
        expandedStates[position] = true;
        return super.onHookGroupExpand(position, fromUser);
    }

    /**
     * Marks the group collapsed, so its next bind draws the down-pointing resource instead of
     * arrowDrawable.
     */
    @Override
    public boolean onHookGroupCollapse(int position, boolean fromUser) {
        expandedStates[position] = false;
        return super.onHookGroupCollapse(position, fromUser);
    }

    /**
     * Groups can never be dropped or dragged; only children are reorderable.
     */
    @Override
    public boolean onCheckGroupCanDrop(int fromGroupPosition, int toGroupPosition) {
        return false;
    }

    /**
     * Every child drop is accepted here; confining a move to one group is left to
     * onGetChildItemDraggableRange and onMoveChildItem.
     */
    @Override
    public boolean onCheckChildCanDrop(int fromGroupPosition, int fromChildPosition, int toGroupPosition, int toChildPosition) {
        return true;
    }

    @Override
    public boolean onCheckGroupCanStartDrag(GroupViewHolder holder, int groupPosition, int x, int y) {
        return false;
    }

    /**
     * Stable id for a child row, needed because setHasStableIds(true) is set in the constructor.
     */
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return data.getChild(groupPosition, childPosition).getUniqueId();
    }

    /**
     * Groups use the shared group layout; GroupViewHolder hides the child-only icons when it is
     * created.
     */
    @Override
    public GroupViewHolder onCreateGroupViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater mInflater = LayoutInflater.from(parent.getContext());
        View view = mInflater.inflate(R.layout.basic_data_multi_edit_group_item_layout_v12, parent, false);
        return new GroupViewHolder(view);
    }

    /**
     * The check icon follows the group's sort order, the arrow follows expandedStates, and two
     * click handlers are attached: one on the expand container that toggles expansion, and one on
     * the whole row that reports a group click.
     */
    @Override
    public void onBindGroupViewHolder(GroupViewHolder holder, int groupPosition, int viewType) {
        ItemNode item = data.getGroup(groupPosition);
        // 1: 选中, 2: 半选
        if (item.getSortOrder() == 1) {
            GroupViewHolder.getCheckIcon(holder).setImageResource(com.zenlanix.lib.base.R.drawable.icon_check_box_sel_v12);
        } else if (item.getSortOrder() == 2) {
            GroupViewHolder.getCheckIcon(holder).setImageResource(com.zenlanix.lib.base.R.drawable.icon_check_box_hs_v12);
        } else {
            GroupViewHolder.getCheckIcon(holder).setImageResource(com.zenlanix.lib.base.R.drawable.icon_check_box_nor_v12);
        }

        GroupViewHolder.getTitle(holder).setText(item.getName());

        // This read of expandedStates is why setData must run before the first group bind.
        if (expandedStates[groupPosition]) {
            // set the icon
            GroupViewHolder.getExpandIcon(holder).setImageDrawable(arrowDrawable);
        } else {
            // set the icon
            GroupViewHolder.getExpandIcon(holder).setImageResource(com.zenlanix.lib.base.R.drawable.icon_arrow_down_v12);
        }

        // set listeners
        GroupViewHolder.getExpandContainer(holder).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Toggles from the manager's current state, so a press on an open group collapses
                // it and a press on a closed one opens it.
                if (expandManager.isGroupExpanded(groupPosition)) {
                    // 折叠
                    expandManager.collapseGroup(groupPosition);
                } else {
                    // 展开
                    expandManager.expandGroup(groupPosition);
                }
            }
        });
        // A tap on the rest of the row only reports the group position; it does not expand,
        // because onCheckCanExpandOrCollapseGroup returns false.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null){
                    listener.onGroupClick(groupPosition);
                }
            }
        });
    }

    @Override
    public ChildViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater mInflater = LayoutInflater.from(parent.getContext());
        View view = mInflater.inflate(R.layout.basic_data_multi_edit_item_layout_v12, parent, false);
        ChildViewHolder holder = new ChildViewHolder(view);
        return holder;
    }

    /**
     * Binds one child row: background by place in the group, a two-state check box, an optional
     * icon, a hide marker, the composite symbol button, and the edit and row click handlers.
     */
    @Override
    public void onBindChildViewHolder(ChildViewHolder holder, int groupPosition, int childPosition, int viewType) {
        ItemNode item = data.getChild(groupPosition, childPosition);
        // 组内最后一项使用底部背景
        if (childPosition == getChildCount(groupPosition)-1) {
            holder.itemView.setBackgroundResource(com.beltezo.widget.R.drawable.cell_bg_bottom_selector_v12);
        }else {
            // Every other position has to reset to the plain background, because recycled holders
            // keep whatever background they last had; in a group of 3 only childPosition 2 gets
            // the bottom one.
            holder.itemView.setBackgroundResource(com.beltezo.widget.R.drawable.cell_bg_selector_v12);
        }

        // set check icon
        if (item.getSortOrder() == 1) {
            // Children have only two check states: sort order 1 draws checked, and any other
            // value, including 2, draws unchecked.
            ChildViewHolder.getCheckIcon(holder).setImageResource(com.zenlanix.lib.base.R.drawable.icon_check_box_sel_v12);
        } else {
            ChildViewHolder.getCheckIcon(holder).setImageResource(com.zenlanix.lib.base.R.drawable.icon_check_box_nor_v12);
        }

        // The icon appears only when the node's selected flag is set, and the node's remark is
        // passed to loadImage as the image address.
        if (item.isSelected()) {
            ChildViewHolder.getIcon(holder).setVisibility(View.VISIBLE);
            loadImage(item.getRemark(), ChildViewHolder.getIcon(holder));
        } else {
            ChildViewHolder.getIcon(holder).setVisibility(View.GONE);
        }

        ChildViewHolder.getTitle(holder).setText(item.getName());

        if (item.isFlagged()) {
            ChildViewHolder.getHideIcon(holder).setVisibility(View.VISIBLE);
        } else {
            ChildViewHolder.getHideIcon(holder).setVisibility(View.GONE);
        }

        // Both visibility branches are set on each bind so that a recycled row never shows the
        // button of a previous node.
        if (item.isEnabled()) {
            ChildViewHolder.getCompositeSymbolButton(holder).setVisibility(View.VISIBLE);
        }else {
            ChildViewHolder.getCompositeSymbolButton(holder).setVisibility(View.GONE);
        }

        // The positions are captured at bind time, so the listener gets the group and child
        // positions this row had when it was last bound.
        ChildViewHolder.getEditIcon(holder).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onChildEditClick(groupPosition, childPosition);
                }
            }
        });
        // 事件
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onChildClick(groupPosition, childPosition);
                }
            }
        });
    }

    /**
     * Left empty because groups can never start a drag.
     */
    @Override
    public void onMoveGroupItem(int fromChildPosition, int toChildPosition) {

    }

    /**
     * Only moves whose source and target groups match reach the listener; any other move is
     * dropped without a callback.
     */
    @Override
    public void onMoveChildItem(int fromGroupPosition, int fromChildPosition, int toGroupPosition, int toChildPosition) {
        if (fromGroupPosition == toGroupPosition){
            if (listener != null) {
                listener.onChildMoved(fromGroupPosition, fromChildPosition, toGroupPosition, toChildPosition);
            }
        }
    }

    @Override
    public int getChildCount(int groupPosition) {
        return data.getChildCount(groupPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return data.getGroup(groupPosition).getUniqueId();
    }

    /**
     * A drag starts only when the touch x is at or to the right of the sort icon's left edge. For
     * example, with the icon's left at 900 px, a press at x = 950 starts a drag and a press at x =
     * 120 does not.
     */
    @Override
    public boolean onCheckChildCanStartDrag(ChildViewHolder holder, int groupPosition, int childPosition, int x, int y) {
        View sortSection = ChildViewHolder.getSortIcon(holder);
        // 手指按下位置的x坐标值不小于拖动区的左侧时才允许拖动
        int sortLeftSide = sortSection.getLeft();

        return x >= sortLeftSide;
    }

    @Override
    public ItemDraggableRange onGetChildItemDraggableRange(ChildViewHolder holder, int groupPosition, int childPosition) {
        // 仅允许在当前组内拖动
        return new GroupPositionItemDraggableRange(groupPosition, groupPosition);
    }

    @Override
    public int getGroupCount() {
        return data.getGroupCount();
    }

    @Override
    public ItemDraggableRange onGetGroupItemDraggableRange(GroupViewHolder holder, int groupPosition) {
        // Never used for a drag, because onCheckGroupCanStartDrag always returns false.
        return null;
    }

    /**
     * Replaces the sections and resizes expandedStates to the new group count. On the first call
     * every group starts expanded; on later calls the old flags are kept by position and any
     * groups past the old length start expanded. For example, old flags [true, false, true] with 5
     * new groups give [true, false, true, true, true], and with 2 new groups give [true, false].
     * The passed object is stored as is, not copied.
     */
    public void setData(SectionedSelection data) {
        this.data = data;
        notifyDataSetChanged();

        if (null == this.expandedStates) {
            this.expandedStates = new boolean[this.data.getGroupCount()];
            for (int i = 0; i < this.expandedStates.length; i++) {
                this.expandedStates[i] = true;
            }
        } else {
            boolean[] expandedStatesTemp = new boolean[data.getGroupCount()];

            int minLength = Math.min(data.getGroupCount(), this.expandedStates.length);
            for (int i = 0; i < minLength; i++) {
                expandedStatesTemp[i] = this.expandedStates[i];
            }

            if (minLength < data.getGroupCount()) {
                for (int i = minLength; i < data.getGroupCount(); i++) {
                    expandedStatesTemp[i] = true;
                }
            }

            this.expandedStates = expandedStatesTemp;
        }

        // Asks the manager to expand each group flagged true, so newly added groups appear open.
        for (int i = 0; i < this.expandedStates.length; i++) {
            if (this.expandedStates[i]) {
                expandManager.expandGroup(i);
            }
        }
    }

    /**
     * Views of one group row; the hide, edit and sort icons are hidden at creation because this
     * adapter never binds them for groups.
     */
    public static class GroupViewHolder extends BaseViewHolder {

        public View expandContainer;
        public TextView titleView;
        public ImageView checkIcon;
        public ImageView hideIcon;
        public ImageView editIcon;
        public ImageView sortIcon;
        public ImageView expandIcon;

        public GroupViewHolder(View itemView) {
            super(itemView);
            checkIcon = (ImageView) itemView.findViewById(R.id.check_iv);
            titleView = (TextView) itemView.findViewById(R.id.title_tv);
            hideIcon = (ImageView) itemView.findViewById(R.id.hide_iv);
            editIcon = (ImageView) itemView.findViewById(R.id.edit_iv);
            sortIcon = (ImageView) itemView.findViewById(R.id.sort_iv);
            expandIcon = (ImageView) itemView.findViewById(R.id.expand_iv);
            expandContainer = itemView.findViewById(R.id.expand_container);

            hideIcon.setVisibility(View.GONE);
            editIcon.setVisibility(View.GONE);
            sortIcon.setVisibility(View.GONE);
        }

        public static View getExpandContainer(GroupViewHolder holder) {
            return holder.expandContainer;
        }

        public static TextView getTitle(GroupViewHolder holder) {
            return holder.titleView;
        }

        public static ImageView getCheckIcon(GroupViewHolder holder) {
            return holder.checkIcon;
        }

        public static ImageView getExpandIcon(GroupViewHolder holder) {
            return holder.expandIcon;
        }
    }

    /**
     * Views of one child row, looked up once at creation; the adapter reaches them through the
     * static getters.
     */
    public static class ChildViewHolder extends BaseViewHolder {

        public TextView compositeSymbolButton;
        public ImageView checkIcon;
        public ImageView icon;
        public TextView titleView;
        public ImageView hideIcon;
        public ImageView editIcon;
        public ImageView sortIcon;

        public ChildViewHolder(View itemView) {
            super(itemView);

            checkIcon = (ImageView) itemView.findViewById(R.id.check_iv);
            icon = (ImageView) itemView.findViewById(R.id.icon_iv);
            titleView = (TextView) itemView.findViewById(R.id.title_tv);
            hideIcon = (ImageView) itemView.findViewById(R.id.hide_iv);
            editIcon = (ImageView) itemView.findViewById(R.id.edit_iv);
            sortIcon = (ImageView) itemView.findViewById(R.id.sort_iv);
            compositeSymbolButton = (TextView) itemView.findViewById(R.id.composite_symbol_btn);
        }

        public static TextView getCompositeSymbolButton(ChildViewHolder holder) {
            return holder.compositeSymbolButton;
        }

        public static ImageView getEditIcon(ChildViewHolder holder) {
            return holder.editIcon;
        }

        public static ImageView getHideIcon(ChildViewHolder holder) {
            return holder.hideIcon;
        }

        public static ImageView getIcon(ChildViewHolder holder) {
            return holder.icon;
        }

        public static ImageView getSortIcon(ChildViewHolder holder) {
            return holder.sortIcon;
        }

        public static TextView getTitle(ChildViewHolder holder) {
            return holder.titleView;
        }

        public static ImageView getCheckIcon(ChildViewHolder holder) {
            return holder.checkIcon;
        }
    }

    /**
     * Shared base that makes both holders draggable through the library; no index is kept, as
     * setIndex ignores its argument and getIndex always returns 0.
     */
    public static abstract class BaseViewHolder extends AbstractDraggableItemViewHolder implements IndexCounter {

        public BaseViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void setIndex(int index) {
        }

        @Override
        public int getIndex() {
            return 0;
        }
    }
    /**
     * 加载图片
     */
    public final void loadImage(String url, ImageView imageView){
        // Builds a Coil request for the resolved path of url, with no crossfade, that targets
        // imageView. If url names a bundled icon, that icon is both placeholder and error image;
        // otherwise the default icon is. The request is then queued on the shared loader and fills
        // the view asynchronously.
        ImageRequest.Builder builder = new ImageRequest.Builder(imageView.getContext())
                .data(BasicDataIconHelper.resolveIconPath(url))
                .crossfade(false)
                .target(imageView);
        if (IconResources.containsIcon(url)) {
            builder.placeholder(IconResources.getIconResId(url));
            builder.error(IconResources.getIconResId(url));
        } else {
            builder.placeholder(BasicDataIconHelper.getDefaultIconRes());
            builder.error( BasicDataIconHelper.getDefaultIconRes());
        }
        ImageLoaderProvider.get(imageView.getContext()).enqueue(builder.build());
    }

    /**
     * Row action callbacks; onChildMoved is called only from onMoveChildItem when both group
     * positions are equal.
     */
    public interface EditActionListener {
        void onChildClick(int groupPosition, int childPosition);
        void onGroupClick(int groupPosition);
        void onChildMoved(int laveGroupPosition, int laveChildPosition, int targetGroupPosition, int targetChildPosition);
        void onChildEditClick(int groupPosition, int childPosition);
    }

    /**
     * Passing null turns off all row callbacks.
     */
    public void setListener(EditActionListener listener) {
        this.listener = listener;
    }
}
