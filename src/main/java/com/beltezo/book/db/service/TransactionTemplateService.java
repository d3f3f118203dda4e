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
}
