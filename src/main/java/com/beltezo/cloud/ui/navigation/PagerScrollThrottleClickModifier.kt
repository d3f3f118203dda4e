/*
 * Builds the click modifier for one list row and installs a ThrottleClickAction as its onClick
 * handler. clicked and jobHolder are remembered at each call site, so each row keeps its own
 * throttle window. The action reads and writes that shared state on every tap.
 */
package com.beltezo.cloud.ui.navigation

import androidx.compose.foundation.Indication
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

internal class ThrottleClickModifier(
    private val interactionSource: MutableInteractionSource,
    private val indication: Indication?,
    private val enabled: Boolean,
    private val enabledThrottle: Boolean,
    private val throttleTime: Long,
    private val scope: CoroutineScope,
    private val pagerState: PagerState,
    private val index: Int
) {

    @Suppress("ModifierFactoryExtensionFunction")
    @Composable
    fun Modifier.throttleClickModifier(): Modifier {

        // clicked stays true while the throttle window is open, and jobHolder holds the job that
        // will reset it.
        val clicked = remember { mutableStateOf(false) }
        val coroutineScope = rememberCoroutineScope()
        val jobHolder = remember { mutableStateOf<Job?>(null) }
        // The named scope argument gets the remembered composition scope, which runs the reset
        // timer. The constructor's scope goes by position into coroutineScope and runs the page
        // scroll.
        return clickable(
            interactionSource = interactionSource,
            indication = indication,
            enabled = enabled,
            onClick = ThrottleClickAction(
                enabledThrottle = enabledThrottle,
                scope = coroutineScope,
                clicked = clicked,
                jobHolder = jobHolder,
                throttleTime = throttleTime,
                scope,
                pagerState,
                index
            )
        )
    }
}
