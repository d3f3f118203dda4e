/*
 * Declares stock holding storage and valuation: lookup by id or code, an ArrayList listing,
 * insert, delete, a presence check, and value and cost figures as double.
 */
package com.beltezo.book.db.dao;

import com.beltezo.book.db.model.invest.StockHolding;

import java.util.ArrayList;

public interface StockHoldingDao {
   StockHolding getStockHolding(long stockHoldingId);
   
   /**
    * getStockHoldingValue and getStockHoldingCost share this list, whose two longs after the flag,
    * stockId and bookId, can be swapped without a compile error.
    */
   double getStockHoldingValue(long stockHoldingId, boolean includeChildCategory, long stockId, long bookId);
   
   double getStockHoldingCost(long stockHoldingId, boolean includeChildCategory, long stockId, long bookId);
   
   boolean hasStockHoldings();
   
   ArrayList<StockHolding> getAllStockHoldings();
   
   StockHolding getStockHoldingByCode(String stockCode);
   
   long insertStockHolding(StockHolding fundMount);
   
   boolean deleteStockHolding(long fundMountId);
}
