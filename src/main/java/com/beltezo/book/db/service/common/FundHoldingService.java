/*
 * Declares storage and lookup of fund holdings by long id or string code. It also declares
 * per-account cost, market value and profit over a start and end time, each returned as a double.
 */
package com.beltezo.book.db.service.common;

import com.beltezo.book.db.model.invest.FundHoldingVo;

import java.util.ArrayList;

public interface FundHoldingService {
    ArrayList<FundHoldingVo> listFundHoldings();

    long saveFundHolding(FundHoldingVo fundHoldingVo);

    boolean deleteFundHolding(long id);

    /**
     * Takes an account id rather than a holding id, unlike deleteFundHolding.
     */
    boolean clearFundHolding(long accountId);

    FundHoldingVo getFundHolding(long id);

    boolean hasFundHoldings();

    FundHoldingVo findFundHoldingByCode(String code);

    double calculateFundCost(long accountId, long startTime, long endTime);

    double calculateFundMarketValue(long accountId, long startTime, long endTime);

    double calculateFundProfit(long accountId, long startTime, long endTime);
}
