/*
 * Declares listing and removing fund holds by long id or string code, and finding one by the pair
 * of account id and code.
 */
package com.beltezo.book.db.service.common;

import com.beltezo.book.db.model.invest.InvestFundHoldVo;

import java.util.List;

public interface InvestFundHoldService {
    List<InvestFundHoldVo> listFundHolds();
    boolean removeFundHoldByCode(String code);
    List<InvestFundHoldVo> listActiveFundHolds();
    boolean removeFundHold(long id);
    InvestFundHoldVo getFundHoldByAccount(long accountId, String code);
}
