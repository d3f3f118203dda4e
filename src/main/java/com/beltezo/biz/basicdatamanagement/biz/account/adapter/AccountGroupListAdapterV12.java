/*
 * Feeds an animated expandable list whose groups are SelectAccountGroupVo entries and whose
 * children are AccountGroupVo entries fetched from AccountGroupCache. loadChildren loads the
 * children of a group lazily by position and keeps them in childrenCache. Child counts, ids, child
 * views and the group arrow all go through it, so after the first load they read the same list.
 * Group views choose arrow, subtitle, divider and background from position and expansion state,
 * and setGroupIcon maps known group ids to drawables.
 */
package com.beltezo.biz.basicdatamanagement.biz.account.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlanix.lib.base.R;
import com.beltezo.BaseApplication;
import unnamed.AccountGroupCache;
import com.beltezo.book.db.model.AccountGroupVo;
import com.beltezo.book.db.model.SelectAccountGroupVo;
import com.beltezo.widget.AnimatedExpandableListView;
import com.beltezo.widget.PointView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 账户分组列表adapter
 */

public class AccountGroupListAdapterV12 extends AnimatedExpandableListView.AnimatedExpandableListAdapter {
    public Context context;
    public List<SelectAccountGroupVo> groups;
    /**
     * Up-arrow drawable built once in the constructor, so binding a group view needs no bitmap
     * work.
     */
    public Drawable expandIcon;
    /**
     * Keyed by group position, not group id, so entries match only while groups keeps its order;
     * nothing in this class clears it.
     */
    public SparseArray<List<AccountGroupVo>> childrenCache = new SparseArray<>();

