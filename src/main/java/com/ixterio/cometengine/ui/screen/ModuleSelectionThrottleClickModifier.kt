/*
 * Builds a clickable modifier whose click resets the edit module selection, with optional
 * throttling. With throttling on, a remembered clicked flag disables the clickable right after a
 * click. ThrottleClickAction sets that flag, and a LaunchedEffect keyed on it waits throttleTime
 * and then clears it, so clicks work again. With throttling off, the click goes to
 * AlphaClickAction and only enabled gates it.
 */
package com.ixterio.cometengine.ui.screen

import androidx.compose.foundation.Indication
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.ixterio.cometengine.ui.viewmodel.EditModuleVM
import kotlinx.coroutines.delay

/**
 * 配置修饰符扩展
 *
 * @param enabledThrottle 是否启用防抖功能
 * @param enabled 控制元素的启用状态
 * @param interactionSource [MutableInteractionSource] 表示元素的交互状态。
 * @param indication 交互发生时的指示灯效果。传递 `null` 将没有指示。
 */
class ThrottleClickModifier(
    private val enabledThrottle: Boolean,
    private val throttleTime: Long,
    private val enabled: Boolean,
    private val interactionSource: MutableInteractionSource,
    private val indication: Indication?,
    private val editModuleVM: EditModuleVM,
) {
    @Composable
    fun invoke(
        thisComposed: Modifier,
    ): Modifier {
        val modifier = if (enabledThrottle) {
            val clicked = remember { mutableStateOf(false) }

            // Keyed on the flag, so the effect restarts on every change: the change from false to
            // true starts the wait, and the change back to false that follows exits at once.
            LaunchedEffect(clicked.value) {
                if (!clicked.value) return@LaunchedEffect
                delay(throttleTime)
                clicked.value = !clicked.value
            }

            thisComposed.clickable(
                indication = indication,
                interactionSource = interactionSource,
                enabled = enabled && !clicked.value,
                onClick = ThrottleClickAction(
                    clicked = clicked,
                    editModuleVM = editModuleVM
                )
            )
        } else {
            thisComposed.clickable(
                indication = indication,
                interactionSource = interactionSource,
                enabled = enabled,
                onClick = AlphaClickAction(editModuleVM)
            )
        }

        return modifier
    }
}
