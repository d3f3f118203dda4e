/*
 * Supplies, during composition, a painter for the common second-option icon drawable, loaded
 * through painterResource on each read.
 */
package com.beltezo.cloud.ui.bookkeeping.shark

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.painterResource

import unnamed.DrawableResources

private val pickPhotoSecondPainter: Painter
    @Composable
    get() {
        return painterResource(DrawableResources.CommonIcons.secondOptionIcon)
    }
