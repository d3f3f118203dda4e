/*
 * Builds loaders for a "super_transaction" board bean from a template list cached in the instance.
 * The list is loaded by the constructor when the instance is first created. Every factory method
 * validates the bean first. Only the title path reloads the cache on a miss, while the subtitle
 * and amount paths throw at once. Calling createTitleLoader for a missing template therefore
 * refreshes the list that the other two methods use later.
 */
package com.beltezo.biz.main.bottomboard.factory;

import android.content.Context;
import android.text.TextUtils;

import com.beltezo.R;
import com.beltezo.biz.main.bottomboard.bean.BottomBoardBean;
import com.beltezo.biz.main.bottomboard.loader.BottomBoardLoader;
import com.beltezo.biz.main.bottomboard.loader.SimpleIconLoader;
import unnamed.ConstantLoader;
import com.beltezo.biz.main.bottomboard.loader.SuperTransAmountLoader;
import com.beltezo.book.db.model.TransactionListTemplateVo;
import unnamed.ServiceRegistry;
import unnamed.SuperTransTemplateStore;
import unnamed.DateRangeUtils;

import java.util.List;

public class SuperTransLoaderCreator {

    public static volatile SuperTransLoaderCreator instance;


    /**
     * Filled by loadTemplates, which both assigns this field and returns the list, so the
     * constructor's assignment stores the same list.
     */
    public List<TransactionListTemplateVo> templates;

    public SuperTransLoaderCreator() {
        templates = loadTemplates();
    }


    public static SuperTransLoaderCreator getInstance() {
        if (instance == null) {
            synchronized (SuperTransLoaderCreator.class) {
                if (instance == null) {
                    instance = new SuperTransLoaderCreator();
                }
            }
        }
        return instance;
    }


    /**
     * The bean must be non-null, have type "super_transaction" and have a non-empty create time.
     * The id is not validated here, so a non-numeric id fails later in findTemplate with
     * NumberFormatException.
     */
    public final void checkBean(BottomBoardBean bean) {
        if (bean == null) {
            throw new IllegalArgumentException("BottomBoardBean must not be null");
        } else if (!"super_transaction".equals(bean.getType())) {
            throw new IllegalArgumentException("Error type for this factory.");
        } else if (TextUtils.isEmpty(bean.getCreateTime())) {
            throw new IllegalArgumentException("create must not be empty");
        }
    }

    public BottomBoardLoader createIconLoader(Context context, BottomBoardBean bean) {
        checkBean(bean);
        return new SimpleIconLoader(context, R.drawable.icon_template_item);
    }


    public BottomBoardLoader createTitleLoader(BottomBoardBean bean) {
        checkBean(bean);

        // Null is passed as the fallback, so a miss yields null and triggers the reload.
        TransactionListTemplateVo template = findTemplate(bean, templates, null);
        if (template != null) {
            return new ConstantLoader(template.getName());
        }

        // Replaces the cache. The fallback passed next is still null, so a second miss throws.
        templates = loadTemplates();
        template = findTemplate(bean, templates, template);
        if (null == template) {
            throw new IllegalArgumentException("bean:" + bean + "  can't find the template.");
        }

        return new ConstantLoader(template.getName());
    }

    public final String formatTimeSpan(TransactionListTemplateVo template) {
        int periodType = template.getTimePeriodType();
        long startTime = template.getBeginTime();
        long endTime = template.getEndTime();

        return DateRangeUtils.getPeriodTitle(periodType, startTime, endTime);
    }


    /**
     * Searches the current cache without reloading it.
     */
    public BottomBoardLoader createSubtitleLoader(BottomBoardBean bean) {
        checkBean(bean);

        TransactionListTemplateVo template = findTemplate(bean, templates, null);

        if (template == null) {
            throw new IllegalArgumentException("bean:" + bean + "  can't find the template.");
        }

        return new ConstantLoader(formatTimeSpan(template));
    }


    public BottomBoardLoader createAmountLoader(BottomBoardBean bean) {
        checkBean(bean);

        TransactionListTemplateVo template = findTemplate(bean, templates, null);
        if (template == null) {
            throw new IllegalArgumentException("bean:" + bean + "  can't find the template.");
        }

        return new SuperTransAmountLoader(template);
    }

    /**
     * Matches on id only, and the creation time in the bean is never consulted. If nothing
     * matches, the third argument is returned. The list must be non-null because it is iterated
     * directly.
     */
    public final TransactionListTemplateVo findTemplate(BottomBoardBean bean, List<TransactionListTemplateVo> templates, TransactionListTemplateVo template) {

        long iid = Long.valueOf(bean.getId());
        for (TransactionListTemplateVo model : templates) {
            if (model.getId() == iid) {
                return model;
            }
        }

        return template;
    }


    /**
     * Calls clearTemplates on the store if it has templates, and setSyncEnabled(true) if it does
     * not. It then lists the templates, stores the list in the field and returns it.
     */
    public List<TransactionListTemplateVo> loadTemplates() {

        SuperTransTemplateStore templateService = ServiceRegistry.getDefault().getSuperTransactionTemplateService();
        if (templateService.hasTemplates()) {
            templateService.clearTemplates();
        } else {
            templateService.setSyncEnabled(true);
        }
        templates = templateService.listAllTemplates();

        return templates;
    }
}
