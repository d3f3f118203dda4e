/*
 * Constraints that place the "title" element at the parent's center and the "imgClose" element
 * vertically centered, 12dp in from the parent's end.
 */
package com.beltezo.cloud.compose.setting

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintSet

internal val AccBookInfoConstraintSet = ConstraintSet {
    val title = createRefFor("title")
    val closeImg = createRefFor("imgClose")

    constrain(title) {
        centerTo(parent)
    }

    constrain(closeImg) {
        centerVerticallyTo(parent)
        end.linkTo(parent.end, 12.dp)
    }
}
