@file:OptIn(androidx.compose.material.ExperimentalMaterialApi::class)
package com.beltezo.cloud.ui.supertrans.widget

import androidx.compose.material.SwipeableState
import com.ixterio.compose.components.core.SwipeState
import kotlin.jvm.functions.Function0

/**
 * Tells whether the card is currently swiped away from its rest position.
 */
class SwipeOffsetNonZeroLambda(private val swipableState: SwipeableState<SwipeState>) :
    Function0<Boolean> {
    override fun invoke(): Boolean {
        // Exact float comparison: any nonzero offset, however small, counts as swiped.
        return swipableState.offset.value != 0f
    }
}
