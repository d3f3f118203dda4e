/*
 * Builds the loaders for each part of a bottom-board card (icon, title, subtitle, income, payout,
 * amount) from a type string and a numeric id string. For "time_span", ids "0" to "3" select
 * today, week, month and year, and the income and payout date bounds come from the current account
 * book. For "super_transaction", the lookup goes through a cached template list. On a cache miss,
 * reloadTemplates refreshes that list once and the lookup is retried, and only after that does it
 * throw. Unknown type or id pairs are logged and return null, so callers must handle a null
 * loader.
 */
package com.beltezo.biz.main.bottomboard.factory;

import unnamed.TodayDrawableLoader;
import unnamed.ConstantLoader;
import unnamed.AccountBookManager;

import android.content.Context;

import com.zenlanix.tlog.TLog;
import com.beltezo.BaseApplication;
import com.beltezo.R;
import com.beltezo.biz.main.bottomboard.loader.BottomBoardLoader;
import com.beltezo.biz.main.bottomboard.loader.SimpleIconLoader;
import com.beltezo.biz.main.bottomboard.loader.SuperTransAmountLoader;
import com.beltezo.biz.main.bottomboard.loader.TimeTransIncomeLoader;
import com.beltezo.biz.main.bottomboard.loader.TimeTransPayoutLoader;
import com.beltezo.biz.main.bottomboard.loader.TodayIconLoader;
import com.beltezo.biz.main.bottomboard.loader.TodayLastestTransLoader;
import com.beltezo.book.db.model.TransactionListTemplateVo;
import unnamed.ServiceRegistry;
import unnamed.SuperTransTemplateStore;
import com.beltezo.book.util.MoneyDateUtils;
import unnamed.DateRangeUtils;
import com.beltezo.utils.DateUtils;

import java.util.List;

public class LoaderCreator {
    /**
     * Set on the first getInstance call and shared by every caller afterwards.
     */
    public static volatile LoaderCreator instance;
    /**
     * Context given to the icon loaders. Title strings are read from BaseApplication.context
     * instead.
     */
    public Context context;
    /**
     * Template cache. It stays null until reloadTemplates runs, and findTemplate returns null
     * while it is null.
     */
    public List<TransactionListTemplateVo> templates;

    public LoaderCreator(Context context) {
        this.context = context;
    }

    /**
     * Only the first call's context is kept. The context passed on any later call is ignored.
     */
    public static LoaderCreator getInstance(Context context) {
        if (instance == null) {
            synchronized (LoaderCreator.class) {
                if (instance == null) {
                    instance = new LoaderCreator(context);
                }
            }
        }
        return instance;
    }

    /**
     * type must be non-null because equals is called on it directly. Both id "0" and id "3" use
     * the main_today drawable, but each wraps it in a different loader class. A "time_span" id
     * outside "0" to "3", or any other type, falls through to the log and returns null.
     */
    public BottomBoardLoader createIconLoader(String type, String id, String create, String extra) {

        if (type.equals("time_span")) {
            if ("0".equals(id)) {
                return new TodayIconLoader(context, R.drawable.main_today);
            } else if ("1".equals(id)) {
                return new SimpleIconLoader(context, R.drawable.icon_trans_item_week);
            } else if ("2".equals(id)) {
                return new SimpleIconLoader(context, R.drawable.icon_trans_item_month);
            } else if ("3".equals(id)) {
                return new TodayDrawableLoader(context, R.drawable.main_today);
            }
        } else if (type.equals("super_transaction")) {
            return new SimpleIconLoader(context, R.drawable.icon_template_item);
        } else if (type.equals("finance")) {
            return new SimpleIconLoader(context, R.drawable.bottom_board_wallet_icon);
        }

        TLog.i("", "MyMoney", "TitleLoaderCreator", " unknown type or id "
                + " / " +
                "type:" + type +
                "/ id:" + id);

        return null;
    }


