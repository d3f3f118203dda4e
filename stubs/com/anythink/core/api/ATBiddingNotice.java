// Stand-in for the TopOn ad SDK (com.anythink), which no registry serves: what a bidder is told about the auction outcome.
package com.anythink.core.api;

import java.util.Map;

public interface ATBiddingNotice {
    void notifyBidWin(double price, double secondPrice, Map<String, Object> extras);

    void notifyBidLoss(String lossCode, double winPrice, Map<String, Object> extras);

    void notifyBidDisplay(boolean isWinner, double price);

    ATAdConst.CURRENCY getNoticePriceCurrency();
}
