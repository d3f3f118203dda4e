/*
 * Semantics block that registers the given MotionMeasurer as design-info provider for its node;
 * the body matches DesignInfoSemanticsB.
 */
package com.ixterio.compose.components

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.constraintlayout.compose.MotionMeasurer
import androidx.constraintlayout.compose.setDesignInfoProvider

internal class DesignInfoSemanticsA(
    private val measurer: MotionMeasurer,
) : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(semantics: SemanticsPropertyReceiver) {
        semantics.setDesignInfoProvider(measurer)
    }
}
