package com.beltezo.cloud.compose.setting

import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.text.input.TextFieldValue
import unnamed.SaveEvent

/**
 * Keyboard action handler that mirrors the save button. It releases focus, hides the keyboard when
 * a controller exists, then emits the same save event with the current text trimmed.
 */
internal class EditBookNameKeyboardAction(
        private val focusRequester: FocusRequester,
        private val keyboardController: SoftwareKeyboardController?,
        private val onClick: (SaveEvent) -> Unit,
        private val newBookName: MutableState<TextFieldValue>
) : Function1<KeyboardActionScope, Unit> {
    override fun invoke(keyboardActionScope: KeyboardActionScope) {
        //完成事件
        focusRequester.freeFocus()
        keyboardController?.hide()
        onClick(
                SaveEvent(
                        21,
                        title = "保存",
                        content = newBookName.value.text.trim()
                )
        )
    }
}
