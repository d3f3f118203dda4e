/*
 * Same behavior as ClearFocusOnKeyboardAction: it holds a FocusManager and, when invoked as a
 * keyboard action, clears focus.
 */
package com.beltezo.cloud.ui.bookkeeping.shark

import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.ui.focus.FocusManager

/** 键盘动作：清除当前焦点。 */
internal class ClearFocusOnKeyboardAction2(
    private val focusManager: FocusManager,
) : (KeyboardActionScope) -> Unit {
    /**
     * The scope argument is ignored.
     */
    override fun invoke(scope: KeyboardActionScope) {
        focusManager.clearFocus()
    }
}
