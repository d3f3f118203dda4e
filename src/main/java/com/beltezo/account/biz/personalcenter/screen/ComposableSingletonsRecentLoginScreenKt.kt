package com.beltezo.account.biz.personalcenter.screen

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import com.pritaro.ui.controls.Divider

/**
 * Kept in an object, so every caller shares one lambda instance.
 */
object ComposableSingletonsRecentLoginScreenKt {
    // Divider between recent-login rows, indented past the avatar
    val dividerLambda: @Composable () -> Unit = { Divider(startIndent = 64.dp) }
}
