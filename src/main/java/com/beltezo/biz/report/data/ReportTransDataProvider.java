/*
 * Holds the rows of a report transaction list as AbsData items: a ReportTransHeader with chart
 * nodes and a title, and ReportTransData rows that each wrap a TransactionVo. The constructor
 * picks the primary and secondary title creators from book preferences. addTransactions then wraps
 * each transaction, tags it type 1 and sets a group title at each date change. A row's title
 * texts, amount and icon are built lazily through TransInfoUtil and cached on the row.
 */
package com.beltezo.biz.report.data;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.TextUtils;

import com.beltezo.BaseApplication;
import com.beltezo.biz.account.widget.AccountTendencyChartView;
import com.beltezo.biz.navtrans.util.TransInfoUtil;
import com.beltezo.book.db.model.TransactionVo;
import unnamed.BookSharedPreferences;
import com.beltezo.trans.R;
import com.beltezo.utils.DateUtils;
import com.beltezo.widget.usertitledefined.UserTitleDefinedCreator;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 流水列表数据提供者
 *
 */
public class ReportTransDataProvider {
    public List<AbsData> items;

    /**
     * Static, so one keyword is shared by every provider; volatile, so a write from
     * setSearchKeyword is seen across threads.
     */
    public static volatile String searchKeyword;

    public UserTitleDefinedCreator primaryCreator;
    public UserTitleDefinedCreator secondaryCreator;

    /**
     * When getCreatorByName returns null, CATEGORY and MEMO are used instead, so both creators are
     * non-null for every row.
     */
    public ReportTransDataProvider() {
        BookSharedPreferences config = BookSharedPreferences.getDefault();
        String item1 = config.getTransUiUserDefinedMainTitle();
        String item2 = config.getTransUiUserDefinedSubtitle();
        primaryCreator = UserTitleDefinedCreator.DefaultCreator.getCreatorByName(item1);
        if (primaryCreator == null) {
            primaryCreator = UserTitleDefinedCreator.DefaultCreator.CATEGORY;
        }
        secondaryCreator = UserTitleDefinedCreator.DefaultCreator.getCreatorByName(item2);
        if (secondaryCreator == null) {
            secondaryCreator = UserTitleDefinedCreator.DefaultCreator.MEMO;
        }

        items = new ArrayList<>();
    }

    public int getCount() {
        return items.size();
    }

    /**
     * Returns null for an index outside the list instead of throwing.
     */
    public AbsData getItem(int position) {
        if (position >= 0 && position < items.size()) {
            return items.get(position);
        }
        return null;
    }

    public void addData(AbsData data) {
        items.add(data);
    }

    /**
     * Input must already be ordered so that transactions of the same group are adjacent, because a
     * title is set only when the formatted date differs from the previous row's. Example: trades
     * on days A, A, B give titles on the first and third rows, while A, B, A would repeat A's
     * title on the third row. The date pattern comes from a string resource, and the title appends
     * DateUtils.getDateSuffix.
     */
    public void addTransactions(List<TransactionVo> transVos) {
        SimpleDateFormat groupTitleFormat = new SimpleDateFormat(BaseApplication.context.getString(R.string.trans_common_res_id_494));
        String lastGroupTitle = null, currentGroupTitle;
        ReportTransData transData;
        for (TransactionVo vo : transVos) {
            transData = new ReportTransData(vo, primaryCreator, secondaryCreator);

            currentGroupTitle = groupTitleFormat.format(new Date(vo.getTradeTime()));
            if (!TextUtils.equals(currentGroupTitle, lastGroupTitle)) {
                lastGroupTitle = currentGroupTitle;
                transData.setGroupTitle(lastGroupTitle + "  " + DateUtils.getDateSuffix(vo.getTradeTime()));
            }
            transData.setType(1);
            items.add(transData);
        }
    }

    public void setSearchKeyword(String searchKeyword) {
        ReportTransDataProvider.searchKeyword = searchKeyword;
    }

    public static abstract class AbsData {
        public int type; //条目的类型

        public void setType(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }

        public abstract long getId();
    }

    /**
     * 头部数据
     *
     */
    public static class ReportTransHeader extends AbsData {
        public List<AccountTendencyChartView.ChartNode> chartNodes = new ArrayList<>();
        public String title;

