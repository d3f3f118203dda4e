package com.beltezo.cloud.ui.supertrans.filter

/**
 * One row of a filter picker page. [remoteIconUrl] holds an icon URL or a drawable resource id;
 * [parentId] is set on second-level rows, and [raw] keeps the object the row was built from.
 */
data class SuperTransFilterItem(
    val id: String,
    val name: String,
    val remoteIconUrl: Any? = null,
    val subItems: List<SuperTransFilterItem> = emptyList(),
    val parentId: String? = null,
    val raw: Any? = null,
)
