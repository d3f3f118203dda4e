/*
 * Supplies the transition for changes between notices. When both the old and the new notice are
 * non-null, the new one slides in from above while the old one slides out downward, both over 500
 * ms. When either side is null, the change happens with no animation. The object is itself a
 * function, so it can be passed wherever a function from this transition scope to ContentTransform
 * is expected.
 */
@file:OptIn(androidx.compose.animation.ExperimentalAnimationApi::class)
package com.beltezo.cloud.ui.widget.galre

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ContentTransform
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.animation.with

import unnamed.AnnotatedNoticeData

object GlareProjectNotificationBarTransition : (AnimatedContentTransitionScope<AnnotatedNoticeData?>) -> ContentTransform {
    override fun invoke(transition: AnimatedContentTransitionScope<AnnotatedNoticeData?>): ContentTransform {
        // A change from null to a notice, or from a notice to null, falls to the else branch and
        // switches instantly.
        if (transition.initialState != null && transition.targetState != null) {
            return slideInVertically(
                animationSpec = tween(500, easing = FastOutSlowInEasing), // 移入动画
                initialOffsetY = { fullHeight -> -fullHeight } // 初始在顶部
            ) with slideOutVertically(
                animationSpec = tween(500, easing = FastOutSlowInEasing), // 移出动画
                targetOffsetY = { fullHeight -> fullHeight } // 移出到底部
            )
        } else
            return EnterTransition.None with ExitTransition.None
    }
}
