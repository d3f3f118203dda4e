/*
 * Declares template operations over a transaction type, category id, account id and amount, plus a
 * template listing.
 */
package com.beltezo.book.db.dao;

import com.beltezo.book.db.model.TransactionTemplate;

import java.util.ArrayList;

public interface AutoTransactionTemplateDao {
   public boolean applyTemplate(int transactionType, long categoryId, long accountId, double amount);

   public int countMatchingTemplates(int transactionType, long categoryId, long accountId, double amount);

   /**
    * Returns the concrete ArrayList, so implementations must build exactly that type.
    */
   public ArrayList<TransactionTemplate> getAutoTemplates();
}
