/*
 * Same wiring as the internal no-ripple modifier, but public and routed through ThrottleClickable.
 * Its click action pops the navigation back stack, and when popBack is true it pops only while a
 * remembered flag is unset.
 */
package com.beltezo.cloud.ui.supertrans.filter

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.navigation.NavHostController

class NoRippleClickable(
    private val enabled: Boolean,
    private val popBack: Boolean,
    private val navController: NavHostController
) {
    @Composable
    fun Modifier.noRippleClickable(): Modifier {
        val source = remember { MutableInteractionSource() }

        return composed {
            // indication = null removes the visual press feedback, while the clickable still emits
            // interactions to the source.
            with(
                ThrottleClickable(
                    source = source,
                    indication = null,
                    enabled = enabled,
                    popBack = popBack,
                    intervalMillis = 300L,
                    navController = navController
                )
            ) {
                throttleClick()
            }
        }
    }
}
