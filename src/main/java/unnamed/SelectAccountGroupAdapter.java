package unnamed;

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

import com.beltezo.trans.R;
import com.beltezo.book.db.model.AccountGroupVo;
import com.beltezo.book.db.model.SelectAccountGroupVo;
import com.beltezo.widget.AnimatedExpandableListView;
import com.beltezo.widget.PointView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 账户分组适配器
 *
 */
public class SelectAccountGroupAdapter extends AnimatedExpandableListView.AnimatedExpandableListAdapter {
    /**
     * Children per group position, filled lazily by getChildrenOfGroup and never cleared here.
     * Each position must therefore keep the same group for the adapter's lifetime.
     */
    public SparseArray<List<AccountGroupVo>> groupChildrenCache = new SparseArray<>();
    public Context context;
    public List<SelectAccountGroupVo> groups;
    public Drawable expandIcon ;

    public SelectAccountGroupAdapter(Context context, List<SelectAccountGroupVo> groups) {
        this.context = context;
        this.groups = groups;

        // The down arrow rotated 180 degrees serves as the expanded icon; it is decoded once here
        // rather than for every row.
        Matrix matrix = new Matrix();
        matrix.postRotate(-180);
        Bitmap bitmap = BitmapFactory.decodeResource(BaseApplication.application.getResources(), com.zenlanix.lib.base.R.drawable.icon_arrow_down_v12);
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        expandIcon = new BitmapDrawable(BaseApplication.application.getResources(), bitmap);

    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        List<AccountGroupVo> childs = getChildrenOfGroup(groupPosition);
        // Groups without children give null here and 0 from getChildId. getRealChildView casts and
        // dereferences the result, so it relies on being asked only for existing children.
        if(childs.isEmpty()){
            return null;
        }

        return childs.get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        List<AccountGroupVo> childs = getChildrenOfGroup(groupPosition);
        if(childs.isEmpty()){
            return 0;
        }

        return childs.get(childPosition).getId();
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
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is not reused, so no visibility or
        // image state carries over from another group.
        convertView = LayoutInflater.from(context).inflate(R.layout.account_group_list_item_group, parent, false);
        View container = convertView.findViewById(R.id.content_container);
        ImageView iconIv = (ImageView) convertView.findViewById(R.id.icon_iv);
        TextView titleTv = (TextView) convertView.findViewById(R.id.title_tv);
        TextView descTv = (TextView) convertView.findViewById(R.id.subtitle_tv);
        ImageView expandIv = (ImageView) convertView.findViewById(R.id.expand_iv);
        View divider = convertView.findViewById(R.id.divider);

        SelectAccountGroupVo group = (SelectAccountGroupVo) getGroup(groupPosition);

        // 设置展开、收缩图标
        if (getChildrenOfGroup(groupPosition).isEmpty()) {
            expandIv.setVisibility(View.GONE);
        } else {
            expandIv.setVisibility(View.VISIBLE);
            if (isExpanded) {
                expandIv.setImageDrawable(expandIcon);
            } else {
                expandIv.setImageResource(com.zenlanix.lib.base.R.drawable.icon_arrow_down_v12);
            }
        }

        // 设置标题、描述
        titleTv.setText(group.getTitle());
        if (TextUtils.isEmpty(group.getDesc())) {
            descTv.setVisibility(View.GONE);
        } else {
            descTv.setVisibility(View.VISIBLE);
            descTv.setText(group.getDesc());
        }

        // 设置是否显示分割线、设置背景
        if (groupPosition == getGroupCount() - 1) {
            // This decides the divider's visibility for every group. The last group hides it and gets the bottom-corner background; the
            // others hide it only while expanded with children.
            divider.setVisibility(View.GONE);
            container.setBackgroundResource(com.zenlanix.lib.base.R.drawable.cell_bg_with_bottom_corner_selector_v12_daynight);
        } else {
            divider.setVisibility(isExpanded && !getChildrenOfGroup(groupPosition).isEmpty() ? View.GONE : View.VISIBLE);
            container.setBackgroundResource(com.beltezo.widget.R.drawable.cell_bg_selector_v12_daynight);
        }

        setGroupIcon(iconIv, group);

        return convertView;
    }

