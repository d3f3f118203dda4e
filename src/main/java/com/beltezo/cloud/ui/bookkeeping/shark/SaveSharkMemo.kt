package com.beltezo.cloud.ui.bookkeeping.shark

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.input.TextFieldValue

/**
 * 将输入框中的备注信息写回 [SharkVM]。
 *
 * @param viewModel [SharkVM] 实例，接收备注文本。
 * @param textFieldValueState 备注输入框的 [TextFieldValue] 状态。
 */
internal fun saveSharkMemo(
    viewModel: SharkVM,
    textFieldValueState: MutableState<TextFieldValue>,
) {
    // Only the plain text is passed on; the field's selection and composition are dropped.
    viewModel.setMemo(textFieldValueState.value.text)
}