    /**
     * Only "time_span" is handled here, and every other type returns null. For id "2", the
     * natural-month setting picks the calendar month bounds from DateUtils. Otherwise the month
     * bounds come from the current account book, in the same way the week and year bounds do.
     */
    public BottomBoardLoader createIncomeLoader(String type, String id, String create, String extra) {
        if (type.equals("time_span")) {
            if ("0".equals(id)) {
                return new TimeTransIncomeLoader(DateUtils.getTodayBeginTime(), DateUtils.getTodayEndTime());
            } else if ("1".equals(id)) {
                long begin = MoneyDateUtils.getWeekBeginTime(AccountBookManager.getInstance().getCurrentAccountBook());
                long end = MoneyDateUtils.getWeekEndTime(AccountBookManager.getInstance().getCurrentAccountBook());
                return new TimeTransIncomeLoader(begin, end);
            } else if ("2".equals(id)) {
                if (ServiceRegistry.getDefault().getSettingService().isNaturalMonth()) {
                    return new TimeTransIncomeLoader(DateUtils.getMonthBeginTime(), DateUtils.getMonthEndTime());
                }
                long begin = MoneyDateUtils.getMonthBeginTime(AccountBookManager.getInstance().getCurrentAccountBook());
                long end = MoneyDateUtils.getMonthEndTime(AccountBookManager.getInstance().getCurrentAccountBook());
                return new TimeTransIncomeLoader(begin, end);
            } else if ("3".equals(id)) {
                long begin = MoneyDateUtils.getYearBeginTime(AccountBookManager.getInstance().getCurrentAccountBook());
                long end = MoneyDateUtils.getYearEndTime(AccountBookManager.getInstance().getCurrentAccountBook());
                return new TimeTransIncomeLoader(begin, end);
            }
        }

        TLog.i("", "MyMoney", "TitleLoaderCreator", " unknown type or id");
        return null;
    }


    /**
     * The titles for "time_span" are fixed string resources. The title for "super_transaction" is
     * the template's name. Finance supports only id "0", and any other finance id returns null.
     */
    public BottomBoardLoader createTitleLoader(String type, String id, String create, String extra) {

        if (type.equals("time_span")) {
            if ("0".equals(id)) {
                return new ConstantLoader(BaseApplication.context.getString(R.string.mymoney_common_res_id_152));
            } else if ("1".equals(id)) {
                return new ConstantLoader(BaseApplication.context.getString(R.string.mymoney_common_res_id_153));
            } else if ("2".equals(id)) {
                return new ConstantLoader(BaseApplication.context.getString(R.string.mymoney_common_res_id_154));
            } else if ("3".equals(id)) {
                return new ConstantLoader(BaseApplication.context.getString(R.string.mymoney_common_res_id_155));
            }
        } else if (type.equals("super_transaction")) {
            // The first lookup uses the cached list, which can be null or stale.
            TransactionListTemplateVo template = findTemplate(id, create, extra);

            if (template != null) {
                return new ConstantLoader(template.getName());
            }

            // The reload replaces the cache before the second lookup. If the template is still
            // missing after that, the method throws instead of returning null.
            reloadTemplates();
            template = findTemplate(id, create, extra);
            if (null == template) {
                throw new IllegalArgumentException("type:" + type + " id:" + id + " createdTime:" + create + "can't find the template.");
            }

            return new ConstantLoader(template.getName());
        } else if (type.equals("finance")) {
            if ("0".equals(id)) {
                return new ConstantLoader(BaseApplication.context.getString(com.zenlanix.lib.base.R.string.finance_wallet_text));
            }
        }

        TLog.i("", "MyMoney", "TitleLoaderCreator", " unknown type or id");
        return null;
    }


    /**
     * Uses the same id-to-range mapping as createIncomeLoader, including the natural-month branch
     * for id "2", but builds payout loaders.
     */
    public BottomBoardLoader createPayoutLoader(String type, String id, String create, String extra) {
        if (type.equals("time_span")) {
            if ("0".equals(id)) {
                return new TimeTransPayoutLoader(DateUtils.getTodayBeginTime(), DateUtils.getTodayEndTime());
            } else if ("1".equals(id)) {
                long begin = MoneyDateUtils.getWeekBeginTime(AccountBookManager.getInstance().getCurrentAccountBook());
                long end = MoneyDateUtils.getWeekEndTime(AccountBookManager.getInstance().getCurrentAccountBook());
                return new TimeTransPayoutLoader(begin, end);
            } else if ("2".equals(id)) {
                if (ServiceRegistry.getDefault().getSettingService().isNaturalMonth()) {
                    return new TimeTransPayoutLoader(DateUtils.getMonthBeginTime(), DateUtils.getMonthEndTime());
                }

                long begin = MoneyDateUtils.getMonthBeginTime(AccountBookManager.getInstance().getCurrentAccountBook());
                long end = MoneyDateUtils.getMonthEndTime(AccountBookManager.getInstance().getCurrentAccountBook());
                return new TimeTransPayoutLoader(begin, end);
            } else if ("3".equals(id)) {
                long begin = MoneyDateUtils.getYearBeginTime(AccountBookManager.getInstance().getCurrentAccountBook());
                long end = MoneyDateUtils.getYearEndTime(AccountBookManager.getInstance().getCurrentAccountBook());
                return new TimeTransPayoutLoader(begin, end);
            }
        }

        TLog.i("", "MyMoney", "TitleLoaderCreator", " unknown type or id");
        return null;
    }


