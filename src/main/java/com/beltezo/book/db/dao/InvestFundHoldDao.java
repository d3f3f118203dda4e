/*
 * Declares invest fund hold storage: lookups by code, by book, by book with code, or by id,
 * listings, save, insert, delete and an existence check.
 */
package com.beltezo.book.db.dao;

import com.beltezo.book.db.model.invest.InvestFundHold;

import java.util.List;

public interface InvestFundHoldDao {
   List<InvestFundHold> getFundHoldsByName(String code);

   List<InvestFundHold> getFundHoldsByBook(long bookId);
   
   List<InvestFundHold> getActiveFundHolds();

   /**
    * Same signature as insertFundHold, taking an InvestFundHold and returning long.
    */
   long saveFundHold(InvestFundHold fundHold);
   
   boolean deleteFundHold(long holdId);
   
   boolean hasFundHold(long holdId);

   InvestFundHold getFundHoldByCode(long bookId, String code);
   
   InvestFundHold getFundHold(long holdId);
   
   List<InvestFundHold> getAllFundHolds();

   long insertFundHold(InvestFundHold fundHold);
   
}