    public AccountGroupListAdapterV12(Context context, List<SelectAccountGroupVo> groups) {
        this.context = context;
        this.groups = groups;

        Matrix matrix = new Matrix();
        matrix.postRotate(-180);
        // Decodes through the application's resources rather than the passed context. The rotated
        // copy is made with filtering enabled.
        Bitmap bmp = BitmapFactory.decodeResource(BaseApplication.context.getResources(), R.drawable.icon_arrow_down_v12);
        Bitmap bmp2 = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);
        expandIcon = new BitmapDrawable(BaseApplication.context.getResources(), bmp2);
    }

    /**
     * Returns null for a group without children. Otherwise childPosition must lie within the
     * loaded list, or get throws.
     */
    @Override
    public Object getChild(int groupPosition, int childPosition) {
        List<AccountGroupVo> children = loadChildren(groupPosition);
        if (children.isEmpty()) {
            return null;
        }
        return children.get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        List<AccountGroupVo> children = loadChildren(groupPosition);
        if (children.isEmpty()) {
            return 0;
        }
        return children.get(childPosition).getId();
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getRealChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        AccountGroupVo child = (AccountGroupVo) getChild(groupPosition, childPosition);
        final View view = LayoutInflater.from(context).inflate(com.beltezo.trans.R.layout.account_group_list_item_child, parent, false);

        PointView pointView = (PointView) view.findViewById(com.beltezo.trans.R.id.point_view);
        TextView titleTv = (TextView) view.findViewById(com.beltezo.trans.R.id.title_tv);
        View divider = view.findViewById(com.beltezo.trans.R.id.divider);

        titleTv.setText(child.getName());
        // The last child gets a different divider drawable from the rest; with three children,
        // only position 2 takes the first branch.
        if (childPosition == getRealChildrenCount(groupPosition) - 1) {
            divider.setBackgroundResource(R.drawable.recycler_line_divider_margin_left_18_v12_daynight);
        } else {
            divider.setBackgroundResource(R.drawable.recycler_line_divider_margin_left_58_v12_daynight);
        }
        pointView.setPointColor(context.getResources().getColor(R.color.color_h));
        return view;
    }

    @Override
    public int getRealChildrenCount(int groupPosition) {
        List<AccountGroupVo> children = loadChildren(groupPosition);
        return children.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groups.get(groupPosition).getId();
    }

    @Override
    public View getGroupView(final int groupPosition, final boolean isExpanded, View convertView, ViewGroup parent) {
        // A new view is inflated on every call; convertView is ignored, so no stale state from a
        // recycled row carries over.
        final View view = LayoutInflater.from(context).inflate(com.beltezo.trans.R.layout.account_group_list_item_group, parent, false);
        View contentContainer = view.findViewById(com.beltezo.trans.R.id.content_container);
        ImageView iconIv = (ImageView) view.findViewById(com.beltezo.trans.R.id.icon_iv);
        TextView titleTv = (TextView) view.findViewById(com.beltezo.trans.R.id.title_tv);
        TextView subtitleTv = (TextView) view.findViewById(com.beltezo.trans.R.id.subtitle_tv);
        ImageView expandStatusIv = (ImageView) view.findViewById(com.beltezo.trans.R.id.expand_iv);
        View divider = view.findViewById(com.beltezo.trans.R.id.divider);

        SelectAccountGroupVo groupAccountGroupVo = (SelectAccountGroupVo) getGroup(groupPosition);

        // A group without children shows no arrow. The divider is left to the last-group check
        // below.
        List<AccountGroupVo> children = loadChildren(groupPosition);
        if (children.isEmpty()) {
            expandStatusIv.setVisibility(View.GONE);
        } else {
            expandStatusIv.setVisibility(View.VISIBLE);
            if (isExpanded) {
                // 默认向下的照片旋转180度之后变成向上箭头
                expandStatusIv.setImageDrawable(expandIcon);
            } else {
                expandStatusIv.setImageResource(R.drawable.icon_arrow_down_v12);
            }
        }

        titleTv.setText(groupAccountGroupVo.getTitle());
        // Empty or null subtitles are hidden so the title row keeps its layout.
        if (TextUtils.isEmpty(groupAccountGroupVo.getSubtitle())) {
            subtitleTv.setVisibility(View.GONE);
        } else {
            subtitleTv.setVisibility(View.VISIBLE);
            subtitleTv.setText(groupAccountGroupVo.getSubtitle());
        }

        // 最后一组隐藏分割线并使用底部圆角背景
        if (groupPosition == getGroupCount() - 1) {
            // This decides the divider. Every group but the last shows it unless it is expanded
            // with children.
            divider.setVisibility(View.GONE);
            contentContainer.setBackgroundResource(R.drawable.cell_bg_with_bottom_corner_selector_v12_daynight);
        } else {
            divider.setVisibility(isExpanded && !children.isEmpty() ? View.GONE : View.VISIBLE);
            // Non-last groups use the plain cell background without bottom corners.
            contentContainer.setBackgroundResource(com.beltezo.widget.R.drawable.cell_bg_selector_v12_daynight);
        }

        // Groups with ids that setGroupIcon does not list keep the icon from the freshly inflated
        // layout.
        setGroupIcon(iconIv, groupAccountGroupVo);

        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * 只加载一次
     * 
     * @param groupPosition
     */
    public final List<AccountGroupVo> loadChildren(int groupPosition) {
        List<AccountGroupVo> children = childrenCache.get(groupPosition);
        if (children == null) {
            SelectAccountGroupVo selectAccountGroupVo = groups.get(groupPosition);
            if (selectAccountGroupVo.hasChildren()) {
                children = AccountGroupCache.getChildren(selectAccountGroupVo.getId());
                // 分组4下移除id为7的账户
                if (selectAccountGroupVo.getId() == 4) {
                    // Iterator.remove deletes during the walk; removing through the list inside a
                    // for-each loop would throw ConcurrentModificationException. Every matching
                    // entry is removed, not just the first.
                    Iterator<AccountGroupVo> iterator = children.iterator();
                    while (iterator.hasNext()) {
                        AccountGroupVo temp = iterator.next();
                        if (temp.getId() == 7) {
                            iterator.remove();
                        }
                    }
                }
            } else {
                children = new ArrayList<>();
            }

            // Empty lists are stored as well, so a group without children is not looked up again.
            childrenCache.put(groupPosition, children);
            return children;
        } else {
            return children;
        }
    }

    /**
     * Maps fixed group ids to icon drawables; any other id leaves the image view unchanged.
     */
    public final void setGroupIcon(ImageView iconIv, SelectAccountGroupVo selectAccountGroupVo) {
        long groupId = selectAccountGroupVo.getId();
        if (groupId == 3) {
            iconIv.setImageResource(com.beltezo.trans.R.drawable.account_group_xianjin_v12);
        } else if (groupId == 14) {
            iconIv.setImageResource(com.beltezo.trans.R.drawable.account_group_credit_card_v12);
        } else if (groupId == 4) {
            iconIv.setImageResource(com.beltezo.trans.R.drawable.account_group_saving_card_v12);
        } else if (groupId == 24) {
            iconIv.setImageResource(com.beltezo.trans.R.drawable.account_group_fund_v12);
        } else if (groupId == 25) {
            iconIv.setImageResource(com.beltezo.trans.R.drawable.account_group_stock_v12);
        } else if (groupId == 7) {
            iconIv.setImageResource(com.beltezo.trans.R.drawable.account_group_invest_v12);
        } else if (groupId == 8) {
            iconIv.setImageResource(com.beltezo.trans.R.drawable.account_group_xuni_v12);
        } else if (groupId == 13) {
            iconIv.setImageResource(com.beltezo.trans.R.drawable.account_group_liability_v12);
        } else if (groupId == 16) {
            iconIv.setImageResource(com.beltezo.trans.R.drawable.account_group_credit_v12);
        }
    }
}
