/*
 * Constraint lambda that puts a view 2dp after the referenced amount's end, with its bottom raised
 * 10dp above the amount's bottom.
 */
package com.beltezo.cloud.ui.bananabill

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

private class CardAmountPartAmountConstraint(
    private val amount:ConstrainedLayoutReference
):(ConstrainScope) -> Unit{
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.start.linkTo(amount.end, margin = 2.dp)
        constrainAs.bottom.linkTo(amount.bottom,margin = 10.dp)
    }
}
