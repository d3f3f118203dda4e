/*
 * Draws the memo field's decoration. A hint appears whenever the text is empty. While the keyboard
 * is closed, the text is also drawn as plain body text, and the real inner field stays in the
 * layout but is fully transparent. All of these stack in one top-start Box over the inner field.
 */
package com.beltezo.cloud.ui.bookkeeping.shark

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.TextFieldValue
import com.pritaro.ui.controls.body
import unnamed.AppTheme

/**
 * 备注输入框的装饰容器。
 *
 * 当文本为空时显示占位 "添加备注"；当键盘关闭时以普通文本显示备注，并隐藏输入框本身。
 *
 * @param textFieldValueState 备注输入框的 [TextFieldValue] 状态。
 * @param keyboard 输入法键盘状态。
 */
internal class SharkInputBoardOverlay(
    private val textFieldValueState: MutableState<TextFieldValue>,
    private val keyboard: State<Keyboard>,
) : @Composable (@Composable () -> Unit) -> Unit {

    @Composable
    override fun invoke(
        innerTextField: @Composable () -> Unit,
    ) {
        Box(contentAlignment = Alignment.TopStart) {
            // The hint does not depend on keyboard state; it shows only when the text is empty.
            if (textFieldValueState.value.text.isEmpty()) body(
                "添加备注",
                style = TextStyle(color = AppTheme.colors.text.hint)
            )
            val kb = keyboard.value
            // The branch draws the read-only text and yields the field's alpha: Closed gives 0f,
            // and any other Keyboard value gives 1f.
            val alpha = if (kb == Keyboard.Closed) {
                body(
                    textFieldValueState.value.text,
                    style = TextStyle(color = AppTheme.colors.text.primary)
                )
                0f
            } else {
                1f
            }
            // Alpha hides the inner field without removing it, so it still takes part in layout
            // beneath the plain-text copy.
            Box(Modifier.fillMaxSize().alpha(alpha), contentAlignment = Alignment.TopStart) {
                innerTextField()
            }
        }
    }
}
