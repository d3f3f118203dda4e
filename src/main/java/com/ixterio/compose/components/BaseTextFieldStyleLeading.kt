/*
 * Constraint block that spans an element from the parent's start to the text field's start, fills
 * that width and centers it vertically.
 */
package com.ixterio.compose.components

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

internal class BaseTextFieldStyleLeading(
    private val textField: ConstrainedLayoutReference,
    private val leadingPadding: Dp?,
) : (ConstrainScope) -> Unit {
    override fun invoke(constrain: ConstrainScope) {
        constrain.start.linkTo(anchor = constrain.parent.start)
        // A null leadingPadding means no gap between this element and the text field.
        constrain.end.linkTo(anchor = textField.start, margin = leadingPadding ?: 0.dp)
        constrain.width = Dimension.fillToConstraints
        constrain.centerVerticallyTo(other = constrain.parent)
        constrain.verticalChainWeight = 1f
    }
}
