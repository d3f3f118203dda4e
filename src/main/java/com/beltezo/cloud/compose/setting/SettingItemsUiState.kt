package com.beltezo.cloud.compose.setting
import unnamed.GridItem

/**
 * Every list defaults to empty, so a new state shows no items.
 */
data class SettingItemsUiState(
    val gridItems: List<GridItem> = emptyList(),
    val rowItems: List<BookMigrationItem> = emptyList(),
    val SimpleItems: List<SimpleItem> = emptyList()
)
