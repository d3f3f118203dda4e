/*
 * Holds the grouped rows of a transaction list. It keeps an ordered list of GroupSet entries, each
 * pairing a group object with its item rows, and can also hold an optional header group. Item rows
 * are built lazily from transactionsByKey, using the key of the group's key item, and are cached
 * back into the GroupSet. A keyed group with no transactions gets a single TransEmptyData
 * placeholder. Rows are laid out by calendar month when groupingDay is 1 and by custom periods
 * starting on groupingDay otherwise. setTransactionsByKey must be called before getChildCount or
 * getItem is used on keyed groups, because both read that map.
 */
package com.beltezo.biz.supertransactiontemplate;

import android.text.TextUtils;

import com.chad.library.adapter.base.entity.node.BaseNode;
import com.beltezo.BaseApplication;
import com.beltezo.biz.navtrans.data.CountData;
import com.beltezo.biz.navtrans.data.TransEmptyData;
import com.beltezo.biz.navtrans.data.TransGroupData;
import com.beltezo.biz.navtrans.data.TransItemData;
import com.beltezo.biz.navtrans.helper.RemainCostHelper;
import com.beltezo.biz.navtrans.provider.AbsGroupDataProvider;
import com.beltezo.biz.supertrans.v12.data.HeaderItem;
import com.beltezo.biz.supertransactiontemplate.data.TrendData;
import com.beltezo.book.db.model.TransactionVo;
import unnamed.AccountBookPreferences;
import com.beltezo.trans.R;
import com.beltezo.utils.DateUtils;
import com.beltezo.widget.usertitledefined.UserTitleDefinedCreator;
import com.ixterio.android.extensions.collection.CollectionUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class SuperTransDataProvider extends AbsGroupDataProvider<TransGroupData, TransItemData> {
    /**
     * Read once, when the class is initialised, so BaseApplication.context must already be set by
     * then.
     */
    public static final String defaultTitle = BaseApplication.context.getString(R.string.trans_common_res_id_411);

    public List<GroupSet> groupSets; // 分组数据
    public boolean groupingEnabled; // 日期分组是否开启
    /**
     * Starts at 1, which means plain calendar months; any other value switches buildDayItems over
     * to buildMonthItems.
     */
    public int groupingDay; // 日期分组开启后的分组起始天数

    public boolean showRemainCost; // 是否展示可用余额
    public RemainCostHelper remainCostHelper; // 可用余额帮助类

    public String selectedKey; // 当前资产或账户的标识Key

    public List<BaseNode> nodes = new ArrayList<>(); // 超级列表抽象数据

    public boolean headerVisible; // 列表头是否可见

    public SuperTransHeader header; // 列表头信息

    public HeaderItem headerItem;

    public UserTitleDefinedCreator categoryCreator;
    public UserTitleDefinedCreator memoCreator;

    /**
     * Maps a group key item's key to the transactions of that group. getChildCount and getItem
     * look groups up here.
     */
    public Map<String, List<TransactionVo>> transactionsByKey;

    /**
     * Picks the two title creators from the names saved in account book preferences. When
     * getCreatorByName finds no match and returns null, CATEGORY and MEMO are used instead.
     */
    public SuperTransDataProvider() {
        // 设置自定义标题
        AccountBookPreferences accountBookPreferences = AccountBookPreferences.getDefault();
        String categoryName = accountBookPreferences.getFirstTitleCreatorName();
        String memoName = accountBookPreferences.getSecondTitleCreatorName();
        categoryCreator = UserTitleDefinedCreator.DefaultCreator.getCreatorByName(categoryName);
        if (categoryCreator == null) {
            categoryCreator = UserTitleDefinedCreator.DefaultCreator.CATEGORY;
        }
        memoCreator = UserTitleDefinedCreator.DefaultCreator.getCreatorByName(memoName);
        if (memoCreator == null) {
            memoCreator = UserTitleDefinedCreator.DefaultCreator.MEMO;
        }

        groupSets = new LinkedList<>();
        groupingDay = 1;
    }

    /**
     * Groups are kept in the order they are added, so that order is also the list order.
     */
    public void addGroup(TransGroupData group) {
        GroupSet groupSet = new GroupSet(group);
        groupSets.add(groupSet);
    }

    /**
     * Appends a HeaderData group at the current end of groupSets, so the header comes first only
     * if this is called before any addGroup.
     */
    public void addHeader(SuperTransHeader header) {
        this.header = header;

        addGroup(new HeaderData(this.header));
    }

    /**
     * For a group with a key item, the count comes from transactionsByKey rather than from the
     * cached items, which may not have been built yet. For example, 3 transactions give 3. No
     * transactions, or a missing key, gives 1, because the group's items are replaced by one empty
     * placeholder. A group without a key item just reports its cached list size.
     */
    @Override
    public int getChildCount(int groupIndex) {
        int count = GroupSet.getItems(groupSets.get(groupIndex)).size();
        TransGroupData groupData = getGroupData(groupIndex);
        if (groupData != null && groupData.getKeyItem() != null) {
            List<TransactionVo> transactionVos = transactionsByKey.get(groupData.getKeyItem().getKey());
            count = transactionVos == null ? 0 : transactionVos.size();
            if (count == 0) {
                List emptyItems = new ArrayList<>();
                TransEmptyData emptyData = new TransEmptyData();
                emptyItems.add(emptyData);
                GroupSet.setItems(groupSets.get(groupIndex), emptyItems);
                count = GroupSet.getItems(groupSets.get(groupIndex)).size();
            }
        }
        return count;
    }

    /**
     * Returns null for a bad group index or position. The first time a group's items are read
     * while still empty, they are built from transactionsByKey with buildItems (or set to one
     * placeholder) and cached, so later calls reuse them.
     */
    @Override
    public TransItemData getItem(int groupIndex, int position) {
        if (!CollectionUtils.isIndexValid(groupSets, groupIndex)) {
            return null;
        }

        List<TransItemData> groupItems = GroupSet.getItems(groupSets.get(groupIndex));
        if (CollectionUtils.isEmpty(groupItems)) {
            // This line expects the group to have a key item, since its key is used for the map
            // lookup.
            List<TransactionVo> transactionVos = transactionsByKey.get(GroupSet.getGroupData(groupSets.get(groupIndex)).getKeyItem().getKey());
            if (CollectionUtils.isEmpty(transactionVos)) {
                List emptyItems = new ArrayList<>();
                TransEmptyData emptyData = new TransEmptyData();
                emptyItems.add(emptyData);
                GroupSet.setItems(groupSets.get(groupIndex), emptyItems);
                groupItems = emptyItems;
            } else {
                groupItems = buildItems(transactionVos);
                GroupSet.setItems(groupSets.get(groupIndex), groupItems);
            }
        }
        if (position < 0 || position >= groupItems.size()) {
            return null;
        }
        return (TransItemData) groupItems.get(position);
    }

    public int getGroupingDay() {
        return groupingDay;
    }

    @Override
    public int getGroupCount() {
        return groupSets.size();
    }

    @Override
    public TransGroupData getGroupData(int groupIndex) {
        return GroupSet.getGroupData(groupSets.get(groupIndex));
    }

    public SuperTransHeader getHeader() {
        return header;
    }

    public List<BaseNode> getNodes() {
        return nodes;
    }

    // 按自定义起始日划分的月份周期生成列表项
    public final List<TransItemData> buildMonthItems(List<TransactionVo> list, int type, int dataIndex) {
        List<TransItemData> itemList = new ArrayList<>();
        DateFormat sdfF = new SimpleDateFormat("M月d日");
        // Dates are compared only with the previous row, so showDate depends on the list order.
        String lastDayKey = null;
        // Both bounds start at 0, so the first row with a positive trade time always falls outside
        // them and opens a period.
        long monthStart = 0L;
        long monthEnd = 0L;
        for (TransactionVo transVo : list) {
            TransItemData item = new TransItemData(transVo, categoryCreator, memoCreator, selectedKey);
            if (type != -1) {
                item.setType(type);
            }

            long timeMillis = transVo.getTradeTime();
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(timeMillis);
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);
            String dayStr = formatDay(day);
            String weekStr = DateUtils.formatWeekDay(timeMillis);
            String dayKey = year + "-" + month + "-" + day;
            item.setDayText(dayStr);
            item.setWeekText(weekStr);
            if (TextUtils.equals(dayKey, lastDayKey)) {
                item.setShowDate(false);
            } else {
                item.setShowDate(true);
                lastDayKey = dayKey;
            }

            // The period is recomputed whenever a row falls outside it, in either direction, so
            // both ascending and descending lists work.
            if (timeMillis < monthStart || timeMillis > monthEnd) {
                // On or after the start day, the period starts in this row's own month. Before it,
                // the period starts in the previous month. For example, with groupingDay 10, a row
                // on 5 March gets a start of 10 March, which is then moved back to 10 February.
                if (day >= groupingDay) {
                    monthStart = DateUtils.getDateInMillis(year, month, groupingDay);
                } else {
                    monthStart = DateUtils.getDateInMillis(year, month, groupingDay);
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTimeInMillis(monthStart);
                    calendar.add(Calendar.MONTH, -1);
                    monthStart = calendar.getTimeInMillis();
                }
                c.setTimeInMillis(monthStart);
                // Calendar.MONTH counts from 0, so 1 is added. A period starting 10 February is
                // labelled 2.
                item.setMonth(c.get(Calendar.MONTH) + 1);

                // The end is the last millisecond of the day before the start day,
                // one month later. Example: a start of 10 February gives an end of 9 March
                // 23:59:59.999, shown as "2月10日 - 3月9日".
                c.set(Calendar.DAY_OF_MONTH, groupingDay - 1);
                c.set(Calendar.HOUR_OF_DAY, 23);
                c.set(Calendar.MINUTE, 59);
                c.set(Calendar.SECOND, 59);
                c.set(Calendar.MILLISECOND, 999);
                c.add(Calendar.MONTH, 1);
                monthEnd = c.getTimeInMillis();
                String monthRange = sdfF.format(new Date(monthStart)) + " - " + sdfF.format(new Date(monthEnd));
                item.setMonthRange(monthRange);
            }

            item.setSelected(false);
            // Style 1 marks expense rows and style 2 marks all others.
            item.setAmountStyle(item.isExpense() ? 1 : 2);
            item.setDataIndex(dataIndex);
            itemList.add(item);
        }
        int size = itemList.size();
        // Only the ends are marked: with 3 rows, row 0 gets 1 and row 2 gets 3, while row 1 keeps
        // whatever TransItemData sets by default. A single row gets 4, and an empty list gets
        // nothing.
        if (size > 1) {
            itemList.get(0).setPositionType(1);
            itemList.get(size - 1).setPositionType(3);
        } else if (size == 1) {
            itemList.get(0).setPositionType(4);
        }
        return itemList;
    }

    public final String formatDay(int day) {
        return day + "";
    }

    public HeaderItem getHeaderItem() {
        return headerItem;
    }

    /**
     * Uses type -1 so each row keeps its own type, and data index 0.
     */
    public List<TransItemData> buildItems(List<TransactionVo> list) {
        return buildDayItems(list, -1, 0);
    }

    /**
     * Month-grouped layout for groupingDay 1. The first row of each calendar month gets a month
     * title formatted with the string resource pattern. A row shows its date unless it has the
     * same day and year-month as the last row that showed a date. Unlike buildMonthItems, this
     * sets no position types.
     */
    public List<TransItemData> buildDayItems(List<TransactionVo> list, int type, int dataIndex) {
        if (groupingDay != 1) {
            return buildMonthItems(list, type, dataIndex);
        }
        List<TransItemData> items = new ArrayList<>();
        // One Calendar is reused for every row; it is reset from each trade time before any field
        // is read.
        DateFormat sdf = new SimpleDateFormat(BaseApplication.context.getString(R.string.trans_common_res_id_456));
        Calendar calendar = Calendar.getInstance();
        int year;
        int month;
        int day;
        String weekStr;
        String dayStr;
        String dayKey = null;
        // Starts at 0, so the first row of any year after 0 always gets a month title.
        int yearMonthKey = 0;
        for (TransactionVo transactionVo : list) {
            TransItemData item = new TransItemData(transactionVo, categoryCreator, memoCreator, selectedKey);

            if (type != -1) {
                item.setType(type);
            }

            long timeMillis = transactionVo.getTradeTime();
            calendar.setTimeInMillis(timeMillis);
            year = calendar.get(Calendar.YEAR);
            month = calendar.get(Calendar.MONTH);
            day = calendar.get(Calendar.DAY_OF_MONTH);
            dayStr = String.valueOf(day);
            weekStr = DateUtils.getWeekDayName(calendar.get(Calendar.DAY_OF_WEEK));
            // Packs the year above bit 16 and the 0-based month below it. For example, year 2000
            // and month 4 give 131072000 + 4 = 131072004, which is unique per year and month
            // because the month is never above 11.
            int yearMonthKeyTemp = (year << 16) | ((month));

            item.setDayText(dayStr);
            item.setWeekText(weekStr);
            // Compared against the previous year-month key before it is updated below, so a row
            // opening a new month always shows its date, even on the same day number.
            if (TextUtils.equals(dayStr, dayKey) && yearMonthKeyTemp == yearMonthKey) {
                item.setShowDate(false);
            } else {
                item.setShowDate(true);
                dayKey = dayStr;
            }

            if (yearMonthKeyTemp != yearMonthKey) {
                item.setMonthTitle(sdf.format(new Date(timeMillis)));
                yearMonthKey = yearMonthKeyTemp;
            }
            item.setSelected(false);
            item.setAmountStyle(item.isExpense() ? 1 : 2);
            item.setDataIndex(dataIndex);
            items.add(item);
        }
        return items;
    }

    public RemainCostHelper getRemainCostHelper() {
        return remainCostHelper;
    }

    public boolean isHeaderVisible() {
        return headerVisible;
    }

    /**
     * The same test buildDayItems uses to choose the calendar-month layout.
     */
    public boolean isNormalGrouping() {
        return groupingDay == 1;
    }

    public void setSelectedKey(String selectedKey) {
        this.selectedKey = selectedKey;
    }

    public void setRemainCostHelper(RemainCostHelper remainCostHelper) {
        this.remainCostHelper = remainCostHelper;
    }

    public void setHeader(SuperTransHeader header) {
        this.header = header;
    }

    public void setHeaderVisible(boolean headerVisible) {
        this.headerVisible = headerVisible;
    }

    public void setNodes(List<BaseNode> nodes) {
        this.nodes = nodes;
    }

    public void setGroupingDay(int groupingDay) {
        this.groupingDay = groupingDay;
    }

    public void setShowRemainCost(boolean showRemainCost) {
        this.showRemainCost = showRemainCost;
    }

    public void setHeaderItem(HeaderItem headerItem) {
        this.headerItem = headerItem;
    }

    public void setTransactionsByKey(Map<String, List<TransactionVo>> transactionsByKey) {
        this.transactionsByKey = transactionsByKey;
    }

    /**
     * Pairs a group with its rows. items starts as an empty list, which tells getItem to build the
     * rows on first access.
     */
    public static final class GroupSet {
        public TransGroupData groupData;
        public List<TransItemData> items;

        public GroupSet(TransGroupData groupData) {
            this.groupData = groupData;
            items = new LinkedList<>();
        }

        /**
         * Returns the raw list, so callers cast its elements. It can hold TransEmptyData
         * placeholders as well as transaction rows.
         */
        public static List getItems(GroupSet groupSet) {
            return groupSet.items;
        }

        public static TransGroupData getGroupData(GroupSet groupSet) {
            return groupSet.groupData;
        }

        /**
         * Replaces the list reference rather than copying into it, so the caller's list becomes
         * the cached one.
         */
        public static void setItems(GroupSet groupSet, List items) {
            groupSet.items = items;
        }
    }

    /**
     * The header group added by addHeader. It has no key item passed to its super constructor and
     * sets viewType to 1.
     */
    public static class HeaderData extends TransGroupData {
        public SuperTransHeader headerInfo;

        public HeaderData(SuperTransHeader header) {
            super(null);
            this.headerInfo = header;
            viewType = 1;
        }

        public SuperTransHeader getHeaderInfo() {
            return headerInfo;
        }
    }

    /**
     * Display values for the list header. position defaults to -1, and colors and enabledFlags
     * default to three entries each (all 0 and all true).
     */
    public static class SuperTransHeader extends CountData {
        public String title;
        public String subtitle;
        public String valueText;
        public String dateText;
        public String incomeText;
        public String expenseText;
        public String remark;
        public String balanceText;
        public String countText;
        public String typeText;
        public int position = -1;
        public int[] colors = {0, 0, 0};
        public boolean[] enabledFlags = {true, true, true};
        public boolean showAmount;
        public boolean showCount;
        public TrendData trendData;

        public boolean isShowAmount() {
            return showAmount;
        }

        public boolean isShowCount() {
            return showCount;
        }

        public String getDateText() {
            return dateText;
        }

        public String getBalanceText() {
            return balanceText;
        }

        public String getRemark() {
            return remark;
        }

        public String getCountText() {
            return countText;
        }

        public String getExpenseText() {
            return expenseText;
        }

        public String getIncomeText() {
            return incomeText;
        }

        public String getValueText() {
            return valueText;
        }

        public int getPosition() {
            return position;
        }

        public String getSubtitle() {
            return subtitle;
        }

        public String getTypeText() {
            return typeText;
        }

        public TrendData getTrendData() {
            return trendData;
        }

        public String getTitle() {
            return title;
        }

        public boolean[] getEnabledFlags() {
            return enabledFlags;
        }

        public int[] getColors() {
            return colors;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public void setExpenseText(String expenseText) {
            this.expenseText = expenseText;
        }

        public void setCountText(String countText) {
            this.countText = countText;
        }

        public void setBalanceText(String balanceText) {
            this.balanceText = balanceText;
        }

        /**
         * Stores the given array itself, so later changes the caller makes to it show through
         * here.
         */
        public void setColors(int[] colors) {
            this.colors = colors;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        /**
         * Stores the given array itself, like setColors.
         */
        public void setEnabledFlags(boolean[] enabledFlags) {
            this.enabledFlags = enabledFlags;
        }

        public void setPosition(int position) {
            this.position = position;
        }

        public void setShowAmount(boolean showAmount) {
            this.showAmount = showAmount;
        }

        public void setTypeText(String typeText) {
            this.typeText = typeText;
        }

        public void setSubtitle(String subtitle) {
            this.subtitle = subtitle;
        }

        public void setValueText(String valueText) {
            this.valueText = valueText;
        }

        public void setDateText(String dateText) {
            this.dateText = dateText;
        }

        public void setShowCount(boolean showCount) {
            this.showCount = showCount;
        }

        public void setIncomeText(String incomeText) {
            this.incomeText = incomeText;
        }

        public void setTrendData(TrendData trendData) {
            this.trendData = trendData;
        }
    }

    /**
     * Header variant that adds income and expense totals, month texts and show flags. The month
     * titles default to empty strings and both show flags default to false.
     */
    public static class MonthTransHeader extends SuperTransHeader {
        public double totalExpense; // 总支出
        public double totalIncome; // 总收入
        public double monthIncome; // 本月收入
        public double monthExpense; // 本月支出
        public String monthTitle = "";
        public String monthSubtitle = "";
        public boolean highlighted;
        public boolean showExpense = false;
        public boolean showIncome = false;

        public double getTotalExpense() {
            return totalExpense;
        }

        public double getTotalIncome() {
            return totalIncome;
        }

        public String getMonthTitle() {
            return monthTitle;
        }

        public String getMonthSubtitle() {
            return monthSubtitle;
        }

        public boolean isHighlighted() {
            return highlighted;
        }

        public boolean isShowIncome() {
            return showIncome;
        }

        public boolean isShowExpense() {
            return showExpense;
        }

        public void setTotalExpense(double totalExpense) {
            this.totalExpense = totalExpense;
        }

        public void setTotalIncome(double totalIncome) {
            this.totalIncome = totalIncome;
        }

        public void setMonthTitle(String monthTitle) {
            this.monthTitle = monthTitle;
        }

        public void setShowIncome(boolean showIncome) {
            this.showIncome = showIncome;
        }

        public void setHighlighted(boolean highlighted) {
            this.highlighted = highlighted;
        }

        public void setMonthSubtitle(String monthSubtitle) {
            this.monthSubtitle = monthSubtitle;
        }

        public void setMonthIncome(double monthIncome) {
            this.monthIncome = monthIncome;
        }

        public void setMonthExpense(double monthExpense) {
            this.monthExpense = monthExpense;
        }

        public void setShowExpense(boolean showExpense) {
            this.showExpense = showExpense;
        }
    }

}
