package com.beltezo.cloud.ui.basicdata.categorytag

import androidx.compose.material.ModalBottomSheetState
import com.ixterio.compose.components.dialog.ActionItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@Suppress("LocalVariableName")
internal class CategoryTagSheetItemClick(
    private val `$coroutineScope`: CoroutineScope,
    private val `$sheetState`: ModalBottomSheetState
) : Function1<ActionItem, Unit> {
    // Hides the sheet, then runs the chosen action
    override fun invoke(actionItem: ActionItem) {
        `$coroutineScope`.launch {
            `$sheetState`.hide()
        }
        // Runs right away, not after the sheet has closed, because launch returns before hide()
        // finishes.
        actionItem.onClick.invoke()
    }
}
