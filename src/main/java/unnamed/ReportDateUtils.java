/*
 * Helpers for report screens. They format a start-end time range as display text, map button ids
 * to labels, match a range against the current book's periods, translate between two integer type
 * codes and test report type codes. formatDateRangeView picks the text from how the range's years
 * compare with the current year and whether the range touches the fixed bounds from getMinDate and
 * getMaxDate.
 */
package unnamed;

import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.TextView;

import com.beltezo.book.db.model.ReportFilterVo;
import com.beltezo.model.AccountBookVo;
import com.beltezo.trans.R;

import java.util.Date;

public class ReportDateUtils {
    public static String formatDateRange(long startTime, long endTime) {
        // Passes no TextView, so only the text is produced and no size is set.
        return formatDateRangeView(null, startTime, endTime);
    }

    public static String formatDateRangeView(TextView textView, long startTime, long endTime) {
        Date date = new Date(startTime);
        Date date2 = new Date(endTime);
        Date date3 = new Date(System.currentTimeMillis());
        String endPart = "";
        boolean smallText = false;
        String startText;
        String endText;
        boolean longRange;
        // getYear is compared only for equality, so its offset does not matter; when start, end
        // and now share a year, neither side shows the year.
        if (date3.getYear() == date.getYear() && date3.getYear() == date2.getYear()) {
            startText = DateUtil.formatDate2(date, "M.d");
            endText = DateUtil.formatDate2(date2, "M.d");
            longRange = false;
        } else if (date3.getYear() != date.getYear() && date.getYear() == date2.getYear()) {
            startText = DateUtil.formatDate2(date, "yyyy.M.d");
            endText = DateUtil.formatDate2(date2, "M.d");
            longRange = false;
        } else {
            long minDate = getMinDate();
            long maxDate = getMaxDate();
            // A range exactly from min to max gives only a fixed resource string; otherwise
            // longRange is set, and the text depends on which bound is open.
            if (startTime != minDate || endTime != maxDate) {
                longRange = true;
                // An open start shows only the end date with a resource suffix, and an open end
                // shows only the start date with another suffix; in both cases endText is empty.
                if (startTime == minDate) {
                    startText = DateUtil.formatDate(endTime, "yyyy.M.d") + BaseApplication.application.getString(com.beltezo.book.R.string.SuperTransactionTemplateUtils_res_id_5);
                    endText = "";
                } else if (endTime != maxDate) {
                    startText = DateUtil.formatDate2(date, "yyyy.M.d");
                    endText = DateUtil.formatDate2(date2, "yyyy.M.d");
                } else {
                    startText = DateUtil.formatDate(startTime, "yyyy.M.d") + BaseApplication.application.getString(com.beltezo.book.R.string.SuperTransactionTemplateUtils_res_id_6);
                    endText = "";
                }
            } else {
                startText = BaseApplication.application.getString(R.string.ReportUtil_res_id_7);
                endText = "";
                longRange = false;
            }
        }
        // On a single day the end part is dropped and the small size is never used, so a range
        // from morning to evening of one day prints only startText.
        if (!isSameDay(date, date2)) {
            endPart = endText;
            smallText = longRange;
        }
        if (textView != null) {
            if (smallText) {
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13.5f);
            } else {
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.625f);
            }
        }
        // An empty endPart, as in the open-bound cases, leaves just startText with no separator.
        if (!TextUtils.isEmpty(endPart)) {
            return startText + " ~ " + endPart;
        }
        return startText;
    }

    /**
     * Returns a fixed label per report button id, checked in sequence; an unknown id gives an
     * empty string.
     */
    public static String getButtonTitle(int i) {
        if (i == R.id.category_payout_btn) {
            return "分类支出";
        }
        if (i == R.id.second_level_category_payout_btn) {
            return "二级支出";
        }
        if (i == R.id.account_payout_btn) {
            return "账户支出";
        }
        if (i == R.id.corporation_payout_btn) {
            return "商家支出";
        }
        if (i == R.id.project_payout_btn) {
            return "项目支出";
        }
        if (i == R.id.member_payout_btn) {
            return "成员支出";
        }
        if (i == R.id.category_income_btn) {
            return "分类收入";
        }
        if (i == R.id.second_level_category_income_btn) {
            return "二级收入";
        }
        if (i == R.id.account_income_btn) {
            return "账户收入";
        }
        if (i == R.id.project_income_btn) {
            return "项目收入";
        }
        if (i == R.id.member_income_btn) {
            return "成员收入";
        }
        if (i == R.id.asset_btn) {
            return "资产";
        }
        if (i == R.id.liability_btn) {
            return "负债";
        }
        if (i == R.id.month_income_btn) {
            return "月度收入";
        }
        if (i == R.id.month_payout_btn) {
            return "月度支出";
        }
        if (i == R.id.month_compare_btn) {
            return "收支对比";
        }
        if (i == R.id.budget_payout_compare_btn) {
            return "预算支出";
        }
        return i == R.id.member_income_payout_compare_btn ? "成员收支" : "";
    }

    /**
     * Fixed earliest bound; formatDateRangeView treats a start equal to it as open.
     */
    public static long getMinDate() {
        return DateUtil.getDayStart(1870, 0, 1);
    }

    /**
     * Fixed latest bound; an end equal to it is treated as open.
     */
    public static long getMaxDate() {
        return DateUtil.getDayEnd(2200, 11, 31);
    }

    /**
     * Checks today, then the book's week, month, quarter and year bounds, and returns 1 to 5 for
     * the first exact match; a range equal to customStart and customEnd gives 0, and anything else
     * gives 6.
     */
    public static int getDateRangeType(long startTime, long endTime, long customStart, long customEnd) {
        AccountBookVo currentBook = AccountBookManager.getInstance().getCurrentBook();
        if (startTime == DateUtil.getTodayStart() && endTime == DateUtil.getTodayEnd()) {
            return 1;
        }
        if (startTime == AccountBookPeriodUtils.getWeekStart(currentBook) && endTime == AccountBookPeriodUtils.getWeekEnd(currentBook)) {
            return 2;
        }
        if (startTime == AccountBookPeriodUtils.getMonthStart(currentBook) && endTime == AccountBookPeriodUtils.getMonthEnd(currentBook)) {
            return 3;
        }
        if (startTime == AccountBookPeriodUtils.getQuarterStart(currentBook) && endTime == AccountBookPeriodUtils.getQuarterEnd(currentBook)) {
            return 4;
        }
        if (startTime == AccountBookPeriodUtils.getYearStart(currentBook) && endTime == AccountBookPeriodUtils.getYearEnd(currentBook)) {
            return 5;
        }
        return startTime == customStart && endTime == customEnd ? 0 : 6;
    }

    /**
     * Maps one code set to the other, for example 0 to 3 and 6 to 0; any value outside 0 to 6
     * gives 6.
     */
    public static int toRangeType(int i) {
        switch (i) {
            case 0:
                return 3;
            case 1:
                return 1;
            case 2:
                return 2;
            case 3:
                return 4;
            case 4:
                return 5;
            case 5:
                return 6;
            case 6:
                return 0;
            default:
                return 6;
        }
    }

    /**
     * Codes 0 to 5 each pick their own string resource; any other value falls to the default
     * resource.
     */
    public static String getPeriodName(int i) {
        switch (i) {
            case 0:
                return BaseApplication.application.getString(R.string.ReportUtil_res_id_0);
            case 1:
                return BaseApplication.application.getString(com.beltezo.book.R.string.trans_common_res_id_488);
            case 2:
                return BaseApplication.application.getString(com.beltezo.book.R.string.trans_common_res_id_487);
            case 3:
                return BaseApplication.application.getString(com.beltezo.book.R.string.trans_common_res_id_486);
            case 4:
                return BaseApplication.application.getString(com.beltezo.book.R.string.trans_common_res_id_485);
            case 5:
                return BaseApplication.application.getString(com.beltezo.book.R.string.trans_common_res_id_484);
            default:
                return BaseApplication.application.getString(R.string.trans_common_res_id_525);
        }
    }

    /**
     * Input 3 has no case, so it and every other unlisted value return 0; 0 returns 6.
     */
    public static int toPeriodType(int i) {
        switch (i) {
            case 0:
                return 6;
            case 1:
                return 1;
            case 2:
                return 2;
            case 4:
                return 3;
            case 5:
                return 4;
            case 6:
                return 5;
            default:
                return 0;
        }
    }

    public static boolean isSameDay(Date date, Date date2) {
        // Compares formatted year.month.day strings, so two times on the same calendar day match
        // whatever their clock time.
        return DateUtil.formatDate2(date, "yyyy.M.d").equals(DateUtil.formatDate2(date2, "yyyy.M.d"));
    }

    public static boolean isTransferReportType(int i) {
        return i == 8 || i == 9;
    }

    /**
     * Reads the report type from the shared ReportFilterVo instance.
     */
    public static boolean isSpecialReportFilter() {
        return isSpecialReportType(ReportFilterVo.getInstance().getReportType());
    }

    public static boolean isSpecialReportType(int i) {
        return i == 10 || i == 11 || i == 12 || i == 15 || i == 18;
    }
}
