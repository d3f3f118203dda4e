/*
 * Serves currency data from two sources: static details (code, name, symbol) from CurrencyCache
 * and per-currency rate rows from ExchangeDao. toCurrencyCodeVo builds a fresh CurrencyCodeVo from
 * a cached entry, and toExchangeCurrencyVo looks up that entry by the exchange's code and overlays
 * the exchange id, rate and last update time. Rate changes go through ExchangeDao and are followed
 * by an updateExchangeRate event.
 */
package com.beltezo.book.db.service.impl;

import androidx.annotation.Nullable;

import unnamed.ServiceContext;
import unnamed.DataManagerBridge;
import com.beltezo.book.db.cache.CurrencyCache;
import com.beltezo.book.db.dao.ExchangeDao;
import com.beltezo.book.db.dao.TransDaoFactory;
import com.beltezo.book.db.model.CurrencyCode;
import com.beltezo.book.db.model.CurrencyCodeVo;
import com.beltezo.book.db.model.Exchange;
import com.beltezo.book.db.service.CurrencyCodeService;

import java.util.ArrayList;
import java.util.List;

/**
 * 币种管理接口的实现类
 */
public class CurrencyCodeServiceImpl extends DataManagerBridge implements CurrencyCodeService {

    public ExchangeDao exchangeDao;

    public CurrencyCodeServiceImpl(ServiceContext bridge) {
        super(bridge);
        TransDaoFactory transDaoFactory = TransDaoFactory.getInstance(bridge.getContext());
        exchangeDao = transDaoFactory.getExchangeDao();
    }

    @Override
    public List<CurrencyCodeVo> listCurrencyCodesByName(String currencyCode) {
        List<CurrencyCodeVo> currencyCodeVos = new ArrayList<CurrencyCodeVo>();
        // Exchanges whose currency code is not in CurrencyCache map to null and are left out of
        // the result.
        List<Exchange> exchanges = exchangeDao.getExchangesByCode(currencyCode);
        for (Exchange exchange : exchanges) {
            CurrencyCodeVo currencyCodeVo = toExchangeCurrencyVo(exchange);
            if (currencyCodeVo != null) {
                currencyCodeVos.add(currencyCodeVo);
            }
        }
        return currencyCodeVos;
    }

    @Override
    public List<CurrencyCodeVo> listAllCurrencyCodes() {
        List<CurrencyCodeVo> currencyCodeVos = new ArrayList<CurrencyCodeVo>();
        List<CurrencyCode> currencyCodes = CurrencyCache.getAll();
        for (CurrencyCode currencyCode : currencyCodes) {
            CurrencyCodeVo currencyCodeVo = toCurrencyCodeVo(currencyCode);
            currencyCodeVos.add(currencyCodeVo);
        }
        return currencyCodeVos;
    }

    @Nullable
    @Override
    public CurrencyCodeVo findCurrencyCodeById(long id) {
        Exchange exchange = exchangeDao.getExchangeById(id);
        // Returns null when the exchange's code has no cached currency.
        return toExchangeCurrencyVo(exchange);
    }

    @Override
    public boolean updateCurrencyRate(long id, double rate, boolean useRate) {
        boolean result = exchangeDao.updateExchangeRate(id, rate, useRate);
        // The event is sent whatever the DAO reports.
        notifyEvent("updateExchangeRate");
        return result;
    }

    @Override
    public double getExchangeRate(String preCode, String toCode) {
        double preCurrencyRate = exchangeDao.getExchangeRate(preCode);
        double toCurrencyRate = exchangeDao.getExchangeRate(toCode);
        // Both rates are read by code and the first is divided by the second; example: 2.0 and 0.5
        // give 4.0. As double division, a second rate of 0 yields Infinity, or NaN when both are
        // 0.
        double rate = preCurrencyRate / toCurrencyRate;
        return rate;
    }

    @Nullable
    @Override
    public CurrencyCodeVo findCurrencyByCode(String code) {
        // Returns null for a code missing from the cache.
        CurrencyCode currencyCode = CurrencyCache.getByCode(code);
        if (currencyCode != null) {
            return toCurrencyCodeVo(currencyCode);
        }
        return null;
    }

    public final CurrencyCodeVo toCurrencyCodeVo(CurrencyCode currencyCode) {
        // A new VO is built on each call, so toExchangeCurrencyVo can set rate fields without
        // touching the cached CurrencyCode.
        CurrencyCodeVo currencyCodeVo = new CurrencyCodeVo();
        currencyCodeVo.setId(currencyCode.getId());
        currencyCodeVo.setCode(currencyCode.getCode());
        currencyCodeVo.setName(currencyCode.getName());
        currencyCodeVo.setSymbol(currencyCode.getSymbol());
        return currencyCodeVo;
    }

    @Nullable
    public final CurrencyCodeVo toExchangeCurrencyVo(Exchange exchange) {
        // The exchange must be non-null; its code picks the cached currency, and exchange fields
        // are added only when one is found.
        CurrencyCodeVo exchangeCurrencyVo = findCurrencyByCode(exchange.getCurrencyCode());
        if (exchangeCurrencyVo != null) {
            exchangeCurrencyVo.setExchangeId(exchange.getId());
            exchangeCurrencyVo.setRate(exchange.getRate());
            exchangeCurrencyVo.setLastUpdateTime(exchange.getLastUpdateTime());
        }
        return exchangeCurrencyVo;
    }

    @Override
    public List<CurrencyCodeVo> listCurrencyCodesByCodes(String[] currencyIds) {
        List<CurrencyCodeVo> result = new ArrayList<CurrencyCodeVo>();
        List<CurrencyCode> currencyVoList = CurrencyCache.getByCodes(currencyIds);
        for (CurrencyCode currencyCode : currencyVoList) {
            CurrencyCodeVo currencyCodeVo = toCurrencyCodeVo(currencyCode);
            result.add(currencyCodeVo);
        }
        return result;
    }

    @Override
    public CurrencyCodeVo getCurrencyCode(long id) {
        // The long id is narrowed to int for the cache lookup.
        return toCurrencyCodeVo(CurrencyCache.getById((int) id));
    }
}
