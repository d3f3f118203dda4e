/*
 * Holds fixed composable lambdas: a 24 dp-wide spacer, and add and remove footers drawn at 80 dp
 * and 116 dp tall.
 */
package com.beltezo.cloud.ui.report.screen

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

object ComposableSingletonsReportPreviewScreenKt {
    val spacerContent: @Composable () -> Unit = {
        Spacer(modifier = Modifier
            .width(24.dp))
    }

    /**
     * An empty trailing lambda is passed, so nothing is supplied for that block.
     */
    val footerAddContent: @Composable () -> Unit = {
        footerAddContent(
            height = 80.dp) {
        }
    }

    val footerRemoveContent: @Composable () -> Unit = {
        footerRemoveContent(
            height = 116.dp) {
        }
    }
}
