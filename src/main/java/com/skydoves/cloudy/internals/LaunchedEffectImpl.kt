package com.skydoves.cloudy.internals

import androidx.compose.runtime.RememberObserver
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import unnamed.CoroutineContextProvider
import kotlin.coroutines.CoroutineContext

/**
 * Runs [task] while it stays remembered: launched when remembered, cancelled when forgotten or abandoned.
 */
internal class LaunchedEffectImpl(
    parentCoroutineContext: CoroutineContext,
    private val task: suspend CoroutineContextProvider.() -> Unit
) : RememberObserver {
    private val scope = CoroutineScope(parentCoroutineContext)
    private var job: Job? = null

    override fun onRemembered() {
        job?.cancel("Old job was still running!")
        job = scope.launch {
            val provider = object : CoroutineContextProvider {
                override val coroutineContext: CoroutineContext = this@launch.coroutineContext
            }
            provider.task()
        }
    }

    override fun onForgotten() {
        job?.cancel()
        job = null
    }

    override fun onAbandoned() {
        job?.cancel()
        job = null
    }
}
