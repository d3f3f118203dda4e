// Stand-in for the TopOn ad SDK (com.anythink), which no registry serves: receives a custom adapter's bid.
package com.anythink.core.api;

public interface ATBiddingListener {
    void onC2SBiddingResultWithCache(ATBiddingResult result, BaseAd baseAd);
}
