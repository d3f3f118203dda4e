/*
 * Navigation exit transition in which the outgoing screen slides toward the right edge and leaves
 * there. Used with EnterSlideRight, both screens travel in one direction.
 */
package com.beltezo.account.ui.editphone

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.core.tween
import androidx.compose.animation.core.LinearEasing
import androidx.navigation.NavBackStackEntry

internal object ExitSlideRight : Function1<AnimatedContentTransitionScope<NavBackStackEntry>, ExitTransition> {

    override fun invoke(
        scope: AnimatedContentTransitionScope<NavBackStackEntry>
    ): ExitTransition {
        // A tween with only the easing set keeps the default 300 ms duration and no delay.
        return scope.slideOutOfContainer(
            AnimatedContentTransitionScope.SlideDirection.Right,
            tween(easing = LinearEasing)
        )
    }
}
