/*
 * Builds a clickable modifier whose clicks send AcceptInvite to the view model, with optional
 * throttling. throttled() remembers a pending flag, a job holder and a coroutine scope, then
 * passes lambdas over them to ThrottleClickAction. With throttling on, a click is dropped while
 * pending is true. Otherwise the click sets pending, launches a job that clears pending after
 * throttleTime, and sends the event.
 */
package com.beltezo.cloud.ui.invite.screen

import androidx.compose.foundation.clickable
import androidx.compose.foundation.Indication
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import com.beltezo.cloud.ui.invite.vm.AcceptInviteVM
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * 点击 Modifier 扩展：统一防抖 + 点击反馈
 */
internal class ThrottledClickModifier(
    private val interactionSource: MutableInteractionSource,
    private val indication: Indication?,
    private val enabled: Boolean,
    private val enabledThrottle: Boolean,
    private val throttleTime: Long,
    private val vm: AcceptInviteVM
) {
    @Composable
    fun Modifier.throttled() : Modifier {
        // This is remembered so the flag survives recomposition, since a fresh state on each
        // recomposition would reset the throttle.
        val pending = remember { mutableStateOf(false) }
        val uiScope = rememberCoroutineScope()
        val job = remember { mutableStateOf<Job?>(null) }

        return clickable(
            interactionSource = interactionSource,
            indication = indication,
            enabled = enabled,
            onClick = ThrottleClickAction(
                enabledThrottle = enabledThrottle,
                uiScope = uiScope,
                isPending = { pending.readFlag() },
                setPending = { pending.writeFlag(it) },
                job = { job.readJob() },
                setJob = { job.writeJob(it) },
                throttleTime = throttleTime,
                vm = vm
            )
        )
    }

    private fun MutableState<Boolean>.readFlag(): Boolean = value

    private fun MutableState<Boolean>.writeFlag(value: Boolean) {
        this.value = value
    }

    private fun MutableState<Job?>.readJob(): Job? = value

    private fun MutableState<Job?>.writeJob(job: Job?) {
        this.value = job
    }
}

/**
 * This is the click handler as a function object, and it touches the remembered state only through
 * the passed lambdas.
 */
private class ThrottleClickAction(
    private val enabledThrottle: Boolean,
    private val uiScope: CoroutineScope,
    private val isPending: () -> Boolean,
    private val setPending: (Boolean) -> Unit,
    private val job: () -> Job?,
    private val setJob: (Job?) -> Unit,
    private val throttleTime: Long,
    private val vm: AcceptInviteVM
) : () -> Unit {
    override fun invoke() {
        // With throttling off, every click sends the event and the pending flag and job are never
        // touched.
        if (!enabledThrottle) {
            vm.onEvent(AcceptInviteVM.Event.AcceptInvite)
            return
        }
        // For example, with throttleTime 500, a second click 200 ms after the first returns here
        // without sending the event.
        if (isPending())
            return
        setPending(true)
        job()?.cancel()
        // 节流时间结束后恢复可点击
        setJob(uiScope.launch {
            delay(throttleTime)
            setPending(false)
        })
        vm.onEvent(AcceptInviteVM.Event.AcceptInvite)
    }
}
