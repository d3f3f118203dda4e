package com.beltezo.biz.home

import unnamed.MarketService

/**
 * Deferred: MarketService.api runs on each invocation, not at file load.
 */
private val ApiProvider = {
    MarketService.api
}
