/*
 * Declares fund record storage with double aggregates filtered by code, book, hold, type, account
 * and fundMountId.
 */
package com.beltezo.book.db.dao;

import com.beltezo.book.db.model.invest.InvestFundRecord;

import java.util.List;

public interface InvestFundRecordDao {
   List<InvestFundRecord> getRecordsByHold(long holdId);
   
   List<InvestFundRecord> getRecordsByCode(String code);

   InvestFundRecord getRecord(long recordId);

   /**
    * addRecord, saveRecord and insertRecord share one signature.
    */
   long addRecord(InvestFundRecord record);

   long saveRecord(InvestFundRecord record);

   long insertRecord(InvestFundRecord record);
   
   boolean hasRecord(long recordId);

   boolean deleteRecord(long recordId);
   
   double getRecordTotal(String code, int type, long bookId, long accountId);
   
   /**
    * bookId, holdId, accountId and fundMountId are all long, so transposing any two compiles;
    * getRecordSum takes the same list.
    */
   double getRecordAverage(long bookId, long holdId, int type, long accountId, long fundMountId);
   
   double getRecordSum(long bookId, long holdId, int type, long accountId, long fundMountId);
   
   double getRecordAmount(String code, long baseBalanceId, long accountId);
   
   double getRecordProfit(String code, long serverBalance, long bookId);
}
