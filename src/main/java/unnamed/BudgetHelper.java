/*
 * Supplies static helpers for budget periods: localized labels, the five period type codes, how
 * many past periods to retain, the current period's time range, recurring BudgetQuery setup, and
 * stepping or splitting time spans period by period. Every label is read from resources when the
 * class loads, so BaseApplication.application must be set before first use. Time spans are
 * millisecond pairs built with Calendar in the default time zone, where each period ends exactly
 * where the next begins. labelToPeriodType and periodTypeToLabel convert between labels and type
 * codes. periodUnitMap ties positions in the getAllPeriodLabels list to those codes.
 */
package unnamed;

import android.text.TextUtils;
import android.util.Pair;
import android.util.SparseArray;

import com.beltezo.book.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class BudgetHelper {
    /**
     * Each label is read once at class initialization, so it keeps the app language in effect at
     * that moment; labelToPeriodType compares against these exact strings.
     */
    public static final String yearLabel = BaseApplication.application.getString(R.string.BudgetHelper_res_id_1);
    public static final String quarterLabel = BaseApplication.application.getString(R.string.BudgetHelper_res_id_2);
    public static final String monthLabel = BaseApplication.application.getString(R.string.BudgetHelper_res_id_3);
    public static final String weekLabel = BaseApplication.application.getString(R.string.BudgetHelper_res_id_4);
    public static final String dayLabel = BaseApplication.application.getString(R.string.BudgetHelper_res_id_5);
    /**
     * Names any period that is not one of the five types; periodTypeToLabel falls back to it.
     */
    public static final String customLabel = BaseApplication.application.getString(R.string.trans_common_res_id_489);

    /**
     * Maps positions 0 to 4 of the getAllPeriodLabels list to type codes, so a picker position can
     * be turned into a period type.
     */
    public static final SparseArray<Integer> periodUnitMap = new SparseArray<>();
    /**
     * On and off variants of each label; getPeriodLabel picks between them using its active
     * argument.
     */
    public static final String yearOnLabel = BaseApplication.application.getString(R.string.BudgetHelper_res_id_6);
    public static final String yearOffLabel = BaseApplication.application.getString(R.string.BudgetHelper_res_id_7);
    public static final String monthOnLabel = BaseApplication.application.getString(R.string.BudgetHelper_res_id_8);
    public static final String monthOffLabel = BaseApplication.application.getString(R.string.BudgetHelper_res_id_9);
    public static final String weekOnLabel = BaseApplication.application.getString(R.string.BudgetHelper_res_id_10);
    public static final String weekOffLabel = BaseApplication.application.getString(R.string.BudgetHelper_res_id_11);
    public static final String dayOnLabel = BaseApplication.application.getString(R.string.BudgetHelper_res_id_12);
    public static final String dayOffLabel = BaseApplication.application.getString(R.string.BudgetHelper_res_id_13);
    public static final String quarterOnLabel = BaseApplication.application.getString(R.string.BudgetHelper_res_id_14);
    public static final String quarterOffLabel = BaseApplication.application.getString(R.string.BudgetHelper_res_id_15);

    /**
     * Type codes are not ordered by span length: monthly is 2 and quarterly is 3, so a larger code
     * does not mean a longer period.
     */
    public static final int TYPE_YEARLY_PERIOD = 1;
    public static final int TYPE_QUARTERLY_PERIOD = 3;
    public static final int TYPE_MONTHLY_PERIOD = 2;
    public static final int TYPE_WEEKLY_PERIOD = 4;
    public static final int TYPE_DAILY_PERIOD = 5;

    static {
        // Position 0 is dayLabel and maps to 5, daily; position 2 is monthLabel and maps to 2,
        // monthly; position 4 is yearLabel and maps to 1, yearly.
        periodUnitMap.put(0, 5);
        periodUnitMap.put(1, 4);
        periodUnitMap.put(2, 2);
        periodUnitMap.put(3, 3);
        periodUnitMap.put(4, 1);
    }

    // period is a bit flag here (1, 2, 4, 8, 16), not a period type
    public static String getPeriodLabel(int period, int active) {
        // This default resource label is returned as is when period matches none of the five
        // flags; any active value other than 1 selects the off label.
        String label = BaseApplication.application.getString(R.string.BudgetHelper_res_id_16);
        switch (period) {
            // The constants in these cases stand only for the flag values 1, 2 and 4; daily and
            // quarterly are the flags 8 and 16, so passing the type code 3 or 5 yields the default
            // label.
            case TYPE_YEARLY_PERIOD:
                label = active == 1 ? yearOnLabel : yearOffLabel;
                break;
            case 16:
                label = active == 1 ? quarterOnLabel : quarterOffLabel;
                break;
            case TYPE_MONTHLY_PERIOD:
                label = active == 1 ? monthOnLabel : monthOffLabel;
                break;
            case TYPE_WEEKLY_PERIOD:
                label = active == 1 ? weekOnLabel : weekOffLabel;
                break;
            case 8:
                label = active == 1 ? dayOnLabel : dayOffLabel;
                break;
        }

        return label;
    }

    /**
     * 根据周期类型获取可保留的周期数量
     *
     * @param queryType 周期类型
     * @return 周期数量
     * @see #TYPE_DAILY_PERIOD
     * @see #TYPE_YEARLY_PERIOD
     * @see #TYPE_QUARTERLY_PERIOD
     * @see #TYPE_MONTHLY_PERIOD
     * @see #TYPE_WEEKLY_PERIOD
     */
    public static int getPeriodLimit(int queryType) {
        // 1 is returned for an unknown queryType and when the stored JSON fails to parse.
        int limit = 1;
        // The preference holds a JSON object keyed by year, quarter, month, week and day, each
        // giving a count of periods to keep.
        String retentionString = AccountBookPreferences.getDefault().getBudgetRetention();
        try {
            // When nothing is stored yet, the defaults are written back so later calls read the
            // same values from the preference.
            if (TextUtils.isEmpty(retentionString)) {
                JSONObject typeCountJson = new JSONObject();
                typeCountJson.put("year", 6);
                typeCountJson.put("month", 36);
                typeCountJson.put("quarter", 12);
                typeCountJson.put("week", 60);
                typeCountJson.put("day", 90);
                AccountBookPreferences.getDefault().setBudgetRetention(typeCountJson.toString());

                // These numbers must stay equal to the JSON defaults just stored and to the optInt
                // fallbacks below, or first and later calls would disagree.
                switch (queryType) {
                    case TYPE_YEARLY_PERIOD:
                        limit = 6;
                        break;
                    case TYPE_QUARTERLY_PERIOD:
                        limit = 12;
                        break;
                    case TYPE_MONTHLY_PERIOD:
                        limit = 36;
                        break;
                    case TYPE_WEEKLY_PERIOD:
                        limit = 60;
                        break;
                    case TYPE_DAILY_PERIOD:
                        limit = 90;
                        break;
                }
                return limit;
            } else {
                // A key missing from the stored JSON, or holding a non-numeric value, falls back
                // to the same default; for example, a stored object without "week" gives 60.
                JSONObject typeCountJson = new JSONObject(retentionString);

                switch (queryType) {
                    case TYPE_YEARLY_PERIOD:
                        limit = typeCountJson.optInt("year", 6);
                        break;
                    case TYPE_QUARTERLY_PERIOD:
                        limit = typeCountJson.optInt("quarter", 12);
                        break;
                    case TYPE_MONTHLY_PERIOD:
                        limit = typeCountJson.optInt("month", 36);
                        break;
                    case TYPE_WEEKLY_PERIOD:
                        limit = typeCountJson.optInt("week", 60);
                        break;
                    case TYPE_DAILY_PERIOD:
                        limit = typeCountJson.optInt("day", 90);
                        break;
                }
                return limit;
            }

        } catch (JSONException e) {
            // Malformed stored JSON ends up here; it is logged and the stored string is not
            // rewritten, so later calls parse it again and also return 1.
            LogHelper.logCaught("", "book", "BudgetHelper", e);
        }

        return limit;
    }

    /**
     * 指定周期类型的区间范围
     *
     * @param queryType 周期类型
     * @return 起止毫秒时间戳
     */
    public static long[] getPeriodRange(int queryType) {
        // Returns {begin, end} in milliseconds for the period containing now, where end is begin
        // plus one period; daily gives today at 00:00 and tomorrow at 00:00, and an unknown type
        // gives {0, 0}.
        long beginTime;
        long endTime;
        switch (queryType) {
            case TYPE_YEARLY_PERIOD:
                // Fields not set here keep their current-time values, so the range covers the
                // current year.
                Calendar calendar = Calendar.getInstance();
                calendar.set(Calendar.MONTH, Calendar.JANUARY);
                calendar.set(Calendar.DAY_OF_MONTH, 1);
                calendar.set(Calendar.HOUR_OF_DAY, 0);
                calendar.set(Calendar.MINUTE, 0);
                calendar.set(Calendar.SECOND, 0);
                calendar.set(Calendar.MILLISECOND, 0);
                beginTime = calendar.getTimeInMillis();
                calendar.add(Calendar.YEAR, 1);
                endTime = calendar.getTimeInMillis();
                break;
            case TYPE_QUARTERLY_PERIOD:
                // The quarter and week starts come from DateUtil; the end is derived here by
                // adding 3 months or 7 days to that start.
                beginTime = DateUtil.getCurrentQuarterStart();
                calendar = Calendar.getInstance();
                calendar.setTimeInMillis(beginTime);
                calendar.add(Calendar.MONTH, 3);
                endTime = calendar.getTimeInMillis();
                break;
            case TYPE_MONTHLY_PERIOD:
                // Monthly periods begin on the user's configured day of month rather than day 1; a
                // start day of 10 gives the 10th of this or the previous month up to the same day
                // one month later.
                int startDay = ServiceRegistry.getDefault().getSettingService().getMonthStartDay();
                beginTime = getMonthStartTime(startDay);

                calendar = Calendar.getInstance();
                calendar.setTimeInMillis(beginTime);
                // Adding a month keeps a clamped start day: a start day of 31 clamped to 30 ends
                // on day 30 of the next month, even when that month has 31 days.
                calendar.add(Calendar.MONTH, 1);
                endTime = calendar.getTimeInMillis();
                break;
            case TYPE_WEEKLY_PERIOD:
                beginTime = DateUtil.getWeekStart();
                calendar = Calendar.getInstance();
                calendar.setTimeInMillis(beginTime);
                calendar.add(Calendar.DAY_OF_MONTH, 7);
                endTime = calendar.getTimeInMillis();
                break;
            case TYPE_DAILY_PERIOD:
                calendar = Calendar.getInstance();
                calendar.set(Calendar.HOUR_OF_DAY, 0);
                calendar.set(Calendar.MINUTE, 0);
                calendar.set(Calendar.SECOND, 0);
                calendar.set(Calendar.MILLISECOND, 0);

                beginTime = calendar.getTimeInMillis();
                calendar.add(Calendar.DAY_OF_MONTH, 1);
                endTime = calendar.getTimeInMillis();
                break;
            default:
                // Unknown types, including the 0 returned by labelToPeriodType, give a range of
                // zeros.
                beginTime = 0L;
                endTime = 0L;
                break;
        }

        return new long[]{beginTime, endTime};
    }

    /**
     * 新建一个预算
     *
     * @param name      名称
     * @param timeSpan  周期类型
     * @param startTime 开始时间
     * @param endTime   结束时间（仅自定义周期使用）
     */
    public static BudgetQuery createBudgetItem(String name, int timeSpan, long startTime, long endTime) {
        BudgetQuery budgetQuery = new BudgetQuery();
        budgetQuery.setName(name);

        // Repeating types ignore the endTime argument and store 0; their recurrence is carried by
        // the year, month, day and weekday expressions, where "null" is stored as the text "null",
        // not a Java null reference.
        if (timeSpan == TYPE_YEARLY_PERIOD) {
            budgetQuery.setStartTime(startTime);
            budgetQuery.setEndTime(0);
            budgetQuery.setYearExpr("*");
            budgetQuery.setMonthExpr("null");
            budgetQuery.setDayExpr("null");
            budgetQuery.setWeekdayExpr("null");
            budgetQuery.setRepeat(true);
        } else if (timeSpan == TYPE_QUARTERLY_PERIOD) {
            budgetQuery.setStartTime(startTime);
            budgetQuery.setEndTime(0);
            budgetQuery.setYearExpr("*");
            // The quarterly month expression lists 1, 4, 7 and 10, three months apart.
            budgetQuery.setMonthExpr("(1,4,7,10)");
            budgetQuery.setDayExpr("null");
            budgetQuery.setWeekdayExpr("null");
            budgetQuery.setRepeat(true);
        } else if (timeSpan == TYPE_MONTHLY_PERIOD) {
            budgetQuery.setStartTime(startTime);
            budgetQuery.setEndTime(0);
            budgetQuery.setYearExpr("*");
            budgetQuery.setMonthExpr("*");
            budgetQuery.setDayExpr("null");
            budgetQuery.setWeekdayExpr("null");
            budgetQuery.setRepeat(true);
        } else if (timeSpan == TYPE_WEEKLY_PERIOD) {
            budgetQuery.setStartTime(startTime);
            budgetQuery.setEndTime(0);
            budgetQuery.setYearExpr("*");
            budgetQuery.setMonthExpr("*");
            budgetQuery.setDayExpr("*");
            // Weekly is the only type that sets a weekday expression; daily uses "*" for day and
            // "null" for weekday.
            budgetQuery.setWeekdayExpr("MO");
            budgetQuery.setRepeat(true);
        } else if (timeSpan == TYPE_DAILY_PERIOD) {
            budgetQuery.setStartTime(startTime);
            budgetQuery.setEndTime(0);
            budgetQuery.setYearExpr("*");
            budgetQuery.setMonthExpr("*");
            budgetQuery.setDayExpr("*");
            budgetQuery.setWeekdayExpr("null");
            budgetQuery.setRepeat(true);
        } else {
            // Any other timeSpan, such as 0, becomes a one-off budget that keeps both given times
            // and does not repeat.
            budgetQuery.setStartTime(startTime);
            budgetQuery.setEndTime(endTime);
            budgetQuery.setYearExpr("null");
            budgetQuery.setMonthExpr("null");
            budgetQuery.setDayExpr("null");
            budgetQuery.setWeekdayExpr("null");
            budgetQuery.setRepeat(false);
        }

        return budgetQuery;

    }

    /**
     * Each call returns a new random version 4 UUID in its 36-character hyphenated text form.
     */
    public static String generateUuid() {
        return UUID.randomUUID().toString();
    }

    /**
     * Moves beginTime back by fromMonths whole periods of the given type, one step at a time;
     * fromMonths counts periods, which are months only for the monthly type. A count of 0 or less,
     * or an unknown type, returns beginTime unchanged.
     */
    public static long shiftPeriodBack(int period, long beginTime, int fromMonths) {
        long fmTime = beginTime;
        if (period == TYPE_YEARLY_PERIOD) {
            Calendar calendar = Calendar.getInstance();
            // Each step starts from the previous result, so clamping carries forward: a yearly
            // step back from a leap day lands on day 28 of February, and later steps keep day 28.
            while (fromMonths > 0) {
                calendar.clear();
                calendar.setTimeInMillis(fmTime);
                calendar.add(Calendar.YEAR, -1);
                fmTime = calendar.getTimeInMillis();
                fromMonths--;
            }
        } else if (period == TYPE_QUARTERLY_PERIOD) {
            Calendar calendar = Calendar.getInstance();
            while (fromMonths > 0) {
                calendar.clear();
                calendar.setTimeInMillis(fmTime);
                calendar.add(Calendar.MONTH, -3);
                fmTime = calendar.getTimeInMillis();
                fromMonths--;
            }
        } else if (period == TYPE_MONTHLY_PERIOD) {
            Calendar calendar = Calendar.getInstance();
            // Stepping back from day 31 into a 30-day month lands on day 30, and the next step
            // starts from day 30, not 31.
            while (fromMonths > 0) {
                calendar.clear();
                calendar.setTimeInMillis(fmTime);
                calendar.add(Calendar.MONTH, -1);
                fmTime = calendar.getTimeInMillis();
                fromMonths--;
            }
        } else if (period == TYPE_WEEKLY_PERIOD) {
            Calendar calendar = Calendar.getInstance();
            while (fromMonths > 0) {
                calendar.clear();
                calendar.setTimeInMillis(fmTime);
                // Weeks are stepped by 7 calendar days rather than a fixed millisecond count, so
                // the local time of day is kept across daylight saving changes.
                calendar.add(Calendar.DAY_OF_MONTH, -7);
                fmTime = calendar.getTimeInMillis();
                fromMonths--;
            }
        } else if (period == TYPE_DAILY_PERIOD) {
            Calendar calendar = Calendar.getInstance();
            while (fromMonths > 0) {
                calendar.clear();
                calendar.setTimeInMillis(fmTime);
                calendar.add(Calendar.DAY_OF_MONTH, -1);
                fmTime = calendar.getTimeInMillis();
                fromMonths--;
            }
        }

        return fmTime;
    }

    /**
     * The result is exactly what DigestUtil.digest returns for the input; nothing is added here.
     */
    public static String encodeName(String rawString) {
        return DigestUtil.digest(rawString);
    }

    /**
     * Splits the span into consecutive one-period pairs (from, to), starting at beginTime, where
     * each to equals the next from. A pair is added while its start is at or before endTime, so
     * the last pair may run past endTime, and a pair starting exactly at endTime is still
     * included. A beginTime after endTime, or an unknown period, gives an empty list.
     */
    public static List<Pair<Long, Long>> buildPeriodRanges(int period, long beginTime, long endTime) {
        List<Pair<Long, Long>> periodRanges = new ArrayList<>();

        long fmTime = beginTime;
        Calendar calendar = Calendar.getInstance();
        if (period == TYPE_YEARLY_PERIOD) {
            // For example, daily with beginTime at 00:00 of day D and endTime at 00:00 of day D+2
            // gives three pairs: D to D+1, D+1 to D+2, and D+2 to D+3.
            while (fmTime <= endTime) {
                calendar.clear();
                calendar.setTimeInMillis(fmTime);
                calendar.add(Calendar.YEAR, 1);

                long toTime = calendar.getTimeInMillis();
                // The raw Pair holds the autoboxed Long values of fmTime and toTime.
                periodRanges.add(new Pair(fmTime, toTime));

                fmTime = toTime;
            }
        } else if (period == TYPE_QUARTERLY_PERIOD) {
            while (fmTime <= endTime) {
                calendar.clear();
                calendar.setTimeInMillis(fmTime);
                calendar.add(Calendar.MONTH, 3);

                long toTime = calendar.getTimeInMillis();
                periodRanges.add(new Pair(fmTime, toTime));

                fmTime = toTime;
            }

        } else if (period == TYPE_MONTHLY_PERIOD) {
            // Each month is added to the previous end, so a start on day 31 drops to the last day
            // of the first shorter month, and later pairs keep that day.
            while (fmTime <= endTime) {
                calendar.clear();
                calendar.setTimeInMillis(fmTime);
                calendar.add(Calendar.MONTH, 1);

                long toTime = calendar.getTimeInMillis();
                periodRanges.add(new Pair(fmTime, toTime));

                fmTime = toTime;
            }
        } else if (period == TYPE_WEEKLY_PERIOD) {
            while (fmTime <= endTime) {
                calendar.clear();
                calendar.setTimeInMillis(fmTime);
                calendar.add(Calendar.DAY_OF_MONTH, 7);

                long toTime = calendar.getTimeInMillis();
                periodRanges.add(new Pair(fmTime, toTime));

                fmTime = toTime;
            }
        } else if (period == TYPE_DAILY_PERIOD) {
            while (fmTime <= endTime) {
                calendar.clear();
                calendar.setTimeInMillis(fmTime);
                calendar.add(Calendar.DAY_OF_MONTH, 1);

                long toTime = calendar.getTimeInMillis();
                periodRanges.add(new Pair(fmTime, toTime));

                fmTime = toTime;
            }
        }

        return periodRanges;
    }

    /**
     * 获取某月的起始时间
     *
     * @param startDay 每月起始日
     * @return 毫秒时间戳
     */
    public static long getMonthStartTime(int startDay) {
        // Returns 00:00 of the latest day, on or before today, that matches startDay, with
        // startDay clamped to the length of each month it is applied to.
        Calendar calendar = Calendar.getInstance();
        // A start day past the month's length is set to the month's last day. E.g. 31 in April
        // becomes April 30.
        calendar.set(Calendar.DAY_OF_MONTH, Math.min(startDay, calendar.getActualMaximum(Calendar.DAY_OF_MONTH)));
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        // Today is compared with the clamped day, not with startDay, so startDay 31 in a 30-day
        // month counts as day 30, and on day 30 the start is today.
        int nowDay = DateUtil.getDayOfMonth(DateUtil.now());
        //计算日期小于设置的日期，起始日期为上月
        if (nowDay < calendar.get(Calendar.DAY_OF_MONTH)) {
            // With startDay 25 and today on day 10, the start becomes day 25 of last month. The
            // day is clamped again for the earlier month, so startDay 31 on day 15 of a 30-day
            // month first gives day 30, then day 31 of a preceding 31-day month.
            calendar.add(Calendar.MONTH, -1);
            calendar.set(Calendar.DAY_OF_MONTH, Math.min(startDay, calendar.getActualMaximum(Calendar.DAY_OF_MONTH)));
        }

        return calendar.getTimeInMillis();
    }

    /**
     * Matches exactly and case-sensitively against the localized labels; null, customLabel or any
     * other text gives 0, which no type code uses and which createBudgetItem treats as a one-off
     * budget.
     */
    public static int labelToPeriodType(String label) {
        if (yearLabel.equals(label)) {
            return TYPE_YEARLY_PERIOD;
        } else if (quarterLabel.equals(label)) {
            return TYPE_QUARTERLY_PERIOD;
        } else if (monthLabel.equals(label)) {
            return TYPE_MONTHLY_PERIOD;
        } else if (weekLabel.equals(label)) {
            return TYPE_WEEKLY_PERIOD;
        } else if (dayLabel.equals(label)) {
            return TYPE_DAILY_PERIOD;
        } else {
            return 0;
        }
    }

    /**
     * 返回周期类型名称，默认为自定义
     */
    public static String periodTypeToLabel(int period) {
        // Reverses labelToPeriodType for the five types; anything else, 0 included, gets
        // customLabel, which labelToPeriodType maps back to 0.
        String periodName;
        switch (period) {
            case TYPE_WEEKLY_PERIOD:
                periodName = weekLabel;
                break;
            case TYPE_DAILY_PERIOD:
                periodName = dayLabel;
                break;
            case TYPE_QUARTERLY_PERIOD:
                periodName = quarterLabel;
                break;
            case TYPE_MONTHLY_PERIOD:
                periodName = monthLabel;
                break;
            case TYPE_YEARLY_PERIOD:
                periodName = yearLabel;
                break;
            default:
                periodName = customLabel;
                break;
        }

        return periodName;
    }

    public static List<String> getAllPeriodLabels() {
        // Ordered from the shortest period to the longest; a new list is built on each call, and
        // its positions are the keys of periodUnitMap.
        List<String> periodNames = new ArrayList<>(5);

        periodNames.add(dayLabel);
        periodNames.add(weekLabel);
        periodNames.add(monthLabel);
        periodNames.add(quarterLabel);
        periodNames.add(yearLabel);

        return periodNames;
    }
}
