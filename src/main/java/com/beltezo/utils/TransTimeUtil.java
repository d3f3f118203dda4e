/*
 * Converts epoch-millisecond instants into the boundaries of days, accounting cycles, quarters and
 * years, and into display strings for those ranges. Every method builds its own Calendar from
 * Calendar.getInstance(), so results follow the device's default time zone and locale, and no
 * state is shared between calls. The cycle and year methods take a configurable start day and
 * shift back or forward by a month or year depending on whether the instant falls before that day.
 * The month-range formatters read the month start day from the setting service through
 * ServiceRegistry. formatPeriodLabel chooses a label by period name, either repeating the week and
 * month logic or calling the quarter helpers.
 */
package com.beltezo.utils;

import unnamed.ServiceRegistry;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public final class TransTimeUtil {
    /**
     * @return 今天的开始时间
     */
    public static long  getTodayStartMillis(){
        // Local midnight of the current day in the default time zone, with every field below the
        // day zeroed.
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        return today.getTimeInMillis();
    }

    /**
     * @return 获取某天结束时间
     */
    public static Long getDayEndMillis(Long dateInMillis){
        // dateInMillis is unboxed here, so a null argument throws NullPointerException; the day is
        // kept and the time becomes 23:59:59.999.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(dateInMillis);
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        calendar.set(Calendar.MILLISECOND, 999);
        return calendar.getTimeInMillis();
    }

    /**
     * @return 获取某天起始时间
     */
    public static Long getDayStartMillis(Long dateInMillis){
        //某天起始时间
        Calendar calendar = Calendar.getInstance();
        // The day is kept and the time is reset to 00:00:00.000; the order of the field sets does
        // not matter because Calendar recomputes only when the time is read.
        calendar.setTimeInMillis(dateInMillis);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    public static String formatDate(long dateInMillis){
        // The pattern gives a zero-padded date; the Calendar round trip leaves the instant
        // unchanged, so the result is the default-zone date of dateInMillis.
        SimpleDateFormat formatter = new SimpleDateFormat();
        Calendar calendar = Calendar.getInstance();
        Date currentDate = new Date(dateInMillis);
        formatter.applyPattern("yyyy.MM.dd");
        calendar.setTime(currentDate);
        return formatter.format(calendar.getTime());
    }

    /**
     * @param accountBookFirstDayOfMonth 1s-31
     * @param dateInMillis timeInMillis
     * @return 获取当前日期的周期起始时间
     */
    public static long getCycleStartMillis(int accountBookFirstDayOfMonth, long dateInMillis){
        // A start day of 1 makes the cycle the calendar month, so the start is the 1st at
        // midnight.
        if(accountBookFirstDayOfMonth == 1){
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(dateInMillis);
            calendar.set(Calendar.DAY_OF_MONTH, 1);
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            return calendar.getTimeInMillis();
        } else {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(dateInMillis);
            int today = calendar.get(Calendar.DAY_OF_MONTH);
            int startDayOfMonth = accountBookFirstDayOfMonth;
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);

            // The start day is clamped to the current month's length, so 31 acts as the last day
            // in shorter months, and a date before the clamped day belongs to the cycle begun the
            // previous month. Example with start day 15: March 10 is before 15, moves to February
            // and yields February 15; March 20 yields March 15.
            if (today < Math.min(startDayOfMonth, calendar.getActualMaximum(Calendar.DAY_OF_MONTH))) {
                // Calendar.add keeps the day inside the target month, e.g. March 30 minus one
                // month becomes February 28 in a non-leap year.
                calendar.add(Calendar.MONTH, - 1);
            }
            // The clamp is recomputed for the month now selected. Example with start day 31: March
            // 30 is before 31, moves to February, and February's maximum of 28 gives February 28.
            calendar.set(Calendar.DAY_OF_MONTH, Math.min(startDayOfMonth, calendar.getActualMaximum(Calendar.DAY_OF_MONTH)));
            return calendar.getTimeInMillis();
        }
    }

    /**
     * @param accountBookFirstDayOfMonth 1s-31
     * @param dateInMillis timeInMillis
     * @return 获取当前日期的周期结束时间
     */
    public static long getCycleEndMillis(int accountBookFirstDayOfMonth, long dateInMillis){
        if(accountBookFirstDayOfMonth == 1){
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(dateInMillis);
            calendar.set(Calendar.DAY_OF_MONTH, 1);
            calendar.set(Calendar.HOUR_OF_DAY, 23);
            calendar.set(Calendar.MINUTE, 59);
            calendar.set(Calendar.SECOND, 59);
            calendar.set(Calendar.MILLISECOND, 999);
            // From the 1st, adding a month and stepping back one day lands on this month's last
            // day, e.g. a February date yields February 28 or 29 at 23:59:59.999.
            calendar.add(Calendar.MONTH, 1);
            calendar.add(Calendar.DAY_OF_MONTH, -1);
            return calendar.getTimeInMillis();
        } else {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(dateInMillis);
            int today = calendar.get(Calendar.DAY_OF_MONTH);
            int startDayOfMonth = accountBookFirstDayOfMonth;
            calendar.set(Calendar.HOUR_OF_DAY, 23);
            calendar.set(Calendar.MINUTE, 59);
            calendar.set(Calendar.SECOND, 59);
            calendar.set(Calendar.MILLISECOND, 999);

            // The end is the day before the next cycle start: on or after the clamped start day
            // that start lies in the following month, otherwise in this one. Example with start
            // day 15: March 20 moves to April, and April 15 minus a day gives April 14; March 10
            // gives March 14.
            if (today >= Math.min(startDayOfMonth, calendar.getActualMaximum(Calendar.DAY_OF_MONTH))) {
                calendar.add(Calendar.MONTH, 1);
            }
            calendar.set(Calendar.DAY_OF_MONTH, Math.min(startDayOfMonth, calendar.getActualMaximum(Calendar.DAY_OF_MONTH)));
            calendar.add(Calendar.DAY_OF_MONTH, -1);
            return calendar.getTimeInMillis();
        }
    }



    public static String formatMonthRange(long dateInMillis){
        // The start day is read from the setting service on every call rather than passed in.
        int accountBookStartDayOfMonth = ServiceRegistry.getInstance().getSettingService().getMonthStartDay();
        SimpleDateFormat formatter = new SimpleDateFormat();
        Calendar calendar = Calendar.getInstance();
        Date currentDate = new Date(dateInMillis);
        formatter.applyPattern("yyyy.MM.dd");

        StringBuilder sb = new StringBuilder();

        calendar.setTime(currentDate);
        // A date before the start day belongs to the range begun the previous month; otherwise the
        // month is unchanged.
        calendar.add(Calendar.MONTH, calendar.get(Calendar.DAY_OF_MONTH) < accountBookStartDayOfMonth ? -1 : 0);
        // Unlike getCycleStartMillis, the day is not clamped here; a lenient Calendar carries a
        // day beyond the month's length into the following month.
        calendar.set(Calendar.DAY_OF_MONTH, accountBookStartDayOfMonth);
        sb.append(formatter.format(calendar.getTime()));
        sb.append("~");
        Date endDate = DateUtils.getNextMonthDate(calendar.getTime());
        // The end label is one day (86,400,000 ms) before the date DateUtils.getNextMonthDate
        // returns for the range start; SimpleDateFormat accepts the long as a millisecond Number.
        sb.append(formatter.format(endDate.getTime() - 24 * 3600 * 1000));

        return sb.toString();
    }


    public static String formatQuarterEndDate(Date date){
        Calendar calendar= Calendar.getInstance();
        calendar.setTime(date);
        String year=String.valueOf(DateUtils.getYear(date));
        String quarterTitle="";
        // Calendar months are 0-based, hence +1; e.g. May is index 4, so month 5 falls in quarter
        // 2 and the label ends in 6月30日.
        int month=calendar.get(Calendar.MONTH)+1;
        int quarter=0;
        if(month>=1&&month<=3){//第一季度
            quarter=1;
        }
        if(month>=4&&month<=6){//第二季度
            quarter=2;
        }
        if(month>=7&&month<=9){//第三季度
            quarter=3;
        }
        if(month>=10&&month<=12){//第四季度
            quarter=4;
        }
        // The month is always 1 to 12, so exactly one branch above sets quarter and one case here
        // fills the label.
        switch (quarter){
            case 1:
                quarterTitle=year+"年"+"3月31日";
                break;
            case 2:
                quarterTitle=year+"年"+"6月30日";
                break;
            case 3:
                quarterTitle=year+"年"+"9月30日";
                break;
            case 4:
                quarterTitle=year+"年"+"12月31日";
                break;
        }
        return quarterTitle;
    }

    public static String formatMonthStartDate(Date date){
        Calendar calendar= Calendar.getInstance();
        calendar.setTimeInMillis(DateUtils.getQuarterStartMillis(date.getTime()));
        // Only the month comes from the quarter-start millis; the year is taken from the input
        // date and the day is always written as 1.
        return String.valueOf(DateUtils.getYear(date)) + "年" + (calendar.get(Calendar.MONTH) + 1) + "月" + 1 + "日";
    }

    public static String formatWeekRange(long dateInMillis){
        SimpleDateFormat formatter = new SimpleDateFormat();
        Calendar calendar = Calendar.getInstance();
        Date currentDate = new Date(dateInMillis);
        formatter.applyPattern("yyyy.MM.dd");
        StringBuilder sb = new StringBuilder();
        // Monday must be the first day of the week before DAY_OF_WEEK is set, so Monday and Sunday
        // resolve to the ends of one Monday-to-Sunday week. Example: a Sunday input gives the
        // Monday six days earlier through that Sunday.
        calendar.setFirstDayOfWeek(Calendar.MONDAY);
        calendar.setTime(currentDate);
        calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        sb.append(formatter.format(calendar.getTime()));
        sb.append("~");
        // Reading the time above fixed the week, so setting Sunday moves to the last day of that
        // same week.
        calendar.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
        sb.append(formatter.format(calendar.getTime()));
        return sb.toString();
    }




    /**
     * 获取某时间所在年的起始时间
     */
    public static long getYearStartMillis(int firstMonthOfYear, long dateInMillis){
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(dateInMillis);
        // The firstMonthOfYear value is used as a day of January, not as a month; a value of 1
        // gives January 1 of the instant's year.
        if(firstMonthOfYear == 1) {
            calendar.set(Calendar.MONTH, Calendar.JANUARY);
            calendar.set(Calendar.DAY_OF_MONTH, 1);
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            return calendar.getTimeInMillis();
        } else {
            int initMonth = calendar.get(Calendar.MONTH);
            int initDay = calendar.get(Calendar.DAY_OF_MONTH);
            calendar.set(Calendar.MONTH, Calendar.JANUARY);
            calendar.set(Calendar.DAY_OF_MONTH, firstMonthOfYear);
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);

            // Example with value 10: January 5 falls before January 10, so the start is January 10
            // of the previous year; February 3 gives January 10 of the same year.
            if (initMonth == Calendar.JANUARY && initDay < firstMonthOfYear) {
                calendar.add(Calendar.YEAR, -1);
            }
            return calendar.getTimeInMillis();
        }
    }

    /**
     * 获取某时间所在年的结束时间
     */

    public static long getYearEndMillis(int firstMonthOfYear, long dateInMillis){
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(dateInMillis);

        // With a value of 1 the end is December 31 at 23:59:59.999 of the instant's year.
        if(firstMonthOfYear == 1) {
            calendar.set(Calendar.MONTH, Calendar.DECEMBER);
            calendar.set(Calendar.DAY_OF_MONTH, 31);
            calendar.set(Calendar.HOUR_OF_DAY, 23);
            calendar.set(Calendar.MINUTE, 59);
            calendar.set(Calendar.SECOND, 59);
            calendar.set(Calendar.MILLISECOND, 999);
            return calendar.getTimeInMillis();
        } else {
            int initMonth = calendar.get(Calendar.MONTH);
            int initDay = calendar.get(Calendar.DAY_OF_MONTH);
            calendar.set(Calendar.MONTH, Calendar.JANUARY);
            // The year ends the day before the next start, on day firstMonthOfYear - 1 of January.
            calendar.set(Calendar.DAY_OF_MONTH, firstMonthOfYear - 1);
            calendar.set(Calendar.HOUR_OF_DAY, 23);
            calendar.set(Calendar.MINUTE, 59);
            calendar.set(Calendar.SECOND, 59);
            calendar.set(Calendar.MILLISECOND, 999);

            // From the start day onward the end lies in the next January. Example with value 10:
            // February 3 gives January 9 of the next year, while January 5 gives January 9 of the
            // same year.
            if (initMonth > Calendar.JANUARY || initDay >= firstMonthOfYear) {
                calendar.add(Calendar.YEAR, 1);
            }
            return calendar.getTimeInMillis();
        }
    }

    /**
     * 获取上一或下一季度的结束时间
     */
    public static String getAdjacentQuarterEndDate(long dateInMillis, boolean next){
        SimpleDateFormat formatter = new SimpleDateFormat();
        formatter.applyPattern("yyyy.MM.dd");
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date(dateInMillis));
        // Day 1 must be set first because getActualMaximum below forces recomputation; a day such
        // as 31 in a 30-day target month would otherwise roll into the next month before the last
        // day is chosen.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        if(next){
            // month / 3 is the 0-based quarter and quarter * 3 + 2 is its last month. Example: May
            // (index 4) is quarter 1; next gives 8 (September), previous gives 2 (March). Months
            // of 12 or more, or below 0, are carried into the adjacent year by the lenient
            // Calendar.
            calendar.set(Calendar.MONTH, ((calendar.get(Calendar.MONTH) / 3) + 1) * 3 + 2);
        } else {
            calendar.set(Calendar.MONTH, ((calendar.get(Calendar.MONTH) / 3) - 1) * 3 + 2);
        }
        calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        setToEndOfDay(calendar);
        // The time is moved to end of day, but the yyyy.MM.dd pattern shows only the date.
        return formatter.format(calendar.getTime());
    }

    /**
     * 获取上一或下一季度的开始时间
     */
    public static String getAdjacentQuarterStartDate(long dateInMillis, boolean next){
        SimpleDateFormat formatter = new SimpleDateFormat();
        formatter.applyPattern("yyyy.MM.dd");
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date(dateInMillis));
        if(next){
            // quarter * 3 is the quarter's first month; e.g. May gives July for next and January
            // for previous.
            calendar.set(Calendar.MONTH, ((calendar.get(Calendar.MONTH) / 3) + 1) * 3);
        } else {
            calendar.set(Calendar.MONTH, ((calendar.get(Calendar.MONTH) / 3) - 1) * 3);
        }
        // Calendar.set defers recomputation, so the day set here resolves against the newly set
        // month and a day of 31 does not roll over.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        setToStartOfDay(calendar);
        return formatter.format(calendar.getTime());
    }

    public static void setToEndOfDay(Calendar calendar){
        // getActualMaximum yields 23, 59, 59 and 999 for a Gregorian calendar, the last
        // millisecond of the day; the passed Calendar is modified in place.
        calendar.set(Calendar.HOUR_OF_DAY, calendar.getActualMaximum(Calendar.HOUR_OF_DAY));
        calendar.set(Calendar.MINUTE, calendar.getActualMaximum(Calendar.MINUTE));
        calendar.set(Calendar.SECOND, calendar.getActualMaximum(Calendar.SECOND));
        calendar.set(Calendar.MILLISECOND, calendar.getActualMaximum(Calendar.MILLISECOND));
    }

    public static void setToStartOfDay(Calendar calendar){
        // Modifies the passed Calendar in place, keeping its date.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
    }


    public static String formatPeriodLabel(String periodType, long dateInMillis){
        String actualPattern = "";
        SimpleDateFormat formatter = new SimpleDateFormat();
        Calendar calendar = Calendar.getInstance();
        Date currentDate = new Date(dateInMillis);
        // Switching on a String throws NullPointerException for a null periodType; an unrecognised
        // value returns the empty string.
        switch (periodType) {
            case "Day":

                formatter.applyPattern("yyyy年M月d日");
                actualPattern = formatter.format(currentDate);
                break;
            case "Week":
                // Same Monday-to-Sunday range as formatWeekRange, written with the 年月日 pattern.
                formatter.applyPattern("yyyy年M月d日");
                StringBuilder sb = new StringBuilder();
                calendar.setFirstDayOfWeek(Calendar.MONDAY);
                calendar.setTime(currentDate);
                calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
                sb.append(formatter.format(calendar.getTime()));
                sb.append("~");
                calendar.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
                sb.append(formatter.format(calendar.getTime()));
                actualPattern = sb.toString();
                break;
            case "Month":
                int accountBookStartDayOfMonth = ServiceRegistry.getInstance().getSettingService().getMonthStartDay();
                StringBuilder monthRangeBuilder = new StringBuilder();
                formatter.applyPattern("yyyy年M月d日");
                calendar.setTime(currentDate);
                int currentMonth = calendar.get(Calendar.MONTH);
                // currentMonth - currentMonth is zero, so no month shift happens and the range
                // starts on the configured day of the date's own month.
                calendar.add(Calendar.MONTH, currentMonth - currentMonth);
                calendar.set(Calendar.DAY_OF_MONTH, accountBookStartDayOfMonth);
                monthRangeBuilder.append(formatter.format(calendar.getTime()));
                monthRangeBuilder.append("~");
                Date temp = DateUtils.getNextMonthDate(calendar.getTime());
                // The end is one day before what DateUtils.getNextMonthDate returns for the start.
                monthRangeBuilder.append(formatter.format(temp.getTime() - 24 * 3600 * 1000));

                actualPattern = monthRangeBuilder.toString();
                break;
            // The label joins the quarter's first day from formatMonthStartDate with its last day
            // from formatQuarterEndDate.
            case "Quarter":
                //1.获取当前季度起止月份
                actualPattern=formatMonthStartDate(currentDate)+"~"+formatQuarterEndDate(currentDate);
                break;
            case "Year":
                // Only the year of the date is shown; no configured year start is applied.
                formatter.applyPattern("yyyy年");
                actualPattern = formatter.format(currentDate);
                break;

        }
        return actualPattern;
    }


}
