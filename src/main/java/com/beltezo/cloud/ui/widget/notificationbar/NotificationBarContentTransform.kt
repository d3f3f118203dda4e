/*
 * Chooses the vertical slide animation for notification bar content as it changes between
 * NoticeData values, in the shape AnimatedContent expects for its transition spec. Every branch
 * pairs a 500 ms enter with an exit, chosen by whether the initial and target states are null.
 */
@file:OptIn(androidx.compose.animation.ExperimentalAnimationApi::class)
package com.beltezo.cloud.ui.widget.notificationbar

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ContentTransform
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.animation.with
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween
import unnamed.NoticeData

object NotificationBarContentTransform :
    (AnimatedContentTransitionScope<NoticeData?>) -> ContentTransform {

    override fun invoke(scope: AnimatedContentTransitionScope<NoticeData?>): ContentTransform {
        val sI = slideInVertically(tween(durationMillis = 500), SlideInOffsetNegative)
        val sO = slideOutVertically(tween(durationMillis = 500), SlideOutOffsetNegative)

        val sIF = slideInVertically(
            tween(durationMillis = 500, easing = FastOutSlowInEasing),
            SlideInOffsetNegativeFast
        )
        val sOF = slideOutVertically(
            tween(durationMillis = 500, easing = FastOutSlowInEasing),
            SlideOutOffsetPositive
        )

        val sID = slideInVertically(tween(durationMillis = 500), SlideInOffsetNegativeDefault)


        // When a notice is cleared, the empty content slides in from above while the old notice
        // slides up and out.
        return if (scope.initialState != null && scope.targetState == null) {
            sI with sO
        } else if (scope.initialState != null && scope.targetState != null) {
            // When one notice replaces another, eased slides bring the new one down from above
            // while the old one drops out below by its full height.
            sIF with sOF
        } else {
            // This covers null to a notice and null to null, with content sliding in from above
            // and no exit animation.
            sID with ExitTransition.None
        }
    }

}
