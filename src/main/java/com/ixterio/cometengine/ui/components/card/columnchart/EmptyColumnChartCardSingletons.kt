package com.ixterio.cometengine.ui.components.card.columnchart

import androidx.compose.runtime.Composable
import unnamed.ThemeColors

/**
 * Stable singleton lambdas rendering empty column chart cards.
 */
internal object EmptyColumnChartCardSingletons {

    @JvmField
    val emptyColumnChartLambda1: @Composable () -> Unit = {
        EmptyColumnChartCard(tipTitle = "暂无数据")
    }

    /**
     * Only this variant passes a chartColor; the other leaves it to EmptyColumnChartCard.
     */
    @JvmField
    val emptyColumnChartLambda2: @Composable () -> Unit = {
        EmptyColumnChartCard(tipTitle = "暂无权限", chartColor = ThemeColors.colorSlot26)
    }
}
