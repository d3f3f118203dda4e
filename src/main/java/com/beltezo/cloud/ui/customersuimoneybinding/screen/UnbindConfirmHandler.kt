/*
 * Turns the yes/no answer of the unbind confirmation into actions: a yes forwards the unbind
 * action with the current book, either answer logs a click tagged with the book id, and the tip
 * sheet is hidden afterwards in tipScope.
 */
package com.beltezo.cloud.ui.customersuimoneybinding.screen

import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.State
import com.beltezo.cloud.ui.customersuimoneybinding.BindingState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.json.JSONObject
import unnamed.EventTracker

// Handles the answer of the unbind confirmation sheet, logs it and closes the sheet.
internal class UnbindConfirmHandler(
    private val onClick: (String, Any?) -> Unit,
    private val tipScope: CoroutineScope,
    private val suiBindState: State<BindingState>,
    private val tipState: ModalBottomSheetState,
) : (Boolean) -> Unit {

    override fun invoke(unbind: Boolean) {
        val extra = JSONObject().apply {
            // The book id is read from the state at call time; with no book, syncId falls back to
            // a blank default.
            putOpt("syncId", unwrap(suiBindState).suiBookInfo?.bookId ?: "")
        }
        if (unbind) {
            // The book info may be null here and is forwarded without a check.
            onClick.invoke("action_unbinding_book", unwrap(suiBindState).suiBookInfo)
            EventTracker.logClickWithExtra(
                String.format("绑定个人账户代扣页_解除绑定二次确认浮层_%s", "取消绑定"),
                extra.toString(),
            )
        } else {
            EventTracker.logClickWithExtra(
                String.format("绑定个人账户代扣页_解除绑定二次确认浮层_%s", "暂不取消"),
                extra.toString(),
            )
        }
        // Runs for both answers; it is launched, so invoke returns before hiding completes.
        tipScope.launch { hideTipSheetAfterUnbind(tipState) }
    }
}

/** Reads the binding state (the accessor the lifted handler calls). */
private fun unwrap(state: State<BindingState>): BindingState = state.value
