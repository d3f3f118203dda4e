/*
 * Feeds an Android expandable list with investment holdings: a summary header at group position 0,
 * then product-type groups, each with its holding rows as children. setData copies the caller's
 * parallel group and child lists into a holding set and builds a filtered display set from them.
 * Every count, group and child lookup reads the holding set while mode is 0 and the display set
 * otherwise, so enterEditMode and exitEditMode change which rows appear as well as the delete
 * icons. The header binds summary figures and a trend chart, and its two clickable areas call
 * updateHeaderButton, which consults the ImportStateChecker passed to setImportChecker, if one was
 * set.
 */
package com.beltezo.biz.investment.newer.v12ui;

import android.content.Context;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.beltezo.biz.basicdatamanagement.biz.account.adapter.AccountWithGroupAdapter;
import com.beltezo.biz.investment.model.InvestmentChildWrapper;
import com.beltezo.biz.supertrans.v12.widget.SuperTransPageViewLayout;
import com.beltezo.trans.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseApplication;
import unnamed.MoneyFormatUtil;
import unnamed.ChildSelectionInfo;
import unnamed.HeaderGroupItem;
import unnamed.BookSharedPreferences;
import unnamed.EntryListBuilder;
import unnamed.InvestConfigHelper;
import unnamed.ProductBase;
import unnamed.ProductTypeItem;
import unnamed.FilterConfig;

public class InvestmentHoldingAdapter extends BaseExpandableListAdapter {
    public LayoutInflater inflater;
    /**
     * Groups exactly as passed to setData; index i pairs with holdingChildren index i, and
     * getGroupView casts position 0 to HeaderGroupItem and later positions to ProductTypeItem.
     */
    public ArrayList<ProductBase> holdingGroups;
    public List<List<InvestmentChildWrapper>> holdingChildren;
    /**
     * Built from the holding lists in setData and read whenever mode is not 0; kept index-aligned
     * with displayChildren because both are appended in the same step.
     */
    public ArrayList<ProductBase> displayGroups;
    public List<List<InvestmentChildWrapper>> displayChildren;

    /**
     * 0 is normal viewing and 1 is edit mode; any value other than 0 makes the accessors read the
     * display lists, while getChildView only changes the delete icon for 0 and 1.
     */
    public int mode = 0;
    /**
     * When true, every product-type group header shows the history-earnings label instead of the
     * per-type yesterday label; nothing in this class sets it.
     */
    public boolean showHistoryTitle;
    /**
     * Set by setData; when true the header's empty view stays hidden even if there are no holding
     * groups beyond the header.
     */
    public boolean emptyViewHidden;
    /**
     * May stay null, in which case updateHeaderButton does nothing.
     */
    public ImportStateChecker importChecker;

