/*
 * A composable with an empty body, so calling it emits no UI.
 */
package com.pritaro.ui.controls

import androidx.compose.runtime.Composable

@Composable
fun DialogsContent2() {
    // Draws nothing.
}
