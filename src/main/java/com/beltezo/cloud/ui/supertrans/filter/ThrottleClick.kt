/*
 * Attaches a throttled click to a modifier that toggles one book's selection through the view
 * model. throttleClick keeps three values at the top level of the composable: a remembered flag, a
 * coroutine scope bound to the composition and a remembered reset job. It hands them with vm and
 * item to a ThrottleClickAction, which reads and writes the flag and job through the companion
 * accessors on every click.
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

class ThrottleClick(
    private val source: MutableInteractionSource,
    private val indication: Indication,
    private val enabled: Boolean,
    private val throttle: Boolean,
    private val delayMillis: Long,
    private val vm: XTransFilterVM,
    private val item: XTransFilterBookItem
) {
    
    /**
     * These are stateless accessors over caller-owned MutableState. Instances share only what is
     * passed in.
     */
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
    
    @Composable
    fun throttleClick(modifier: Modifier): Modifier {
        // 创建防抖动状态 - 置于Composable函数中顶层
        val clickDebounceFlag = remember { mutableStateOf(false) }

        // 创建协程作用域 - 置于Composable函数中顶层
        val coroutineScope = rememberCoroutineScope()

        // 创建Job引用 - 置于Composable函数中顶层
        val resetJob = remember { mutableStateOf<Job?>(null) }
        
        // 创建点击动作
        val clickAction = ThrottleClickAction(
            throttle = throttle,
            scope = coroutineScope,
            flag = clickDebounceFlag,
            job = resetJob,
            delay = delayMillis,
            onThrottleEvent = vm,
            item = item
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