    /**
     * Id "0" uses a loader for the latest transactions of today. Ids "1", "2" and "3" pass period
     * codes 4, 3 and 1 to getPeriodTitle with zero bounds. A super_transaction subtitle is the
     * period text of its template, found with the same reload-and-retry step used for titles.
     */
    public BottomBoardLoader createSubtitleLoader(String type, String id, String create, String extra) {

        if (type.equals("time_span")) {
            if ("0".equals(id)) {
                return new TodayLastestTransLoader();
            } else if ("1".equals(id)) {
                long startTime = 0L;
                long endTime = 0L;
                return new ConstantLoader(DateRangeUtils.getPeriodTitle(4, startTime, endTime));
            } else if ("2".equals(id)) {
                long startTime = 0L;
                long endTime = 0L;
                return new ConstantLoader(DateRangeUtils.getPeriodTitle(3, startTime, endTime));
            } else if ("3".equals(id)) {
                long startTime = 0L;
                long endTime = 0L;
                return new ConstantLoader(DateRangeUtils.getPeriodTitle(1, startTime, endTime));
            }
        } else if (type.equals("super_transaction")) {

            TransactionListTemplateVo template = findTemplate(id, create, extra);
            if (template != null) {
                return new ConstantLoader(formatTimeSpan(template));
            }

            reloadTemplates();
            template = findTemplate(id, create, extra);
            if (null == template) {
                throw new IllegalArgumentException("type:" + type + " id:" + id + " createdTime:" + create + "can't find the template.");
            }

            return new ConstantLoader(formatTimeSpan(template));

        } else if (type.equals("finance")) {
            // Finance has no subtitle, so this branch logs its own message and returns null.
            TLog.i("", "MyMoney", "TitleLoaderCreator", " FINANCE did not has subtitle");
            return null;
        }

        TLog.i("", "MyMoney", "TitleLoaderCreator", " unknown type or id");
        return null;

    }

    /**
     * The template lookup does not depend on type, which is used only in the exception message.
     * Any type is therefore treated as a template reference, and a miss after the reload throws.
     */
    public BottomBoardLoader createAmountLoader(String type, String id, String create, String extra) {

        TransactionListTemplateVo template = findTemplate(id, create, extra);
        if (template != null) {
            return new SuperTransAmountLoader(template);
        }

        reloadTemplates();
        template = findTemplate(id, create, extra);
        if (null == template) {
            throw new IllegalArgumentException("type:" + type + " id:" + id + " createdTime:" + create + "can't find the template.");
        }

        return new SuperTransAmountLoader(template);
    }

    public List<TransactionListTemplateVo> getTemplates() {
        return templates;
    }

    /**
     * Builds the period text from the template's own period type and begin and end times.
     */
    public final String formatTimeSpan(TransactionListTemplateVo template) {
        int periodType = template.getTimePeriodType();
        long startTime = template.getBeginTime();
        long endTime = template.getEndTime();

        return DateRangeUtils.getPeriodTitle(periodType, startTime, endTime);
    }

    /**
     * id is parsed before the null-cache check, so a non-numeric id throws NumberFormatException
     * even when nothing is cached. A match on id is tried across the whole list first. Only then
     * is create parsed and matched against creation time. For example, if id "5" matches nothing
     * and create is "1700", the template whose create time is 1700 is returned.
     */
    public final TransactionListTemplateVo findTemplate(String id, String create, String extra) {

        long iid = Long.parseLong(id);
        if (templates == null) {
            return null;
        }
        for (TransactionListTemplateVo template : templates) {
            if (template.getId() == iid) {
                return template;
            }
        }

        long createTime = Long.parseLong(create);
        for (TransactionListTemplateVo template : templates) {
            if (template.getCreateTime() == createTime) {
                return template;
            }
        }

        return null;
    }

    /**
     * If the store already has templates it calls clearTemplates, otherwise it calls
     * setSyncEnabled(true). In both cases the cache is then replaced with the result of
     * listAllTemplates.
     */
    public void reloadTemplates() {
        SuperTransTemplateStore templateService = ServiceRegistry.getInstance().getSuperTransactionTemplateService();
        if (templateService.hasTemplates()) {
            templateService.clearTemplates();
        } else {
            templateService.setSyncEnabled(true);
        }
        templates = templateService.listAllTemplates();
    }
}
