/*
 * Feeds an ExpandableListView from a SelectableGroupList, whose group headers and transaction
 * items both carry a checked or selected state. Row and header views are reused through holders
 * kept in each view's tag, so every bind resets every field it shows. multiEditMode and selectMode
 * only change how child rows are drawn, and setting them does not refresh the list, unlike
 * setDataSource. Group headers swap an indicator image by expansion state and expand or collapse
 * their group through the stored list view, logging a click event first.
 */
package unnamed;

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

import com.beltezo.trans.R;

/**
 * 多选Adapter
 */
public class TransMultiEditAdapter extends BaseExpandableListAdapter {
    /**
     * Used to inflate layouts and as the context passed to the items when building texts and
     * icons.
     */
    public Context context; //上下文环境
    /**
     * Every count, item and header is read from here on demand, so it must be non-null before the
     * list first binds views.
     */
    public SelectableGroupList dataSource;

    public ExpandableListView listView; // ExpandableListView
    public BitmapDrawable indicatorDrawable; //组指示器的Drawable

    /**
     * Read only when child rows are bound, so it takes effect on the next redraw.
     */
    public boolean multiEditMode;

    /**
     * A value of 1 turns on card style just as multiEditMode does; any other value leaves it off.
     */
    public int selectMode;

    /**
     * The list view is kept so that a click on a group indicator can expand or collapse that
     * group.
     */
    public TransMultiEditAdapter(Context context, ExpandableListView listView, SelectableGroupList dataSource) {
        this.context = context;
        this.listView = listView;
        this.dataSource = dataSource;

        // 将分组指示器图片旋转180度，用作展开状态的指示图标
        final Matrix matrix = new Matrix();
        final Bitmap superTransGroupItemIndicator = BitmapFactory.decodeResource(context.getResources(), R.drawable.super_trans_group_item_indicator);
        matrix.postRotate(-180);
        // The rotated copy keeps the source width and height, since a half turn does not change
        // them, and passing true filters the result. The collapsed state uses the unrotated
        // resource directly.
        Bitmap superTransGroupItemIndicator1 = Bitmap.createBitmap(superTransGroupItemIndicator, 0, 0,
                superTransGroupItemIndicator.getWidth(), superTransGroupItemIndicator.getHeight(), matrix, true);
        this.indicatorDrawable = new BitmapDrawable(context.getResources(), superTransGroupItemIndicator1);
    }

    /**
     * 设置批量编辑模式
     */
    public void setMultiEditMode(boolean multiEditMode) {
        // Only stores the flag and does not call notifyDataSetChanged.
        this.multiEditMode = multiEditMode;
    }

    /**
     * Also only stored; rows pick it up when they are next bound.
     */
    public void setSelectMode(int selectMode) {
        this.selectMode = selectMode;
    }

    /**
     * Replaces the data and calls notifyDataSetChanged so the list rebuilds its rows.
     */
    public void setDataSource(SelectableGroupList source) {
        this.dataSource = source;
        notifyDataSetChanged();
    }

