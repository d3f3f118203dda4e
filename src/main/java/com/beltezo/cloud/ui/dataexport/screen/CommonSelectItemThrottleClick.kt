/*
 * Makes a composable item toggle its id in a shared selection list on click, then reports the list
 * and the item's check state to onClick as two ActionEvents. With enabledThrottle, a click acts
 * only when no other click came in the previous throttleTime. The remembered clicked flag and
 * reset job keep that state across recompositions of this modifier.
 */
package com.beltezo.cloud.ui.dataexport.screen

import androidx.compose.foundation.Indication
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import unnamed.ActionEvent
import unnamed.CheckSort
import unnamed.ItemData

/**
 * isChecked is the item's state before this click: true removes the id and false adds it. It is
 * only read here, never changed.
 */
@Composable
fun Modifier.commonSelectItemThrottleClick(
    interactionSource: MutableInteractionSource,
    indication: Indication? = null,
    enabled: Boolean,
    enabledThrottle: Boolean,
    throttleTime: Long,
    isChecked: Ref.BooleanRef,
    updateSelectItemIds: MutableList<String>,
    item: ItemData,
    onClick: (Any?) -> Unit,
) =
    composed {
        // 定义一个 trottle 函数
        var clicked by remember { mutableStateOf(false) }
        // The reset job runs in this composition's scope, so it is cancelled when the item leaves
        // the composition.
        val coroutineScope = rememberCoroutineScope()
        // Holds the one pending reset, so each new click can cancel it before starting another.
        var job by remember { mutableStateOf<Job?>(null) }

        clickable(
            interactionSource = interactionSource,
            // 点击时，禁掉水波纹等效果
            indication = indication,
            // 是否启用
            enabled = enabled,
            // 点击事件回调
            onClick = {
                if (enabledThrottle) {
                    // Every click, acted on or dropped, sets clicked and restarts the timer. With
                    // throttleTime 500 and taps every 100 ms, only the first tap acts, and the
                    // next tap acts only after 500 ms with no taps.
                    if (!clicked) {
                        // 点击逻辑发生在这里
                        if (isChecked.element) {
                            updateSelectItemIds.remove(item.id)
                        } else {
                            // This check keeps the id from being added twice when the list already
                            // holds it.
                            if (!updateSelectItemIds.contains(item.id)) {
                                updateSelectItemIds.add(item.id)
                            }
                        }

                        // Both events go out in this order: first the whole list, then the item's
                        // id, name and pre-click check state.
                        onClick(ActionEvent("2", updateSelectItemIds))
                        onClick(ActionEvent("6", CheckSort(item.id, item.name, isChecked.element)))
                    }
                    // 立即开启点击保护
                    clicked = true
                    // 立即取消上次任务
                    job?.cancel()
                    // throttleTime 后恢复，除非被新点击取消
                    job = coroutineScope.launch {
                        if (clicked) {
                            delay(throttleTime)
                            clicked = false
                        }
                    }
                } else {
                    // With throttling off, every click toggles the id and sends both events.
                    if (isChecked.element) {
                        updateSelectItemIds.remove(item.id)
                    } else {
                        if (!updateSelectItemIds.contains(item.id)) {
                            updateSelectItemIds.add(item.id)
                        }
                    }

                    onClick(ActionEvent("2", updateSelectItemIds))
                    onClick(ActionEvent("6", CheckSort(item.id, item.name, isChecked.element)))
                }
            }
        )
    }
