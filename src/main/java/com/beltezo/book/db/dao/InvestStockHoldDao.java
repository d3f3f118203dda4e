/*
 * Declares invest stock hold storage: lookups by name, book, book with code, or id, full and
 * active listings, delete, existence check, insert and save.
 */
package com.beltezo.book.db.dao;

import com.beltezo.book.db.model.invest.InvestStockHold;

import java.util.List;

public interface InvestStockHoldDao {
   
   List<InvestStockHold> getStockHoldsByName(String name);
   
   List<InvestStockHold> getStockHoldsByBook(long bookId);
   

   InvestStockHold getStockHold(long holdId);

   InvestStockHold getStockHoldByCode(long bookId, String code);
   

   List<InvestStockHold> getAllStockHolds();
   
   List<InvestStockHold> getActiveStockHolds();
   
   boolean deleteStockHold(long holdId);
   

   boolean hasStockHold(long holdId);

   /**
    * Same signature as saveStockHold, taking an InvestStockHold and returning long.
    */
   long insertStockHold(InvestStockHold stockHold);
   
   
   long saveStockHold(InvestStockHold stockHold);
}
