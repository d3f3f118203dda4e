/*
 * Declares storage of TransactionListTemplate records by id, name and int transaction type. The
 * nullability annotations set the contract for callers. getAllTemplates and getTemplatesByType are
 * @NonNull and can be iterated without a null check. getTemplateName, getDefaultTemplate and
 * getTemplateNameByType are @Nullable and must be checked.
 */
package com.beltezo.book.db.dao;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.beltezo.book.db.model.TransactionListTemplate;

import java.util.List;

/**
 * 交易列表模版
 */
public interface TransactionListTemplateDao {
    long insertTemplate(TransactionListTemplate template);

    boolean update(TransactionListTemplate template);

    /**
     * The new name comes first and the template id second.
     */
    boolean renameTemplate(String newName, long templateId);

    boolean delete(long templateId);

    TransactionListTemplate getTemplate(long templateId);

    @Nullable
    String getTemplateName(long templateId);

    TransactionListTemplate getTemplateByName(String templateName, boolean checkPermission);

    @NonNull
    List<TransactionListTemplate> getAllTemplates();

    @Nullable
    TransactionListTemplate getDefaultTemplate(int transType);

    List<Long> getAllTemplateIds();

    @NonNull
    List<TransactionListTemplate> getTemplatesByType(int transType);

    @Nullable
    String getTemplateNameByType(int transType);

    /**
     * The first argument is a template id to leave out of the count, and templateName may be null.
     */
    int countTemplatesByName(long excludeTemplateId, @Nullable String templateName);

    int countTemplatesByType(int transType, @Nullable String templateName);
}
