/*
 * Constraint lambda that pins the view to the parent's top-end corner, 10dp in from the top and
 * 10dp from the end.
 */
package com.beltezo.cloud.ui.bananabill

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope

private object CardTitlePartTopConstraint:(ConstrainScope) -> Unit{
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.top.linkTo(constrainAs.parent.top,margin = 10.dp)
        constrainAs.end.linkTo(constrainAs.parent.end,margin = 10.dp)
    }
}
