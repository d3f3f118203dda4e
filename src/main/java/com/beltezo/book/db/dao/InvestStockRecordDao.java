/*
 * Mirrors InvestFundRecordDao method for method, with InvestStockRecord in place of
 * InvestFundRecord and Stock added to each name.
 */
package com.beltezo.book.db.dao;

import com.beltezo.book.db.model.invest.InvestStockRecord;

import java.util.List;

public interface InvestStockRecordDao {
   List<InvestStockRecord> getStockRecordsByHold(long holdId);
   
   List<InvestStockRecord> getStockRecordsByCode(String code);

   InvestStockRecord getStockRecord(long recordId);

   /**
    * addStockRecord, saveStockRecord and insertStockRecord share one signature.
    */
   long addStockRecord(InvestStockRecord record);

   long saveStockRecord(InvestStockRecord record);

   long insertStockRecord(InvestStockRecord record);
   
   boolean hasStockRecord(long recordId);

   boolean deleteStockRecord(long recordId);
   
   double getStockRecordTotal(String code, int type, long bookId, long accountId);
   
   /**
    * The four long parameters can be transposed without a compile error; getStockRecordSum takes
    * the same list.
    */
   double getStockRecordAverage(long bookId, long holdId, int type, long accountId, long fundMountId);
   
   double getStockRecordSum(long bookId, long holdId, int type, long accountId, long fundMountId);
   
   double getStockRecordAmount(String code, long baseBalanceId, long accountId);
   
   double getStockRecordProfit(String code, long serverBalance, long bookId);
}
