/*
 * Two composables render TableCard from TableCardDataProvider data: an empty-state card with
 * centred placeholder text on top, and a plain preview card.
 */
package com.ixterio.cometengine.ui.components.card.table

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Box
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.unit.sp

import unnamed.TableCardDataProvider
import unnamed.ThemeColors

@Composable
fun EmptyTableCard() {
    val dataProvider = TableCardDataProvider()
    Box(contentAlignment = Alignment.Center) {
        // isEmptyCard = true makes measurement use plain labels; the Text declared after it draws
        // over the card.
        TableCard(dataProvider.createSummaryCardData(), false, isEmptyCard =  true)
        // In dark theme the text colour is dimmed to 70% alpha.
        Text("暂无数据", fontSize = 14.sp, color = if (isSystemInDarkTheme()) ThemeColors.colorSlot21.copy(alpha = 0.7f) else ThemeColors.colorSlot21)
    }
}

@Composable
fun PreviewTableCard() {
    TableCard(TableCardDataProvider().createEmptyCardData(), false)
}
