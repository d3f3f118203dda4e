/*
 * Builds the date bounds and display text for the app's date-range filters, and also joins a list
 * of names into a label that fits a length limit. The millisecond helpers read the device clock
 * through Calendar and move it to a day, week or quarter boundary. The text helpers take an
 * integer range type plus start and end millis and turn them into a localized string from app
 * resources. The custom-range text is formatted by DateUtil. getPeriodTitle works out the range
 * itself from the current time or current account book, while getPeriodLabel and
 * getPeriodLabelWithDirection format the range passed in. No state is kept between calls.
 */
package unnamed;

import com.beltezo.book.R;
import com.beltezo.book.db.model.TransactionListTemplateVo;
import com.beltezo.model.AccountBookVo;
import com.beltezo.utils.DateUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 日期范围工具类
 * 
 */
public final class DateRangeUtils {

    /**
     * Joins the names from all lists, in order, with commas, keeping the joined text within
     * maxLength. When there are two or more names, it appends a resource suffix built from the
     * total count. If the first name alone is too long, it shows only a shortened form of that
     * name.
     */
    public static String joinLimitedNames(int maxLength, List<String>... names) {
        // A non-positive limit is rejected before any other check, so even a null names array
        // throws here.
        if (maxLength <= 0) {
            throw new IllegalArgumentException("maxLength can not be less than 0");
        }

        String suffix = "";
        boolean hasRemoved = false;
        StringBuilder nameBuilder = new StringBuilder("");
        // No lists means no names and no suffix, so the result is the empty string.
        if (names == null || names.length == 0) {
            return nameBuilder.toString();
        }

        //统计名称总数，两个及以上时追加后缀，并从可用长度中扣除后缀长度
        int size = 0;
        // The count covers every name in every non-null list, even names that will not fit. The
        // suffix reports the full total, not how many names are shown.
        for (List<String> nameList : names) {
            if(nameList != null){
                size += nameList.size();
            }
        }

        // The count is passed as a format argument to the string resource, so the suffix length
        // depends on the number of digits and the locale text.
        if (size >= 2) {
            suffix = BaseApplication.application.getString(R.string.SuperTransactionTemplateUtils_suffix_text, size);
        }
        // The budget left for names is the limit minus the suffix. It can drop to zero or below,
        // and then the first non-empty name is longer than the budget and takes the shortening
        // branch.
        maxLength -= suffix.length();

        //循环遍历所有的数组
        boolean hasOutLong = false;
        // 已追加的名称个数，即已追加的逗号个数
        int appendedCount = 0;
        for (List<String> nameArray : names) {
            // Once a name has failed to fit, or the first name has been shortened, later lists are
            // not read at all.
            if (hasOutLong || hasRemoved) {
                break;
            }
            // Lists that isEmptyCollection reports as empty add nothing and do not stop the loop,
            // so a later list can still supply the first name.
            if (CollectionUtilsKt.isEmptyCollection(nameArray)) {
                continue;
            }
            // 如果第一个名称长度大于限制数且总长度为0时只显示一个名称
            if (nameBuilder.length() <= 0 && nameArray.get(0).length() > maxLength) {
                // This branch runs only while nothing has been appended, so only for the first
                // non-empty list. The builder then holds just the first three and last three
                // characters joined by "...", with no trailing comma. The other names in that list
                // are dropped.
                hasRemoved = true;
                nameBuilder.append(nameArray.get(0).substring(0, 3))
                        .append("...")
                        .append(nameArray.get(0).substring(nameArray.get(0).length() - 3));
            }
            else {
                // Each accepted name is followed by a comma, and appendedCount counts those
                // commas.
                int count = nameArray.size();
                for (int i = 0; i < count; i++) {
                    // Subtracting appendedCount removes the commas, so only name characters count
                    // against the budget. Example: budget 6 and names "abc", "defg". After "abc,"
                    // the check for "defg" is 4 - 1 + 4 = 7 > 6, so the loop stops with "abc,".
                    if (nameBuilder.length() - appendedCount + nameArray.get(i).length() <= maxLength){
                        nameBuilder.append(nameArray.get(i)).append(",");
                        appendedCount++;
                    }
                    else {
                        hasOutLong = true;
                        break;
                    }
                }
            }
        }

        String result = nameBuilder.toString();
        // Every normal append leaves one trailing comma, and this strips it: "abc," becomes "abc".
        // The shortened form has no comma, so it is skipped here.
        if(!hasRemoved && result.length() > 0){
            result = result.substring(0, result.length() - 1);
        }
        // The suffix is appended even when the name part is empty or shortened.
        return result + suffix;
    }


    /**
     * 获取上季度开始时间
     */
    public static long  getPreviousQuarterStartMillis(){
        // The month is snapped back to the first month of its quarter: January, April, July or
        // October. The four ranges cover months 0 to 11, so exactly one branch always applies.
        Calendar c = Calendar.getInstance();
        int currentMonth = c.get(Calendar.MONTH);
        if (currentMonth >= Calendar.JANUARY && currentMonth <= Calendar.MARCH) {
            c.set(Calendar.MONTH, Calendar.JANUARY);
        } else if (Calendar.APRIL <= currentMonth && currentMonth <= Calendar.JUNE) {
            c.set(Calendar.MONTH, Calendar.APRIL);
        } else if (Calendar.JULY <= currentMonth && currentMonth <= Calendar.SEPTEMBER) {
            c.set(Calendar.MONTH, Calendar.JULY);
        } else if (Calendar.OCTOBER <= currentMonth && currentMonth <= Calendar.DECEMBER) {
            c.set(Calendar.MONTH, Calendar.OCTOBER);
        }
        // Day and time are cleared after the month is set, which gives midnight on the first day
        // of the current quarter.
        c.set(Calendar.DAY_OF_MONTH, 1);
        c.set(Calendar.HOUR_OF_DAY,0);
        c.set(Calendar.MINUTE,0);
        c.set(Calendar.SECOND,0);
        c.set(Calendar.MILLISECOND,0);
        // Subtracting three months from the current quarter's start gives the previous quarter's
        // start. Calendar rolls the year back, so January 1 of one year becomes October 1 of the
        // year before.
        c.add(Calendar.MONTH,-3);
        return c.getTimeInMillis();
    }

