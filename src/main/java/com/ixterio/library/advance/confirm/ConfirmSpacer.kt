/*
 * Two composables that each reserve an empty, full-width vertical gap of fixed height.
 */
package com.ixterio.library.advance.confirm

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/** ⬛⬛48dp */
@Composable
fun ConfirmSpacer001() {
    // Draws nothing; it only takes up layout space between siblings.
    Spacer(
        Modifier
            .fillMaxWidth()
            .height(48.dp)
    )
}

/** ⬛⬛34dp */
@Composable
fun ConfirmSpacer002() {
    // Identical to ConfirmSpacer001 except for the smaller fixed height.
    Spacer(
        Modifier
            .fillMaxWidth()
            .height(34.dp)
    )
}