    @Override
    public SelectableGroupList.TransactionItem getChild(int groupPosition, int childPosition) {
        return dataSource.getItem(groupPosition, childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // hasStableIds returns true, so each item's id should stay with that item across
        // refreshes.
        return getChild(groupPosition, childPosition).getId();
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        // Every child row uses this one layout, so any recycled view carries a ChildViewHolder
        // tag.
        int listItemLayoutId = R.layout.trans_multi_edit_child_item_layout;

        ChildViewHolder holder;

        View listItemLayout;
        //关联布局资源
        if (convertView == null) {
            holder = new ChildViewHolder();

            listItemLayout = LayoutInflater.from(context)
                    .inflate(listItemLayoutId, parent, false);

            ChildViewHolder.setSelectIv(holder, (ImageView) listItemLayout.findViewById(R.id.select_iv));
            ChildViewHolder.setTransIconIv(holder, (ImageView) listItemLayout.findViewById(R.id.trans_icon_iv));
            ChildViewHolder.setTitleTv(holder, (TextView) listItemLayout.findViewById(R.id.title_tv));
            ChildViewHolder.setSubtitleTv(holder, (TextView) listItemLayout.findViewById(R.id.subtitle_tv));
            ChildViewHolder.setAmountTv(holder, (TextView) listItemLayout.findViewById(R.id.amount_tv));
            ChildViewHolder.setConversionTv(holder, (TextView) listItemLayout.findViewById(R.id.conversion_tv));
            ChildViewHolder.setDividerLong(holder, listItemLayout.findViewById(R.id.divider_long));
            ChildViewHolder.setDividerShort(holder, listItemLayout.findViewById(R.id.divider_short));

            listItemLayout.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
            listItemLayout = convertView;
        }
        //设置布局呈现的数据
        boolean cardStyle = multiEditMode || (selectMode == 1);

        final SelectableGroupList.TransactionItem item = getChild(groupPosition, childPosition);

        CharSequence primaryText = item.getPrimaryText(context);
        // Only the secondary text and the icon depend on card style, which is on in multi-edit
        // mode or when selectMode is 1.
        CharSequence secondaryText = item.getSecondaryText(context, cardStyle);
        // The item's title is shown in the amount view and its detail in the conversion view.
        CharSequence tertiaryText = item.getTitle(context);
        CharSequence quaternaryText = item.getDetail(context);
        Drawable primaryIcon = item.getIcon(context, cardStyle);
        boolean selected = item.isSelected();

        //交易类型图标
        ChildViewHolder.getTransIconIv(holder).setImageDrawable(primaryIcon);
        //标题
        ChildViewHolder.getTitleTv(holder).setText(primaryText);
        //金额
        ChildViewHolder.getAmountTv(holder).setText(tertiaryText);
        //副标题
        if (TextUtils.isEmpty(secondaryText)) {
            // Empty or null text hides the subtitle; otherwise it is made visible again, because a
            // recycled row may have hidden it.
            ChildViewHolder.getSubtitleTv(holder).setVisibility(View.GONE);
        } else {
            ChildViewHolder.getSubtitleTv(holder).setVisibility(View.VISIBLE);
            ChildViewHolder.getSubtitleTv(holder).setText(secondaryText);
        }
        //换算
        if (TextUtils.isEmpty(quaternaryText)) {
            // Follows the same rule as the subtitle: it is hidden when the text is empty and shown
            // again otherwise.
            ChildViewHolder.getConversionTv(holder).setVisibility(View.GONE);
        } else {
            ChildViewHolder.getConversionTv(holder).setVisibility(View.VISIBLE);
            ChildViewHolder.getConversionTv(holder).setText(quaternaryText);
        }
        //设置选中状态
        if (selected) {
            // Both branches set an image, so a recycled row never keeps the previous item's mark.
            ChildViewHolder.getSelectIv(holder)
                    .setImageResource(com.zenlanix.lib.base.R.drawable.icon_selected);
        } else {
            ChildViewHolder.getSelectIv(holder)
                    .setImageResource(com.zenlanix.lib.base.R.drawable.icon_unselected);
        }
        //分割线
        if (childPosition == getChildrenCount(groupPosition) - 1) {
            // Only the last child of a group shows the long divider; with 3 children, only
            // childPosition 2 gets it.
            ChildViewHolder.getDividerLong(holder).setVisibility(View.VISIBLE);
            ChildViewHolder.getDividerShort(holder).setVisibility(View.GONE);
        } else {
            ChildViewHolder.getDividerLong(holder).setVisibility(View.GONE);
            ChildViewHolder.getDividerShort(holder).setVisibility(View.VISIBLE);
        }

        // A new delegate is set on each bind. It reads item.isSelected() when queried, so
        // accessibility reports the current selection rather than the one at bind time.
        listItemLayout
                .setAccessibilityDelegate(new View.AccessibilityDelegate() {
                    @Override
                    public void onInitializeAccessibilityNodeInfo(View host,
                                                                  AccessibilityNodeInfo info) {
                        super.onInitializeAccessibilityNodeInfo(host, info);
                        info.setCheckable(true);
                        info.setChecked(item.isSelected());
                    }
                });
        return listItemLayout;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Both counts come straight from the data source.
        return dataSource.getItemCount(groupPosition);
    }

    @Override
    public SelectableGroupList.GroupHeader getGroup(int groupPosition) {
        return dataSource.getGroupHeader(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return dataSource.getGroupCount();
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Group ids, like child ids, come from the data and fall under the stable-id promise of
        // hasStableIds.
        return getGroup(groupPosition).getId();
    }

    @Override
    public View getGroupView(final int groupPosition, final boolean isExpanded,
                             View convertView, ViewGroup parent) {
        int listGroupLayoutId = R.layout.trans_multi_edit_group_item_layout;

        GroupViewHolder holderView;

        View groupItemLayout;
        //关联组布局资源
        if (convertView == null) {
            holderView = new GroupViewHolder();

            // Inflated once per new header view; the found views are kept in the holder and the
            // holder in the view's tag.
            groupItemLayout = LayoutInflater.from(context).inflate(listGroupLayoutId, parent, false);

            holderView.selectIv = groupItemLayout.findViewById(R.id.select_iv);
            holderView.titleTv = groupItemLayout.findViewById(R.id.title_tv);
            holderView.indicatorContainer = groupItemLayout.findViewById(R.id.indicator_container);
            holderView.indicatorIv = groupItemLayout.findViewById(R.id.indicator_iv);
            holderView.dividerTop = groupItemLayout.findViewById(R.id.divider_top);
            holderView.dividerBottom = groupItemLayout.findViewById(R.id.divider_bottom);
            groupItemLayout.setTag(holderView);
        } else {
            holderView = (GroupViewHolder) convertView.getTag();
            groupItemLayout = convertView;
        }

        // Each header's checked state and title are reapplied on every bind.
        final SelectableGroupList.GroupHeader header = getGroup(groupPosition);
        //设置选中状态
        if (header.isChecked()) {
            holderView.selectIv
                    .setImageResource(com.zenlanix.lib.base.R.drawable.icon_selected);
        } else {
            holderView.selectIv
                    .setImageResource(com.zenlanix.lib.base.R.drawable.icon_unselected);
        }
        //设置分组布局显示的数据
        holderView.titleTv.setText(header.getTitle());
        //设置展开标志
        if (isExpanded) {
            // The rotated copy from the constructor marks an expanded group, and the original
            // resource marks a collapsed one.
            holderView.indicatorIv.setImageDrawable(indicatorDrawable);
        } else {
            holderView.indicatorIv.setImageResource(R.drawable.super_trans_group_item_indicator);
        }
        //分割线
        if (groupPosition == 0) {
            // Only the first group shows the top divider; every other group hides it, even when
            // recycled.
            holderView.dividerTop.setVisibility(View.VISIBLE);
        } else {
            holderView.dividerTop.setVisibility(View.GONE);
        }

        // 点击指示器容器时展开或收起分组
        holderView.indicatorContainer.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View paramView) {
                // isExpanded is the state captured at this bind. The listener is replaced on every
                // bind, so the toggle matches what the list last drew, and the event is logged
                // before the group changes.
                if (isExpanded) {
                    EventTracker2.logClickEvent("超级流水_批量编辑_段小节_展开");
                    listView.collapseGroup(groupPosition);
                } else {
                    EventTracker2.logClickEvent("超级流水_批量编辑_段小节_收起");
                    listView.expandGroup(groupPosition);
                }
            }
        });

