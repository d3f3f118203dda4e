/*
 * Declares budget storage through Android raw types, a Cursor for reads and ContentValues for
 * inserts.
 */
package com.beltezo.book.db.dao;

import android.content.ContentValues;
import android.database.Cursor;

public interface BudgetDao {
   /**
    * The returned Cursor belongs to the caller, who must close it.
    */
   public Cursor queryBudgets(String idExp);
   
   public long insertBudget(ContentValues values);
   
   public boolean deleteBudget(long budgetId);
   
   public void clearBudgets();
}
