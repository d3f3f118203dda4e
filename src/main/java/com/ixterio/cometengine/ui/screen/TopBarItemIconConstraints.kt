/*
 * Stretches the element it is applied to across the icon's width and from the icon's top down to
 * the title's bottom; fillToConstraints makes both sizes follow these links rather than content.
 * The grid cell applies it to the background spacer.
 */
package com.ixterio.cometengine.ui.screen

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

internal class TopBarItemIconConstraints(
    private val iconImage: ConstrainedLayoutReference,
    private val titleBox: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.top.linkTo(iconImage.top)
        constrainAs.start.linkTo(iconImage.start)
        constrainAs.end.linkTo(iconImage.end)
        constrainAs.bottom.linkTo(titleBox.bottom)
        constrainAs.width = Dimension.fillToConstraints
        constrainAs.height = Dimension.fillToConstraints
    }
}
