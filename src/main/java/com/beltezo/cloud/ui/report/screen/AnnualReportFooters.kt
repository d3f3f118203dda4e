package com.beltezo.cloud.ui.report.screen

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * The annual report page's last list item: a 16 dp gap under the engine's modules.
 */
@Composable
fun FooterForCometBook() {
    Spacer(Modifier.height(16.dp))
}

/**
 * The footer of the shared annual report image: the download card.
 */
@Composable
fun FooterForNonCometBook() {
    ShareFooterCard()
}
