/*
 * Constraint lambda that places the view 24dp below the parent's top and centers it horizontally
 * in the parent.
 */
package com.beltezo.cloud.ui.bananabill

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope

private object CardTitlePartCenterConstraint:(ConstrainScope) -> Unit{
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.top.linkTo(constrainAs.parent.top,margin = 24.dp)
        constrainAs.centerHorizontallyTo(constrainAs.parent)
    }
}
