/*
 * Wraps a click callback so that the book-selection action forwards only an unbound SuiBookInfo,
 * then hides the sheet in the given scope and logs a close click; every other action id is
 * forwarded unchanged.
 */
package com.beltezo.cloud.ui.customersuimoneybinding.screen

import androidx.compose.material.ModalBottomSheetState
import com.beltezo.cloud.ui.customersuimoneybinding.SuiBookInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import unnamed.EventTracker
import unnamed.ToastUtils

// Book selection accepts only books that are not bound yet; other actions pass straight through.
internal class BookSelectClickHandler(
    private val onClick: (String, Any?) -> Unit,
    private val scope: CoroutineScope,
    private val state: ModalBottomSheetState,
) : (String, Any?) -> Unit {

    override fun invoke(id: String, extra: Any?) {
        if (id == "action_select_book") {
            // A null or non-SuiBookInfo extra ends the call silently, with no forward and no
            // toast.
            val book = extra as? SuiBookInfo ?: return
            // An already bound book only shows a toast, so the sheet stays open and onClick is
            // skipped.
            if (book.isBinding) {
                ToastUtils.show("该账本已被绑定")
                return
            }
            onClick.invoke(id, extra)
            // Hiding is launched, so invoke returns before the sheet finishes hiding.
            scope.launch { hideBookSheet(state) }

            EventTracker.logClickEvent("绑定个人账户代扣页_选择账本浮层_关闭")
        } else {
            onClick.invoke(id, extra)
        }
    }
}
