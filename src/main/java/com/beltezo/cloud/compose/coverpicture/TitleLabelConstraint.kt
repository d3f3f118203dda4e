/*
 * Constraint block that places an element right after the given title's end edge and centers it
 * vertically in the parent.
 */
package com.beltezo.cloud.compose.coverpicture

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

class TitleLabelConstraint(
    private val title: ConstrainedLayoutReference,
) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        scope.apply {
            start.linkTo(title.end)
            centerVerticallyTo(parent)
        }
    }
}
