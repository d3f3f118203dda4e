/*
 * Function object of shape (TextFieldValue) -> Unit that stores each received value wholesale into
 * the captured state.
 */
package com.beltezo.cloud.ui.bookkeeping.shark

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.input.TextFieldValue

/** 将新的 [TextFieldValue] 写入备注输入框状态。 */
internal class SetTextFieldValueAction(
    private val textFieldValueState: MutableState<TextFieldValue>,
) : (TextFieldValue) -> Unit {
    override fun invoke(textFieldValue: TextFieldValue) {
        // Text, selection and composition are all replaced at once.
        textFieldValueState.value = textFieldValue
    }
}
