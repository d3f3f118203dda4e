/*
 * Groups setting items into three lists by kind, so one state carries the grid, row and simple
 * entries together.
 */
package com.beltezo.cloud.compose.setting
import com.beltezo.cloud.compose.setting.CloudSettingModel.GridItem
import com.beltezo.cloud.compose.setting.CloudSettingModel.RowItem
import com.beltezo.cloud.compose.setting.CloudSettingModel.SimpleItem

/**
 * Each list defaults to empty, so any kind can be left out.
 */
data class SettingItemsUiState(
    val gridItems: List<GridItem> = emptyList(),
    val rowItems: List<RowItem> = emptyList(),
    val simpleItems: List<SimpleItem> = emptyList()
)
