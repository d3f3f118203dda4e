/*
 * Semantics lambda that registers the held MotionMeasurer as the design info provider on whichever
 * semantics receiver it is invoked with; each call sets it again.
 */
@file:OptIn(androidx.constraintlayout.compose.ExperimentalMotionApi::class)
package com.beltezo.cloud.compose.setting

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.constraintlayout.compose.MotionMeasurer
import androidx.constraintlayout.compose.setDesignInfoProvider

class MotionSemanticsDesignInfoA(
    private val measurer: MotionMeasurer
) : Function1<SemanticsPropertyReceiver, Unit> {
    override fun invoke(semantics: SemanticsPropertyReceiver) {
        semantics.setDesignInfoProvider(measurer)
    }
}
