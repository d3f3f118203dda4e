package com.beltezo.book.util;

import com.beltezo.model.AccountBookVo;
import com.beltezo.utils.DateUtils;

import java.util.Calendar;

/**
 * 账本的记账周期（日、周、月、季、年）起止时间；周期按自然周期计算，见 DateUtils。
 */
public class MoneyDateUtils {

    private MoneyDateUtils() {
    }

    public static long getCurrentMonthBeginTime(AccountBookVo book) {
        return DateUtils.getCurrentMonthBeginTime(book);
    }

    public static long getCurrentMonthEndTime(AccountBookVo book) {
        return DateUtils.getCurrentMonthEndTime(book);
    }

    public static long getCurrentYearBeginTime(AccountBookVo book) {
        return DateUtils.getCurrentYearBeginTime(book);
    }

    public static long getCurrentYearEndTime(AccountBookVo book) {
        return DateUtils.getCurrentYearEndTime(book);
    }

    public static long getLastMonthBeginTime(AccountBookVo book) {
        return DateUtils.getLastMonthBeginTime(book);
    }

    public static long getLastMonthEndTime(AccountBookVo book) {
        return DateUtils.getLastMonthEndTime(book);
    }

    public static long getLastMonthStartTime(AccountBookVo book) {
        return DateUtils.getLastMonthStartTime(book);
    }

    public static long getLastQuarterBeginTime(AccountBookVo book) {
        return DateUtils.getLastQuarterBeginTime(book);
    }

    public static long getLastQuarterEndTime(AccountBookVo book) {
        return DateUtils.getLastQuarterEndTime(book);
    }

    public static long getLastQuarterStartTime(AccountBookVo book) {
        return DateUtils.getLastQuarterStartTime(book);
    }

    public static long getLastWeekEndTime(AccountBookVo book) {
        return DateUtils.getLastWeekEndTime(book);
    }

    public static long getLastWeekStartTime(AccountBookVo book) {
        return DateUtils.getLastWeekStartTime(book);
    }

    public static long getLastYearBeginTime(AccountBookVo book) {
        return DateUtils.getLastYearBeginTime(book);
    }

    public static long getLastYearEndTime(AccountBookVo book) {
        return DateUtils.getLastYearEndTime(book);
    }

    public static long getLastYearStartTime(AccountBookVo book) {
        return DateUtils.getLastYearStartTime(book);
    }

    public static long getMonthBegin(AccountBookVo book) {
        return DateUtils.getMonthBegin(book);
    }

    public static long getMonthBeginTime(AccountBookVo book) {
        return DateUtils.getMonthBeginTime(book);
    }

    public static long getMonthEnd(AccountBookVo book) {
        return DateUtils.getMonthEnd(book);
    }

    public static long getMonthEndTime(AccountBookVo book) {
        return DateUtils.getMonthEndTime(book);
    }

    public static long getMonthStartTime(AccountBookVo book) {
        return DateUtils.getMonthStartTime(book);
    }

    public static long getQuarterBegin(AccountBookVo book) {
        return DateUtils.getQuarterBegin(book);
    }

    public static long getQuarterBeginTime(AccountBookVo book) {
        return DateUtils.getQuarterBeginTime(book);
    }

    public static long getQuarterEnd(AccountBookVo book) {
        return DateUtils.getQuarterEnd(book);
    }

    public static long getQuarterEndTime(AccountBookVo book) {
        return DateUtils.getQuarterEndTime(book);
    }

    public static long getQuarterStartTime(AccountBookVo book) {
        return DateUtils.getQuarterStartTime(book);
    }

    public static long getWeekBegin(AccountBookVo book) {
        return DateUtils.getWeekBegin(book);
    }

    public static long getWeekBeginTime(AccountBookVo book) {
        return DateUtils.getWeekBeginTime(book);
    }

    public static long getWeekEnd(AccountBookVo book) {
        return DateUtils.getWeekEnd(book);
    }

    public static long getWeekEndTime(AccountBookVo book) {
        return DateUtils.getWeekEndTime(book);
    }

    public static long getWeekStartTime(AccountBookVo book) {
        return DateUtils.getWeekStartTime(book);
    }

    public static long getYearBegin(AccountBookVo book) {
        return DateUtils.getYearBegin(book);
    }

    public static long getYearBeginTime(AccountBookVo book) {
        return DateUtils.getYearBeginTime(book);
    }

    public static long getYearEnd(AccountBookVo book) {
        return DateUtils.getYearEnd(book);
    }

    public static long getYearEndTime(AccountBookVo book) {
        return DateUtils.getYearEndTime(book);
    }

    public static long getYearStartTime(AccountBookVo book) {
        return DateUtils.getYearStartTime(book);
    }

    /** 自 1970-01-01 的第 dayIndex 天所在年的第 monthIndex 月（0 起）的开始时间。 */
    public static long getMonthBeginByIndex(AccountBookVo book, int dayIndex, int monthIndex) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(DateUtils.fromDayIndex(dayIndex));
        c.set(Calendar.MONTH, monthIndex);
        c.set(Calendar.DAY_OF_MONTH, 1);
        return DateUtils.getDayStartTime(c.getTimeInMillis());
    }

    public static long getMonthEndByIndex(AccountBookVo book, int dayIndex, int monthIndex) {
        return DateUtils.getEndTimeOfMonth(getMonthBeginByIndex(book, dayIndex, monthIndex));
    }

    /** time 所在周期的年份。 */
    public static int getPeriodYear(Object preferences, long time) {
        return DateUtils.getYear(time);
    }

    /** time 所在周期的月份（1 起）。 */
    public static int getPeriodMonth(Object preferences, long time) {
        return DateUtils.getMonth(time) + 1;
    }

    /** 两个时间点之间相隔的自然日数。 */
    public static int daysBetween(long start, long end) {
        return DateUtils.toDayIndex(end) - DateUtils.toDayIndex(start);
    }
}
