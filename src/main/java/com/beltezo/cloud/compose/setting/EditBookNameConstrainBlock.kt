/*
 * Serves as a ConstrainScope lambda that places a composable 12dp from its parent's start edge and
 * centres it vertically within that parent.
 */
package com.beltezo.cloud.compose.setting

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope

object EditBookNameConstrainBlock : (ConstrainScope) -> Unit {

    override fun invoke(constrainAs: ConstrainScope) {
        with(constrainAs) {
            start.linkTo(
                anchor = parent.start,
                margin = 12.dp,
            )
        }
        constrainAs.centerVerticallyTo(other = constrainAs.parent)
    }

}
