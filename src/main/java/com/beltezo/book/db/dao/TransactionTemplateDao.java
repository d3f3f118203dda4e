/*
 * Declares storage of TransactionTemplate records by id and by name. It also covers clearing all
 * of them, setting a template's order, and listing them sorted by a SortBy. saveTemplateNames
 * takes an ArrayList of names with a separate long itemCount.
 */
package com.beltezo.book.db.dao;

import com.beltezo.book.db.model.TransactionTemplate;
import com.beltezo.data.db.dao.SortBy;

import java.util.ArrayList;
import java.util.List;

/**
 * 交易模版
 */
public interface TransactionTemplateDao {
    TransactionTemplate getTemplateById(long id);

    TransactionTemplate getTemplateByName(String name);

    long insertTemplate(TransactionTemplate transItem);

    boolean update(TransactionTemplate transItem);

    boolean delete(long id);

    void clearTemplates();

    List<TransactionTemplate> getAllTemplates();

    void setTemplateOrder(long templateId, int order);

    List<TransactionTemplate> getTemplatesSorted(SortBy sortBy);

    boolean saveTemplateNames(ArrayList<String> names, long itemCount);
}
