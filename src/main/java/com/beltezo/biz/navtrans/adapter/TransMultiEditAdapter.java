/*
 * Binds a two-level list of groups and their child rows to an ExpandableListView, reading every
 * row's text, icon and selection state from a TransMultiEditDataProvider. Each group and child
 * view is inflated once and reused through a holder stored in its tag, then rebound in full on
 * every call, so every visibility toggle sets both states. The selectMode and editMode flags only
 * shape how children are drawn. Tapping a group's indicator area expands or collapses that group
 * on the list passed in at construction, and swapping the provider through setDataProvider redraws
 * the list.
 */
package com.beltezo.biz.navtrans.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.beltezo.biz.analytis.ZenlanixLogEvents;
import com.beltezo.biz.navtrans.provider.TransMultiEditDataProvider;
import com.beltezo.trans.R;

public class TransMultiEditAdapter extends BaseExpandableListAdapter {

    /**
     * Upside-down copy of the group indicator, built once in the constructor and shown only for
     * expanded groups; collapsed groups use the unrotated resource.
     */
    private BitmapDrawable indicatorDrawable;

    /**
     * List this adapter drives; used only by the indicator click handler to expand or collapse a
     * group.
     */
    private ExpandableListView listView;

    /**
     * Used to inflate row layouts and passed to the child data when it builds titles, subtitles,
     * amounts, conversions and icons.
     */
    private Context context;

    //当前正在使用的数据
    private TransMultiEditDataProvider dataProvider;

    /**
     * Together with selectMode, decides whether children are drawn with their account-change
     * subtitle and icon; the value 1 turns this on.
     */
    private int editMode;

    /**
     * Read only while binding child rows, so rows already on screen keep their look until they are
     * bound again.
     */
    private boolean selectMode;

    /**
     * Prepares the expanded-state indicator once: the resource is decoded and redrawn through a
     * matrix rotated by 180 degrees into a bitmap of the same width and height, so each group bind
     * reuses one drawable instead of rotating per row.
     */
    public TransMultiEditAdapter(Context context, ExpandableListView listView,
                                 TransMultiEditDataProvider dataProvider) {
        this.context = context;
        this.listView = listView;
        this.dataProvider = dataProvider;
        Matrix matrix = new Matrix();
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(),
                R.drawable.super_trans_group_item_indicator);
        matrix.postRotate(-180);
        Bitmap rotateBitmap = Bitmap.createBitmap(bitmap, 0, 0,
                bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        indicatorDrawable = new BitmapDrawable(rotateBitmap);
    }

