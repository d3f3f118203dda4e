/*
 * Extends a given Modifier with click handling built by AlphaClickThrottle and with a
 * pressed-state alpha from autoPressAlpha. Both read the same interaction source, so the fade
 * follows the touches that the click handler sees.
 */
package com.beltezo.biz.message.screen

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.alpha
import com.ixterio.compose.ext.autoPressAlpha

/**
 * 自动处理 alpha 的快速点击修饰符
 *
 * @param enabled 是否可点击
 * @param enabledThrottle 是否开启节流
 * @param rightIconEvent2 点击事件
 */
class MessageTopBarAlphaClickModifier(
    private val enabled: Boolean,
    private val enabledThrottle :Boolean,
    private val rightIconEvent2: () -> Unit
) {

    @Composable
    operator fun invoke(modifier: Modifier): Modifier {
        // remember keeps one source across recompositions, because a new source on each pass would
        // lose the pressed state in the middle of a press.
        val interactionSource = remember {
            MutableInteractionSource()
        }
        val finalModifier = modifier.composed(
            factory = AlphaClickThrottle(
                interactionSource,
                null,
                enabled,
                enabledThrottle,
                300L,
                rightIconEvent2
            )
        ).alpha(autoPressAlpha(interactionSource))
        return finalModifier
    }
}
