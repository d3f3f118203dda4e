/*
 * Declares exchange rate access: listing, lookup by code or id, save, rate update, and reads of a
 * version string and a rate.
 */
package com.beltezo.book.db.dao;

import com.beltezo.book.db.model.Exchange;

import java.util.List;

public interface ExchangeDao {
   public String getExchangeVersion();

   public List<Exchange> getExchangesByCode(String code);

   public boolean hasExchangeRates();

   public List<Exchange> getAllExchanges();

   public Exchange getExchangeById(long exchangeId);

   public boolean saveExchange(Exchange exchange);

   /**
    * The boolean named version sits beside the double rate.
    */
   public boolean updateExchangeRate(long id, double rate, boolean version);

   public double getExchangeRate(String version);
}
