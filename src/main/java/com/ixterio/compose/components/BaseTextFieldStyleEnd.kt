/*
 * Constrains an element to the parent's end edge, centered vertically, with a vertical chain
 * weight of 1.
 */
package com.ixterio.compose.components

import androidx.constraintlayout.compose.ConstrainScope

internal object BaseTextFieldStyleEnd : (ConstrainScope) -> Unit {
    override fun invoke(constrain: ConstrainScope) {
        constrain.end.linkTo(anchor = constrain.parent.end)
        constrain.centerVerticallyTo(other = constrain.parent)
        constrain.verticalChainWeight = 1f
    }
}
