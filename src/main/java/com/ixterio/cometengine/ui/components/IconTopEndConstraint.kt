package com.ixterio.cometengine.ui.components

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

/**
 * ConstraintLayout constraint linking top and end to the icon image.
 */
private class IconTopEndConstraint(
    private val iconImage: ConstrainedLayoutReference,
) : (ConstrainScope) -> Unit {
    /**
     * Links only top and end, so this element lines up with the icon's top-end corner while its
     * other edges stay free.
     */
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.top.linkTo(iconImage.top)
        constrainAs.end.linkTo(iconImage.end)
    }
}