    /**
     * 获取上季度末结束时间
     */
    public static long  getPreviousQuarterEndMillis(){
        // Same quarter snapping as the start method, but here it finds the first day of the
        // current quarter so that one day can be subtracted from it.
        Calendar c= Calendar.getInstance();
        int currentMonth = c.get(Calendar.MONTH);
        if (currentMonth >= Calendar.JANUARY && currentMonth <= Calendar.MARCH) {
            c.set(Calendar.MONTH, Calendar.JANUARY);
        } else if (Calendar.APRIL <= currentMonth && currentMonth <= Calendar.JUNE) {
            c.set(Calendar.MONTH, Calendar.APRIL);
        } else if (Calendar.JULY <= currentMonth && currentMonth <= Calendar.SEPTEMBER) {
            c.set(Calendar.MONTH, Calendar.JULY);
        } else if (Calendar.OCTOBER <= currentMonth && currentMonth <= Calendar.DECEMBER) {
            c.set(Calendar.MONTH, Calendar.OCTOBER);
        }
        // The time is set to 23:59:59.999 on the quarter's first day before stepping back a day,
        // so the result is the last millisecond of the previous quarter. Example: any date in May
        // gives April 1 23:59:59.999, minus one day, which is March 31 23:59:59.999.
        c.set(Calendar.DATE,1);
        c.set(Calendar.HOUR_OF_DAY,23);
        c.set(Calendar.MINUTE,59);
        c.set(Calendar.SECOND,59);
        c.set(Calendar.MILLISECOND,999);
        c.add(Calendar.DAY_OF_MONTH,-1);
        return c.getTimeInMillis();
    }

    /**
     * 获取近7天开始时间
     */
    public static long getLast7DaysStartMillis(){
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        // Going back six days from today's midnight makes a seven-day window that includes today.
        // Example: on the 10th the start is the 4th at 00:00.
        cal.add(Calendar.DAY_OF_MONTH, -6);
        return cal.getTimeInMillis();
    }