        /**
         * Headers return 0, while transaction rows take ids from 1 upward, so the two kinds do not
         * share an id.
         */
        @Override
        public long getId() {
            return 0;
        }

        public List<AccountTendencyChartView.ChartNode> getChartNodes() {
            return chartNodes;
        }

        public void setChartNodes(List<AccountTendencyChartView.ChartNode> chartNodes) {
            this.chartNodes = chartNodes;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    /**
     * 流水数据
     *
     */
    public static class ReportTransData extends AbsData {
        /**
         * Each row has its own formatters, using the default locale and time zone. HH:mm is
         * 24-hour time, dd is a two-digit day, and yyyy.M is the year and a month without a
         * leading zero.
         */
        public SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
        public SimpleDateFormat dayFormat = new SimpleDateFormat("dd");
        public SimpleDateFormat monthFormat = new SimpleDateFormat("yyyy.M");
        public TransactionVo transaction;
        /**
         * Static counter shared by all rows in the process. Each constructor call takes the
         * current value and increments it, so ids keep rising across providers and calls.
         */
        public static long idCounter = 1;
        public long id;

        public long timestamp;
        public String monthText;
        public String dayText;
        public String timeText;

        public String fullDate;
        public boolean selected;

        public String groupTitle;

        public Drawable icon;
        public UserTitleDefinedCreator primaryCreator;
        public UserTitleDefinedCreator secondaryCreator;
        public Spannable primaryText;
        public Spannable secondaryText;
        public Spannable amountText;

        public ReportTransData(TransactionVo transaction, UserTitleDefinedCreator primaryCreator, UserTitleDefinedCreator secondaryCreator) {
            this.transaction = transaction;
            this.primaryCreator = primaryCreator;
            this.secondaryCreator = secondaryCreator;

            id = idCounter++;
            updateTime(transaction.getTradeTime());
        }

        @Override
        public long getId() {
            return id;
        }

        /**
         * Calendar only turns the millisecond time into a Date for the formatter.
         */
        public String formatTime(SimpleDateFormat format, long time) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(time);
            return format.format(calendar.getTime());
        }

        public String getGroupTitle() {
            return groupTitle;
        }

        public void setGroupTitle(String groupTitle) {
            this.groupTitle = groupTitle;
        }

        public String getMonthText() {
            return monthText;
        }

        public String getDayText() {
            return dayText;
        }

        public String getTimeText() {
            return timeText;
        }

        /**
         * Built from the primary creator on first request and reused after that; a null result is
         * built again on the next call.
         */
        public Drawable getIcon(Context context) {
            if (icon != null) {
                return icon;
            } else {
                icon = TransInfoUtil.createCreatorDrawable(context, primaryCreator, transaction, false);
            }
            return icon;
        }

        /**
         * Cached once non-empty, so an empty spannable is built again on each call. The secondary
         * and amount getters below follow the same rule.
         */
        public CharSequence getPrimaryText(Context context) {
            if (!TextUtils.isEmpty(primaryText)) {
                return primaryText;
            }
            primaryText = TransInfoUtil.createTitleSpannable(context, primaryCreator, transaction, false);
            return primaryText;
        }

        public CharSequence getSecondaryText(Context context) {
            if (!TextUtils.isEmpty(secondaryText)) {
                return secondaryText;
            }

            secondaryText = TransInfoUtil.createAccountBookTitleSpannable(context, secondaryCreator, transaction, false);
            return secondaryText;
        }

        public CharSequence getAmountText(Context context) {
            if (!TextUtils.isEmpty(amountText)) {
                return amountText;
            }
            amountText = TransInfoUtil.createListAmountSpannable(context, transaction);
            return amountText;
        }

        /**
         * Recomputes all derived date strings and the timestamp together so they match; the
         * constructor calls it with the trade time.
         */
        public void updateTime(long time) {
            dayText = formatTime(dayFormat, time);
            fullDate = DateUtils.formatFullDate(time);
            monthText = formatTime(monthFormat, time);
            timeText = formatTime(timeFormat, time);
            this.timestamp = time;
        }

        public String getFullDate() {
            return fullDate;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        public TransactionVo getTransaction() {
            return transaction;
        }
    }
}
