/*
 * Pins an element's top and end to those of the background spacer, putting it at that spacer's
 * top-end corner; used for the selection chip.
 */
package com.ixterio.cometengine.ui.screen

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

internal class TopBarItemBgSpacerConstraints(
    private val bgSpacer: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.top.linkTo(bgSpacer.top)
        constrainAs.end.linkTo(bgSpacer.end)
    }
}
