/*
 * Navigation enter transition in which the incoming screen slides toward the left, so it enters
 * from the right edge. Used with ExitSlideLeft, both screens move the same way.
 */
package com.beltezo.account.ui.editphone

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.core.tween
import androidx.compose.animation.core.LinearEasing
import androidx.navigation.NavBackStackEntry

internal object EnterSlideLeft : Function1<AnimatedContentTransitionScope<NavBackStackEntry>, EnterTransition> {

    override fun invoke(
        scope: AnimatedContentTransitionScope<NavBackStackEntry>
    ): EnterTransition {
        // A tween with only the easing set keeps the default 300 ms duration and no delay.
        return scope.slideIntoContainer(
            AnimatedContentTransitionScope.SlideDirection.Left,
            tween(easing = LinearEasing)
        )
    }
}
