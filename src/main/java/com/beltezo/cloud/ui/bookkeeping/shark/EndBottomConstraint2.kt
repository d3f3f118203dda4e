/*
 * Constraint block pinning an element's end and bottom edges to the parent's, with no margins.
 */
package com.beltezo.cloud.ui.bookkeeping.shark

import androidx.constraintlayout.compose.ConstrainScope

internal data object EndBottomConstraint2 : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        with(scope) {
            end.linkTo(parent.end)
            bottom.linkTo(parent.bottom)
        }
    }
}
