/*
 * Declares the bulk write side for shared account book data: resets and clears, a delete by
 * string, raw SQL execution, a table-named update and twenty-five ContentValues insert methods,
 * each returning a long. ContentValues is an untyped map, so column names and value types are
 * checked only when the implementation runs, never by the compiler.
 */
package com.beltezo.book.db.dao;

import android.content.ContentValues;

public interface ShareAccountBookDao {
   void resetShareBooks();

   void clearShareBooks();

   void deleteShareBook(String string);

   /**
    * Takes SQL text and its arguments as separate parameters plus two int values; it returns void,
    * so no row count or id reaches the caller.
    */
   void execShareStatement(String sql, Object[] objects, int mId, int isDeleted);

   void clearShareMembers();
   
   /**
    * The target table comes from the string argument, chosen at run time rather than by the
    * method.
    */
   void updateShareBookByName(String tableName, ContentValues values);

   /**
    * Also takes raw SQL text, paired here with one long instead of an argument array.
    */
   void removeShareMember(String sql, long fundMountBookId);

   long insertShareBookAccount(ContentValues values);

   long insertShareBookTemplate(ContentValues values);

   long insertShareBookTransaction(ContentValues values);

   long insertShareBookStock(ContentValues values);

   long insertShareBookCategory(ContentValues values);

   long insertShareBookTag(ContentValues values);

   long insertShareBookCorporation(ContentValues values);

   long insertShareBookMember(ContentValues values);

   long insertShareBookProperty(ContentValues values);

   long insertShareBookBudget(ContentValues values);

   long insertShareBookP2p(ContentValues values);

   long insertShareBookFundHolding(ContentValues values);

   long insertShareBookNotification(ContentValues values);

   long insertShareBookRecent(ContentValues values);

   long insertShareBookExchange(ContentValues values);

   long insertShareBookRule(ContentValues values);
   
   long insertShareBookFund(ContentValues values);
   
   long insertShareBookCurrency(ContentValues values);

   long insertShareBookAclRole(ContentValues values);

   long insertShareBookAclLink(ContentValues values);

   long insertShareBookMessage(ContentValues values);

   long insertShareBookIcon(ContentValues values);

   long insertShareBookPreference(ContentValues values);

   long insertShareBookStockHolding(ContentValues values);

   long insertShareBookRecurrence(ContentValues values);

}
