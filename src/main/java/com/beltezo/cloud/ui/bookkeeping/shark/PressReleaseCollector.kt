/*
 * Reacts to the memo field's interaction stream. Each press release first calls onMemoClick, then
 * replaces the field state with the same text and a collapsed selection at its end. All other
 * interactions, such as Press or Cancel, are ignored, so a press alone does nothing.
 */
package com.beltezo.cloud.ui.bookkeeping.shark

import androidx.compose.foundation.interaction.Interaction
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import kotlinx.coroutines.flow.FlowCollector

/**
 * 监听输入框交互事件的 [FlowCollector]，用于实现以下行为：
 *
 * - PressInteraction.Release：输入框按下后抬起，调用 [onMemoClick] 并将光标重置到末尾
 *
 * @param onMemoClick 备注输入框按下回调
 * @param textFieldValueState 备注输入框的 [TextFieldValue] 状态
 */
internal class PressReleaseCollector(
    private val onMemoClick: () -> Unit,
    private val textFieldValueState: MutableState<TextFieldValue>,
) : FlowCollector<Interaction> {
    override suspend fun emit(value: Interaction) {
        when (value) {
            is PressInteraction.Release -> {
                onMemoClick()
                // A new TextFieldValue is built with no composition given; for example, text
                // "lunch" gives selection TextRange(5), which puts the cursor after the last
                // character.
                textFieldValueState.value = TextFieldValue(
                    text = textFieldValueState.value.text,
                    selection = TextRange(textFieldValueState.value.text.length)
                )
            }
            else -> Unit
        }
    }
}
