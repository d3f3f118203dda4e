package com.beltezo.cloud.ui.premiumfeature.merchant

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D

// Rotates the expand arrow to -90 degrees when expanded, 90 degrees when collapsed
suspend fun animateExpandRotation(rotation: Animatable<Float, AnimationVector1D>, isExpand: Boolean) {
    // This suspends until the arrow settles; a later call on the same Animatable cancels it.
    rotation.animateTo(
        if (isExpand) -90f else 90f,
    )
}
