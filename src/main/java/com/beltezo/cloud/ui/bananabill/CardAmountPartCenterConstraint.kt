/*
 * Constraint lambda that centers the constrained view both horizontally and vertically within its
 * parent.
 */
package com.beltezo.cloud.ui.bananabill

import androidx.constraintlayout.compose.ConstrainScope

private object CardAmountPartCenterConstraint:(ConstrainScope) -> Unit{
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.centerTo(constrainAs.parent)
    }
}
