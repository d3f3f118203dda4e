/*
 * Positions an element in a ConstraintLayout, pinning its top 2dp below the parent's top and its
 * start to the amount text reference.
 */
package com.beltezo.cloud.ui.bookkeeping.shark
import unnamed.SharkInputPanelUiState

import androidx.compose.runtime.State
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import com.beltezo.cloud.ui.bookkeeping.widget.FunctionKeyBoardID

internal class AmountTextConstraint(
    private val amountText: ConstrainedLayoutReference,
    private val uiState: State<SharkInputPanelUiState>
) : (ConstrainScope) -> Unit {
    /**
     * Reads uiState.value on each call, so a leading minus in the latest amount gives a 10dp start
     * margin, otherwise 0dp.
     */
    override fun invoke(scope: ConstrainScope) {
        with(scope) {
            top.linkTo(parent.top, margin = 2.dp)
            // shift right when the amount starts with a minus sign
            start.linkTo(
                anchor = amountText.start,
                margin = if (uiState.value.amount.first().toString() == FunctionKeyBoardID.MINUS.value) 10.dp else 0.dp
            )
        }
    }
}
