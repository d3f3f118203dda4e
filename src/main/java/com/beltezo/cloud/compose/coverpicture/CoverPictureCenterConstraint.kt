/*
 * Reusable ConstraintLayout block that centers the element horizontally and vertically within its
 * parent.
 */
package com.beltezo.cloud.compose.coverpicture

import androidx.constraintlayout.compose.ConstrainScope

object CoverPictureCenterConstraint : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        scope.centerTo(scope.parent)
    }

}
