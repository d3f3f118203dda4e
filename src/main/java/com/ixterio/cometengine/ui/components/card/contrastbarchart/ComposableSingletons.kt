/*
 * Holds two composable lambdas, each built once and kept in a property: one renders the contrast
 * bar chart card from sample data, the other renders the empty contrast bar chart card. Each
 * lambda receives the current Composer and change flags. When the flags report no change and the
 * composer is skipping, it skips its whole group; otherwise it draws its card inside a trace
 * section that opens only while tracing is active.
 */
package com.ixterio.cometengine.ui.components.card.contrastbarchart

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import unnamed.ContrastBarSampleData

object ComposableSingletons {
    /**
     * Scopes the filled card's lambda; the property's setter is private, so only code inside this
     * object can replace it.
     */
    object ContrastBarChatCardKt {
        @Suppress("UNCHECKED_CAST")
        var contrastBarChartCardLambda: Function2<Composer, Int, Unit> = composableLambdaInstance(
            -1032042434,
            false
        ) { composer: Composer, changed: Int ->
            if ((changed and 0xb) == 2 && composer.skipping) {
                composer.skipToGroupEnd()
            } else {
                if (isTraceInProgress()) {
                    traceEventStart(-1032042434, changed, -1, "com.ixterio.cometengine.ui.components.card.contrastbarchart.ComposableSingletons\$ContrastBarChatCardKt.lambda-1.<anonymous> (ContrastBarChatCard.kt:271)")
                }
                // Draws the card from fixed sample data with preview and gray modes off and no
                // click handler; the composer and both integer arguments are passed straight
                // through.
                ContrastBarChartCard(
                    cardModel = ContrastBarSampleData.instance.getSampleData(),
                    isPreview = false,
                    isGrayModel = false,
                    onClick = null,
                    composer = composer,
                    i = 8,
                    i2 = 14
                )
                // Closes the trace section under the same check that opened it, so every start has
                // a matching end.
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
            }
        } as Function2<Composer, Int, Unit>
            private set
    }

    /**
     * Scopes the empty card's lambda, following the same skip and trace pattern as the filled
     * card.
     */
    object EmptyContrastBarChatCardKt {
        @Suppress("UNCHECKED_CAST")
        var emptyContrastBarChartCardLambda: Function2<Composer, Int, Unit> = composableLambdaInstance(
            1211707065,
            false
        ) { composer: Composer, changed: Int ->
            if ((changed and 0xb) == 2 && composer.skipping) {
                composer.skipToGroupEnd()
            } else {
                if (isTraceInProgress()) {
                    traceEventStart(1211707065, changed, -1, "com.ixterio.cometengine.ui.components.card.contrastbarchart.ComposableSingletons\$EmptyContrastBarChatCardKt.lambda-1.<anonymous> (EmptyContrastBarChatCard.kt:141)")
                }
                // The empty card takes no data of its own, only the composer and a zero argument.
                EmptyContrastBarChatCard(
                    composer = composer,
                    i = 0
                )
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
            }
        } as Function2<Composer, Int, Unit>
            private set
    }

}
