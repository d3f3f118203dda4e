/*
 * Keeps five composable lambdas, each drawing a ColumnChartCard over one fixed SampleChartData
 * series, built once in this object so every caller gets the same instance.
 */
package com.ixterio.cometengine.ui.components.card.columnchart

import androidx.compose.runtime.Composable
import unnamed.SampleChartData

/**
 * Stable singleton lambdas rendering column chart cards.
 */
internal object ColumnChartCardSingletons {

    @JvmField
    val columnChartLambda1: @Composable () -> Unit = { ColumnChartCard(data = SampleChartData.dailyAmounts) }

    @JvmField
    val columnChartLambda2: @Composable () -> Unit = { ColumnChartCard(data = SampleChartData.monthlyChanges) }

    @JvmField
    val columnChartLambda3: @Composable () -> Unit = { ColumnChartCard(data = SampleChartData.monthlyCounts) }

    @JvmField
    val columnChartLambda4: @Composable () -> Unit = { ColumnChartCard(data = SampleChartData.monthlyRates) }

    @JvmField
    val columnChartLambda5: @Composable () -> Unit = { ColumnChartCard(data = SampleChartData.zeroRates) }
}