    @Override
    public View getRealChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        AccountGroupVo accountGroupVo = (AccountGroupVo) getChild(groupPosition, childPosition);
        convertView = LayoutInflater.from(context).inflate(R.layout.account_group_list_item_child, parent, false);
        final PointView ptvPointView = (PointView) convertView.findViewById(R.id.point_view);
        TextView titleTv = (TextView) convertView.findViewById(R.id.title_tv);
        View divider = convertView.findViewById(R.id.divider);

        // 设置标题
        titleTv.setText(accountGroupVo.getName());

        // 设置分割线背景
        if (childPosition == getRealChildrenCount(groupPosition) - 1) {
            // The last child uses the divider resource with the smaller left margin.
            divider.setBackgroundResource(com.zenlanix.lib.base.R.drawable.recycler_line_divider_margin_left_18_v12_daynight);
        } else {
            divider.setBackgroundResource(com.zenlanix.lib.base.R.drawable.recycler_line_divider_margin_left_58_v12_daynight);
        }

        int pointColor = context.getResources().getColor(com.zenlanix.lib.base.R.color.color_h);
        ptvPointView.setPointColor(pointColor);

        return convertView;
    }

    /**
     * With unstable ids, the list view does not match rows by getGroupId or getChildId across data
     * changes.
     */
    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public int getRealChildrenCount(int groupPosition) {
        return getChildrenOfGroup(groupPosition).size();
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * 获取分组的二级分组列表
     */
    public final List<AccountGroupVo> getChildrenOfGroup(int groupPosition) {
        // The result is cached per position, so the fetch and the removal below run once per
        // position.
        List<AccountGroupVo> children = groupChildrenCache.get(groupPosition);
        if (children == null) {
            SelectAccountGroupVo group = groups.get(groupPosition);
            // Only first-level groups have children. Any other group gets an empty list, which
            // hides its arrow.
            if (group.isFirstLevel()) {
                children = AccountGroupCache.getChildren(group.getId());
                // 去掉投资账户子分组
                if (group.getId() == 4) {
                    Iterator<AccountGroupVo> it = children.iterator();
                    while (it.hasNext()) {
                        if (it.next().getId() == 7) {
                            it.remove();
                        }
                    }
                }
            } else {
                children = new ArrayList<>();
            }

            groupChildrenCache.put(groupPosition, children);
        }

        return children;
    }

    /**
     * Ids without a case leave the image as inflated, since rows are never reused.
     */
    public final void setGroupIcon(ImageView imageView, SelectAccountGroupVo group) {
        long groupId = group.getId();
        if (groupId == 3) {
            imageView.setImageResource(com.beltezo.trans.R.drawable.account_group_xianjin_v12);
        } else if (groupId == 14) {
            imageView.setImageResource(com.beltezo.trans.R.drawable.account_group_credit_card_v12);
        } else if (groupId == 4) {
            imageView.setImageResource(com.beltezo.trans.R.drawable.account_group_saving_card_v12);
        } else if (groupId == 24) {
            imageView.setImageResource(com.beltezo.trans.R.drawable.account_group_fund_v12);
        } else if (groupId == 25) {
            imageView.setImageResource(com.beltezo.trans.R.drawable.account_group_stock_v12);
        } else if (groupId == 7) {
            imageView.setImageResource(com.beltezo.trans.R.drawable.account_group_invest_v12);
        } else if (groupId == 8) {
            imageView.setImageResource(com.beltezo.trans.R.drawable.account_group_xuni_v12);
        } else if (groupId == 13) {
            imageView.setImageResource(com.beltezo.trans.R.drawable.account_group_liability_v12);
        } else if (groupId == 16) {
            imageView.setImageResource(com.beltezo.trans.R.drawable.account_group_credit_v12);
        }
    }
}