    /**
     * 获取今日结束时间
     */
    public static long getTodayEndMillis(){
        // Keeps today's date and sets the last millisecond of the day. The result is the same as
        // getCurrentDayEndMillis.
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, 23);
        cal.set(Calendar.MINUTE, 59);
        cal.set(Calendar.SECOND, 59);
        cal.set(Calendar.MILLISECOND, 999);
        return cal.getTimeInMillis();
    }

    /**
     * 获取近30天开始时间
     */
    public static long getLast30DaysStartMillis(){
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        // Going back 29 days from today's midnight makes a 30-day window that includes today.
        cal.add(Calendar.DAY_OF_MONTH, -29);
        return cal.getTimeInMillis();
    }

    /**
     * 获取当天的结束时间
     * @return 当天结束时间的时间戳
     */
    public static long getCurrentDayEndMillis() {
        // The date is left as it is in the default time zone, and only the time of day moves to
        // 23:59:59.999.
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, 23);
        cal.set(Calendar.MINUTE, 59);
        cal.set(Calendar.SECOND, 59);
        cal.set(Calendar.MILLISECOND, 999);
        return cal.getTimeInMillis();
    }

    /**
     * 获取时间所在季度的开始时间
     * @param currentMillis 当前时间戳
     * @return 当前时间所在季度开始时间的时间戳
     */
    public static long getQuarterStartMillis(long currentMillis) {
        // Only the year and month of the given time are used. The day and time of currentMillis do
        // not affect the result.
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(currentMillis);
        // The year is read before the month is snapped, so January to March of 2024 give January
        // 1, 2024.
        int currentYear = cal.get(Calendar.YEAR);
        int currentMonth = cal.get(Calendar.MONTH);
        if (currentMonth >= Calendar.JANUARY && currentMonth <= Calendar.MARCH) {
            currentMonth = Calendar.JANUARY;
        } else if (Calendar.APRIL <= currentMonth && currentMonth <= Calendar.JUNE) {
            currentMonth = Calendar.APRIL;
        } else if (Calendar.JULY <= currentMonth && currentMonth <= Calendar.SEPTEMBER) {
            currentMonth = Calendar.JULY;
        } else if (Calendar.OCTOBER <= currentMonth && currentMonth <= Calendar.DECEMBER) {
            currentMonth = Calendar.OCTOBER;
        }
        // A fresh Calendar starts at the current time, so every field that matters is set
        // explicitly below. Day 1 is set before hours, minutes, seconds and millis, and each field
        // is fixed, so today's day-of-month does not leak in.
        Calendar quarterStart = Calendar.getInstance();
        quarterStart.set(Calendar.YEAR, currentYear);
        quarterStart.set(Calendar.MONTH, currentMonth);
        quarterStart.set(Calendar.DAY_OF_MONTH, 1);
        quarterStart.set(Calendar.HOUR_OF_DAY, 0);
        quarterStart.set(Calendar.MINUTE, 0);
        quarterStart.set(Calendar.SECOND, 0);
        quarterStart.set(Calendar.MILLISECOND, 0);
        return quarterStart.getTimeInMillis();
    }

    /**
     * 获取日期范围的字符窜
     * "4月27日 - 5月6日"或"12月27日 - 2017年1月6日"
     * @param startMillis   开始时间时间戳
     * @param endMillis     结束时间时间戳
     * @return 返回日期范围转换成的字符串
     */
    public static String formatDateRangeWithYear(long startMillis, long endMillis) {
        // The start date never shows a year. The end date shows its year only when the two years
        // differ, for example "12月27日 - 2017年1月6日".
        int startYear = DateUtil.getYear(startMillis);
        int endYear = DateUtil.getYear(endMillis);
        return DateUtil.formatDate2(new Date(startMillis), "M月d日") + " - "
                + (startYear == endYear ? DateUtil.formatDate2(new Date(endMillis), "M月d日") : DateUtil.formatDate2(new Date(endMillis), "yyyy年M月d日"));
    }


    /**
     * 将收支类型展开为对应的交易类型编号
     * 0 -> 0，1 -> 1，2 -> 2、3，3 -> 8、9、10，其他类型忽略
     * @param productTypes  收支类型
     * @return  交易类型
     */
    public static long[] expandTransactionTypeIds(long[] productTypes) {
        // Null passes through as null rather than becoming an empty array, so callers can tell "no
        // filter" apart from "empty filter".
        if (productTypes == null) {
            return null;
        }
        if (productTypes.length == 0) {
            return new long[]{};
        }

        // The mapping can add more entries than it reads, so the size is not known in advance. The
        // ids are collected in a list first and copied into the array after.
        List<Integer> transactionTypes = new ArrayList<>();
        for (int i = 0; i < productTypes.length; i++) {
            long productType = productTypes[i];
            // Unknown input values add nothing. Example: {2, 3, 7} becomes {2, 3, 8, 9, 10}.
            if (productType == 0L) {
                transactionTypes.add(0);
            } else if (productType == 1L) {
                transactionTypes.add(1);
            } else if (productType == 2L) {
                transactionTypes.add(2);
                transactionTypes.add(3);
            } else if (productType == 3L) {
                transactionTypes.add(8);
                transactionTypes.add(9);
                transactionTypes.add(10);
            }
        }
        // The order of the result follows the order of the input, and duplicate inputs give
        // duplicate ids.
        long[] result = new long[transactionTypes.size()];
        for (int i = 0, size = result.length; i < size; i++) {
            result[i] = transactionTypes.get(i);
        }
        return result;
    }


    /**
     * 获取日期范围类型的名称
     * @param dateRangeType 日期范围类型，0 为自定义范围，6 为不限时间
     */
    public static String getDateRangeLabel(int dateRangeType,long startTime, long endTime){
        // Each type maps to one fixed resource string, except type 0, which is built from the
        // given times. In this method a time of 0 means the side is open.
        String dateRangeText = "";
        if(dateRangeType == 0) {
            // With no start and no end, type 0 uses the same resource as type 6.
            if(startTime == 0 && endTime ==0){
                dateRangeText = BaseApplication.application.getString(R.string.SuperTransactionTemplateUtils_res_id_2);
            }else if (startTime == 0){
                // With only an end time, the text is the full end date followed by a resource
                // text. With only a start time below, it is the full start date followed by a
                // different resource text.
                dateRangeText = DateUtil.formatDate2(new Date(endTime), "yyyy年M月d日") + BaseApplication.application.getString(R.string.SuperTransactionTemplateUtils_res_id_5);
            } else if (endTime == 0){
                dateRangeText = DateUtil.formatDate2(new Date(startTime), "yyyy年M月d日") + BaseApplication.application.getString(R.string.SuperTransactionTemplateUtils_res_id_6);
            } else {
                // A range that starts and ends on the same day, as DateUtil.isSameDay reports, is
                // shown as a single full date.
                if(DateUtil.isSameDay(startTime,endTime)){
                    dateRangeText = DateUtil.formatDate(startTime, "yyyy年M月d日");
                }else {
                    String timeFormat = "yyyy年M月d日";
                    // The start always shows its year, and the end drops its year only when both
                    // are in the same year. The separator is "-" without spaces, unlike
                    // formatDateRangeText.
                    if(DateUtil.getYear(startTime) == DateUtil.getYear(endTime)){
                        timeFormat = "M月d日";
                    }
                    dateRangeText = DateUtil.formatDate(startTime, "yyyy年M月d日") + "-" + DateUtil.formatDate(endTime, timeFormat);
                }
            }
        }else if (dateRangeType == 1){
            dateRangeText = BaseApplication.application.getString(R.string.trans_common_res_id_484);
        }else if (dateRangeType == 13){
            dateRangeText = BaseApplication.application.getString(R.string.trans_common_res_id_618);
        }else if (dateRangeType == 2){
            dateRangeText = BaseApplication.application.getString(R.string.trans_common_res_id_485);
        }else if (dateRangeType == 12){
            dateRangeText = BaseApplication.application.getString(R.string.trans_common_res_id_619);
        }else if (dateRangeType == 3){
            dateRangeText = BaseApplication.application.getString(R.string.trans_common_res_id_486);
        }else if(dateRangeType == 11){
            dateRangeText = BaseApplication.application.getString(R.string.trans_common_res_id_620);
        }else if (dateRangeType == 4){
            dateRangeText = BaseApplication.application.getString(R.string.trans_common_res_id_487);
        }else if (dateRangeType == 10){
            dateRangeText = BaseApplication.application.getString(R.string.trans_common_res_id_621);
        }else if (dateRangeType == 5){
            dateRangeText = BaseApplication.application.getString(R.string.trans_common_res_id_523);
        }else if (dateRangeType == 7){
            dateRangeText = BaseApplication.application.getString(R.string.trans_common_res_id_622);
        }else if(dateRangeType == 6){
            dateRangeText = BaseApplication.application.getString(R.string.SuperTransactionTemplateUtils_res_id_2);
        }else if(dateRangeType == 8){
            dateRangeText = BaseApplication.application.getString(R.string.trans_common_res_id_623);
        }else if(dateRangeType == 9){
            dateRangeText = BaseApplication.application.getString(R.string.trans_common_res_id_624);
        }else {
            // Any type not listed gets the same text as type 3.
            dateRangeText = BaseApplication.application.getString(R.string.trans_common_res_id_486);
        }
        return dateRangeText;
    }

    /**
     * 获取指定日期范围类型的周期标题文本，起止时间按当前时间和当前账本计算
     * @param dateRangeType 日期范围类型，如本月、上周、全部时间等
     * @param startTime 开始时间戳（毫秒）
     * @param endTime 结束时间戳（毫秒）
     * @return 周期标题文本
     */
    public static String getPeriodTitle(int dateRangeType, long startTime, long endTime) {
        // For types 5, 7, 8 and 9 the range comes from the current time. For types 10, 11, 1, 4,
        // 2, 12, 3 and 13 it comes from DateUtils and the current account book. startTime and
        // endTime are used only for type 0 and for unknown types.
        String title = "";
        Calendar calendar = Calendar.getInstance();
        // now is captured once, so both bounds of the seven-day and thirty-day ranges come from
        // the same moment.
        long now = calendar.getTimeInMillis();

        switch (dateRangeType) {
            case 0:
                // Type 0 follows the same open-ended rules as getDateRangeLabel, but a closed
                // range goes through formatDateRangeText, which adds spaces around the dash.
                if (startTime == 0 && endTime == 0) {
                    title = BaseApplication.application.getString(R.string.SuperTransactionTemplateUtils_res_id_2);
                } else if (startTime == 0) {
                    title = DateUtil.formatDate2(new Date(endTime), "yyyy年M月d日") +
                            BaseApplication.application.getString(R.string.SuperTransactionTemplateUtils_res_id_5);
                } else if (endTime == 0) {
                    title = DateUtil.formatDate2(new Date(startTime), "yyyy年M月d日") +
                            BaseApplication.application.getString(R.string.SuperTransactionTemplateUtils_res_id_6);
                } else {
                    title = formatDateRangeText(startTime, endTime);
                }
                break;

            // Type 5 shows a resource prefix and today's full date, with no range.
            case 5:
                title = BaseApplication.application.getString(R.string.SuperTransactionTemplateUtils_res_id_7) +
                        DateUtil.formatDate2(new Date(now), "yyyy年M月d日");
                break;

            // The calendar is moved back one day, so type 7 shows yesterday's full date.
            case 7:
                calendar.add(Calendar.DATE, -1);
                title = BaseApplication.application.getString(R.string.SuperTransactionTemplateUtils_res_id_8) +
                        DateUtil.formatDate2(new Date(calendar.getTimeInMillis()), "yyyy年M月d日");
                break;

            case 8: {
                // 近7天：从6天前到今天23:59:59
                calendar.set(Calendar.HOUR_OF_DAY, 23);
                calendar.set(Calendar.MINUTE, 59);
                calendar.set(Calendar.SECOND, 59);
                calendar.set(Calendar.MILLISECOND, 999);
                long sevenDaysEnd = calendar.getTimeInMillis();

                // The calendar was moved to 23:59:59.999 for the end value, so it is reset to now
                // before it steps back six days and is set to midnight for the start.
                calendar.setTimeInMillis(now);
                calendar.add(Calendar.DATE, -6);
                calendar.set(Calendar.HOUR_OF_DAY, 0);
                calendar.set(Calendar.MINUTE, 0);
                calendar.set(Calendar.SECOND, 0);
                calendar.set(Calendar.MILLISECOND, 0);
                long sevenDaysStart = calendar.getTimeInMillis();

                title = BaseApplication.application.getString(R.string.SuperTransactionTemplateUtils_res_id_9) +
                        formatDateRangeText(sevenDaysStart, sevenDaysEnd);
                break;
            }

            case 9: {
                // 近30天：从29天前到今天23:59:59
                calendar.set(Calendar.HOUR_OF_DAY, 23);
                calendar.set(Calendar.MINUTE, 59);
                calendar.set(Calendar.SECOND, 59);
                calendar.set(Calendar.MILLISECOND, 999);
                long thirtyDaysEnd = calendar.getTimeInMillis();

                // Same reset as the seven-day case, and then 29 days back, so the window covers 30
                // calendar days ending today.
                calendar.setTimeInMillis(now);
                calendar.add(Calendar.DATE, -29);
                calendar.set(Calendar.HOUR_OF_DAY, 0);
                calendar.set(Calendar.MINUTE, 0);
                calendar.set(Calendar.SECOND, 0);
                calendar.set(Calendar.MILLISECOND, 0);
                long thirtyDaysStart = calendar.getTimeInMillis();

                title = BaseApplication.application.getString(R.string.SuperTransactionTemplateUtils_res_id_10) +
                        formatDateRangeText(thirtyDaysStart, thirtyDaysEnd);
                break;
            }

            case 10: {
                // The current account book is looked up only in the cases that need it, and the
                // week bounds are left to DateUtils.
                AccountBookVo accountBook = AccountBookManager.getInstance().getCurrentBook();
                long weekStart = DateUtils.getWeekStartTime(accountBook);
                long weekEnd = DateUtils.getWeekEndTime(accountBook);
                title = BaseApplication.application.getString(R.string.SuperTransactionTemplateUtils_res_id_12) +
                        formatDateRangeText(weekStart, weekEnd);
                break;
            }

            case 11: {
                AccountBookVo accountBook = AccountBookManager.getInstance().getCurrentBook();
                long weekStart = DateUtils.getLastWeekStartTime(accountBook);
                long weekEnd = DateUtils.getLastWeekEndTime(accountBook);
                title = BaseApplication.application.getString(R.string.SuperTransactionTemplateUtils_res_id_14) +
                        formatDateRangeText(weekStart, weekEnd);
                break;
            }

            case 1: {
                AccountBookVo accountBook = AccountBookManager.getInstance().getCurrentBook();
                long monthStart = DateUtils.getMonthStartTime(accountBook);
                long monthEnd = DateUtils.getMonthEndTime(accountBook);
                title = BaseApplication.application.getString(R.string.SuperTransactionTemplateUtils_res_id_17) +
                        formatDateRangeText(monthStart, monthEnd);
                break;
            }

            case 4: {
                AccountBookVo accountBook = AccountBookManager.getInstance().getCurrentBook();
                long monthStart = DateUtils.getLastMonthStartTime(accountBook);
                long monthEnd = DateUtils.getLastMonthEndTime(accountBook);
                title = BaseApplication.application.getString(R.string.SuperTransactionTemplateUtils_res_id_11) +
                        formatDateRangeText(monthStart, monthEnd);
                break;
            }

            case 2: {
                AccountBookVo accountBook = AccountBookManager.getInstance().getCurrentBook();
                long quarterStart = DateUtils.getQuarterStartTime(accountBook);
                long quarterEnd = DateUtils.getQuarterEndTime(accountBook);
                title = BaseApplication.application.getString(R.string.SuperTransactionTemplateUtils_res_id_15) +
                        formatDateRangeText(quarterStart, quarterEnd);
                break;
            }

            case 12: {
                AccountBookVo accountBook = AccountBookManager.getInstance().getCurrentBook();
                long quarterStart = DateUtils.getLastQuarterStartTime(accountBook);
                long quarterEnd = DateUtils.getLastQuarterEndTime(accountBook);
                title = BaseApplication.application.getString(R.string.SuperTransactionTemplateUtils_res_id_16) +
                        formatDateRangeText(quarterStart, quarterEnd);
                break;
            }

            case 3: {
                AccountBookVo accountBook = AccountBookManager.getInstance().getCurrentBook();
                long yearStart = DateUtils.getYearStartTime(accountBook);
                long yearEnd = DateUtils.getYearEndTime(accountBook);
                title = BaseApplication.application.getString(R.string.SuperTransactionTemplateUtils_res_id_13) +
                        formatDateRangeText(yearStart, yearEnd);
                break;
            }

            case 13: {
                AccountBookVo accountBook = AccountBookManager.getInstance().getCurrentBook();
                long yearStart = DateUtils.getLastYearStartTime(accountBook);
                long yearEnd = DateUtils.getLastYearEndTime(accountBook);
                title = BaseApplication.application.getString(R.string.SuperTransactionTemplateUtils_res_id_19) +
                        formatDateRangeText(yearStart, yearEnd);
                break;
            }

            case 6:
                title = BaseApplication.application.getString(R.string.SuperTransactionTemplateUtils_res_id_2);
                break;

            // Unknown types skip any prefix and format the given range.
            default:
                // 对于其他类型，使用日期范围文本
                title = formatDateRangeText(startTime, endTime);
                break;
        }

        return title;
    }

    /**
     * 格式化日期范围文本
     * @param startTime 开始时间戳（毫秒）
     * @param endTime 结束时间戳（毫秒）
     * @return 格式化后的日期范围文本，如"2023年10月1日 - 10月31日"，跨年时结束日期带年份
     */
    public static String formatDateRangeText(long startTime, long endTime) {
        // Only the start date always shows its year. Example: 2023-10-01 to 2023-10-31 gives
        // "2023年10月1日 - 10月31日", and 2023-12-28 to 2024-01-03 gives "2023年12月28日 - 2024年1月3日".
        int startYear = DateUtil.getYear(startTime);
        int endYear = DateUtil.getYear(endTime);
        return DateUtil.formatDate2(new Date(startTime), "yyyy年M月d日") + " - " +
                (startYear == endYear ?
                        DateUtil.formatDate2(new Date(endTime), "M月d日") :
                        DateUtil.formatDate2(new Date(endTime), "yyyy年M月d日"));
    }
    
    /**
     * 根据日期范围类型生成相应的标签文本
     * 与{@link #getPeriodTitle(int, long, long)}不同，直接使用传入的起止时间
     * @param dateRangeType 日期范围类型
     * @param startTime 开始时间戳（毫秒）
     * @param endTime 结束时间戳（毫秒）
     * @return 对应时间范围的标签文本
     */
    public static String getPeriodLabel(int dateRangeType, long startTime, long endTime) {
        // For every prefixed type, the prefix matches the one getPeriodTitle uses, but the dates
        // are the given ones, so the caller can supply a range other than the current one.
        String label;
        
        switch (dateRangeType) {
            case 0:
                // Type 0 uses the same open-ended rules as getPeriodTitle: a time of 0 on either
                // side means that side is open.
                if (startTime == 0 && endTime == 0) {
                    label = BaseApplication.application.getString(R.string.SuperTransactionTemplateUtils_res_id_2);
                } else if (startTime == 0) {
                    label = DateUtil.formatDate2(new Date(endTime), "yyyy年M月d日") + 
                            BaseApplication.application.getString(R.string.SuperTransactionTemplateUtils_res_id_5);
                } else if (endTime == 0) {
                    label = DateUtil.formatDate2(new Date(startTime), "yyyy年M月d日") + 
                            BaseApplication.application.getString(R.string.SuperTransactionTemplateUtils_res_id_6);
                } else {
                    label = formatDateRangeText(startTime, endTime);
                }
                break;
                
            // Types 5 and 7 show a full range here, not a single date as in getPeriodTitle.
            case 5:
                label = BaseApplication.application.getString(R.string.SuperTransactionTemplateUtils_res_id_7) + 
                        formatDateRangeText(startTime, endTime);
                break;
                
            case 7:
                label = BaseApplication.application.getString(R.string.SuperTransactionTemplateUtils_res_id_8) + 
                        formatDateRangeText(startTime, endTime);
                break;
                
            case 8:
                label = BaseApplication.application.getString(R.string.SuperTransactionTemplateUtils_res_id_9) + 
                        formatDateRangeText(startTime, endTime);
                break;
                
            case 9:
                label = BaseApplication.application.getString(R.string.SuperTransactionTemplateUtils_res_id_10) + 
                        formatDateRangeText(startTime, endTime);
                break;
                
            case 10:
                label = BaseApplication.application.getString(R.string.SuperTransactionTemplateUtils_res_id_12) + 
                        formatDateRangeText(startTime, endTime);
                break;
                
            case 11:
                label = BaseApplication.application.getString(R.string.SuperTransactionTemplateUtils_res_id_14) + 
                        formatDateRangeText(startTime, endTime);
                break;
                
            case 1:
                label = BaseApplication.application.getString(R.string.SuperTransactionTemplateUtils_res_id_17) + 
                        formatDateRangeText(startTime, endTime);
                break;
                
            case 4:
                label = BaseApplication.application.getString(R.string.SuperTransactionTemplateUtils_res_id_11) + 
                        formatDateRangeText(startTime, endTime);
                break;
                
            case 2:
                label = BaseApplication.application.getString(R.string.SuperTransactionTemplateUtils_res_id_15) + 
                        formatDateRangeText(startTime, endTime);
                break;
                
            case 12:
                label = BaseApplication.application.getString(R.string.SuperTransactionTemplateUtils_res_id_16) + 
                        formatDateRangeText(startTime, endTime);
                break;
                
            case 3:
                label = BaseApplication.application.getString(R.string.SuperTransactionTemplateUtils_res_id_13) + 
                        formatDateRangeText(startTime, endTime);
                break;
                
            case 13:
                label = BaseApplication.application.getString(R.string.SuperTransactionTemplateUtils_res_id_19) + 
                        formatDateRangeText(startTime, endTime);
                break;
                
            case 6:
                label = BaseApplication.application.getString(R.string.SuperTransactionTemplateUtils_res_id_2);
                break;
                
            default:
                // 对于其他类型，使用日期范围文本
                label = formatDateRangeText(startTime, endTime);
                break;
        }
        
        return label;
    }
    
    /**
     * 根据日期范围类型和时间跨度方向（前后周期）生成相应的标签文本
     * 该方法是对{@link #getPeriodLabel(int, long, long)}的扩展，支持自定义时间跨度方向
     * @param dateRangeType 日期范围类型
     * @param startTime 开始时间戳（毫秒）
     * @param endTime 结束时间戳（毫秒）
     * @param direction 时间跨度方向：-1表示之前，0表示当前，1表示之后
     * @return 对应时间范围的标签文本
     */
    public static String getPeriodLabelWithDirection(int dateRangeType, long startTime, long endTime, int direction) {
        // Each case below that uses directionText assigns it before label is built, so it needs no
        // starting value.
        String directionText;
        String label;
        
        switch (dateRangeType) {
            case 0:
                if (startTime == 0 && endTime == 0) {
                    label = BaseApplication.application.getString(R.string.SuperTransactionTemplateUtils_res_id_2);
                } else if (startTime == 0) {
                    label = DateUtil.formatDate2(new Date(endTime), "yyyy年M月d日") + 
                            BaseApplication.application.getString(R.string.SuperTransactionTemplateUtils_res_id_5);
                } else if (endTime == 0) {
                    label = DateUtil.formatDate2(new Date(startTime), "yyyy年M月d日") + 
                            BaseApplication.application.getString(R.string.SuperTransactionTemplateUtils_res_id_6);
                } else {
                    label = formatDateRangeText(startTime, endTime);
                }
                break;
                
            case 5:
                // Direction 0 uses type 5's own prefix. Direction -1 uses the prefix
                // getPeriodLabel gives type 7. Any other value, including 1 or an out-of-range
                // number, uses a third resource.
                directionText = (direction == 0 ? BaseApplication.application.getString(R.string.SuperTransactionTemplateUtils_res_id_7) :
                        (direction == -1 ? BaseApplication.application.getString(R.string.SuperTransactionTemplateUtils_res_id_8) : BaseApplication.application.getString(R.string.SuperTransactionTemplateUtils_res_id_20)));
                label = directionText + formatDateRangeText(startTime, endTime);
                break;
                
            case 7:
                // In this and the following paired types, the one direction value that is checked
                // picks the prefix of the paired type. Every other non-zero value picks the
                // resource the pair shares: 20 for types 5 and 7, 21 for 10 and 4, 22 for 11 and
                // 3, 23 for 2 and 12, and 24 for 1 and 13.
                directionText = (direction == 0 ? BaseApplication.application.getString(R.string.SuperTransactionTemplateUtils_res_id_8) :
                        (direction == 1 ? BaseApplication.application.getString(R.string.SuperTransactionTemplateUtils_res_id_7) : BaseApplication.application.getString(R.string.SuperTransactionTemplateUtils_res_id_20)));
                label = directionText + formatDateRangeText(startTime, endTime);
                break;
                
            // The rolling seven-day and thirty-day types have no paired type, so any non-zero
            // direction, -1 or 1, gets one alternate prefix.
            case 8:
                directionText = (direction == 0 ? BaseApplication.application.getString(R.string.SuperTransactionTemplateUtils_res_id_9) :
                        BaseApplication.application.getString(R.string.SuperTransactionTemplateUtils_res_id_25));
                label = directionText + formatDateRangeText(startTime, endTime);
                break;
                
            case 9:
                directionText = (direction == 0 ? BaseApplication.application.getString(R.string.SuperTransactionTemplateUtils_res_id_10) :
                        BaseApplication.application.getString(R.string.SuperTransactionTemplateUtils_res_id_26));
                label = directionText + formatDateRangeText(startTime, endTime);
                break;
                
            // Type 10 with direction 1 uses the prefix getPeriodLabel gives type 4, and type 4
            // with direction -1 uses type 10's prefix.
            case 10:
                directionText = (direction == 0 ? BaseApplication.application.getString(R.string.SuperTransactionTemplateUtils_res_id_12) :
                        (direction == 1 ? BaseApplication.application.getString(R.string.SuperTransactionTemplateUtils_res_id_11) : BaseApplication.application.getString(R.string.SuperTransactionTemplateUtils_res_id_21)));
                label = directionText + formatDateRangeText(startTime, endTime);
                break;
                
            case 11:
                directionText = (direction == 0 ? BaseApplication.application.getString(R.string.SuperTransactionTemplateUtils_res_id_14) :
                        (direction == 1 ? BaseApplication.application.getString(R.string.SuperTransactionTemplateUtils_res_id_13) : BaseApplication.application.getString(R.string.SuperTransactionTemplateUtils_res_id_22)));
                label = directionText + formatDateRangeText(startTime, endTime);
                break;
                
            case 1:
                directionText = (direction == 0 ? BaseApplication.application.getString(R.string.SuperTransactionTemplateUtils_res_id_17) :
                        (direction == -1 ? BaseApplication.application.getString(R.string.SuperTransactionTemplateUtils_res_id_19) : BaseApplication.application.getString(R.string.SuperTransactionTemplateUtils_res_id_24)));
                label = directionText + formatDateRangeText(startTime, endTime);
                break;
                
            case 4:
                directionText = (direction == 0 ? BaseApplication.application.getString(R.string.SuperTransactionTemplateUtils_res_id_11) :
                        (direction == -1 ? BaseApplication.application.getString(R.string.SuperTransactionTemplateUtils_res_id_12) : BaseApplication.application.getString(R.string.SuperTransactionTemplateUtils_res_id_21)));
                label = directionText + formatDateRangeText(startTime, endTime);
                break;
                
            case 2:
                directionText = (direction == 0 ? BaseApplication.application.getString(R.string.SuperTransactionTemplateUtils_res_id_15) :
                        (direction == -1 ? BaseApplication.application.getString(R.string.SuperTransactionTemplateUtils_res_id_16) : BaseApplication.application.getString(R.string.SuperTransactionTemplateUtils_res_id_23)));
                label = directionText + formatDateRangeText(startTime, endTime);
                break;
                
            case 12:
                directionText = (direction == 0 ? BaseApplication.application.getString(R.string.SuperTransactionTemplateUtils_res_id_16) :
                        (direction == 1 ? BaseApplication.application.getString(R.string.SuperTransactionTemplateUtils_res_id_15) : BaseApplication.application.getString(R.string.SuperTransactionTemplateUtils_res_id_23)));
                label = directionText + formatDateRangeText(startTime, endTime);
                break;
                
            case 3:
                directionText = (direction == 0 ? BaseApplication.application.getString(R.string.SuperTransactionTemplateUtils_res_id_13) :
                        (direction == -1 ? BaseApplication.application.getString(R.string.SuperTransactionTemplateUtils_res_id_14) : BaseApplication.application.getString(R.string.SuperTransactionTemplateUtils_res_id_22)));
                label = directionText + formatDateRangeText(startTime, endTime);
                break;
                
            case 13:
                directionText = (direction == 0 ? BaseApplication.application.getString(R.string.SuperTransactionTemplateUtils_res_id_19) :
                        (direction == 1 ? BaseApplication.application.getString(R.string.SuperTransactionTemplateUtils_res_id_17) : BaseApplication.application.getString(R.string.SuperTransactionTemplateUtils_res_id_24)));
                label = directionText + formatDateRangeText(startTime, endTime);
                break;
                
            case 6:
                label = BaseApplication.application.getString(R.string.SuperTransactionTemplateUtils_res_id_2);
                break;
                
            // Type 6 and unknown types ignore direction completely.
            default:
                // 对于其他类型，使用日期范围文本
                label = formatDateRangeText(startTime, endTime);
                break;
        }
        
        return label;
    }

    /**
     * 获取交易列表模板的标题
     *
     * @param dateRangeType 日期范围类型
     * @param startMillis 日期范围开始时间戳
     * @param endMillis 日期范围结束时间戳
     *
     * @return 模板标题
     */
    public static String getTransactionListTemplateTitle(int dateRangeType, long startMillis, long endMillis) {
        // Titles use dotted dates such as "2023.10.1". Preset types combine a label from
        // TransactionListTemplateVo.DefaultLabels with the range, separated by " / ".
        String title = "";
        switch (dateRangeType) {
            case 6:
                title = TransactionListTemplateVo.DefaultLabels.label6;
                break;
            case 0:
                // 自定义时间范围
                if(startMillis <= 0 && endMillis <= 0) {
                    // Here any time of 0 or below counts as unset, not only exactly 0 as in the
                    // other label methods. If both are unset, the title is the same as for type 6.
                    title = TransactionListTemplateVo.DefaultLabels.label6;
                } else if(startMillis <= 0) {
                    // An open start shows the end date followed by a resource text, and an open
                    // end shows the start date followed by another resource text.
                    title = DateUtil.formatDate(endMillis, "yyyy.M.d") + BaseApplication.application.getString(R.string.SuperTransactionTemplateUtils_res_id_3);
                } else if(endMillis <= 0) {
                    title = DateUtil.formatDate(startMillis, "yyyy.M.d") + BaseApplication.application.getString(R.string.SuperTransactionTemplateUtils_res_id_4);
                } else {
                    // 如果同一年，格式为"yyyy.M.d-M.d"，否则为"yyyy.M.d-yyyy.M.d"
                    if (DateUtil.getYear(startMillis) == DateUtil.getYear(endMillis)) {
                        // Example: 2023-10-01 to 2023-10-31 gives "2023.10.1-10.31". A range that
                        // crosses years gives "2023.12.28-2024.1.3".
                        title = DateUtil.formatDate(startMillis, "yyyy.M.d") + "-" + DateUtil.formatDate(endMillis, "M.d");
                    } else {
                        title = DateUtil.formatDate(startMillis, "yyyy.M.d") + "-" + DateUtil.formatDate(endMillis, "yyyy.M.d");
                    }
                }
                break;
            default:
                // 对于其他类型，使用类型名称加日期范围
                String typeLabel = "";
                // An unknown type leaves typeLabel empty, so its title starts with " / " and then
                // the range.
                switch (dateRangeType) {
                    case 1:
                        typeLabel = TransactionListTemplateVo.DefaultLabels.label1;
                        break;
                    case 2:
                        typeLabel = TransactionListTemplateVo.DefaultLabels.label2;
                        break;
                    case 3:
                        typeLabel = TransactionListTemplateVo.DefaultLabels.label3;
                        break;
                    case 4:
                        typeLabel = TransactionListTemplateVo.DefaultLabels.label4;
                        break;
                    case 5:
                        typeLabel = TransactionListTemplateVo.DefaultLabels.label5;
                        break;
                    case 7:
                        typeLabel = TransactionListTemplateVo.DefaultLabels.label7;
                        break;
                    case 8:
                        typeLabel = TransactionListTemplateVo.DefaultLabels.label8;
                        break;
                    case 9:
                        typeLabel = TransactionListTemplateVo.DefaultLabels.label9;
                        break;
                    case 10:
                        typeLabel = TransactionListTemplateVo.DefaultLabels.label10;
                        break;
                    case 11:
                        typeLabel = TransactionListTemplateVo.DefaultLabels.label11;
                        break;
                    case 12:
                        typeLabel = TransactionListTemplateVo.DefaultLabels.label12;
                        break;
                    case 13:
                        typeLabel = TransactionListTemplateVo.DefaultLabels.label13;
                        break;
                    default:
                        break;
                }
                
                // 如果同一年，格式为"yyyy.M.d-M.d"，否则为"yyyy.M.d-yyyy.M.d"
                String dateRange;
                // Preset types format the given range as is, with no check for zero or negative
                // times.
                if (DateUtil.getYear(startMillis) == DateUtil.getYear(endMillis)) {
                    dateRange = DateUtil.formatDate(startMillis, "yyyy.M.d") + "-" + DateUtil.formatDate(endMillis, "M.d");
                } else {
                    dateRange = DateUtil.formatDate(startMillis, "yyyy.M.d") + "-" + DateUtil.formatDate(endMillis, "yyyy.M.d");
                }
                
                // Example: type 1 with 2023-10-01 to 2023-10-31 gives label1 + " /
                // 2023.10.1-10.31".
                title = typeLabel + " / " + dateRange;
                break;
        }
        return title;
    }

    /**
     * 获取指定时间戳所在周的周一0点的毫秒数
     */
    public static long getWeekStartMillis(long  mills){
        // Weeks start on Monday whatever the default locale sets as the first day of the week.
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(mills);
        int dayOfWeek = cal.get(Calendar.DAY_OF_WEEK);
        // Calendar counts Sunday as 1 and Monday as 2. Treating Sunday as 8 puts it at the end of
        // the week before, not at the start of the next one.
        if (dayOfWeek == Calendar.SUNDAY){
            dayOfWeek = 8;
        }
        // The offset 2 - dayOfWeek moves back to Monday: Monday 2 gives 0, Wednesday 4 gives -2,
        // and Sunday 8 gives -6, so each date maps to the Monday on or before it.
        cal.add(Calendar.DATE,2 - dayOfWeek);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTimeInMillis();
    }

    /**
     * 获取昨日的开始时间（毫秒）
     * @return 昨日开始时间的时间戳
     */
    public static long getYesterdayStartMillis() {
        // The time fields are cleared to midnight before the date is moved back.
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        // Stepping back by DAY_OF_MONTH lets Calendar roll across months and years, so on March 1
        // the result is midnight on the last day of February.
        cal.add(Calendar.DAY_OF_MONTH, -1);
        return cal.getTimeInMillis();
    }

    /**
     * 获取昨日的结束时间（毫秒）
     * @return 昨日结束时间的时间戳
     */
    public static long getYesterdayEndMillis() {
        // The time is set to 23:59:59.999 first and then the date steps back one day, which gives
        // the last millisecond of yesterday.
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, 23);
        cal.set(Calendar.MINUTE, 59);
        cal.set(Calendar.SECOND, 59);
        cal.set(Calendar.MILLISECOND, 999);
        // Together with getYesterdayStartMillis, this gives the full inclusive range of yesterday
        // in the default time zone.
        cal.add(Calendar.DAY_OF_MONTH, -1);
        return cal.getTimeInMillis();
    }


}
