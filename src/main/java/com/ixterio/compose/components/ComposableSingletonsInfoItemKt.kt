/*
 * Holds one fixed composable that renders an InfoItem with a sample speed value and 12 dp padding.
 */
package com.ixterio.compose.components

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp

val infoItemContent: @Composable () -> Unit = {
    InfoItem("预计速度", value = "1.6 MiB/s", padding = PaddingValues(12.dp))
}