        // Reports the header as checkable, reading header.isChecked() each time accessibility
        // asks.
        groupItemLayout
                .setAccessibilityDelegate(new View.AccessibilityDelegate() {
                    @Override
                    public void onInitializeAccessibilityNodeInfo(View host,
                                                                  AccessibilityNodeInfo info) {
                        super.onInitializeAccessibilityNodeInfo(host, info);
                        info.setCheckable(true);
                        info.setChecked(header.isChecked());
                    }
                });
        return groupItemLayout;
    }

    @Override
    public boolean hasStableIds() {
        // Tells the list view that ids from getGroupId and getChildId stay tied to their items.
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every child row can be selected and receives clicks.
        return true;
    }

    //组布局持有者
    public static final class GroupViewHolder {

        /**
         * These fields are filled once in getGroupView when the group layout is inflated, then
         * reused whenever the view is recycled.
         */
        public ImageView selectIv;
        public TextView titleTv;
        public FrameLayout indicatorContainer;
        public ImageView indicatorIv;
        public View dividerTop;
        public View dividerBottom;
    }

    public static final class ChildViewHolder {
        /**
         * The static accessors read and write the holder's public fields. getChildView uses the
         * setters on inflation and the getters on every bind.
         */
        public static TextView getAmountTv(ChildViewHolder childViewHolder) {
            return childViewHolder.amountTv;
        }

        public static ImageView getSelectIv(ChildViewHolder childViewHolder) {
            return childViewHolder.selectIv;
        }

        public static TextView getConversionTv(ChildViewHolder childViewHolder) {
            return childViewHolder.conversionTv;
        }

        public static ImageView getTransIconIv(ChildViewHolder childViewHolder) {
            return childViewHolder.transIconIv;
        }

        public static View getDividerLong(ChildViewHolder childViewHolder) {
            return childViewHolder.dividerLong;
        }

        public static View getDividerShort(ChildViewHolder childViewHolder) {
            return childViewHolder.dividerShort;
        }

        public static TextView getSubtitleTv(ChildViewHolder childViewHolder) {
            return childViewHolder.subtitleTv;
        }

        public static TextView getTitleTv(ChildViewHolder childViewHolder) {
            return childViewHolder.titleTv;
        }

        public static void setAmountTv(ChildViewHolder childViewHolder, TextView amountTv) {
            childViewHolder.amountTv = amountTv;
        }

        public static void setSelectIv(ChildViewHolder childViewHolder, ImageView selectIv) {
            childViewHolder.selectIv = selectIv;
        }

        public static void setConversionTv(ChildViewHolder childViewHolder, TextView conversionTv) {
            childViewHolder.conversionTv = conversionTv;
        }

        public static void setTransIconIv(ChildViewHolder childViewHolder, ImageView transIconIv) {
            childViewHolder.transIconIv = transIconIv;
        }

        public static void setDividerLong(ChildViewHolder childViewHolder, View dividerLong) {
            childViewHolder.dividerLong = dividerLong;
        }

        public static void setDividerShort(ChildViewHolder childViewHolder, View dividerShort) {
            childViewHolder.dividerShort = dividerShort;
        }

        public static void setSubtitleTv(ChildViewHolder childViewHolder, TextView subtitleTv) {
            childViewHolder.subtitleTv = subtitleTv;
        }

        public static void setTitleTv(ChildViewHolder childViewHolder, TextView titleTv) {
            childViewHolder.titleTv = titleTv;
        }

        public ImageView selectIv;
        public ImageView transIconIv;
        public TextView titleTv;
        public TextView subtitleTv;
        public TextView amountTv;
        public TextView conversionTv;
        public View dividerLong;
        public View dividerShort;
    }

}
