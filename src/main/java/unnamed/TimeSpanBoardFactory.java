package unnamed;

import com.beltezo.biz.main.bottomboard.loader.SimpleIconLoader;
import com.beltezo.biz.main.bottomboard.bean.BottomBoardBean;
import com.beltezo.biz.main.bottomboard.loader.BottomBoardLoader;
import android.content.Context;
import android.text.TextUtils;

import com.beltezo.R;

/**
 * Builds board items of type "time_span". Every create method switches on the same ids 0 to 3, so
 * any new id must be added to each method in step.
 */
public class TimeSpanBoardFactory {
    public static volatile TimeSpanBoardFactory instance;
    /**
     * Double-checked locking: volatile makes a fully built instance visible to other threads. The
     * lock taken is FinanceCategoryProvider.class.
     */
    public static TimeSpanBoardFactory getInstance() {
        if (instance == null) {
            synchronized (FinanceCategoryProvider.class) {
                if (instance == null) {
                    instance = new TimeSpanBoardFactory();
                }
            }
        }
        return instance;
    }

    public final void validateBean(BottomBoardBean bean) {
        // Throws IllegalArgumentException for a null bean, a type other than "time_span", or a
        // null or empty id.
        if (bean == null) {
            throw new IllegalArgumentException("BottomBoardBean must not be null");
        }
        if (!"time_span".equals(bean.getType())) {
            throw new IllegalArgumentException("Error type for this factory.");
        }
        if (TextUtils.isEmpty(bean.getId())) {
            throw new IllegalArgumentException("id must not be null");
        }
    }

    public BottomBoardLoader createViewItem(Context context, BottomBoardBean bean) {
        validateBean(bean);
        // A non-numeric id throws NumberFormatException, which is an IllegalArgumentException. Ids
        // outside 0 to 3 reach the default branch and throw.
        int id = Integer.valueOf(bean.getId());
        switch (id) {
            case 0:
                // Ids 0 and 3 both use main_today but with different loader classes.
                return new TodayIconLoader(context, R.drawable.main_today);
            case 1:
                return new SimpleIconLoader(context, R.drawable.icon_trans_item_week);
            case 2:
                return new SimpleIconLoader(context, R.drawable.icon_trans_item_month);
            case 3:
                return new TodayDrawableLoader(context, R.drawable.main_today);
            default:
                throw new IllegalArgumentException("the id is not defined. id = " + id);
        }
    }

    public BottomBoardLoader createDateRangeItem(BottomBoardBean bean) {
        validateBean(bean);
        int id = Integer.valueOf(bean.getId());
        switch (id) {
            case 0:
                return new StringLoader(DateUtil.getTodayStart(), DateUtil.getTodayEnd());
            case 1:
                // Week bounds come from the current account book rather than a fixed calendar
                // week.
                long weekStart = AccountBookPeriodUtils.getWeekStart(AccountBookManager.getInstance().getCurrentBook());
                long weekEnd = AccountBookPeriodUtils.getWeekEnd(AccountBookManager.getInstance().getCurrentBook());
                return new StringLoader(weekStart, weekEnd);
            case 2:
                // The natural-month setting selects calendar month bounds. Otherwise the month
                // bounds come from the current book.
                if (ServiceRegistry.getDefault().getSettingService().isNaturalMonth()) {
                    return new StringLoader(DateUtil.getCurrentMonthStart(), DateUtil.getCurrentMonthEnd());
                }
                long monthStart = AccountBookPeriodUtils.getMonthStart(AccountBookManager.getInstance().getCurrentBook());
                long monthEnd = AccountBookPeriodUtils.getMonthEnd(AccountBookManager.getInstance().getCurrentBook());
                return new StringLoader(monthStart, monthEnd);
            
            case 3:
                return new StringLoader(AccountBookPeriodUtils.getPeriodStart(AccountBookManager.getInstance().getCurrentBook()), AccountBookPeriodUtils.getPeriodEnd(AccountBookManager.getInstance().getCurrentBook()));
            default:
                throw new IllegalArgumentException("the id is not defined. id = " + id);
        }
    }

    public BottomBoardLoader createTextItem(BottomBoardBean bean) {
        validateBean(bean);
        int id = Integer.valueOf(bean.getId());
        switch (id) {
            case 0:
                return new ConstantLoader(BaseApplication.application.getString(R.string.mymoney_common_res_id_152));
            case 1:
                return new ConstantLoader(BaseApplication.application.getString(R.string.mymoney_common_res_id_153));
            case 2:
                return new ConstantLoader(BaseApplication.application.getString(R.string.mymoney_common_res_id_154));
            case 3:
                return new ConstantLoader(BaseApplication.application.getString(R.string.mymoney_common_res_id_155));
            default:
                throw new IllegalArgumentException("the id is not defined. id = " + id);
        }
    }

    public BottomBoardLoader createAmountItem(BottomBoardBean bean) {
        validateBean(bean);
        int id = Integer.valueOf(bean.getId());
        switch (id) {
            case 0:
                return new AmountLoader(DateUtil.getTodayStart(), DateUtil.getTodayEnd());
            case 1:
                long weekStart = AccountBookPeriodUtils.getWeekStart(AccountBookManager.getInstance().getCurrentBook());
                long weekEnd = AccountBookPeriodUtils.getWeekEnd(AccountBookManager.getInstance().getCurrentBook());
                return new AmountLoader(weekStart, weekEnd);
            case 2:
                if (ServiceRegistry.getDefault().getSettingService().isNaturalMonth()) {
                    return new AmountLoader(DateUtil.getCurrentMonthStart(), DateUtil.getCurrentMonthEnd());
                } else {
                    long monthStart = AccountBookPeriodUtils.getMonthStart(AccountBookManager.getInstance().getCurrentBook());
                    long monthEnd = AccountBookPeriodUtils.getMonthEnd(AccountBookManager.getInstance().getCurrentBook());
                    return new AmountLoader(monthStart, monthEnd);
                }
            case 3:
                return new AmountLoader(AccountBookPeriodUtils.getPeriodStart(AccountBookManager.getInstance().getCurrentBook()), AccountBookPeriodUtils.getPeriodEnd(AccountBookManager.getInstance().getCurrentBook()));
            default:
                throw new IllegalArgumentException("the id is not defined. id = " + id);
        }
    }

    public BottomBoardLoader createStatItem(BottomBoardBean bean) {
        validateBean(bean);
        int id = Integer.valueOf(bean.getId());
        switch (id) {
            case 0:
                // Id 0 shows nothing. The others pass fixed arguments with zero bounds to
                // getPeriodTitle.
                return new EmptyLoader();
            case 1:
                return new ConstantLoader(DateRangeUtils.getPeriodTitle(4, 0L, 0L));
            case 2:
                return new ConstantLoader(DateRangeUtils.getPeriodTitle(3, 0L, 0L));
            case 3:
                return new ConstantLoader(DateRangeUtils.getPeriodTitle(1, 0L, 0L));
            default:
                throw new IllegalArgumentException("the id is not defined. id = " + id);
        }
    }
}
