/*
 * Top board settings: a key, index items for the summary panel and trend chart, and a trend time
 * unit that defaults to month.
 */
package com.beltezo.cloud.data

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

import unnamed.JsonUtils

@Parcelize
data class SuperTransTopBoard(
    var key: String = "",
    var summaryPanel: ArrayList<IndexItem> = arrayListOf(),
    var trendChart: ArrayList<IndexItem> = arrayListOf(),
    var trendTime: TimeUnit = TimeUnit(TrendTime.MONTH_UNIT.label, TrendTime.MONTH_UNIT.key)
) : Parcelable {

    // Equality is decided by comparing the JSON form of both objects
    override fun equals(other: Any?): Boolean {
        // A null argument is never equal, but any non-null object, even of another type, counts as
        // equal when its JSON string matches.
        return if (other == null) {
            false
        } else {
            JsonUtils.toJsonString(this) == JsonUtils.toJsonString(other)
        }
    }
}
