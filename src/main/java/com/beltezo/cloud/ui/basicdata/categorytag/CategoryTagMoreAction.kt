package com.beltezo.cloud.ui.basicdata.categorytag

import androidx.compose.material.ModalBottomSheetState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@Suppress("LocalVariableName")
internal class CategoryTagMoreAction(
    private val `$coroutineScope`: CoroutineScope,
    private val `$sheetState`: ModalBottomSheetState
) : Function0<Unit> {
    override fun invoke() {
        `$coroutineScope`.launch {
            // show() suspends through the open animation, so it is launched and the handler
            // returns at once.
            `$sheetState`.show()
        }
    }
}
