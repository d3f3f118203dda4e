/*
 * Declares currency code lookups by id, by name or by a list of codes, plus rate updates and the
 * exchange rate between two code strings.
 */
package com.beltezo.book.db.service;

import androidx.annotation.Nullable;

import com.beltezo.book.db.model.CurrencyCodeVo;

import java.util.List;

public interface CurrencyCodeService {
    List<CurrencyCodeVo> listCurrencyCodesByName(String currencyVo);

    List<CurrencyCodeVo> listAllCurrencyCodes();

    @Nullable
    CurrencyCodeVo findCurrencyCodeById(long id);

    boolean updateCurrencyRate(long currencyId, double rate, boolean exchangeRate);

    /**
     * Takes two currency code strings and returns the rate as a double, which is subject to
     * floating-point rounding.
     */
    double getExchangeRate(String currencyCode, String currencyCode1);

    CurrencyCodeVo findCurrencyByCode(String code);

    List<CurrencyCodeVo> listCurrencyCodesByCodes(String[] codes);

    CurrencyCodeVo getCurrencyCode(long id);
}
