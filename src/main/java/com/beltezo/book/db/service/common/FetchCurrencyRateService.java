/*
 * Declares fetching currency rates and saving them from a map of string keys to Exchange lists,
 * each with a boolean result.
 */
package com.beltezo.book.db.service.common;

import com.beltezo.book.db.model.Exchange;

import java.util.HashMap;
import java.util.List;

public interface FetchCurrencyRateService {
    boolean fetchRates();

    boolean saveExchangeRates(HashMap<String, List<Exchange>> responseMap);
}
