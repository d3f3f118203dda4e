/*
 * Identical in effect to MotionSemanticsDesignInfoA: when invoked on a semantics receiver, it sets
 * the held MotionMeasurer as that receiver's design info provider.
 */
@file:OptIn(androidx.constraintlayout.compose.ExperimentalMotionApi::class)
package com.beltezo.cloud.compose.setting

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.constraintlayout.compose.MotionMeasurer
import androidx.constraintlayout.compose.setDesignInfoProvider

class MotionSemanticsDesignInfoB(private val measurer: MotionMeasurer) : Function1<SemanticsPropertyReceiver, Unit> {
    override fun invoke(it: SemanticsPropertyReceiver) {
        it.setDesignInfoProvider(measurer)
    }
}
