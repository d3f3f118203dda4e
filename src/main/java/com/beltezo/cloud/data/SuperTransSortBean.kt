/*
 * Sort settings kept as strings, with a field and an order for groups and for transactions; by
 * default transactions sort by time, descending.
 */
package com.beltezo.cloud.data

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

@Parcelize
data class SuperTransSortBean(
    var groupSortBy: String = "",
    var groupSortOrder: String = SortOrder.DESC.value,
    var transSortBy: String = TransSortType.TIME.value,
    var transSortOrder: String = SortOrder.DESC.value
) : Parcelable
