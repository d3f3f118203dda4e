/*
 * Builds one "super_transaction" board bean for each transaction-list template of the current
 * book. Before listing, it calls reloadTemplates on the template service if that service has
 * templates, and setSuperTemplateEnabled(true) if it does not. Each bean carries the template id
 * and creation time as decimal strings. These are the values the template lookups in the loader
 * factories later parse back to longs.
 */
package com.beltezo.biz.main.bottomboard.factory;

import com.beltezo.biz.main.bottomboard.bean.BottomBoardBean;
import com.beltezo.biz.main.bottomboard.bean.BottomBoardUIBean;
import com.beltezo.book.db.model.TransactionListTemplateVo;
import com.beltezo.book.db.service.TransServiceFactory;
import com.beltezo.book.db.service.TransactionListTemplateService;
import com.ixterio.android.extensions.collection.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class SuperTransCreator implements BottomBoardCreator<BottomBoardUIBean> {
    public static volatile SuperTransCreator instance;

    public SuperTransCreator() {
    }

    /**
     * Lazy shared instance using double-checked locking on the class.
     */
    public static SuperTransCreator getInstance() {
        if (instance == null) {
            synchronized (SuperTransCreator.class) {
                if (instance == null) {
                    instance = new SuperTransCreator();
                }
            }
        }
        return instance;
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public List<BottomBoardBean> createBeans() {
        List<BottomBoardBean> beans = new ArrayList<>();

        if (!isEnabled()) {
            return beans;
        }

        TransactionListTemplateService templateService = TransServiceFactory.ofCurrentBook().getTransactionListTemplateService();
        if (templateService.hasTemplates()) {
            templateService.reloadTemplates();
        } else {
            templateService.setSuperTemplateEnabled(true);
        }
        // If the list is empty, the method returns an empty bean list.
        List<TransactionListTemplateVo> templates = templateService.listAllTemplates();

        if (CollectionUtils.isNotEmpty(templates)) {
            for (TransactionListTemplateVo template : templates) {
                BottomBoardBean bean = new BottomBoardBean();
                bean.setId(String.valueOf(template.getId()));
                bean.setName(template.getName());
                bean.setType("super_transaction");
                bean.setCreateTime(String.valueOf(template.getCreateTime()));
                beans.add(bean);
            }
        }

        return beans;
    }

}
