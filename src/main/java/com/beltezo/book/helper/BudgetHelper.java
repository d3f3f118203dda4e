/*
 * Budget period utilities keyed by an integer period code, where periodLabel maps 1 to year, 2 to
 * month, 3 to quarter, 4 to week and 5 to day, and createRecurrenceRule treats any other code as a
 * one-off rule. getPeriodRange finds the bounds of the current period. shiftPeriodBack walks a
 * start back by a count, such as the retention value from getPeriodCount, and buildPeriodPairs
 * cuts a span into consecutive intervals. getBudgetLabel uses its own coding of 1, 2, 4, 8 and 16.
 * Display names are read from resources once, when the class is initialised.
 */
package com.beltezo.book.helper;

import android.text.TextUtils;
import android.util.Pair;
import android.util.SparseArray;

import com.zenlanix.tlog.TLog;
import com.beltezo.BaseApplication;
import com.beltezo.book.R;
import com.beltezo.book.db.model.RecurrenceRule;
import com.beltezo.book.db.service.TransServiceFactory;
import unnamed.AccountBookPreferences;
import com.beltezo.utils.DateUtils;
import com.ixterio.android.extensions.encrypt.MD5;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class BudgetHelper {
    /**
     * Maps a position in allPeriodLabels to its period code: index 0 (day) gives 5, 1 (week) gives
     * 4, 2 (month) gives 2, 3 (quarter) gives 3 and 4 (year) gives 1.
     */
    public static final SparseArray<Integer> periodCodeMap = new SparseArray<>();
    static {
        periodCodeMap.put(0, 5);
        periodCodeMap.put(1, 4);
        periodCodeMap.put(2, 2);
        periodCodeMap.put(3, 3);
        periodCodeMap.put(4, 1);
    }
    /**
     * Builds an unsaved rule for owner, using "*" as a wildcard and "null" for an unused field.
     * Codes 1 to 5 make a recurring rule with endTime ignored and stored as 0; any other code
     * makes a non-recurring rule that keeps endTime. Monthly adds a month wildcard to yearly,
     * quarterly fixes months 1, 4, 7 and 10, weekly wildcards the day but sets weekday MO, and
     * daily wildcards the day with no weekday.
     */
    public static RecurrenceRule createRecurrenceRule(String owner, int period, long anchorTime, long endTime){
        RecurrenceRule recurrenceRule = new RecurrenceRule();
        recurrenceRule.setOwner(owner);
        if(period == 1){
            //年
            recurrenceRule.setAnchorTime(anchorTime);//计划时间
            recurrenceRule.setEndTime(0);
            recurrenceRule.setYearRule("*");//通配符
            recurrenceRule.setMonthRule("null");
            recurrenceRule.setDayRule("null");
            recurrenceRule.setWeekdayRule("null");
            recurrenceRule.setRecurring(true);
        } else if(period == 2){
            //月
            recurrenceRule.setAnchorTime(anchorTime);//计划时间
            recurrenceRule.setEndTime(0);
            recurrenceRule.setYearRule("*");
            recurrenceRule.setMonthRule("*");//通配符
            recurrenceRule.setDayRule("null");
            recurrenceRule.setWeekdayRule("null");
            recurrenceRule.setRecurring(true);
        } else if(period == 3){
            //季度
            recurrenceRule.setAnchorTime(anchorTime);//计划时间
            recurrenceRule.setEndTime(0);
            recurrenceRule.setYearRule("*");
            recurrenceRule.setMonthRule("(1,4,7,10)");
            recurrenceRule.setDayRule("null");
            recurrenceRule.setWeekdayRule("null");
            recurrenceRule.setRecurring(true);
        } else if(period == 4){
            //周
            recurrenceRule.setAnchorTime(anchorTime);//计划时间
            recurrenceRule.setEndTime(0);
            recurrenceRule.setYearRule("*");
            recurrenceRule.setMonthRule("*");//通配符
            recurrenceRule.setDayRule("*");//通配符
            recurrenceRule.setWeekdayRule("MO");
            recurrenceRule.setRecurring(true);
        } else if(period == 5){
            //天
            recurrenceRule.setAnchorTime(anchorTime);//计划时间
            recurrenceRule.setEndTime(0);
            recurrenceRule.setYearRule("*");
            recurrenceRule.setMonthRule("*");//通配符
            recurrenceRule.setDayRule("*");//通配符
            recurrenceRule.setWeekdayRule("null");
            recurrenceRule.setRecurring(true);
        } else {
            //自定义
            recurrenceRule.setAnchorTime(anchorTime);//计划时间
            recurrenceRule.setEndTime(endTime);
            recurrenceRule.setYearRule("null");
            recurrenceRule.setMonthRule("null");
            recurrenceRule.setDayRule("null");
            recurrenceRule.setWeekdayRule("null");
            recurrenceRule.setRecurring(false);
        }
        return recurrenceRule;
    }

    /**
     * Splits time from beginTime into back-to-back (start, next start) pairs, one per period,
     * while the start is not after endTime, so the last pair can run past endTime. An unknown
     * code, or beginTime after endTime, gives an empty list. Each step adds to the previous start
     * and Calendar clamps the day, so monthly from Jan 31 gives Jan 31 to Feb 28 in a non-leap
     * year, then Feb 28 to Mar 28.
     */
    public static List<Pair> buildPeriodPairs(int period, long beginTime, long endTime){
        List<Pair> periodPairs = new ArrayList<>();
        Calendar calendar = Calendar.getInstance();
        if(period == 1){
            //一年
            while(beginTime <= endTime){
                calendar.clear();
                calendar.setTimeInMillis(beginTime);
                calendar.add(Calendar.YEAR, 1);
                long nextBeginTime = calendar.getTimeInMillis();
                Pair pair = new Pair(beginTime, nextBeginTime);
                periodPairs.add(pair);
                beginTime = nextBeginTime;
            }
        } else if(period == 3){
            //一季度
            while(beginTime <= endTime){
                calendar.clear();
                calendar.setTimeInMillis(beginTime);
                calendar.add(Calendar.MONTH, 3);
                long nextBeginTime = calendar.getTimeInMillis();
                Pair pair = new Pair(beginTime, nextBeginTime);
                periodPairs.add(pair);
                beginTime = nextBeginTime;
            }
        } else if(period == 2){
            //一月
            while(beginTime <= endTime){
                calendar.clear();
                calendar.setTimeInMillis(beginTime);
                calendar.add(Calendar.MONTH, 1);
                long nextBeginTime = calendar.getTimeInMillis();
                Pair pair = new Pair(beginTime, nextBeginTime);
                periodPairs.add(pair);
                beginTime = nextBeginTime;
            }
        } else if(period == 4){
            //一周
            while(beginTime <= endTime){
                calendar.clear();
                calendar.setTimeInMillis(beginTime);
                calendar.add(Calendar.DAY_OF_MONTH, 7);
                long nextBeginTime = calendar.getTimeInMillis();
                Pair pair = new Pair(beginTime, nextBeginTime);
                periodPairs.add(pair);
                beginTime = nextBeginTime;
            }
        } else if(period == 5){
            //一天
            while(beginTime <= endTime){
                calendar.clear();
                calendar.setTimeInMillis(beginTime);
                calendar.add(Calendar.DAY_OF_MONTH, 1);
                long nextBeginTime = calendar.getTimeInMillis();
                Pair pair = new Pair(beginTime, nextBeginTime);
                periodPairs.add(pair);
                beginTime = nextBeginTime;
            }
        }

        return periodPairs;
    }

    public static String md5Of(String srcStr){
        return MD5.encrypt(srcStr);
    }

    /**
     * Random version 4 UUID in its 36-character hyphenated form, different on each call.
     */
    public static String generateUuid(){
        return UUID.randomUUID().toString();
    }

    /**
     * These are read during class initialisation, so BaseApplication.context must already be set
     * when the class is first used, and a later locale change does not update them.
     */
    public static final String yearPeriodName = BaseApplication.context.getString(R.string.BudgetHelper_res_id_1);
    public static final String quarterPeriodName = BaseApplication.context.getString(R.string.BudgetHelper_res_id_2);
    public static final String monthPeriodName = BaseApplication.context.getString(R.string.BudgetHelper_res_id_3);
    public static final String weekPeriodName = BaseApplication.context.getString(R.string.BudgetHelper_res_id_4);
    public static final String dayPeriodName = BaseApplication.context.getString(R.string.BudgetHelper_res_id_5);

    /**
     * Returned by periodLabel for any code outside 1 to 5.
     */
    public static final String unknownPeriodName = BaseApplication.context.getString(R.string.trans_common_res_id_489);

    /**
     * Label pairs for getBudgetLabel: the first of each pair is used when budgetDay is 1, the
     * second otherwise.
     */
    public static final String yearBudgetLabel = BaseApplication.context.getString(R.string.BudgetHelper_res_id_6);
    public static final String yearFallbackLabel = BaseApplication.context.getString(R.string.BudgetHelper_res_id_7);
    public static final String monthBudgetLabel = BaseApplication.context.getString(R.string.BudgetHelper_res_id_8);
    public static final String monthFallbackLabel = BaseApplication.context.getString(R.string.BudgetHelper_res_id_9);
    public static final String weekBudgetLabel = BaseApplication.context.getString(R.string.BudgetHelper_res_id_10);
    public static final String weekFallbackLabel = BaseApplication.context.getString(R.string.BudgetHelper_res_id_11);
    public static final String quarterBudgetLabel = BaseApplication.context.getString(R.string.BudgetHelper_res_id_12);
    public static final String quarterFallbackLabel = BaseApplication.context.getString(R.string.BudgetHelper_res_id_13);
    public static final String halfYearBudgetLabel = BaseApplication.context.getString(R.string.BudgetHelper_res_id_14);
    public static final String halfYearFallbackLabel = BaseApplication.context.getString(R.string.BudgetHelper_res_id_15);

    /**
     * Uses powers of two as period codes rather than the 1 to 5 codes used elsewhere. For example,
     * period 2 with budgetDay 15 returns monthFallbackLabel, and an unlisted period such as 3
     * returns the resource string read at the start of each call.
     */
    public static String getBudgetLabel(int period, int budgetDay) {
        String unknownLabel = BaseApplication.context.getString(R.string.BudgetHelper_res_id_16);
        switch(period){
            case 1:
                return budgetDay == 1 ? yearBudgetLabel : yearFallbackLabel;
            case 2:
                return budgetDay == 1 ? monthBudgetLabel : monthFallbackLabel;
            case 4:
                return budgetDay == 1 ?  weekBudgetLabel : weekFallbackLabel;
            case 8:
                return budgetDay == 1 ? quarterBudgetLabel : quarterFallbackLabel;
            case 16:
                return budgetDay == 1 ? halfYearBudgetLabel : halfYearFallbackLabel;
            default:
                return unknownLabel;
        }
    }

    /**
     * Returns how many periods of the given code to keep, read from a JSON retention object in the
     * book preferences. The result is 1 for an unknown code, or when the stored text is not valid
     * JSON, in which case the error is logged.
     */
    public static int getPeriodCount(int period){
        int result = 1;
        String periodCountconfig = AccountBookPreferences.getDefault().getBudgetRetention();
        try {
            JSONObject periodObject;
            if(!TextUtils.isEmpty(periodCountconfig)) {
                periodObject = new JSONObject(periodCountconfig);
            } else {
                // With no stored config, the defaults are written back to preferences so later
                // calls read the same object; for example, period 2 then yields 36.
                periodObject = new JSONObject();
                periodObject.put("year", 6);
                periodObject.put("month", 36);
                periodObject.put("quarter", 12);
                periodObject.put("week", 60);
                periodObject.put("day", 90);
                AccountBookPreferences.getDefault().setBudgetRetention(periodObject.toString());
            }

            // A key missing from a stored object falls back to the same number that the defaults
            // use.
            if(period == 1){
                //年
                result = periodObject.optInt("year", 6);//默认6
            } else if(period == 3){
                //季度
                result = periodObject.optInt("quarter", 12);
            } else if(period == 2){
                //月份
                result = periodObject.optInt("month", 36);
            } else if(period == 4){
                //一周
                result = periodObject.optInt("week", 60);
            } else if(period == 5){
                //一天
                result = periodObject.optInt("day", 90);
            }
        } catch (JSONException e) {
            TLog.error("", "book", "BudgetHelper", e);
        }
        return result;
    }

    //按照period计算预算的起始时间
    public static long[] getPeriodRange(int period){
        // Returns {start, end} for the period containing now, where end is the start of the next
        // period; an unknown code returns {0, 0}. Year and day are computed here from local
        // midnight, quarter and week start come from DateUtils, and month starts on the book's
        // budget start day.
        Calendar calendar = Calendar.getInstance();
        long startTime = 0;
        long endTime = 0;
        if(period == 1){
            calendar.set(Calendar.MONTH, Calendar.JANUARY);
            calendar.set(Calendar.DAY_OF_MONTH, 1);
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            startTime = calendar.getTimeInMillis();
            calendar.add(Calendar.YEAR, 1);//跨年了
            endTime = calendar.getTimeInMillis();
        } else if(period == 3){
            startTime = DateUtils.getQuarterBeginTime();
            calendar.setTimeInMillis(startTime);
            calendar.add(Calendar.MONTH, 3);
            endTime = calendar.getTimeInMillis();
        } else if(period == 2){
            // Needs a current book. For example, start day 25 on March 10 gives February 25 to
            // March 25.
            int budgetDay = TransServiceFactory.ofCurrentBook().getSettingService().getBudgetStartDay();
            startTime = computeStartOfPeriodDay(budgetDay);
            calendar.setTimeInMillis(startTime);
            calendar.add(Calendar.MONTH, 1);
            endTime = calendar.getTimeInMillis();
        } else if(period == 4){
            startTime = DateUtils.getWeekBeginTime();
            calendar.setTimeInMillis(startTime);
            calendar.add(Calendar.DAY_OF_MONTH, 7);
            endTime = calendar.getTimeInMillis();
        } else if(period == 5) {
            //一天
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            startTime = calendar.getTimeInMillis();
            calendar.add(Calendar.DAY_OF_MONTH, 1);
            endTime = calendar.getTimeInMillis();
        }
        return new long[]{startTime, endTime};
    }

    /**
     * Returns local midnight of the latest budget start day that is not after today, clamping
     * budgetDay to the month's length. For example, budgetDay 31 on February 10 in a 28-day
     * February is first set to Feb 28; since 10 < 28 it steps back to January and is reset to 31,
     * giving Jan 31.
     */
    public static long computeStartOfPeriodDay(int budgetDay) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_MONTH, Math.min(budgetDay, calendar.getActualMaximum(Calendar.DAY_OF_MONTH)));
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        // Today's day comes from DateUtils, not from this Calendar. The comparison uses the
        // clamped day, so budgetDay 31 on April 30 stays on April 30.
        int currentDOM = DateUtils.getDayOfMonth(DateUtils.getCurrentTime());
        if(currentDOM < calendar.get(Calendar.DAY_OF_MONTH)) {
            calendar.add(Calendar.MONTH, -1);
            // Re-clamping after the step back is needed because add keeps the clamped day: on
            // April 10 with budgetDay 31 this gives March 31 rather than March 30.
            calendar.set(Calendar.DAY_OF_MONTH, Math.min(budgetDay, calendar.getActualMaximum(Calendar.DAY_OF_MONTH)));
        }
        return calendar.getTimeInMillis();
    }

    /**
     * Inverse of periodLabel for the five names. Null or any other text returns 0, which
     * createRecurrenceRule treats as a non-recurring rule.
     */
    public static int periodTypeFromLabel(String label){
        if(yearPeriodName.equals(label)){
            return 1;
        } else if(quarterPeriodName.equals(label)) {
            return 3;
        } else if(monthPeriodName.equals(label)){
            return 2;
        } else if(weekPeriodName.equals(label)) {
            return 4;
        } else if(dayPeriodName.equals(label)) {
            return 5;
        }

        return 0;
    }

    public static String periodLabel(int periodType){
        switch(periodType){
            case 1:
                return yearPeriodName;
            case 2:
                return monthPeriodName;
            case 3:
                return quarterPeriodName;
            case 4:
                return weekPeriodName;
            case 5:
                return dayPeriodName;
        }
        return unknownPeriodName;
    }

    /**
     * Builds a new list on each call, shortest period first; its indices are the keys of
     * periodCodeMap.
     */
    public static List<String> allPeriodLabels(){
        List<String> result = new ArrayList<>(5);
        result.add(dayPeriodName);
        result.add(weekPeriodName);
        result.add(monthPeriodName);
        result.add(quarterPeriodName);
        result.add(yearPeriodName);
        return result;
    }

    /**
     * Moves periodBegin back by periodCount whole periods, one step at a time from each previous
     * result, so day clamping builds up: monthly from Mar 31 back 2 gives Feb 28 in a non-leap
     * year, then Jan 28, not Jan 31. A count of zero or less, or an unknown code, returns
     * periodBegin unchanged.
     */
    public static long shiftPeriodBack(int period, long periodBegin, int periodCount){
        long startTime = periodBegin;
        Calendar calendar = Calendar.getInstance();
        if(period == 1){
            //一年
            while(periodCount > 0){
                calendar.clear();
                calendar.setTimeInMillis(startTime);
                calendar.add(Calendar.YEAR, -1);
                startTime = calendar.getTimeInMillis();
                periodCount--;
            }
        } else if(period == 3){
            //一季度
            while(periodCount > 0){
                calendar.clear();
                calendar.setTimeInMillis(startTime);
                calendar.add(Calendar.MONTH, -3);
                startTime = calendar.getTimeInMillis();
                periodCount--;
            }
        } else if(period == 2){
            //一月
            while(periodCount > 0){
                calendar.clear();
                calendar.setTimeInMillis(startTime);
                calendar.add(Calendar.MONTH, -1);
                startTime = calendar.getTimeInMillis();
                periodCount--;
            }
        } else if(period == 4){
            //一周
            while(periodCount > 0){
                calendar.clear();
                calendar.setTimeInMillis(startTime);
                calendar.add(Calendar.DAY_OF_MONTH, -7);
                startTime = calendar.getTimeInMillis();
                periodCount--;
            }
        } else if(period == 5){
            //一天
            while(periodCount > 0){
                calendar.clear();
                calendar.setTimeInMillis(startTime);
                calendar.add(Calendar.DAY_OF_MONTH, -1);
                startTime = calendar.getTimeInMillis();
                periodCount--;
            }
        }
        return startTime;
    }
}
