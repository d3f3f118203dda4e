/*
 * Computes period boundaries and labels for days, weeks, months, quarters, years, and cycles that
 * begin on a chosen day. It uses a Calendar in the default time zone. Methods returning
 * milliseconds give either a start at 00:00:00.000 or an end at 23:59:59.999. Text methods format
 * dates as "yyyy.MM.dd" or with Chinese year, month and day characters. formatPeriodRange picks a
 * builder by period name, and the month ranges read the configured month start day from the
 * settings service. Each call makes its own Calendar and SimpleDateFormat, so calls share no
 * state.
 */
package unnamed;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public final class DateUtils3 {
   /**
    * Maps the 1-based month to its quarter and appends that quarter's fixed last day. Example:
    * August gives month 8, quarter 3, and "<year>年9月30日". Because quarter is always 1 to 4, the
    * default branch is never reached.
    */
   public static String quarterEndText(Date date) {
      Calendar calendar = Calendar.getInstance();
      calendar.setTime(date);
      String text = String.valueOf(DateUtil.getYear(date));
      // MONTH is zero-based, so adding 1 gives 1..12.
      int ipi = calendar.get(Calendar.MONTH) + 1;
      int quarter;
      if (ipi >= 1 && ipi <= 3) {
         quarter = 1;
      } else if (ipi >= 4 && ipi <= 6) {
         quarter = 2;
      } else if (ipi >= 7 && ipi <= 9) {
         quarter = 3;
      } else {
         quarter = 4;
      }

      String result;
      switch (quarter) {
         case 1:
            result = text + "年3月31日";
            break;
         case 2:
            result = text + "年6月30日";
            break;
         case 3:
            result = text + "年9月30日";
            break;
         case 4:
            result = text + "年12月31日";
            break;
         default:
            result = "";
      }

      return result;
   }

   /**
    * Formats day 1 of the month in which DateUtil.getQuarterStart(date) falls, using the year of
    * date itself. formatPeriodRange uses this as the start of the quarter range.
    */
   public static String monthStartText(Date date) {
      Calendar calendar = Calendar.getInstance();
      calendar.setTimeInMillis(DateUtil.getQuarterStart(date.getTime()));
      return String.valueOf(DateUtil.getYear(date)) + "年" + (calendar.get(Calendar.MONTH) + 1) + "月1日";
   }

   /**
    * Gives midnight today in the default time zone.
    */
   public static long todayStartMillis() {
      Calendar start = Calendar.getInstance();
      start.set(Calendar.HOUR_OF_DAY, 0);
      start.set(Calendar.MINUTE, 0);
      start.set(Calendar.SECOND, 0);
      start.set(Calendar.MILLISECOND, 0);
      return start.getTimeInMillis();
   }

    /**
     * 获得某一天的结束时间
     *
     * @param time 某一天的时间戳
     * @return 该天结束时间
     */
    public static Long dayEndMillis(Long time) {
        // setTimeInMillis unboxes the Long, so a null argument throws NullPointerException.
        // dayStartMillis behaves the same way.
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(time);
        cal.set(Calendar.HOUR_OF_DAY, 23);
        cal.set(Calendar.MINUTE, 59);
        cal.set(Calendar.SECOND, 59);
        cal.set(Calendar.MILLISECOND, 999);
        return cal.getTimeInMillis();
    }

    /**
     * 获得某一天的开始时间
     *
     * @param time 某一天的时间戳
     * @return 该天开始时间
     */
    public static Long dayStartMillis(Long time) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(time);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTimeInMillis();
    }

   public static String formatDay(long time) {
      // Formats the day of the given instant as "yyyy.MM.dd" in the default time zone.
      SimpleDateFormat formatter = new SimpleDateFormat();
      Calendar cal = Calendar.getInstance();
      Date date = new Date(time);
      String pattern = "yyyy.MM.dd";
      formatter.applyPattern(pattern);
      cal.setTime(date);
      return formatter.format(cal.getTime());
   }

   /**
    * The cycle starts on cycleDay; with cycleDay 10, day 5 gives the 10th
    * of the previous month and day 15 gives the 10th of this month.
    */
   public static long cycleStartMillis(int cycleDay, long currentTime) {
      // A cycle starting on day 1 is the plain calendar month.
      if (cycleDay == 1) {
         Calendar calendar = Calendar.getInstance();
         calendar.setTimeInMillis(currentTime);
         calendar.set(Calendar.DAY_OF_MONTH, 1);
         calendar.set(Calendar.HOUR_OF_DAY, 0);
         calendar.set(Calendar.MINUTE, 0);
         calendar.set(Calendar.SECOND, 0);
         calendar.set(Calendar.MILLISECOND, 0);
         return calendar.getTimeInMillis();
      } else {
         Calendar calendar = Calendar.getInstance();
         calendar.setTimeInMillis(currentTime);
         int i = calendar.get(Calendar.DAY_OF_MONTH);
         calendar.set(Calendar.DAY_OF_MONTH, cycleDay);
         calendar.set(Calendar.HOUR_OF_DAY, 0);
         calendar.set(Calendar.MINUTE, 0);
         calendar.set(Calendar.SECOND, 0);
         calendar.set(Calendar.MILLISECOND, 0);
         if (i < cycleDay) {
            calendar.add(Calendar.MONTH, -1);
         }

         return calendar.getTimeInMillis();
      }
   }

   public static long cycleEndMillis(int cycleDay, long currentTime) {
      // The cycle ends the day before the next cycle starts, at 23:59:59.999. With cycleDay 1 it
      // ends on the month's last day, e.g. February 29 in a leap year. With cycleDay 10, 15 March
      // moves to April 10 and back one day to April 9; 5 March gives March 9.
      if (cycleDay == 1) {
         Calendar calendar = Calendar.getInstance();
         calendar.setTimeInMillis(currentTime);
         calendar.set(Calendar.DAY_OF_MONTH, 1);
         calendar.set(Calendar.HOUR_OF_DAY, 23);
         calendar.set(Calendar.MINUTE, 59);
         calendar.set(Calendar.SECOND, 59);
         calendar.set(Calendar.MILLISECOND, 999);
         calendar.add(Calendar.MONTH, 1);
         calendar.add(Calendar.DAY_OF_MONTH, -1);
         return calendar.getTimeInMillis();
      } else {
         Calendar calendar = Calendar.getInstance();
         calendar.setTimeInMillis(currentTime);
         int i = calendar.get(Calendar.DAY_OF_MONTH);
         calendar.set(Calendar.DAY_OF_MONTH, cycleDay);
         calendar.set(Calendar.HOUR_OF_DAY, 23);
         calendar.set(Calendar.MINUTE, 59);
         calendar.set(Calendar.SECOND, 59);
         calendar.set(Calendar.MILLISECOND, 999);
         if (i >= cycleDay) {
            calendar.add(Calendar.MONTH, 1);
         }

         calendar.add(Calendar.DAY_OF_MONTH, -1);
         return calendar.getTimeInMillis();
      }
   }

   public static String monthRangeText(long date) {
      // The start is the configured start day within the date's own month. The end is 86,400,000
      // ms (one day) before the instant DateUtil.getNextMonth returns for that start.
      int day = ServiceRegistry.getDefault().getSettingService().getMonthStartDay();
      SimpleDateFormat formatter = new SimpleDateFormat();
      Calendar cal = Calendar.getInstance();
      Date date1 = new Date(date);
      String pattern = "yyyy.MM.dd";
      formatter.applyPattern(pattern);
      cal.setTime(date1);
      cal.add(Calendar.MONTH, 0);
      cal.set(Calendar.DAY_OF_MONTH, day);
      String start = formatter.format(cal.getTime());
      Date endDate = DateUtil.getNextMonth(cal.getTime());
      return start + "~" + formatter.format(endDate.getTime() - 86400000L);
   }

   public static String adjacentQuarterEndText(long date, boolean addQuarter) {
      SimpleDateFormat formatter = new SimpleDateFormat();
      String pattern = "yyyy.MM.dd";
      formatter.applyPattern(pattern);
      Calendar cal = Calendar.getInstance();
      Date date1 = new Date(date);
      cal.setTime(date1);
      cal.set(Calendar.DAY_OF_MONTH, 1);
      if (addQuarter) {
         // MONTH / 3 is the zero-based quarter; one is added or subtracted, then ×3+2 gives that
         // quarter's last month. Example: May (4) gives 4/3 = 1, then 2, then 8, which is
         // September. The day is set to 1 first so a day the target month lacks can't spill into
         // the next month. Out-of-range months wrap into the next or previous year: from the
         // fourth quarter, 14 gives March of the next year; from the first quarter backwards, -1
         // gives December of the previous year.
         cal.set(Calendar.MONTH, (cal.get(Calendar.MONTH) / 3 + 1) * 3 + 2);
      } else {
         cal.set(Calendar.MONTH, (cal.get(Calendar.MONTH) / 3 - 1) * 3 + 2);
      }

      cal.set(Calendar.DAY_OF_MONTH, cal.getActualMaximum(Calendar.DAY_OF_MONTH));
      setEndOfDay(cal);
      return formatter.format(cal.getTime());
   }

   public static String adjacentQuarterStartText(long date, boolean addQuarter) {
      SimpleDateFormat formatter = new SimpleDateFormat();
      String pattern = "yyyy.MM.dd";
      formatter.applyPattern(pattern);
      Calendar cal = Calendar.getInstance();
      Date date1 = new Date(date);
      cal.setTime(date1);
      if (addQuarter) {
         // ×3 gives the first month of the adjacent quarter. Example: August (7) gives 7/3 = 2,
         // then 3, then 9, which is October 1.
         cal.set(Calendar.MONTH, (cal.get(Calendar.MONTH) / 3 + 1) * 3);
      } else {
         cal.set(Calendar.MONTH, (cal.get(Calendar.MONTH) / 3 - 1) * 3);
      }

      cal.set(Calendar.DAY_OF_MONTH, 1);
      setStartOfDay(cal);
      return formatter.format(cal.getTime());
   }

   public static String formatPeriodRange(String dateType, long currentMillis) {
      SimpleDateFormat formatter = new SimpleDateFormat();
      Calendar cal = Calendar.getInstance();
      Date cd = new Date(currentMillis);
      String result;
      String begin;
      String end;
      String pattern;
      // Switching on a null dateType throws NullPointerException. Unknown names give "".
      switch (dateType) {
         case "Year":
            pattern = "yyyy年";
            formatter.applyPattern(pattern);
            result = formatter.format(cd);
            break;
         case "Quarter":
            begin = monthStartText(cd);
            end = quarterEndText(cd);
            result = begin + "~" + end;
            break;
         case "Month":
            // Works like monthRangeText but uses the Chinese date pattern.
            int day = ServiceRegistry.getDefault().getSettingService().getMonthStartDay();
            pattern = "yyyy年M月d日";
            formatter.applyPattern(pattern);
            cal.setTime(cd);
            cal.add(Calendar.MONTH, 0);
            cal.set(Calendar.DAY_OF_MONTH, day);
            begin = formatter.format(cal.getTime());
            Date endDate = DateUtil.getNextMonth(cal.getTime());
            end = formatter.format(endDate.getTime() - 86400000L);
            result = begin + "~" + end;
            break;
         case "Week":
            pattern = "yyyy年M月d日";
            formatter.applyPattern(pattern);
            // Weeks run Monday to Sunday. Setting DAY_OF_WEEK to MONDAY and then to
            // SUNDAY picks that Monday and the Sunday after it.
            cal.setFirstDayOfWeek(Calendar.MONDAY);
            cal.setTime(cd);
            cal.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
            begin = formatter.format(cal.getTime());
            cal.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
            end = formatter.format(cal.getTime());
            result = begin + "~" + end;
            break;
         case "Day":
            pattern = "yyyy年M月d日";
            formatter.applyPattern(pattern);
            result = formatter.format(cd);
            break;
         default:
            result = "";
      }

      return result;
   }

   public static String weekRangeText(long date) {
      SimpleDateFormat formatter = new SimpleDateFormat();
      Calendar cal = Calendar.getInstance();
      Date cd = new Date(date);
      String pattern = "yyyy.MM.dd";
      formatter.applyPattern(pattern);
      // Same Monday-to-Sunday week as formatPeriodRange's "Week" case, formatted as "yyyy.MM.dd".
      cal.setFirstDayOfWeek(Calendar.MONDAY);
      cal.setTime(cd);
      cal.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
      String begin = formatter.format(cal.getTime());
      cal.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
      String end = formatter.format(cal.getTime());
      return begin + "~" + end;
   }

   /**
    * The year cycle starts on January cycleDay. Only January dates before that day fall in the
    * cycle that began the previous year. Example with cycleDay 10: January 5 gives January 10 of
    * the previous year, and March 1 gives January 10 of the same year.
    */
   public static long yearCycleStartMillis(int cycleDay, long currentTime) {
      Calendar calendar = Calendar.getInstance();
      calendar.setTimeInMillis(currentTime);
      if (cycleDay == 1) {
         calendar.set(Calendar.MONTH, 0);
         calendar.set(Calendar.DAY_OF_MONTH, 1);
         calendar.set(Calendar.HOUR_OF_DAY, 0);
         calendar.set(Calendar.MINUTE, 0);
         calendar.set(Calendar.SECOND, 0);
         calendar.set(Calendar.MILLISECOND, 0);
         return calendar.getTimeInMillis();
      } else {
         int month = calendar.get(Calendar.MONTH);
         int day = calendar.get(Calendar.DAY_OF_MONTH);
         calendar.set(Calendar.MONTH, 0);
         calendar.set(Calendar.DAY_OF_MONTH, cycleDay);
         calendar.set(Calendar.HOUR_OF_DAY, 0);
         calendar.set(Calendar.MINUTE, 0);
         calendar.set(Calendar.SECOND, 0);
         calendar.set(Calendar.MILLISECOND, 0);
         if (month == 0 && day < cycleDay) {
            calendar.add(Calendar.YEAR, -1);
         }

         return calendar.getTimeInMillis();
      }
   }

   /**
    * The year cycle ends at 23:59:59.999 on January (cycleDay - 1) of the following year once the
    * date is on or after the cycle start. Example with cycleDay 10: March 1 gives next year's
    * January 9, and January 5 gives this year's January 9. With cycleDay 1 it is December 31.
    */
   public static long yearCycleEndMillis(int cycleDay, long currentTime) {
      Calendar calendar = Calendar.getInstance();
      calendar.setTimeInMillis(currentTime);
      if (cycleDay == 1) {
         calendar.set(Calendar.MONTH, 11);
         calendar.set(Calendar.DAY_OF_MONTH, 31);
         calendar.set(Calendar.HOUR_OF_DAY, 23);
         calendar.set(Calendar.MINUTE, 59);
         calendar.set(Calendar.SECOND, 59);
         calendar.set(Calendar.MILLISECOND, 999);
         return calendar.getTimeInMillis();
      } else {
         int month = calendar.get(Calendar.MONTH);
         int day = calendar.get(Calendar.DAY_OF_MONTH);
         calendar.set(Calendar.MONTH, 0);
         calendar.set(Calendar.DAY_OF_MONTH, cycleDay - 1);
         calendar.set(Calendar.HOUR_OF_DAY, 23);
         calendar.set(Calendar.MINUTE, 59);
         calendar.set(Calendar.SECOND, 59);
         calendar.set(Calendar.MILLISECOND, 999);
         if (month > 0 || day >= cycleDay) {
            calendar.add(Calendar.YEAR, 1);
         }

         return calendar.getTimeInMillis();
      }
   }

   /**
    * Uses each field's actual maximum, which gives 23:59:59.999.
    */
   public static void setEndOfDay(Calendar cal) {
      cal.set(Calendar.HOUR_OF_DAY, cal.getActualMaximum(Calendar.HOUR_OF_DAY));
      cal.set(Calendar.MINUTE, cal.getActualMaximum(Calendar.MINUTE));
      cal.set(Calendar.SECOND, cal.getActualMaximum(Calendar.SECOND));
      cal.set(Calendar.MILLISECOND, cal.getActualMaximum(Calendar.MILLISECOND));
   }

   public static void setStartOfDay(Calendar cal) {
      cal.set(Calendar.HOUR_OF_DAY, 0);
      cal.set(Calendar.MINUTE, 0);
      cal.set(Calendar.SECOND, 0);
      cal.set(Calendar.MILLISECOND, 0);
   }
}
