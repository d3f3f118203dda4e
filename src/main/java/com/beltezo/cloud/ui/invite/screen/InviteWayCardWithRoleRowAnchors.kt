/*
 * Supplies a constraint block that aligns an element's end and top with the given row, which
 * places it at the row's top-end corner.
 */
package com.beltezo.cloud.ui.invite.screen

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

internal class InviteWayCardWithRoleRowAnchors(private val row: ConstrainedLayoutReference) :
    (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        with(scope) {
            end.linkTo(row.end)
            top.linkTo(row.top)
        }
    }
}
