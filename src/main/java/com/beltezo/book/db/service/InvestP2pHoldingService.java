/*
 * Declares P2pHoldingVo lookups: an existence check, a full list, and a find keyed by a long
 * account id.
 */
package com.beltezo.book.db.service;

import com.beltezo.book.db.model.invest.P2pHoldingVo;

import java.util.List;

public interface InvestP2pHoldingService {

    boolean isHoldingExists(long accountId);

    List<P2pHoldingVo> listP2pHoldings();

    P2pHoldingVo findP2pHolding(long accountId);
}
