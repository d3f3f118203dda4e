package com.beltezo.cloud.ui.bookkeeping.shark

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.input.TextFieldValue

/**
 * 收集 [MutableInteractionSource.interactions]，交由 [PressReleaseCollector] 处理。
 *
 * @param interactionSource 交互源。
 * @param onMemoClick 备注输入框按下回调。
 * @param textFieldValueState 备注输入框的 [TextFieldValue] 状态。
 */
internal suspend fun collectPressReleases(
    interactionSource: MutableInteractionSource,
    onMemoClick: () -> Unit,
    textFieldValueState: MutableState<TextFieldValue>,
) = interactionSource.interactions.collect(PressReleaseCollector(onMemoClick, textFieldValueState))
