package com.beltezo.cloud.ui.cachedtrans

/**
 * What the failed-sync transaction page shows: the bar's title, the heading of its action (tapped
 * to empty the list) and the rows.
 */
data class CacheTransUiState(
    val title: String = "",
    val heading: String = "",
    val items: List<CacheTransItem> = emptyList(),
)
