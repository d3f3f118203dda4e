package com.beltezo.account.biz.login.screen

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.alpha
import com.ixterio.compose.ext.alpha

class AlphaClickFactory(private val enabled: Boolean, private val throttle: Boolean, private val onClick: () -> Unit) {
    /**
     * 不需要指示器，因为使用了alpha动画
     */
    @Composable
    fun Modifier.alphaClickModifier(): Modifier {
        // Remembered outside composed so the clickable and the alpha read one shared interaction
        // source.
        val source = remember {
            MutableInteractionSource()
        }
        return composed {
            // Null indication means no ripple, and press feedback comes from alpha instead. The
            // throttle window is fixed at 300 ms.
            then(ThrottleClickFactory(source, null, enabled, throttle, 300, onClick).run {
                throttleClickModifier()
            })
        }.alpha(source.alpha())
    }
}
