/*
 * Holds composable lambdas that each draw one DonutChartCard, four from the DonutChartPreviewData
 * samples and one with no entries. As properties of an object, each lambda is built once and then
 * reused.
 */
package com.ixterio.cometengine.ui.components.card.donutchart

import androidx.compose.runtime.Composable

import unnamed.DonutChartPreviewData

/**
 * Composable lambdas rendering the donut chart card with sample data.
 */
@Suppress("PropertyName", "ktlint:standard:backing-property-naming")
object ComposableSingletonsDonutChartCardKt {
    val previewFirstVariant: @Composable () -> Unit = {
        DonutChartCard(DonutChartPreviewData.first())
    }
    /**
     * An empty entry list checks how the card draws when there is nothing to chart.
     */
    val previewEmptyData: @Composable () -> Unit = {
        DonutChartCard(DonutChartData(emptyList()))
    }
    val previewSecondVariant: @Composable () -> Unit = {
        DonutChartCard(DonutChartPreviewData.second())
    }
    val previewThirdVariant: @Composable () -> Unit = {
        DonutChartCard(DonutChartPreviewData.third())
    }
    val previewFourthVariant: @Composable () -> Unit = {
        DonutChartCard(DonutChartPreviewData.fourth())
    }
}
