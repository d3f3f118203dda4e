/*
 * Builds the loaders for a "time_span" board bean whose id "0" to "3" selects today, week, month
 * or year. Each method checks the bean and parses its id as an int. An id outside 0 to 3 throws
 * IllegalArgumentException, and a non-numeric id throws NumberFormatException. The income and
 * payout ranges come from DateUtils for today. The other ranges come from the current account
 * book, except that the natural-month setting switches the month range to calendar bounds.
 */
package com.beltezo.biz.main.bottomboard.factory;

import unnamed.TodayDrawableLoader;
import unnamed.ConstantLoader;
import unnamed.AccountBookManager;

import android.content.Context;
import android.text.TextUtils;

import com.beltezo.BaseApplication;
import com.beltezo.R;
import com.beltezo.biz.main.bottomboard.bean.BottomBoardBean;
import com.beltezo.biz.main.bottomboard.loader.BottomBoardLoader;
import com.beltezo.biz.main.bottomboard.loader.SimpleIconLoader;
import com.beltezo.biz.main.bottomboard.loader.TimeTransIncomeLoader;
import com.beltezo.biz.main.bottomboard.loader.TimeTransPayoutLoader;
import com.beltezo.biz.main.bottomboard.loader.TodayIconLoader;
import com.beltezo.biz.main.bottomboard.loader.TodayLastestTransLoader;
import unnamed.ServiceRegistry;
import com.beltezo.book.util.MoneyDateUtils;
import unnamed.DateRangeUtils;
import com.beltezo.utils.DateUtils;

public class TimeTransLoaderCreator {
    /**
     * Lazy shared instance; the class holds no other state.
     */
    public static volatile TimeTransLoaderCreator instance;

    public TimeTransLoaderCreator() {
    }


    public static TimeTransLoaderCreator getInstance() {
        if (instance == null) {
            synchronized (TimeTransLoaderCreator.class) {
                if (instance == null) {
                    instance = new TimeTransLoaderCreator();
                }
            }
        }
        return instance;
    }


    /**
     * The bean must be non-null, have type "time_span" and have a non-empty id. Whether the id is
     * numeric is left to Integer.valueOf in each caller.
     */
    public final void checkBean(BottomBoardBean bean) {
        if (bean == null) {
            throw new IllegalArgumentException("BottomBoardBean must not be null");
        } else if (!"time_span".equals(bean.getType())) {
            throw new IllegalArgumentException("Error type for this factory.");
        } else if (TextUtils.isEmpty(bean.getId())) {
            throw new IllegalArgumentException("id must not be null");
        }
    }

    /**
     * Ids 0 and 3 both use the main_today drawable, but each wraps it in a different loader class.
     * Ids 1 and 2 use fixed week and month icons.
     */
    public BottomBoardLoader createIconLoader(Context context, BottomBoardBean bean) {
        checkBean(bean);

        int id = Integer.valueOf(bean.getId());
        switch (id) {
            case 0:
                return new TodayIconLoader(context, R.drawable.main_today);
            case 1:
                return new SimpleIconLoader(context, R.drawable.icon_trans_item_week);
            case 2:
                return new SimpleIconLoader(context, R.drawable.icon_trans_item_month);
            case 3:
                return new TodayDrawableLoader(context, R.drawable.main_today);
        }

        throw new IllegalArgumentException("the id is not defined. id = " + id);
    }


    /**
     * Id 0 uses today's bounds from DateUtils. Ids 1 and 3 use the current account book's week and
     * year bounds. Id 2 checks the natural-month setting first.
     */
    public BottomBoardLoader createIncomeLoader(BottomBoardBean bean) {
        checkBean(bean);

        int id = Integer.valueOf(bean.getId());
        switch (id) {
            case 0:
                return new TimeTransIncomeLoader(DateUtils.getTodayBeginTime(), DateUtils.getTodayEndTime());
            case 1:
                // begin and end are declared in this case, but their scope is the whole switch
                // body. Cases 2 and 3 assign them again without redeclaring them.
                long begin = MoneyDateUtils.getWeekBeginTime(AccountBookManager.getInstance().getCurrentAccountBook());
                long end = MoneyDateUtils.getWeekEndTime(AccountBookManager.getInstance().getCurrentAccountBook());
                return new TimeTransIncomeLoader(begin, end);
            case 2:
                // When the natural-month setting is on, the calendar month from DateUtils is used.
                // Otherwise the account book's month bounds below apply.
                if (ServiceRegistry.getDefault().getSettingService().isNaturalMonth()) {
                    return new TimeTransIncomeLoader(DateUtils.getMonthBeginTime(), DateUtils.getMonthEndTime());
                }

                begin = MoneyDateUtils.getMonthBeginTime(AccountBookManager.getInstance().getCurrentAccountBook());
                end = MoneyDateUtils.getMonthEndTime(AccountBookManager.getInstance().getCurrentAccountBook());
                return new TimeTransIncomeLoader(begin, end);
            case 3:
                begin = MoneyDateUtils.getYearBeginTime(AccountBookManager.getInstance().getCurrentAccountBook());
                end = MoneyDateUtils.getYearEndTime(AccountBookManager.getInstance().getCurrentAccountBook());
                return new TimeTransIncomeLoader(begin, end);
        }

        throw new IllegalArgumentException("the id is not defined. id = " + id);
    }