    /**
     * Unlike setDataProvider this does not notify the list, so visible children change only when
     * they are next bound.
     */
    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
    }

    /**
     * Stored only, like selectMode; it is read on the next child bind.
     */
    public void setEditMode(int editMode) {
        this.editMode = editMode;
    }

    /**
     * Replaces the source for every group and child lookup, then notifies the list so it rebinds
     * all visible rows from the new provider.
     */
    public void setDataProvider(TransMultiEditDataProvider multiEditDataProvider) {
        this.dataProvider = multiEditDataProvider;
        notifyDataSetChanged();
    }

    @Override
    public TransMultiEditDataProvider.ChildData getChild(int groupPosition, int childPosition) {
        return dataProvider.getChildData(groupPosition, childPosition);
    }

    /**
     * Child ids come from the data; because hasStableIds returns true, the list treats an equal id
     * as the same row across data changes, so a provider has to keep them unique and unchanging.
     */
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return getChild(groupPosition, childPosition).getId();
    }

    @Override
    public View getChildView(int groupPosition, int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder viewHolder = null;
        View view = null;
        // A null convertView means there is no row to recycle: the child layout is inflated using
        // the parent for layout params but not attached, and its views are cached in a holder so
        // later binds skip the lookups.
        if (convertView == null) {
            viewHolder = new ChildViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.trans_multi_edit_child_item_layout, parent, false);
            viewHolder.selectIv = (ImageView) view.findViewById(R.id.select_iv);
            viewHolder.transIconIv = (ImageView) view.findViewById(R.id.trans_icon_iv);
            viewHolder.titleTv = (TextView) view.findViewById(R.id.title_tv);
            viewHolder.subtitleTv = (TextView) view.findViewById(R.id.subtitle_tv);
            viewHolder.amountTv = (TextView) view.findViewById(R.id.amount_tv);
            viewHolder.conversionTv = (TextView) view.findViewById(R.id.conversion_tv);
            viewHolder.dividerLong = view.findViewById(R.id.divider_long);
            viewHolder.dividerShort = view.findViewById(R.id.divider_short);
            view.setTag(viewHolder);
        } else {
            view = convertView;
            // A recycled view carries the holder that was set when it was inflated.
            viewHolder = (ChildViewHolder) view.getTag();
        }

        //展示绑定数据
        boolean showAccountChangeIcon = false;
        // Either flag asks the child for its account-change variant of subtitle and icon; for
        // example selectMode false with editMode 1 still turns it on.
        if (selectMode || editMode == 1) {
            showAccountChangeIcon = true;
        }
        final TransMultiEditDataProvider.ChildData childData = getChild(groupPosition, childPosition);
        CharSequence title = childData.getTitle(context);
        CharSequence subtitle = childData.getSubtitle(context, showAccountChangeIcon);
        CharSequence amount = childData.getAmount(context);
        CharSequence conversion = childData.getConversion(context);
        Drawable transIconDrawable = childData.getIcon(context, showAccountChangeIcon);
        boolean isSelected = childData.isSelected();

        //绑定数据
        viewHolder.transIconIv.setImageDrawable(transIconDrawable);
        viewHolder.titleTv.setText(title);
        viewHolder.amountTv.setText(amount);
        // An empty or null subtitle hides its view instead of showing blank text; both branches
        // set visibility because a recycled row may still hold the previous item's state.
        if (TextUtils.isEmpty(subtitle)) {
            viewHolder.subtitleTv.setVisibility(View.GONE);
        } else {
            viewHolder.subtitleTv.setVisibility(View.VISIBLE);
            viewHolder.subtitleTv.setText(subtitle);
        }
        if (TextUtils.isEmpty(conversion)) {
            viewHolder.conversionTv.setVisibility(View.GONE);
        } else {
            viewHolder.conversionTv.setVisibility(View.VISIBLE);
            viewHolder.conversionTv.setText(conversion);
        }

        // The selection icon is set in both cases for the same recycling reason.
        if (isSelected) {
            viewHolder.selectIv.setImageResource(com.zenlanix.lib.base.R.drawable.icon_selected);
        } else {
            viewHolder.selectIv.setImageResource(com.zenlanix.lib.base.R.drawable.icon_unselected);
        }

        // Only the last child of a group gets the long divider; with three children, positions 0
        // and 1 show the short one and position 2 the long one.
        if (childPosition == getChildrenCount(groupPosition) - 1) {
            viewHolder.dividerLong.setVisibility(View.VISIBLE);
            viewHolder.dividerShort.setVisibility(View.GONE);
        } else {
            viewHolder.dividerLong.setVisibility(View.GONE);
            viewHolder.dividerShort.setVisibility(View.VISIBLE);
        }

        // A fresh delegate replaces any left on a recycled view, so accessibility reports this
        // child as checkable; isSelected is read when the node info is built, not when the row is
        // bound.
        view.setAccessibilityDelegate(new View.AccessibilityDelegate() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                info.setCheckable(true);
                info.setChecked(childData.isSelected());
            }
        });

        return view;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return dataProvider.getChildrenCount(groupPosition);
    }

    @Override
    public TransMultiEditDataProvider.GroupData getGroup(int groupPosition) {
        return dataProvider.getGroupData(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return dataProvider.getGroupCount();
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Group ids also come from the data and fall under the same stable-id rule as children.
        return getGroup(groupPosition).getId();
    }

    @Override
    public View getGroupView(final int groupPosition, final boolean isExpanded,
                             View convertView, ViewGroup parent) {
        GroupViewHolder viewHolder = null;
        View view = null;
        // Same inflate-once, holder-in-tag reuse as child rows, with the group layout.
        if (convertView == null) {
            viewHolder = new GroupViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.trans_multi_edit_group_item_layout, parent, false);
            viewHolder.selectIv = (ImageView) view.findViewById(R.id.select_iv);
            viewHolder.titleTv = (TextView) view.findViewById(R.id.title_tv);
            viewHolder.indicateContainer = (FrameLayout) view.findViewById(R.id.indicator_container);
            viewHolder.indicateIv = (ImageView) view.findViewById(R.id.indicator_iv);
            viewHolder.dividerTop = view.findViewById(R.id.divider_top);
            viewHolder.dividerBottom = view.findViewById(R.id.divider_bottom);
            view.setTag(viewHolder);
        } else {
            view = convertView;
            viewHolder = (GroupViewHolder) view.getTag();
        }

        //绑定数据
        final TransMultiEditDataProvider.GroupData groupData = getGroup(groupPosition);
        if (groupData.isSelected()) {
            viewHolder.selectIv.setImageResource(com.zenlanix.lib.base.R.drawable.icon_selected);
        } else {
            viewHolder.selectIv.setImageResource(com.zenlanix.lib.base.R.drawable.icon_unselected);
        }
        viewHolder.titleTv.setText(groupData.getTitle());

        //绑定indicator
        if (isExpanded) {//分组已展开，需要显示箭头朝上的indicator
            viewHolder.indicateIv.setImageDrawable(indicatorDrawable);
        } else {//分组已收起，需要显示箭头朝下的indicator
            viewHolder.indicateIv.setImageResource(R.drawable.super_trans_group_item_indicator);
        }
        //设置上分隔线的状态
        if (groupPosition == 0) {
            viewHolder.dividerTop.setVisibility(View.VISIBLE);
        } else {
            viewHolder.dividerTop.setVisibility(View.GONE);
        }
        // The listener is reset on every bind so it captures this group's position and the
        // expanded state it was drawn with; a tap on an expanded group logs one analytics event
        // and collapses it, otherwise it logs another and expands it.
        viewHolder.indicateContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isExpanded) {
                    ZenlanixLogEvents.logEvent("\u8d85\u7ea7\u6d41\u6c34_\u6279\u91cf\u7f16\u8f91_\u6bb5\u5c0f\u8282_\u5c55\u5f00");
                    listView.collapseGroup(groupPosition);
                } else {
                    ZenlanixLogEvents.logEvent("\u8d85\u7ea7\u6d41\u6c34_\u6279\u91cf\u7f16\u8f91_\u6bb5\u5c0f\u8282_\u6536\u8d77");
                    listView.expandGroup(groupPosition);
                }
            }
        });

        // Same checkable reporting as child rows, reading the group's selection at the moment
        // accessibility asks.
        view.setAccessibilityDelegate(new View.AccessibilityDelegate() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                info.setCheckable(true);
                info.setChecked(groupData.isSelected());
            }
        });

        return view;
    }

    /**
     * Ids are taken from the provider's data rather than from positions.
     */
    @Override
    public boolean hasStableIds() {
        return true;
    }

    /**
     * Returning true lets the ExpandableListView deliver clicks on child rows.
     */
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Group row views, looked up once when the row is inflated.
     */
    private static final class GroupViewHolder {
        public ImageView selectIv;
        public TextView titleTv;
        public FrameLayout indicateContainer;
        public ImageView indicateIv;
        public View dividerTop;
        public View dividerBottom;
    }

    /**
     * Child row views cached per inflated row; both dividers are kept so each bind can switch
     * between them.
     */
    private static final class ChildViewHolder {
        private ImageView selectIv;
        private ImageView transIconIv;
        private TextView titleTv;
        private TextView subtitleTv;
        private TextView amountTv;
        private TextView conversionTv;
        private View dividerLong;
        private View dividerShort;
    }
}
