/*
 * Declares fund holding storage and valuation: lookup by id or code, an ArrayList listing, insert,
 * two delete methods, and cost, amount and value figures as double for a holding within a book and
 * account.
 */
package com.beltezo.book.db.dao;

import com.beltezo.book.db.model.invest.FundHolding;
import com.beltezo.book.db.model.invest.FundTransaction;

import java.util.ArrayList;

public interface FundHoldingDao {
   
   FundHolding getFundHolding(long fundHoldId);
   
   FundHolding getFundHoldingByCode(String fundCode);
   
   boolean hasFundHoldings();
   
   double getFundHoldingCost(long holdingId,boolean canceeld, long bookId, long accountId);
   
   /**
    * Takes the nested FundTransaction.FundTransactionType where the cost and value methods take a
    * boolean.
    */
   double getFundHoldingAmount(long holdingId, FundTransaction.FundTransactionType fundTransaction, long bookId, long accountId);
   
   double getFundHoldingValue(long holdingId,boolean canceeld, long bookId, long accountId);
   
   ArrayList<FundHolding> getAllFundHoldings();
   
   long insertFundHolding(FundHolding fund);
   
   boolean removeFundHolding(long fundId);

   boolean deleteFundHolding(long holdingId);
}
