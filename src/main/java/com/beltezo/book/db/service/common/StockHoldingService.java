/*
 * Declares storage and lookup of stock holdings by long id or string code, plus per-account cost
 * and profit over a start and end time, returned as doubles.
 */
package com.beltezo.book.db.service.common;

import com.beltezo.book.db.model.invest.StockHoldingVo;

import java.util.ArrayList;

public interface StockHoldingService {
    ArrayList<StockHoldingVo> listStockHoldings();

    long saveStockHolding(StockHoldingVo stockHoldingVo);

    boolean removeStockHolding(long id);

    StockHoldingVo getStockHolding(long id);

    boolean hasStockHoldings();

    StockHoldingVo findStockHoldingByCode(String code);

    double calculateStockCost(long accountId, long startTime, long endTime);

    double calculateStockProfit(long accountId, long startTime, long endTime);
}
