/*
 * Applies Compose clickable to a modifier with a throttled click handler. throttleClick remembers
 * the flag, a coroutine scope bound to the composition and the pending reset job. It then wraps
 * them with onClick in a NoRippleClickAction, which becomes the clickable callback. The companion
 * accessors are how NoRippleClickAction reads and writes that shared state.
 */
package com.beltezo.cloud.ui.supertrans.filter

import androidx.compose.foundation.Indication
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import kotlinx.coroutines.Job

class NoRippleThrottleClick(
    private val source: MutableInteractionSource,
    private val indication: Indication?,
    private val enabled: Boolean,
    private val throttle: Boolean,
    private val delayMillis: Long,
    private val onClick: () -> Unit
) {
    companion object {
        fun getFlag(flag: MutableState<Boolean>): Boolean {
            return flag.value
        }
        
        fun setFlag(flag: MutableState<Boolean>, value: Boolean) {
            flag.value = value
        }
        
        fun getJob(job: MutableState<Job?>): Job? {
            return job.value
        }
        
        fun setJob(job: MutableState<Job?>, value: Job?) {
            job.value = value
        }
    }
    
    /**
     * This must be called from composition, because remember and rememberCoroutineScope keep their
     * state per call site. The reset coroutine is cancelled when that scope leaves the
     * composition.
     */
    @Composable
    fun throttleClick(modifier: Modifier): Modifier {
        // 创建防抖动状态
        val clickDebounceFlag = remember { mutableStateOf(false) }
        
        // 创建协程作用域
        val coroutineScope = rememberCoroutineScope()
        
        // 创建Job引用
        val resetJob = remember { mutableStateOf<Job?>(null) }
        
        // 创建点击动作
        val clickAction = NoRippleClickAction(
            throttle = throttle,
            scope = coroutineScope,
            flag = clickDebounceFlag,
            job = resetJob,
            delay = delayMillis,
            onClick = onClick
        )
        
        // 应用clickable
        return modifier.clickable(
            interactionSource = source,
            indication = indication,
            enabled = enabled,
            onClick = clickAction
        )
    }
}
