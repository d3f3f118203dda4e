/*
 * Holds shared composable lambdas that draw LineChartCard over different slices of the
 * SampleBatchData rows, or over no rows.
 */
package com.ixterio.cometengine.ui.components.card.linechart

import androidx.compose.runtime.Composable
import unnamed.SampleBatchData

internal object LineChartCardSingletons {

    val emptyChartLambda: @Composable () -> Unit = {
        LineChartCard(SampleBatchData.secondWeekRows)
    }

    val weekChartLambda: @Composable () -> Unit = {
        LineChartCard(SampleBatchData.firstWeekRows)
    }

    /**
     * subList returns a view of the first seven rows and throws if allRows holds fewer than seven.
     */
    val sevenDayChartLambda: @Composable () -> Unit = {
        LineChartCard(SampleBatchData.allRows.subList(0, 7))
    }

    val twelveDayChartLambda: @Composable () -> Unit = {
        LineChartCard(SampleBatchData.allRows.subList(0, 12))
    }

    /**
     * LineChartCard receives no rows at all.
     */
    val defaultChartLambda: @Composable () -> Unit = {
        LineChartCard(emptyList())
    }
}