    public InvestmentHoldingAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
        holdingGroups = new ArrayList<>();
        holdingChildren = new ArrayList<>();
        displayGroups = new ArrayList<>();
        displayChildren = new ArrayList<>();
    }

    @Override
    public InvestmentChildWrapper getChild(int groupPosition, int childPosition) {
        // Which list is used depends on the current mode, so positions handed out by the list view
        // are only valid for the mode that produced them.
        final List<List<InvestmentChildWrapper>> source = mode == 0 ? holdingChildren : displayChildren;
        return source.get(groupPosition).get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Packs both positions into one id, e.g. group 2, child 7 gives 200007; ids stay distinct
        // only while a group has fewer than 100000 children, and they follow position rather than
        // the item.
        return groupPosition * 100000L + childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
                             ViewGroup parent) {
        ChildViewHolder holder;
        // A fresh row looks up its views once and stores them in the tag; a recycled row reads
        // them back from the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.new_investment_holding_list_item_v12, parent, false);
            holder = new ChildViewHolder();
            holder.nameView = (TextView) convertView.findViewById(R.id.name_tv);
            holder.sharesLabelView = (TextView) convertView.findViewById(R.id.shares_label_tv);
            holder.sharesView = (TextView) convertView.findViewById(R.id.shares_tv);
            holder.realGainView = (TextView) convertView.findViewById(R.id.real_gain_tv);
            holder.deleteIcon = (ImageView) convertView.findViewById(R.id.operation_delete_iv);
            holder.dividerView = convertView.findViewById(R.id.divider_view);
            holder.remainDayDivider = convertView.findViewById(R.id.remain_day_div_view);
            holder.remainDayView = (TextView) convertView.findViewById(R.id.remain_day_tv);
            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }

        // The last child of a group gets the bottom-corner background and other rows the plain
        // cell selector, chosen on every bind because rows are recycled across positions.
        if (isLastChild) {
            convertView.setBackground(ContextCompat.getDrawable(convertView.getContext(),
                    com.zenlanix.lib.base.R.drawable.cell_bg_with_bottom_corner_selector_v12));
        } else {
            convertView.setBackground(ContextCompat.getDrawable(convertView.getContext(),
                    com.beltezo.widget.R.drawable.cell_bg_selector_v12));
        }

        // Reset first because a recycled row may still show the remaining-day label from an
        // earlier item; only the branch below turns it back on.
        holder.remainDayDivider.setVisibility(View.GONE);
        holder.remainDayView.setVisibility(View.GONE);
        InvestmentChildWrapper child = getChild(groupPosition, childPosition);
        if (child != null) {
            holder.nameView.setText(child.getName());
            // Group types 1 and 2 show total cost with two decimals under the cost label; every
            // other type shows the shares value as given.
            if (child.getGroupType() != 1 && child.getGroupType() != 2) {
                holder.sharesLabelView.setText(BaseApplication.application.getString(R.string.trans_common_res_id_718) + ":");
                holder.sharesView.setText(child.getShares());
            } else {
                holder.sharesLabelView.setText(BaseApplication.application.getString(R.string.invest_label_cost) + ":");
                holder.sharesView.setText(String.format("%.2f", child.getTotalCost()));
            }
            // Remaining days appear only for group type 2 and only when 1 to 15 days are left,
            // e.g. 10 shows the label while 0 or 16 leaves it hidden.
            if (child.getGroupType() == 2 && child.getRemainingDay() > 0 && child.getRemainingDay() <= 15) {
                holder.remainDayDivider.setVisibility(View.VISIBLE);
                holder.remainDayView.setVisibility(View.VISIBLE);
                holder.remainDayView.setTextColor(BaseApplication.application.getResources()
                        .getColor(com.zenlanix.lib.base.R.color.color_sui_list_txt_c1));
                holder.remainDayView.setText(BaseApplication.application.getString(R.string.
                        NewInvestmentDetailAdapter_item_sub_content_2_fix_type_remain_day_text, child.getRemainingDay()));
            }

            final String rateTemplate;
            // The rate is rounded to two places before both the sign test and the formatting, so
            // prefix and colour follow the rounded value; e.g. 1.5 prints as +1.50 in the r1
            // colour, -1.2 as -1.20 in the g1 colour, and 0 as 0.00 in the neutral text colour.
            double incrRateDouble = MoneyFormatUtil.roundToScale(child.getIncrease(), 2);
            if (incrRateDouble > 0.0d) {
                rateTemplate = "+%.2f";
            } else {
                rateTemplate = "%.2f";
            }
            holder.realGainView.setText(String.format(rateTemplate, incrRateDouble));
            if (incrRateDouble > 0.0d) {
                holder.realGainView.setTextColor(ContextCompat.getColor(BaseApplication.application,
                        com.zenlanix.lib.base.R.color.color_sui_num_list_r1));
            } else if (incrRateDouble < 0.0d) {
                holder.realGainView.setTextColor(ContextCompat.getColor(BaseApplication.application,
                        com.zenlanix.lib.base.R.color.color_sui_num_list_g1));
            } else {
                holder.realGainView.setTextColor(ContextCompat.getColor(BaseApplication.application,
                        com.zenlanix.lib.base.R.color.color_sui_list_txt_c1));
            }
        }

        // In edit mode every child row shows the delete icon; leaving edit mode hides it again on
        // rebind.
        if (mode == 1) {
            holder.deleteIcon.setVisibility(View.VISIBLE);
        } else if (mode == 0) {
            holder.deleteIcon.setVisibility(View.GONE);
        }

        // The divider is hidden under the last child, where the rounded background already ends
        // the group.
        holder.dividerView.setVisibility(isLastChild ? View.GONE : View.VISIBLE);
        return convertView;
    }

    /**
     * Every child row accepts clicks, in both modes.
     */
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        final List<List<InvestmentChildWrapper>> source = mode == 0 ? holdingChildren : displayChildren;
        return source.get(groupPosition).size();
    }

    public boolean isEditMode() {
        return mode == 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        final List<ProductBase> source = mode == 0 ? holdingGroups : displayGroups;
        return source.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        final List<ProductBase> source = mode == 0 ? holdingGroups : displayGroups;
        return source.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    /**
     * Views are inflated fresh on every call and convertView is not reused; position 0 always uses
     * the header layout and any other position the group layout, so exactly one of the two holders
     * is non-null.
     */
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        final View view;
        final HeaderViewHolder headerHolder;
        final GroupViewHolder groupHolder;
        if (groupPosition == 0) {
            view = inflater.inflate(R.layout.new_investment_elv_item_head_v12, parent, false);
            headerHolder = new HeaderViewHolder();
            headerHolder.pageView = (SuperTransPageViewLayout) view.findViewById(R.id.invest_page_view);
            headerHolder.contentContainer = (RelativeLayout) view.findViewById(R.id.content_container_ly);
            headerHolder.titleView = (TextView) view.findViewById(R.id.title_tv);
            headerHolder.importButton = (Button) view.findViewById(R.id.import_finance_invest_btn);
            headerHolder.emptyView = (ViewGroup) view.findViewById(R.id.empty_view);

            groupHolder = null;
        } else {
            view = inflater.inflate(R.layout.new_investment_elv_item_group_v12, parent, false);
            groupHolder = new GroupViewHolder();
            groupHolder.typeLabel = (TextView) view.findViewById(R.id.type_label_tv);
            groupHolder.incomeLabel = (TextView) view.findViewById(R.id.income_label_tv);
            groupHolder.dividerLayout = (LinearLayout) view.findViewById(R.id.header_divider_ly);
            groupHolder.contentLayout = (RelativeLayout) view.findViewById(R.id.content_rl);
            headerHolder = null;
        }

        if (groupPosition == 0 && headerHolder != null) {
            // The cast requires the group at position 0 to be a HeaderGroupItem in whichever list
            // the current mode reads.
            HeaderGroupItem item = (HeaderGroupItem) getGroup(groupPosition);
            if (item != null) {
                // Four label and value pairs in this order: yesterday's earnings, total market
                // value, total cost, total profit; with no summary info an empty list is still
                // passed to the page view.
                final ArrayList<Pair<String, String>> items = new ArrayList<>();
                final ChildSelectionInfo info = item.getSummaryInfo();
                if (info != null) {
                    items.add(new Pair<>(parent.getContext().getString(R.string.yesterday_earnings),
                            MoneyFormatUtil.formatMoney(info.getYesterdayEarnings())));
                    items.add(new Pair<>(parent.getContext().getString(R.string.NewInvestmentCenterActivity_label_total_market_value),
                            MoneyFormatUtil.formatMoney(info.getTotals().getMarketValue())));
                    items.add(new Pair<>(parent.getContext().getString(R.string.NewInvestmentCenterActivity_label_total_cost),
                            MoneyFormatUtil.formatMoney(info.getTotals().getCost())));
                    items.add(new Pair<>(parent.getContext().getString(R.string.NewInvestmentCenterActivity_label_total_profit),
                            MoneyFormatUtil.formatMoney(info.getTotals().getProfit())));
                }
                headerHolder.pageView.setTopBoardInformationData(items);
            }

            // The trend chart is bound only when an entry builder exists, using a type-1 filter
            // config whose items come from buildEntries and whose name is a fixed label string.
            EntryListBuilder builder = item.getEntryListBuilder();
            if (builder != null) {
                FilterConfig config = new FilterConfig();
                config.setName("收益率（%）");
                config.setType(1);
                config.setItems(builder.buildEntries());
                headerHolder.pageView.bindTrendData(config, false);
            }

            // The import prompt area shows only when wallet investment is enabled and the current
            // book's import-invest-data flag is false.
            if (InvestConfigHelper.isWalletInvestEnabled() && !BookSharedPreferences.getCurrent().isImportInvestData()) {
                headerHolder.contentContainer.setVisibility(View.VISIBLE);
            } else {
                headerHolder.contentContainer.setVisibility(View.GONE);
            }

            // Checks holdingChildren regardless of mode: more than one child list means at least
            // one group beyond the header, e.g. a header plus one product group gives size 2 and
            // hides the empty view.
            if ((holdingChildren != null && holdingChildren.size() > 1) || emptyViewHidden) {
                headerHolder.emptyView.setVisibility(View.GONE);
            } else {
                headerHolder.emptyView.setVisibility(View.VISIBLE);
            }

            // Final copy for the anonymous listeners to capture; both the container and the import
            // button pass this row's holder to updateHeaderButton.
            final HeaderViewHolder holder = headerHolder;
            headerHolder.contentContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    updateHeaderButton(holder);
                }
            });

            headerHolder.importButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    updateHeaderButton(holder);
                }
            });
        } else if (groupPosition > 0 && groupHolder != null) {
            ProductTypeItem item = (ProductTypeItem) getGroup(groupPosition);
            if (item != null) {
                // The first product group follows the header directly, so it drops the divider and
                // uses the gradient top-corner background; later groups keep the divider and the
                // plain top-corner background.
                if (groupPosition == 1) {
                    groupHolder.dividerLayout.setVisibility(View.GONE);
                    groupHolder.contentLayout.setBackground(ContextCompat.getDrawable(BaseApplication.application,
                            com.zenlanix.lib.base.R.drawable.cell_bg_gradient_with_top_corner_v12));
                } else {
                    groupHolder.dividerLayout.setVisibility(View.VISIBLE);
                    groupHolder.contentLayout.setBackground(ContextCompat.getDrawable(BaseApplication.application,
                            com.zenlanix.lib.base.R.drawable.cell_bg_top_corner_v12));
                }
                String typeName = item.getTypeName();
                groupHolder.typeLabel.setText(typeName);
                if (showHistoryTitle) {
                    groupHolder.incomeLabel.setText(BaseApplication.application.getString(R.string.history_total_earnings));
                } else {
                    int productType = item.getType();
                    // Types 1 to 4 get the yesterday-earnings label; other types keep whatever
                    // text the freshly inflated layout holds.
                    if (productType == 3 || productType == 4 || productType == 2 || productType == 1) {
                        groupHolder.incomeLabel.setText(BaseApplication.application.getString(R.string.yesterday_earnings));
                    }
                }
            }
        }
        return view;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    /**
     * The two input lists must have the same length and be index-aligned, since children are
     * fetched by the group's index; the outer lists are copied but the inner child lists are
     * shared by reference with the caller.
     */
    public void setData(ArrayList<ProductBase> holdingInvestmentGroups, List<List<InvestmentChildWrapper>> holdingInvestmentChildren,
                        boolean emptyViewHidden) {
        this.emptyViewHidden = emptyViewHidden;
        this.holdingGroups.clear();
        this.holdingGroups.addAll(holdingInvestmentGroups);
        this.holdingChildren.clear();
        this.holdingChildren.addAll(holdingInvestmentChildren);
        this.displayGroups.clear();
        this.displayChildren.clear();
        int size = holdingInvestmentGroups.size();
        for (int i = 0; i < size; i++) {
            ProductBase product = holdingInvestmentGroups.get(i);
            // Groups that are not ProductTypeItem pass into the display set unchanged, together
            // with their children.
            if (!(product instanceof ProductTypeItem)) {
                this.displayGroups.add(product);
                this.displayChildren.add(holdingInvestmentChildren.get(i));
                continue;
            }

            final ProductTypeItem itemGroup = (ProductTypeItem) product;
            final List<InvestmentChildWrapper> itemChildren = holdingInvestmentChildren.get(i);
            // Product groups with a null or empty child list keep their original object and list;
            // only non-empty groups are filtered, and a group that filters down to nothing is left
            // out.
            if (itemChildren == null ||itemChildren.isEmpty()) {
                this.displayGroups.add(itemGroup);
                this.displayChildren.add(itemChildren);
                continue;
            }

            // A new group object is built so that overwriting its amount with the filtered count
            // leaves the holding group's amount untouched.
            final ProductTypeItem displayItem = new ProductTypeItem(itemGroup.getType(), itemGroup.getAmount());
            displayItem.setTypeName(itemGroup.getTypeName());

            // Keep only direct subclasses of InvestmentChildWrapper
            final List<InvestmentChildWrapper> children = new ArrayList<>();
            for (InvestmentChildWrapper child : itemChildren) {
                // Exact superclass test: a child whose class extends InvestmentChildWrapper
                // directly is kept, while a plain InvestmentChildWrapper or a deeper subclass is
                // dropped.
                if (child.getClass().getSuperclass() == InvestmentChildWrapper.class) {
                    children.add(child);
                }
            }
            if (children.isEmpty()) {
                continue;
            }
            // The amount becomes the number of kept children, e.g. five children of which three
            // pass gives 3.
            displayItem.setAmount(children.size());

            this.displayGroups.add(displayItem);
            this.displayChildren.add(children);
        }
        // One notification after both sets are rebuilt, so the list never sees holding and display
        // lists out of step.
        notifyDataSetChanged();
    }

    /**
     * 进入编辑模式
     */
    public void enterEditMode() {
        // Notifying is needed because every count and lookup picks its list by mode, so the rows
        // themselves can change, not only the icons.
        this.mode = 1;
        notifyDataSetChanged();
    }

    /**
     * 退出编辑模式
     */
    public void exitEditMode() {
        // Switching back to 0 makes the accessors read the holding lists again and hides the
        // delete icons.
        this.mode = 0;
        notifyDataSetChanged();
    }

    public void setImportChecker(ImportStateChecker checker) {
        this.importChecker = checker;
    }

    /**
     * With a checker set, applies import state 0 to the button, asks the checker once, then
     * applies state 1; while importing it also sets the cancel-import text and hides the prompt
     * container, otherwise state 1 is applied again.
     */
    public final void updateHeaderButton(HeaderViewHolder holder) {
        if (importChecker != null) {
            AccountWithGroupAdapter.InvestDataViewHolder.applyImportState(holder.importButton, 0);
            boolean importing = importChecker.isImporting();
            AccountWithGroupAdapter.InvestDataViewHolder.applyImportState(holder.importButton, 1);
            if (importing) {
                holder.importButton.setText(R.string.cancel_import_invest_data_btn);
                holder.contentContainer.setVisibility(View.GONE);
            } else {
                AccountWithGroupAdapter.InvestDataViewHolder.applyImportState(holder.importButton, 1);
            }
        }
    }

    /**
     * Supplied by the host so the header can ask whether an investment import is in progress.
     */
    public interface ImportStateChecker {
        boolean isImporting();
    }

    /**
     * References for one header inflation; it is not kept in a view tag since getGroupView
     * inflates anew on each call, but the header's click listeners hold onto it.
     */
    public final class HeaderViewHolder {
        public RelativeLayout contentContainer;
        public TextView titleView;
        public SuperTransPageViewLayout pageView;
        public Button importButton;
        public ViewGroup emptyView;
    }

    /**
     * References for one product-type group row, filled right after inflation in getGroupView.
     */
    public final class GroupViewHolder {
        public TextView typeLabel, incomeLabel;
        public LinearLayout dividerLayout;
        public RelativeLayout contentLayout;
    }

    /**
     * Stored as the tag of each child row so recycled rows skip the view lookups.
     */
    public final class ChildViewHolder {
        public TextView nameView;
        public TextView sharesLabelView;
        public TextView sharesView;
        public TextView realGainView;
        public ImageView deleteIcon;
        public View dividerView;

        /**
         * Shown only for type-2 children with 1 to 15 remaining days and hidden on every other
         * bind.
         */
        public View remainDayDivider;
        public TextView remainDayView;
    }
}
