/*
 * Declares fund transaction storage: single and per-holding reads, a full list, insert, update,
 * delete, an existence check and a per-holding count.
 */
package com.beltezo.book.db.dao;

import com.beltezo.book.db.model.invest.FundTransaction;

import java.util.ArrayList;
import java.util.List;

public interface FundTransactionDao {
   boolean updateFundTransaction(FundTransaction transaction);
   
   boolean hasFundTransaction(long id);
   
   List<FundTransaction> getAllFundTransactions();
   
   /**
    * Returns ArrayList while getAllFundTransactions returns List, so only this method fixes the
    * concrete type.
    */
   ArrayList<FundTransaction> getFundTransactionsByHolding(long holdingId);
   
   long insertFundTransaction(FundTransaction fundTransaction);
   
   FundTransaction getFundTransaction(long fundTransactionId);
   
   long countFundTransactions(long fundHoldingId);
   
   boolean deleteFundTransaction(long fundTransactionId);
}
