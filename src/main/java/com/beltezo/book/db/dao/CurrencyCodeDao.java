/*
 * Declares one read returning the full list of CurrencyCode entries.
 */
package com.beltezo.book.db.dao;

import com.beltezo.book.db.model.CurrencyCode;

import java.util.List;

public interface CurrencyCodeDao {

   public List<CurrencyCode> getCurrencyCodes();
}
