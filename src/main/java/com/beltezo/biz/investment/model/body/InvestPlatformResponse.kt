/*
 * Server reply for a saved platform: returned entries, possibly null, plus a key.
 */
package com.beltezo.biz.investment.model.body

data class InvestPlatformResponse(
    val values: List<ValuesItem>?,
    val key: String = ""
)
