/*
 * Draws floatingLoadingAnim with the held text in the middle of whatever space the caller gives,
 * as a composable invoked like a function.
 */
package com.beltezo.cloud.ui.report.screen

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.pritaro.ui.controls.floatingLoadingAnim

/**
 * 居中提示 Toast
 *
 * @param text 提示文案
 */
private class CenteredToastContent(
    private val text: String
) {
    @Composable
    operator fun invoke() {
        // fillMaxSize lets the center alignment use the whole parent area.
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.Center
        ) {
            floatingLoadingAnim(text)
        }
    }
}
