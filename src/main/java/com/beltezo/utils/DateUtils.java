package com.beltezo.utils;

import com.beltezo.model.AccountBookVo;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import unnamed.DateUtil;

/**
 * 日期工具：时间点格式化，以及日、周、月、季、年的起止时间（毫秒）。
 * The period methods that take an account book use the calendar periods (weeks start on Monday).
 */
public class DateUtils {

    public static final long HOUR_IN_MILLIS = 60 * 60 * 1000L;
    public static final long DAY_IN_MILLIS = 24 * HOUR_IN_MILLIS;

    private static final String[] WEEK_DAY_NAMES = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    private DateUtils() {
    }

    // ---- now ----

    public static long now() {
        return System.currentTimeMillis();
    }

    public static long currentTime() {
        return System.currentTimeMillis();
    }

    public static long getCurrentTime() {
        return System.currentTimeMillis();
    }

    public static long getCurrentTimeInMillis() {
        return System.currentTimeMillis();
    }

    public static long getCurrentTimeMillis() {
        return System.currentTimeMillis();
    }

    public static String getCurrentDate() {
        return format(System.currentTimeMillis(), "yyyy-MM-dd");
    }

    // ---- fields ----

    private static Calendar calendar(long time) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        return c;
    }

    public static int getYear(long time) {
        return calendar(time).get(Calendar.YEAR);
    }

    public static int getYear(Date date) {
        return getYear(date.getTime());
    }

    public static int getCurrentYear() {
        return getYear(System.currentTimeMillis());
    }

    /** 月份，0 起。 */
    public static int getMonth(long time) {
        return calendar(time).get(Calendar.MONTH);
    }

    public static int getDayOfMonth(long time) {
        return calendar(time).get(Calendar.DAY_OF_MONTH);
    }

    public static boolean isToday(long time) {
        return getDayStartTime(time) == getTodayStartTime();
    }

    public static long getDateInMillis(int year, int month, int day) {
        return getDayBeginTime(year, month, day);
    }

    // ---- format ----

    public static String format(long time, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time));
    }

    public static String format(Date date, String pattern) {
        return format(date.getTime(), pattern);
    }

    public static String formatDate(long time) {
        return format(time, "yyyy-MM-dd");
    }

    public static String formatDate(long time, String pattern) {
        return format(time, pattern);
    }

    public static String formatDate(Date date, String pattern) {
        return format(date, pattern);
    }

    public static String convertDateToStr(Date date, String pattern) {
        return format(date, pattern);
    }

    public static String formatDateTime(Date date) {
        return format(date, "yyyy-MM-dd HH:mm:ss");
    }

    public static String formatFullDate(long time) {
        return format(time, "yyyy年M月d日");
    }

    public static String formatMonthDay(Date date) {
        return format(date, "MM-dd");
    }

    public static String formatYearMonthDay(long time) {
        return format(time, "yyyy-MM-dd");
    }

    public static String formatDayKey(long time) {
        return format(time, "yyyyMMdd");
    }

    public static String getMonthKey(long time) {
        return format(time, "yyyyMM");
    }

    public static String getWeekDayName(int dayOfWeek) {
        return WEEK_DAY_NAMES[(dayOfWeek - 1 + 7) % 7];
    }

    public static String formatWeekDay(long time) {
        return getWeekDayName(calendar(time).get(Calendar.DAY_OF_WEEK));
    }

    public static String getWeekOfDay(long time) {
        return formatWeekDay(time);
    }

    public static String getDayOfWeekText(long time) {
        return formatWeekDay(time);
    }

    /** 流水列表左侧：日。 */
    public static String getDateLeftText(long time) {
        return format(time, "dd");
    }

    /** 流水列表右侧：年月与星期。 */
    public static String getDateRightText(long time) {
        return format(time, "yyyy.MM") + " " + formatWeekDay(time);
    }

    public static String getDateSuffix(long time) {
        return formatWeekDay(time);
    }

    /** 今天的日期对应的颜色，按星期轮换。 */
    public static int getTodayColor() {
        int[] colors = {0xFFF5A623, 0xFF4A90E2, 0xFF7ED321, 0xFFD0021B, 0xFF9013FE, 0xFF50E3C2, 0xFFBD10E0};
        return colors[calendar(System.currentTimeMillis()).get(Calendar.DAY_OF_WEEK) - 1];
    }

    // ---- day ----

    public static long getDayStartTime(long time) {
        return DateUtil.getDayStart(time);
    }

    public static long getDayEndTime(long time) {
        Calendar c = calendar(getDayStartTime(time));
        c.add(Calendar.DAY_OF_MONTH, 1);
        return c.getTimeInMillis() - 1;
    }

    public static long getDayBeginTime(int year, int month, int day) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month, day);
        return c.getTimeInMillis();
    }

    public static long getDayEndTime(int year, int month, int day) {
        return getDayEndTime(getDayBeginTime(year, month, day));
    }

    public static long getTodayStartTime() {
        return getDayStartTime(System.currentTimeMillis());
    }

    public static long getTodayBeginTime() {
        return getTodayStartTime();
    }

    public static long getTodayMillis() {
        return getTodayStartTime();
    }

    public static long getCurrentDayStartTime() {
        return getTodayStartTime();
    }

    public static long getTodayEndTime() {
        return getDayEndTime(System.currentTimeMillis());
    }

    public static long getCurrentDayEndTime() {
        return getTodayEndTime();
    }

    public static Date startOfDay(Date date) {
        return new Date(getDayStartTime(date.getTime()));
    }

    public static Date startOfPreviousDay(Date date) {
        Calendar c = calendar(getDayStartTime(date.getTime()));
        c.add(Calendar.DAY_OF_MONTH, -1);
        return c.getTime();
    }

    /** 给定时间所在日的最后一毫秒。 */
    public static long endOfPeriod(long time) {
        return getDayEndTime(time);
    }

    /** 本地时区下自 1970-01-01 起的天序号。 */
    public static int toDayIndex(long time) {
        Calendar c = calendar(time);
        long local = time + c.get(Calendar.ZONE_OFFSET) + c.get(Calendar.DST_OFFSET);
        return (int) Math.floorDiv(local, DAY_IN_MILLIS);
    }

    public static long fromDayIndex(int dayIndex) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(1970, Calendar.JANUARY, 1);
        c.add(Calendar.DAY_OF_MONTH, dayIndex);
        return c.getTimeInMillis();
    }

    /** 以 baseTime 的时分为准，从现在起 days 天后再加 minutes 分钟的提醒时间。 */
    public static long getRemindTime(long baseTime, int days, int minutes) {
        Calendar base = calendar(baseTime);
        Calendar c = calendar(getTodayStartTime());
        c.add(Calendar.DAY_OF_MONTH, days);
        c.set(Calendar.HOUR_OF_DAY, base.get(Calendar.HOUR_OF_DAY));
        c.set(Calendar.MINUTE, base.get(Calendar.MINUTE));
        c.add(Calendar.MINUTE, minutes);
        return c.getTimeInMillis();
    }

    /** 到今天结束为止的有效期。 */
    public static long getExpireTime() {
        return getTodayEndTime();
    }

    // ---- week (Monday first) ----

    private static long weekStart(long time) {
        Calendar c = calendar(getDayStartTime(time));
        int offset = (c.get(Calendar.DAY_OF_WEEK) + 5) % 7;
        c.add(Calendar.DAY_OF_MONTH, -offset);
        return c.getTimeInMillis();
    }

    private static long weekEnd(long time) {
        Calendar c = calendar(weekStart(time));
        c.add(Calendar.DAY_OF_MONTH, 7);
        return c.getTimeInMillis() - 1;
    }

    public static Date startOfWeek(Date date) {
        return new Date(weekStart(date.getTime()));
    }

    public static Date startOfPreviousWeek(Date date) {
        return new Date(weekStart(weekStart(date.getTime()) - 1));
    }

    public static long getWeekBeginTime() {
        return weekStart(System.currentTimeMillis());
    }

    public static long getWeekBeginTime(AccountBookVo book) {
        return getWeekBeginTime();
    }

    public static long getWeekStartTime(AccountBookVo book) {
        return getWeekBeginTime();
    }

    public static long getWeekBegin(AccountBookVo book) {
        return getWeekBeginTime();
    }

    public static long getCurrentWeekBeginTime() {
        return getWeekBeginTime();
    }

    public static long getWeekEndTime() {
        return weekEnd(System.currentTimeMillis());
    }

    public static long getWeekEndTime(AccountBookVo book) {
        return getWeekEndTime();
    }

    public static long getWeekEnd(AccountBookVo book) {
        return getWeekEndTime();
    }

    public static long getCurrentWeekEndTime() {
        return getWeekEndTime();
    }

    public static long getLastWeekStartTime(AccountBookVo book) {
        return weekStart(getWeekBeginTime() - 1);
    }

    public static long getLastWeekEndTime(AccountBookVo book) {
        return getWeekBeginTime() - 1;
    }

    // ---- month ----

    private static long monthStart(long time) {
        return DateUtil.getMonthStartTime(time);
    }

    private static long monthEnd(long time) {
        Calendar c = calendar(monthStart(time));
        c.add(Calendar.MONTH, 1);
        return c.getTimeInMillis() - 1;
    }

    public static long monthStartOf(long time) {
        return monthStart(time);
    }

    public static long monthEndOf(long time) {
        return monthEnd(time);
    }

    public static long getBeginTimeOfMonth(long time) {
        return monthStart(time);
    }

    public static long getEndTimeOfMonth(long time) {
        return monthEnd(time);
    }

    public static long getMonthBeginTime(long time) {
        return monthStart(time);
    }

    public static Date startOfMonth(Date date) {
        return new Date(monthStart(date.getTime()));
    }

    public static Date startOfPreviousMonth(Date date) {
        return new Date(monthStart(monthStart(date.getTime()) - 1));
    }

    public static Date getNextMonthDate(Date date) {
        Calendar c = calendar(date.getTime());
        c.add(Calendar.MONTH, 1);
        return c.getTime();
    }

    public static long getMonthBeginTime() {
        return monthStart(System.currentTimeMillis());
    }

    public static long getMonthEndTime() {
        return monthEnd(System.currentTimeMillis());
    }

    public static long getCurrentPeriodBegin() {
        return getMonthBeginTime();
    }

    public static long getCurrentPeriodEnd() {
        return getMonthEndTime();
    }

    public static long getMonthBeginTime(AccountBookVo book) {
        return getMonthBeginTime();
    }

    public static long getMonthStartTime(AccountBookVo book) {
        return getMonthBeginTime();
    }

    public static long getMonthBegin(AccountBookVo book) {
        return getMonthBeginTime();
    }

    public static long getCurrentMonthBeginTime(AccountBookVo book) {
        return getMonthBeginTime();
    }

    public static long getMonthEndTime(AccountBookVo book) {
        return getMonthEndTime();
    }

    public static long getMonthEnd(AccountBookVo book) {
        return getMonthEndTime();
    }

    public static long getCurrentMonthEndTime(AccountBookVo book) {
        return getMonthEndTime();
    }

    public static long getLastMonthBeginTime(AccountBookVo book) {
        return monthStart(getMonthBeginTime() - 1);
    }

    public static long getLastMonthStartTime(AccountBookVo book) {
        return getLastMonthBeginTime(book);
    }

    public static long getLastMonthEndTime(AccountBookVo book) {
        return getMonthBeginTime() - 1;
    }

    // ---- quarter ----

    private static long quarterStart(long time) {
        return DateUtil.getQuarterStart(time);
    }

    private static long quarterEnd(long time) {
        Calendar c = calendar(quarterStart(time));
        c.add(Calendar.MONTH, 3);
        return c.getTimeInMillis() - 1;
    }

    public static long quarterStartOf(long time) {
        return quarterStart(time);
    }

    public static long getQuarterStartMillis(long time) {
        return quarterStart(time);
    }

    public static long startOfQuarter(long time) {
        return quarterStart(time);
    }

    public static long startOfPreviousQuarter(long time) {
        return quarterStart(quarterStart(time) - 1);
    }

    public static long getQuarterBeginTime() {
        return quarterStart(System.currentTimeMillis());
    }

    public static long getQuarterBeginTime(AccountBookVo book) {
        return getQuarterBeginTime();
    }

    public static long getQuarterStartTime(AccountBookVo book) {
        return getQuarterBeginTime();
    }

    public static long getQuarterBegin(AccountBookVo book) {
        return getQuarterBeginTime();
    }

    public static long getQuarterEndTime(AccountBookVo book) {
        return quarterEnd(System.currentTimeMillis());
    }

    public static long getQuarterEnd(AccountBookVo book) {
        return getQuarterEndTime(book);
    }

    public static long getLastQuarterBeginTime(AccountBookVo book) {
        return startOfPreviousQuarter(System.currentTimeMillis());
    }

    public static long getLastQuarterStartTime(AccountBookVo book) {
        return getLastQuarterBeginTime(book);
    }

    public static long getLastQuarterEndTime(AccountBookVo book) {
        return getQuarterBeginTime() - 1;
    }

    // ---- year ----

    private static long yearStart(long time) {
        Calendar c = calendar(monthStart(time));
        c.set(Calendar.MONTH, Calendar.JANUARY);
        return c.getTimeInMillis();
    }

    private static long yearEnd(long time) {
        Calendar c = calendar(yearStart(time));
        c.add(Calendar.YEAR, 1);
        return c.getTimeInMillis() - 1;
    }

    public static long yearStartOf(long time) {
        return yearStart(time);
    }

    public static long yearEndOf(long time) {
        return yearEnd(time);
    }

    public static long startOfYear(long time) {
        return yearStart(time);
    }

    public static long startOfPreviousYear(long time) {
        return yearStart(yearStart(time) - 1);
    }

    public static long getYearBeginTime() {
        return yearStart(System.currentTimeMillis());
    }

    public static long getYearEndTime() {
        return yearEnd(System.currentTimeMillis());
    }

    public static long getCurrentYearBeginTime() {
        return getYearBeginTime();
    }

    public static long getCurrentYearEndTime() {
        return getYearEndTime();
    }

    public static long getYearBeginTime(AccountBookVo book) {
        return getYearBeginTime();
    }

    public static long getYearStartTime(AccountBookVo book) {
        return getYearBeginTime();
    }

    public static long getYearBegin(AccountBookVo book) {
        return getYearBeginTime();
    }

    public static long getCurrentYearBeginTime(AccountBookVo book) {
        return getYearBeginTime();
    }

    public static long getYearEndTime(AccountBookVo book) {
        return getYearEndTime();
    }

    public static long getYearEnd(AccountBookVo book) {
        return getYearEndTime();
    }

    public static long getCurrentYearEndTime(AccountBookVo book) {
        return getYearEndTime();
    }

    public static long getLastYearBeginTime(AccountBookVo book) {
        return startOfPreviousYear(System.currentTimeMillis());
    }

    public static long getLastYearStartTime(AccountBookVo book) {
        return getLastYearBeginTime(book);
    }

    public static long getLastYearEndTime(AccountBookVo book) {
        return getYearBeginTime() - 1;
    }
}
