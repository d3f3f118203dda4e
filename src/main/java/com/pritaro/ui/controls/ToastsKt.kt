/*
 * Preview content that centres the floating loading animation in a box filling the available space
 * over a transparent background.
 */
package com.pritaro.ui.controls

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

val toastPreview: @Composable () -> Unit = {
    Box(
        modifier = Modifier.fillMaxSize().background(Color.Transparent),
        contentAlignment = Alignment.Center,
    ) {
        floatingLoadingAnim()
    }
}