    /**
     * Each id maps to a fixed string resource read through BaseApplication.context.
     */
    public BottomBoardLoader createTitleLoader(BottomBoardBean bean) {
        checkBean(bean);

        int id = Integer.valueOf(bean.getId());
        switch (id) {
            case 0:
                return new ConstantLoader(BaseApplication.context.getString(R.string.mymoney_common_res_id_152));
            case 1:
                return new ConstantLoader(BaseApplication.context.getString(R.string.mymoney_common_res_id_153));
            case 2:
                return new ConstantLoader(BaseApplication.context.getString(R.string.mymoney_common_res_id_154));
            case 3:
                return new ConstantLoader(BaseApplication.context.getString(R.string.mymoney_common_res_id_155));
        }

        throw new IllegalArgumentException("the id is not defined. id = " + id);
    }


    /**
     * Uses the same id-to-range mapping as createIncomeLoader, including the shared begin and end
     * variables across cases, but builds payout loaders.
     */
    public BottomBoardLoader createPayoutLoader(BottomBoardBean bean) {
        checkBean(bean);

        int id = Integer.valueOf(bean.getId());
        switch (id) {
            case 0:
                return new TimeTransPayoutLoader(DateUtils.getTodayBeginTime(), DateUtils.getTodayEndTime());
            case 1:
                long begin = MoneyDateUtils.getWeekBeginTime(AccountBookManager.getInstance().getCurrentAccountBook());
                long end = MoneyDateUtils.getWeekEndTime(AccountBookManager.getInstance().getCurrentAccountBook());
                return new TimeTransPayoutLoader(begin, end);
            case 2:
                if (ServiceRegistry.getDefault().getSettingService().isNaturalMonth()) {
                    return new TimeTransPayoutLoader(DateUtils.getMonthBeginTime(), DateUtils.getMonthEndTime());
                }

                begin = MoneyDateUtils.getMonthBeginTime(AccountBookManager.getInstance().getCurrentAccountBook());
                end = MoneyDateUtils.getMonthEndTime(AccountBookManager.getInstance().getCurrentAccountBook());
                return new TimeTransPayoutLoader(begin, end);
            case 3:
                begin = MoneyDateUtils.getYearBeginTime(AccountBookManager.getInstance().getCurrentAccountBook());
                end = MoneyDateUtils.getYearEndTime(AccountBookManager.getInstance().getCurrentAccountBook());
                return new TimeTransPayoutLoader(begin, end);
        }

        throw new IllegalArgumentException("the id is not defined. id = " + id);
    }


    /**
     * Id 0 shows the latest transaction of today. Ids 1, 2 and 3 pass period codes 4, 3 and 1 to
     * getPeriodTitle with zero start and end times.
     */
    public BottomBoardLoader createSubtitleLoader(BottomBoardBean bean) {
        checkBean(bean);

        int id = Integer.valueOf(bean.getId());
        switch (id) {
            case 0:
                return new TodayLastestTransLoader();
            case 1:
                // Declared here but scoped to the whole switch, so cases 2 and 3 reuse these
                // variables by assigning to them.
                long startTime = 0L;
                long endTime = 0L;
                return new ConstantLoader(DateRangeUtils.getPeriodTitle(4, startTime, endTime));
            case 2:
                startTime = 0L;
                endTime = 0L;
                return new ConstantLoader(DateRangeUtils.getPeriodTitle(3, startTime, endTime));
            case 3:
                startTime = 0L;
                endTime = 0L;
                return new ConstantLoader(DateRangeUtils.getPeriodTitle(1, startTime, endTime));
        }

        throw new IllegalArgumentException("the id is not defined. id = " + id);

    }
}
