package com.ixterio.cometengine.ui.components

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

/**
 * ConstraintLayout constraint linking top and start to the icon image.
 */
private class IconTopStartConstraint(
    private val iconImage: ConstrainedLayoutReference,
) : (ConstrainScope) -> Unit {
    /**
     * Links only top and start, so this element lines up with the icon's top-start corner while
     * its other edges stay free.
     */
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.top.linkTo(iconImage.top)
        constrainAs.start.linkTo(iconImage.start)
    }
}
