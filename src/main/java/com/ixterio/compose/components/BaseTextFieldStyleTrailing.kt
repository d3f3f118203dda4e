/*
 * Constraint block that stretches the text field from the parent's start to the trailing element's
 * start, centered vertically, filling the width between.
 */
package com.ixterio.compose.components

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

internal class BaseTextFieldStyleTrailing(
    private val textFieldPaddingStart: Float,
    private val trailing: ConstrainedLayoutReference,
    private val trailingPadding: Dp?,
) : (ConstrainScope) -> Unit {
    override fun invoke(constrain: ConstrainScope) {
        // textFieldPaddingStart is a plain Float turned into dp, so 16f gives a 16 dp start
        // margin.
        constrain.start.linkTo(anchor = constrain.parent.start, margin = textFieldPaddingStart.dp)
        constrain.end.linkTo(anchor = trailing.start, margin = trailingPadding ?: 0.dp)
        constrain.centerVerticallyTo(other = constrain.parent)
        constrain.width = Dimension.fillToConstraints
        constrain.verticalChainWeight = 1f
    }
}
