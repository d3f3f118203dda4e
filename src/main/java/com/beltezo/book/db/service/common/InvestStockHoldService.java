/*
 * Declares listing and removing stock holds by long id or string code, and finding one by the pair
 * of account id and code.
 */
package com.beltezo.book.db.service.common;

import com.beltezo.book.db.model.invest.InvestStockHoldVo;

import java.util.List;

public interface InvestStockHoldService {
    List<InvestStockHoldVo> listStockHolds();
    List<InvestStockHoldVo> listActiveStockHolds();
    boolean removeStockHold(long id);
    boolean removeStockHoldByCode(String code);
    InvestStockHoldVo getStockHoldByAccount(long accountId, String code);
}
