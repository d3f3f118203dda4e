package com.beltezo.book.db.service;

import androidx.collection.LongSparseArray;

import com.beltezo.book.db.model.TransactionTemplateVo;

import java.util.List;

/**
 * Templates can be deleted either by name or by id, through two separate methods.
 */
public interface TransactionTemplateService {
    /**
     * Keys are longs and values are boxed Integers, held in an androidx LongSparseArray.
     */
    void updateTemplateOrder(LongSparseArray<Integer> orders);

    boolean addTemplate(TransactionTemplateVo templateVo);

    boolean deleteTemplateByName(String name);

    TransactionTemplateVo getDefaultTemplate();

    List<TransactionTemplateVo> listTemplates();

    TransactionTemplateVo getTemplateById(long id);

    TransactionTemplateVo getTemplateByName(String name);

    boolean updateTemplate(TransactionTemplateVo templateVo);

    List<TransactionTemplateVo> listAllTemplates();

    boolean deleteTemplateById(long id);

    /**
     * 下一个要提醒的模板: of the templates that carry a reminder, the one whose next reminder
     * (its first reminder time moved forward by its repeat period into the future) comes first,
     * with that time as its trigger time; null when none will fire again.
     */
    default TransactionTemplateVo getNextRemindTemplate() {
        TransactionTemplateVo next = null;
        for (TransactionTemplateVo vo : listAllTemplates()) {
            long time = unnamed.TransTemplateUtil.advanceToFuture(vo.getRepeatType(), vo.getFirstReminderTime());
            if (time != Long.MAX_VALUE && (next == null || time < next.getTriggerTime())) {
                vo.setTriggerTime(time);
                next = vo;
            }
        }
        return next;
    }
}
