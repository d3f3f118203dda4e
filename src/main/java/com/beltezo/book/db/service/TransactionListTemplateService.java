/*
 * Declares the transaction list template operations that
 * TransServiceFactory.getTransactionListTemplateService serves from its cached implementation.
 * These cover lookups, counts, deletion, an enabled switch, a reload, and saving and updating
 * under a checked exception.
 */
package com.beltezo.book.db.service;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.beltezo.book.db.model.TransactionListTemplateVo;
import com.beltezo.book.exception.SuperTransactionTemplateException;

import java.util.List;

public interface TransactionListTemplateService {
    boolean updateTemplateName(long id, @Nullable String name);

    @Nullable
    TransactionListTemplateVo findTemplateByIndex(int index);

    /**
     * Declared non-null, so callers can iterate the result without a null check.
     */
    @NonNull
    List<TransactionListTemplateVo> listTemplatesByType(int type, boolean onlyEnabled);

    @Nullable
    String getTemplateNameByType(int type);

    @Nullable
    String getTemplateNameById(long id);

    TransactionListTemplateVo getTemplateById(long id);

    void setSuperTemplateEnabled(boolean enabled);

    /**
     * A failed save surfaces as the checked SuperTransactionTemplateException, which callers must
     * catch or declare; updateTemplate does the same.
     */
    long saveTemplate(TransactionListTemplateVo templateVo) throws SuperTransactionTemplateException;

    TransactionListTemplateVo getTemplateByPosition(int pos);

    boolean updateTemplate(TransactionListTemplateVo templateVo) throws SuperTransactionTemplateException;

    boolean deleteTemplate(long id);

    boolean checkTemplateName(int type, @Nullable String name);

    int getTemplateCount();

    boolean hasTemplates();

    TransactionListTemplateVo findTemplateByName(String name, boolean fuzzyMatch);

    @NonNull
    List<TransactionListTemplateVo> listAllTemplates();

    void reloadTemplates();
}
