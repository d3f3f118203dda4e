package com.beltezo.cloud.ui.basicdata.categorytag

import androidx.compose.material.ModalBottomSheetState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@Suppress("LocalVariableName")
internal class CategoryTagSheetDismissAction(
    private val `$coroutineScope`: CoroutineScope,
    private val `$sheetState`: ModalBottomSheetState
) : Function0<Unit> {
    override fun invoke() {
        // hide() suspends, so it is launched; the click handler returns before the sheet closes.
        `$coroutineScope`.launch {
            `$sheetState`.hide()
        }
    }
}
