/*
 * Composable content that draws only the default tab row divider.
 */
package com.beltezo.cloud.compose.widget.tabindicator

import androidx.compose.runtime.Composable

val tabRowContent: @Composable () -> Unit = {
    SuiTabRowDefaults.Divider()
}
