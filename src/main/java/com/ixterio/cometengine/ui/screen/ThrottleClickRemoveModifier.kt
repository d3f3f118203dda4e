/*
 * Builds a clickable modifier whose click starts removal of one module config, using the same
 * throttle pattern as ThrottleClickModifier. With throttling on, a remembered clicked flag
 * disables the clickable after a click. ThrottleClickRemoveAction sets that flag along with
 * prepareRemoving, and a LaunchedEffect keyed on the flag clears it after throttleTime. With
 * throttling off, AlphaClickRemoveAction sets prepareRemoving and calls the view model without
 * blocking repeat clicks. prepareRemoving belongs to the caller, so both branches write the same
 * outside state.
 */
package com.ixterio.cometengine.ui.screen

import androidx.compose.foundation.Indication
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.ixterio.cometengine.ui.viewmodel.EditModuleVM
import kotlinx.coroutines.delay
import unnamed.ModuleConfig

/**
 * 配置修饰符扩展
 *
 * @param enabledThrottle 是否启用防抖功能
 * @param enabled 控制元素的启用状态
 * @param interactionSource [MutableInteractionSource] 表示元素的交互状态。
 * @param indication 交互发生时的指示灯效果。传递 `null` 将没有指示。
 */
class ThrottleClickRemoveModifier(
    private val enabledThrottle: Boolean,
    private val throttleTime: Long,
    private val enabled: Boolean,
    private val interactionSource: MutableInteractionSource,
    private val indication: Indication?,
    private val editModuleVM: EditModuleVM,
    private val moduleConfig: ModuleConfig,
    private val prepareRemoving: MutableState<Boolean>
) {
    @Composable
    fun invoke(
        thisComposed: Modifier
    ): Modifier {
        val modifier = if (enabledThrottle) {
            // Remembered so the blocked state holds across the recompositions that happen while
            // the wait runs.
            val clicked = remember { mutableStateOf(false) }

            LaunchedEffect(clicked.value) {
                if (!clicked.value) return@LaunchedEffect
                delay(throttleTime)
                // The guard above means the flag is true here, so this always sets it back to
                // false. That re-enables the clickable and restarts the effect, which then returns
                // at once.
                clicked.value = !clicked.value
            }

            thisComposed.clickable(
                indication = indication,
                interactionSource = interactionSource,
                enabled = enabled && !clicked.value,
                onClick = ThrottleClickRemoveAction(
                    clicked = clicked,
                    editModuleVM = editModuleVM,
                    moduleConfig = moduleConfig,
                    prepareRemoving = prepareRemoving
                )
            )
        } else {
            thisComposed.clickable(
                indication = indication,
                interactionSource = interactionSource,
                enabled = enabled,
                onClick = AlphaClickRemoveAction(
                    editModuleVM = editModuleVM,
                    moduleConfig = moduleConfig,
                    prepareRemoving = prepareRemoving
                )
            )
        }

        return modifier
    }
}
