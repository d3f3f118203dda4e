/*
 * Holds the data behind an expandable transaction list: sections that each pair a group header
 * with its child rows, plus a filter header and a footer. Child rows are built lazily. The first
 * time getChild reads a group, it looks up the group's transactions in groupedTransactions by the
 * header's key and converts them into TransactionListItems, or stores a single placeholder when
 * there are none. dateType chooses the row builder: 1 labels rows day by day with a month tag, and
 * any other value becomes the day of the month on which each period starts. Row title and subtitle
 * creators come from the book's preferences.
 */
package unnamed;

import android.text.TextUtils;

import com.chad.library.adapter.base.entity.node.BaseNode;
import com.beltezo.book.db.model.TransactionVo;
import com.beltezo.trans.R;
import com.beltezo.widget.usertitledefined.UserTitleDefinedCreator;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class TransactionSectionAdapter extends BaseSectionAdapter<TransGroupItem, TransactionListItem> {
    /**
     * The filter of the summary header; addHeader also appends a section for it.
     */
    public FilterConfig headerFilter;
    public ProjectPairList footer;
    /**
     * Transactions per group, keyed by getGroup().getKey() of a header. Every such key that
     * getChildCount is asked about must be present, since the looked-up list is used without a
     * null check.
     */
    public Map<String, List<TransactionVo>> groupedTransactions;
    public boolean expanded;
    public RemainCostHelper model;
    public boolean showTotal;
    public String keyword;
    /**
     * 1 selects day-by-day rows; buildMonthItems uses any other value as the first day of each
     * period.
     */
    public int dateType;
    /**
     * Produce each row's title and subtitle; never null after construction, thanks to the CATEGORY
     * and MEMO fallbacks.
     */
    public UserTitleDefinedCreator keyCreator;
    public UserTitleDefinedCreator memoCreator;
    /**
     * Resolved once when the class loads, so BaseApplication.application must already be set
     * before the adapter class is first used.
     */
    public static final String EMPTY_TEXT = BaseApplication.application.getString(R.string.trans_common_res_id_411);
    public List<BaseNode> nodes = new ArrayList<>();
    public boolean flag;
    /**
     * Display order of groups; getGroupCount, getGroup, getChildCount and getChild all index into
     * it.
     */
    public List<Section> sections;
    /** Set by the list presenter with the data: the book's currency, the grouping's sort
     * direction, the bank-card bill mode and the cross-book view's books and filters. */
    public String currencyCode;
    public int groupType;
    public boolean bankCardMode;
    public Map<com.beltezo.model.AccountBookVo, com.beltezo.model.invest.TransFilterVo> crossBookDisplayInfo;

    /**
     * The summary header section: type 1, with null passed to the base, carrying the filter to
     * display.
     */
    public static class HeaderItem extends TransGroupItem {
        public FilterConfig filter;

        public HeaderItem(FilterConfig filter) {
            super(null);
            this.filter = filter;
            type = 1;
        }

        public FilterConfig getFilter() {
            return filter;
        }
    }



    /**
     * A group header plus its rows. Rows start empty and are either filled by getChild or replaced
     * by a one-element placeholder list; the static accessors take raw lists so that a list of
     * EmptyLayoutParams can be stored here.
     */
    public static final class Section {
        public TransGroupItem header;
        public List<TransactionListItem> items;

        public Section(TransGroupItem header) {
            this.header = header;
            items = new LinkedList<>();
        }

        public static List getItems(Section section) {
            return section.items;
        }

        public static TransGroupItem getHeader(Section section) {
            return section.header;
        }

        public static void setItems(Section section, List list) {
            section.items = list;
        }
    }

    public static class FilterConfig extends LocationInfo2 {
        public String title;
        public String subtitle;
        public String endName;
        public String memo;
        public String startName;
        public String project;
        public String corp;
        public String categoryName;
        public String tag;
        public String accountName;
        public boolean flagA;
        public boolean flagB;
        public boolean[] checks;
        public unnamed.FilterConfig template;
        public int[] sortOrders;
        public int sortMode;

        /**
         * Defaults: all three summary columns shown, every sort order 0, and sortMode -1.
         */
        public FilterConfig() {
            checks = new boolean[]{true, true, true};
            sortOrders = new int[]{0, 0, 0};
            sortMode = -1;
        }

        public String getProject() {
            return this.project;
        }

        public String getCorp() {
            return this.corp;
        }

        public String getCategoryName() {
            return this.categoryName;
        }

        public String getAccountName() {
            return this.accountName;
        }

        public String getStartName() {
            return this.startName;
        }

        public String getMemo() {
            return this.memo;
        }

        public String getEndName() {
            return this.endName;
        }

        public String getSubtitle() {
            return this.subtitle;
        }

        public String getTitle() {
            return this.title;
        }

        public String getTag() {
            return this.tag;
        }

        public unnamed.FilterConfig getTemplate() {
            return this.template;
        }

        public boolean isFlagA() {
            return this.flagA;
        }

        public boolean isFlagB() {
            return this.flagB;
        }

        public boolean[] getChecks() {
            return this.checks;
        }

        public int[] getSortOrders() {
            return this.sortOrders;
        }

        /*
         * The header's three summary columns, in the order of checks and sortOrders: 0 balance,
         * 1 income, 2 payout. Values and labels are the base's three numbers and three texts.
         */
        public double getBalance() {
            return getLatitude();
        }

        public double getIncome() {
            return getLongtitude();
        }

        public double getPayout() {
            return getAccuracy();
        }

        public String getBalanceLabel() {
            return getAddress();
        }

        public String getIncomeLabel() {
            return getCity();
        }

        public String getPayoutLabel() {
            return getDistrict();
        }

        public int getSortMode() {
            return this.sortMode;
        }

        public void setProject(String project) {
            this.project = project;
        }

        public void setCorp(String corp) {
            this.corp = corp;
        }

        public void setCategoryName(String categoryName) {
            this.categoryName = categoryName;
        }

        public void setAccountName(String accountName) {
            this.accountName = accountName;
        }

        public void setStartName(String startName) {
            this.startName = startName;
        }

        public void setMemo(String memo) {
            this.memo = memo;
        }

        public void setEndName(String endName) {
            this.endName = endName;
        }

        public void setSubtitle(String subtitle) {
            this.subtitle = subtitle;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public void setTemplate(unnamed.FilterConfig template) {
            this.template = template;
        }

        public void setFlagB(boolean flagB) {
            this.flagB = flagB;
        }

        public void setChecks(boolean[] checks) {
            this.checks = checks;
        }

        public void setSortOrders(int[] sortOrders) {
            this.sortOrders = sortOrders;
        }

        public void setSortMode(int sortMode) {
            this.sortMode = sortMode;
        }
    }

    /**
     * Adds an amount range and two labelled amounts to the header filter; labels default to empty
     * strings and both extra flags to false.
     */
    public static class AmountFilterConfig extends FilterConfig {
        public boolean hasAmount;
        public double amountA;
        public double amountB;
        public boolean flagA2 = false;
        public boolean flagB2 = false;
        public String labelA = "";
        public String labelB = "";
        public double maxAmount;
        public double minAmount;

        public boolean hasAmount() {
            return this.hasAmount;
        }

        public void setHasAmount(boolean hasAmount) {
            this.hasAmount = hasAmount;
        }

        public double getAmountA() {
            return this.amountA;
        }

        public void setAmountA(double amountA) {
            this.amountA = amountA;
        }

        public double getAmountB() {
            return this.amountB;
        }

        public void setAmountB(double amountB) {
            this.amountB = amountB;
        }

        public void setLabelA(String labelA) {
            this.labelA = labelA;
        }

        public void setLabelB(String labelB) {
            this.labelB = labelB;
        }

        public String getLabelA() {
            return this.labelA;
        }

        public String getLabelB() {
            return this.labelB;
        }

        public void setMinAmount(double minAmount) {
            this.minAmount = minAmount;
        }

        public void setMaxAmount(double maxAmount) {
            this.maxAmount = maxAmount;
        }

        public void setFlagA2(boolean flagA2) {
            this.flagA2 = flagA2;
        }

        public boolean isFlagA2() {
            return this.flagA2;
        }

        public void setFlagB2(boolean flagB2) {
            this.flagB2 = flagB2;
        }

        public boolean isFlagB2() {
            return this.flagB2;
        }
    }

    /**
     * Looks up the saved title and subtitle creators by name, falling back to CATEGORY and MEMO
     * when a name is unknown. Starts with no sections and the day-by-day date type.
     */
    public TransactionSectionAdapter() {
        BookSharedPreferences preferences = BookSharedPreferences.getDefault();
        String key = preferences.getTransUiUserDefinedMainTitle();
        String memo = preferences.getTransUiUserDefinedSubtitle();
        this.keyCreator = UserTitleDefinedCreator.DefaultCreator.getCreatorByName(key);
        if (this.keyCreator == null) {
            this.keyCreator = UserTitleDefinedCreator.DefaultCreator.CATEGORY;
        }
        this.memoCreator = UserTitleDefinedCreator.DefaultCreator.getCreatorByName(memo);
        if (this.memoCreator == null) {
            this.memoCreator = UserTitleDefinedCreator.DefaultCreator.MEMO;
        }
        sections = new LinkedList<>();
        dateType = 1;
    }

    
    public void setHeaderFilter(FilterConfig headerFilter) {
        this.headerFilter = headerFilter;
    }

    
    public void setFooter(ProjectPairList footer) {
        this.footer = footer;
    }

    public void addItem(TransGroupItem item) {
        sections.add(new Section(item));
    }

    /**
     * Stores the filter and appends its section at the end, so call this before adding groups if
     * the header must come first.
     */
    public void addHeader(FilterConfig filter) {
        headerFilter = filter;
        addItem(new HeaderItem(headerFilter));
    }

    public FilterConfig getHeaderFilter() {
        return headerFilter;
    }

    public ProjectPairList getFooter() {
        return footer;
    }

    public RemainCostHelper getModel() {
        return model;
    }

    
    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public boolean isExpanded() {
        return this.expanded;
    }

    
    public void setModel(RemainCostHelper model) {
        this.model = model;
    }

    
    /**
     * True only for dateType 1, the value buildDayItems handles itself; any other value is passed
     * on to buildMonthItems.
     */
    public boolean isMonthType() {
        return dateType == 1;
    }



    public int getDateType() {
        return this.dateType;
    }

    
    public void setDateType(int dateType) {
        this.dateType = dateType;
    }

    
    public void setGroupedTransactions(Map<String, List<TransactionVo>> map) {
        groupedTransactions = map;
    }

    
    public List<BaseNode> getNodes() {
        return nodes;
    }

    
    public void setNodes(List<BaseNode> list) {
        nodes = list;
    }

    public int getGroupCount() {
        return sections.size();
    }

    /**
     * Sections whose header has no group, such as the summary header, report their stored rows.
     * Other sections report the size of their transaction list; an empty list is replaced by one
     * placeholder row, so the group returns 1 and still shows a row.
     */
    public int getChildCount(int index) {
        List<TransactionListItem> items = Section.getItems(sections.get(index));
        TransGroupItem headerItem = getGroup(index);
        if (headerItem == null || headerItem.getGroup() == null) {
            return items.size();
        }
        int childCount = groupedTransactions.get(headerItem.getGroup().getKey()).size();
        if (childCount == 0) {
            // An empty group shows a single placeholder item
            List<EmptyLayoutParams> emptyItems = new ArrayList<>();
            emptyItems.add(new EmptyLayoutParams());
            Section.setItems(sections.get(index), emptyItems);
            childCount = Section.getItems(sections.get(index)).size();
        }
        return childCount;
    }

    
    public TransGroupItem getGroup(int i) {
        return Section.getHeader(sections.get(i));
    }

    
    /**
     * Returns null for an out-of-range group or child position instead of throwing.
     */
    public TransactionListItem getChild(int groupPosition, int childPosition) {
        List<TransactionListItem> childList;
        if (!CollectionUtilsKt.isValidIndex(sections, groupPosition)) {
            return null;
        }
        // Rows are built once per section: the first read of an empty section converts its
        // transactions, and later reads reuse the stored list.
        if (CollectionUtilsKt.isEmptyCollection(Section.getItems(sections.get(groupPosition)))) {
            List<TransactionVo> list = groupedTransactions.get(Section.getHeader(sections.get(groupPosition)).getGroup().getKey());
            if (CollectionUtilsKt.isEmptyCollection(list)) {
                List<EmptyLayoutParams> emptyList = new ArrayList<>();
                emptyList.add(new EmptyLayoutParams());
                Section.setItems(sections.get(groupPosition), emptyList);
            } else {
                Section.setItems(sections.get(groupPosition), buildItems(list));
            }
        }
        childList = Section.getItems(sections.get(groupPosition));
        if (childPosition < 0 || childPosition >= childList.size()) {
            return null;
        }
        return childList.get(childPosition);
    }

    /**
     * Builds with no icon color (-1) and badge count 0, using the current dateType.
     */
    public List<TransactionListItem> buildItems(List<TransactionVo> list) {
        return buildDayItems(list, -1, 0);
    }

    /**
     * i is an icon color index, or -1 to keep the default; i2 is copied into every row's badge
     * count. Only adjacent rows are compared below, so rows must arrive in time order to group
     * correctly.
     */
    public List<TransactionListItem> buildDayItems(List<TransactionVo> list, int i, int i2) {
        if (dateType != 1) {
            return buildMonthItems(list, i, i2);
        }
        String formatString = BaseApplication.application.getString(R.string.trans_common_res_id_456);
        List<TransactionListItem> result = new ArrayList<>();
        DateFormat format = new SimpleDateFormat(formatString);
        Calendar calendar = Calendar.getInstance();
        int lastYearMonth = 0;
        String lastDayStr = null;

        for (TransactionVo vo : list) {

            TransactionListItem item = new TransactionListItem(vo, keyCreator, memoCreator, keyword);
            if (i != -1) {
                item.setIconColor(i);
            }
            long timeLong = vo.getTradeTime();
            calendar.setTimeInMillis(timeLong);

            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH);
            String day = String.valueOf(calendar.get(Calendar.DAY_OF_MONTH));
            String week = DateUtil.getWeekName(calendar.get(Calendar.DAY_OF_WEEK));
            // Packs year and zero-based month into one int as Y × 65536 + M; for example, year 2,
            // month 5 gives 131077. Months stay below 65536, so two distinct pairs never share a
            // key.
            int currentYearMonth = year << 16 | month;

            item.setLabel(day);
            item.setSecondaryLabel(week);

            // A row opens a new day block when its day number or its year-month differs from the
            // previous row's. The null starting value makes the first row open a block, and the
            // same day number in another month also opens one.
            if (TextUtils.equals(day, lastDayStr) && currentYearMonth == lastYearMonth) {
                item.setExpanded(false);
            } else {
                item.setExpanded(true);
                lastDayStr = day;
            }

            // The first row of each month gets a formatted month tag; because lastYearMonth starts
            // at 0, the first row always gets one.
            if (currentYearMonth != lastYearMonth) {
                item.setTag(format.format(new Date(timeLong)));
                lastYearMonth = currentYearMonth;
            }

            item.setSelected(false);
            // State 1 marks a row that opens a day block, and state 2 a row that continues one.
            item.setState(item.isExpanded() ? 1 : 2);
            item.setBadgeCount(i2);
            result.add(item);
        }

        return result;
    }


    /**
     * Groups rows into periods that start on day dateType of a month and end at 23:59:59.999 on
     * the previous day of the next month. Only the first row of each period gets a color index and
     * a date range. index is the icon color and colorIndex becomes each row's badge count, as in
     * buildDayItems.
     */
    public final List<TransactionListItem> buildMonthItems(List<TransactionVo> transactions, int index, int colorIndex) {
        String currentMonth = null;
        long rangeStart = 0;
        long rangeEnd = 0;

        List<TransactionListItem> result = new ArrayList<>();
        DateFormat format = new SimpleDateFormat("M\u6708d\u65e5");

        for (TransactionVo vo : transactions) {
            TransactionListItem item = new TransactionListItem(vo, keyCreator, memoCreator, keyword);
            if (index != -1) {
                item.setIconColor(index);
            }

            long timeMillis = vo.getTradeTime();
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(timeMillis);

            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH);
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            String dayStr = formatDay(day);
            String weekName = DateUtil.getWeekName(timeMillis);
            // Day key built from year, zero-based month and day; a row opens a day block when this
            // key changes.
            String yearMonthStr = "" + year + "-" + month + "-" + day;

            item.setLabel(dayStr);
            item.setSecondaryLabel(weekName);

            if (!TextUtils.equals(yearMonthStr, currentMonth)) {
                item.setExpanded(true);
                currentMonth = yearMonthStr;
            } else {
                item.setExpanded(false);
            }

            // Start a new period when the transaction falls outside the current one
            if (timeMillis < rangeStart || timeMillis > rangeEnd) {
                // Both bounds start at 0, so any row with a positive time starts the first period.
                // With dateType 10, a row on day 5 of month M falls before the 10th, so its start
                // is getDayStart(year, M, 10) moved back one month; a row on day 12 keeps month M.
                if (day >= dateType) {
                    rangeStart = DateUtil.getDayStart(year, month, dateType);
                } else {
                    long timeStart = DateUtil.getDayStart(year, month, dateType);
                    Calendar prevCal = Calendar.getInstance();
                    prevCal.setTimeInMillis(timeStart);
                    prevCal.add(Calendar.MONTH, -1);
                    rangeStart = prevCal.getTimeInMillis();
                }

                Calendar rangeCal = Calendar.getInstance();
                rangeCal.setTimeInMillis(rangeStart);
                // One-based month of the period start; for example, a start in zero-based month 2
                // gives 3.
                int monthColor = rangeCal.get(Calendar.MONTH) + 1;
                item.setColorIndex(monthColor);

                // The end is derived from the start: day dateType - 1 at the last millisecond,
                // moved one month on. With dateType 10 and a start in month M-1, the period ends
                // on day 9 of month M at 23:59:59.999.
                rangeCal.set(Calendar.DAY_OF_MONTH, dateType - 1);
                rangeCal.set(Calendar.HOUR_OF_DAY, 23);
                rangeCal.set(Calendar.MINUTE, 59);
                rangeCal.set(Calendar.SECOND, 59);
                rangeCal.set(Calendar.MILLISECOND, 999);
                rangeCal.add(Calendar.MONTH, 1);
                rangeEnd = rangeCal.getTimeInMillis();

                String dateRange = format.format(new Date(rangeStart)) + " - " + format.format(new Date(rangeEnd));
                item.setDateRange(dateRange);
            }

            item.setSelected(false);
            item.setState(item.isExpanded() ? 1 : 2);
            item.setBadgeCount(colorIndex);
            result.add(item);
        }

        int size = result.size();
        // Marks list position: first row 1, last row 3, a lone row 4; middle rows keep their
        // default layout type.
        if (size > 1) {
            result.get(0).setLayoutType(1);
            result.get(size - 1).setLayoutType(3);
        } else if (size == 1) {
            result.get(0).setLayoutType(4);
        }

        return result;
    }

    /**
     * Plain decimal with no padding, so day 5 gives "5".
     */
    public final String formatDay(int day) {
        return "" + day;
    }

    
    public void setShowTotal(boolean z) {
        showTotal = z;
    }

    
    /**
     * The keyword is passed into each row when it is built, so it affects rows built after this
     * call but not rows already stored in sections.
     */
    public void setKeyword(String str) {
        keyword = str;
    }
}
