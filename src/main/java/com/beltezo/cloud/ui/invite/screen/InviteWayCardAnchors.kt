/*
 * Supplies a constraint block that links an element's top, start, end and bottom to the parent,
 * which centres it in the parent.
 */
package com.beltezo.cloud.ui.invite.screen

import androidx.constraintlayout.compose.ConstrainScope

internal object InviteWayCardAnchors : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        with(scope) {
            top.linkTo(parent.top)
            start.linkTo(parent.start)
            end.linkTo(parent.end)
            bottom.linkTo(parent.bottom)
        }
    }
}
