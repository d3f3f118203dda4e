/*
 * Feeds an expandable list of investment holdings grouped by product type. setData stores the full
 * groups and children and also builds a filtered copy. displayMode decides which of the two every
 * count, getter and view method reads, so delete mode both switches to the filtered data and shows
 * a delete icon on each row. Child rows vary by group type: types 1 and 2 show platform and total
 * cost, other types show shares, and type 2 can show days left.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.beltezo.trans.R;
import com.beltezo.biz.investment.model.InvestmentChildWrapper;

import java.util.ArrayList;
import java.util.List;

public class InvestmentHoldingAdapter extends BaseExpandableListAdapter {
    /**
     * Normal mode reads holdingGroups and holdingChildren; delete mode reads filteredGroups and
     * filteredChildren.
     */
    public final static int NORMAL_HOLDING_MODE = 0;
    public final static int MUTIPLE_DELETE_MODE = 1;
    public LayoutInflater inflater;

    public int displayMode = NORMAL_HOLDING_MODE;
    /**
     * These are parallel lists: the child list at index i belongs to the group at index i, in both
     * the full pair and the filtered pair.
     */
    public ArrayList<ProductTypeItem> holdingGroups;
    public List<List<InvestmentChildWrapper>> holdingChildren;
    public ArrayList<ProductTypeItem> filteredGroups;
    public List<List<InvestmentChildWrapper>> filteredChildren;
    // 是否显示累计收益
    public boolean showHistoryEarnings;

    public InvestmentHoldingAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        holdingGroups = new ArrayList<ProductTypeItem>();
        holdingChildren = new ArrayList<List<InvestmentChildWrapper>>();
        filteredGroups = new ArrayList<ProductTypeItem>();
        filteredChildren = new ArrayList<List<InvestmentChildWrapper>>();
    }

    public InvestmentHoldingAdapter(Context context, boolean showHistoryEarnings) {
        this(context);
        this.showHistoryEarnings = showHistoryEarnings;
    }

    @Override
    public InvestmentChildWrapper getChild(int groupPosition, int childPosition) {
        return displayMode == NORMAL_HOLDING_MODE ? holdingChildren.get(groupPosition).get(childPosition) : filteredChildren.get(groupPosition).get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Packs both positions into one id, e.g. group 2 and child 5 give 200005. The long literal
        // keeps the product from overflowing int, and ids stay distinct only while a group has
        // fewer than 100000 children.
        return groupPosition * 100000l + childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder holder;
        // Rows are recycled: a new row inflates the layout once and caches its views in a holder
        // on the tag, and a reused row takes that holder back.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.new_investment_holding_list_item, parent, false);
            holder = new ChildViewHolder();
            holder.nameText = (TextView) convertView.findViewById(R.id.name_tv);
            holder.typeText = (TextView) convertView.findViewById(R.id.type_tv);
            holder.platformDivider = convertView.findViewById(R.id.platform_div_view);
            holder.platformText = (TextView) convertView.findViewById(R.id.platform_tv);
            holder.sharesDivider = convertView.findViewById(R.id.shares_div_view);
            holder.sharesLabel = (TextView) convertView.findViewById(R.id.shares_label_tv);
            holder.sharesText = (TextView) convertView.findViewById(R.id.shares_tv);
            holder.realGainText = (TextView) convertView.findViewById(R.id.real_gain_tv);
            holder.deleteIcon = (ImageView) convertView.findViewById(R.id.operation_delete_iv);
            holder.dividerView = convertView.findViewById(R.id.divider_view);

            holder.remainDayDivider = convertView.findViewById(R.id.remain_day_div_view);
            holder.remainDayText = (TextView) convertView.findViewById(R.id.remain_day_tv);

            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }

        // Reset first, because a recycled row may still show the days of an earlier type 2 item;
        // only the check below turns them on again.
        holder.remainDayDivider.setVisibility(View.GONE);
        holder.remainDayText.setVisibility(View.GONE);

        InvestmentChildWrapper childWrapper = getChild(groupPosition, childPosition);
        if (childWrapper != null) {
            holder.nameText.setText(childWrapper.getName());
            holder.typeText.setText(childWrapper.getType());

            // Platform appears only for group types 1 and 2 and only when it is non-empty;
            // otherwise the text and its divider are both hidden.
            if ((childWrapper.getGroupType() == 1 || childWrapper.getGroupType() == 2)
                    && !TextUtils.isEmpty(childWrapper.getPlatform())) {
                holder.platformDivider.setVisibility(View.VISIBLE);
                holder.platformText.setVisibility(View.VISIBLE);
                holder.platformText.setText(childWrapper.getPlatform());
            } else {
                holder.platformDivider.setVisibility(View.GONE);
                holder.platformText.setVisibility(View.GONE);
            }

            // Types 1 and 2 show total cost with two decimals under different labels, e.g. 1000 as
            // "1000.00". Every other type shows the shares string unformatted.
            if (childWrapper.getGroupType() == 1) {
                holder.sharesLabel.setText(R.string.invest_label_text);
                holder.sharesText.setText(String.format("%.2f", childWrapper.getTotalCost()));
            } else if (childWrapper.getGroupType() == 2) {
                holder.sharesLabel.setText(R.string.invest_label_cost);
                holder.sharesText.setText(String.format("%.2f", childWrapper.getTotalCost()));
            } else {
                holder.sharesLabel.setText(R.string.trans_common_res_id_718);
                holder.sharesText.setText(childWrapper.getShares());
            }

            // Shown only for 1 to 15 remaining days inclusive, so 15 shows while 16 and 0 do not.
            if (childWrapper.getGroupType() == 2 && childWrapper.getRemainingDay() > 0 && childWrapper.getRemainingDay() <= 15) {
                holder.remainDayDivider.setVisibility(View.VISIBLE);
                holder.remainDayText.setVisibility(View.VISIBLE);
                holder.remainDayText.setTextColor(BaseApplication.application.getResources().getColor(com.zenlanix.lib.base.R.color.color_sui_list_txt_c1));
                holder.remainDayText.setText(BaseApplication.application.getString(R.string.NewInvestmentDetailAdapter_item_sub_content_2_fix_type_remain_day_text, childWrapper.getRemainingDay()));
            }

            // 真实收益
            double increase = MoneyFormatUtil.roundToScale(childWrapper.getIncrease(), 2);
            // The plus prefix and the color both use the increase after rounding to two places. A
            // positive value gets a plus sign, e.g. 12.3 prints as "+12.30", while a negative
            // value keeps its own minus.
            String formatPattern = "%.2f";
            if (increase > 0) {
                formatPattern = "+" + formatPattern;
            }
            holder.realGainText.setText(String.format(formatPattern, increase));
            // A positive value uses the r1 color, a negative value the g1 color, and exactly zero
            // the neutral list text color.
            if (increase > 0) {
                holder.realGainText.setTextColor(ContextCompat.getColor(BaseApplication.application, com.zenlanix.lib.base.R.color.color_sui_num_list_r1));
            } else if (increase < 0) {
                holder.realGainText.setTextColor(ContextCompat.getColor(BaseApplication.application, com.zenlanix.lib.base.R.color.color_sui_num_list_g1));
            } else {
                holder.realGainText.setTextColor(ContextCompat.getColor(BaseApplication.application, com.zenlanix.lib.base.R.color.color_sui_list_txt_c1));
            }
        }

        // The icon is set on every bind, since a recycled row may come from the other mode.
        if (displayMode == MUTIPLE_DELETE_MODE) {
            holder.deleteIcon.setVisibility(View.VISIBLE);
        } else if (displayMode == NORMAL_HOLDING_MODE) {
            holder.deleteIcon.setVisibility(View.GONE);
        }
        // The divider is hidden under the last child of each group.
        holder.dividerView.setVisibility(isLastChild ? View.GONE : View.VISIBLE);
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A null child list counts as zero children; the filtered set can hold null lists carried
        // over from setData.
        List<InvestmentChildWrapper> childList = displayMode == NORMAL_HOLDING_MODE ? holdingChildren.get(groupPosition) : filteredChildren.get(groupPosition);
        return childList == null ? 0 : childList.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return displayMode == NORMAL_HOLDING_MODE ? holdingGroups.get(groupPosition) : filteredGroups.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return displayMode == NORMAL_HOLDING_MODE ? holdingGroups.size() : filteredGroups.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions and shift when the data changes, which matches hasStableIds
        // returning false.
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.new_investment_elv_item_group, parent, false);
            holder = new GroupViewHolder();
            holder.titleText = (TextView) convertView.findViewById(R.id.type_label_tv);
            holder.countText = (TextView) convertView.findViewById(R.id.num_tv);
            holder.incomeLabelText = (TextView) convertView.findViewById(R.id.income_label_tv);
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }

        // The count in brackets is the group's amount, e.g. "(3)".
        ProductTypeItem item = (ProductTypeItem) getGroup(groupPosition);
        if (item != null) {
            String typeName = item.getTypeName();
            holder.titleText.setText(typeName);
            holder.countText.setText(String.format("(%s)", item.getAmount()));
            // The history-earnings flag overrides the per-type label. Type 1 gets total income and
            // types 2, 3 and 4 get yesterday's earnings; any other type sets no label.
            if (showHistoryEarnings) {
                holder.incomeLabelText.setText(BaseApplication.application.getString(R.string.history_total_earnings));
            } else {
                int groupType = item.getType();
                switch (groupType) {
                    case 1:
                        holder.incomeLabelText.setText(BaseApplication.application.getString(R.string.total_income));
                        break;
                    case 3:
                    case 4:
                    case 2:
                        holder.incomeLabelText.setText(BaseApplication.application.getString(R.string.yesterday_earnings));
                        break;
                }
            }
        }

        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    public final class ChildViewHolder {
        public TextView nameText;
        public TextView typeText;
        // 投资平台
        public View platformDivider;
        public TextView platformText;
        //持有/成本
        public View sharesDivider;
        public TextView sharesLabel;
        public TextView sharesText;
        // 收益
        public TextView realGainText;
        // 移除图标
        public ImageView deleteIcon;
        //到期剩余天数
        public View remainDayDivider;
        public TextView remainDayText;

        public View dividerView;
    }

    public final class GroupViewHolder {
        public TextView titleText;
        public TextView countText;
        public TextView incomeLabelText;
    }

    /**
     * children must have an entry for every index of groups, or get(i) throws
     * IndexOutOfBoundsException. The outer lists are copied into the adapter's own lists, but the
     * inner child lists stay shared with the caller.
     */
    public void setData(ArrayList<ProductTypeItem> groups, List<List<InvestmentChildWrapper>> children) {
        holdingGroups.clear();
        holdingGroups.addAll(groups);
        holdingChildren.clear();
        holdingChildren.addAll(children);

        // 只保留直接继承 InvestmentChildWrapper 的子项
        filteredGroups.clear();
        filteredChildren.clear();
        int groupNum = groups.size();
        for (int i = 0; i < groupNum; i++) {
            ProductTypeItem item = groups.get(i);
            List<InvestmentChildWrapper> childItems = children.get(i);
            // Groups with no children pass into the filtered set unchanged, with the same item and
            // the same list.
            if (childItems == null || childItems.isEmpty()) {
                filteredGroups.add(item);
                filteredChildren.add(childItems);
                continue;
            }

            // A new group item is made so its amount can be rewritten without touching the item
            // kept in the full set.
            ProductTypeItem groupItem = new ProductTypeItem(item.getType(), item.getAmount());
            groupItem.setTypeName(item.getTypeName());

            List<InvestmentChildWrapper> childItemList = new ArrayList<>();
            for (InvestmentChildWrapper child : childItems) {
                // A child is kept only when its class extends InvestmentChildWrapper directly.
                // Plain InvestmentChildWrapper instances and subclasses two or more levels down
                // are dropped.
                if (child.getClass().getSuperclass() == InvestmentChildWrapper.class) {
                    childItemList.add(child);
                }
            }

            // A group whose children were all dropped disappears from the filtered set. A kept
            // group's amount becomes the kept count, e.g. 2 of 5.
            if (!childItemList.isEmpty()) {
                groupItem.setAmount(childItemList.size());
                filteredGroups.add(groupItem);
                filteredChildren.add(childItemList);
            }
        }

        notifyDataSetChanged();
    }

    /**
     * Switching modes swaps the data set the adapter reads, so the list must be told to rebind.
     */
    public void enterFilterMode() {
        displayMode = MUTIPLE_DELETE_MODE;
        notifyDataSetChanged();
    }

    public void exitFilterMode() {
        displayMode = NORMAL_HOLDING_MODE;
        notifyDataSetChanged();
    }

    public boolean isFiltered() {
        return displayMode == MUTIPLE_DELETE_MODE;
    }


}
