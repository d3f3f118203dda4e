/*
 * Composable provider that, when invoked, loads the common image icon as a Painter from the shared
 * drawable resources.
 */
package com.beltezo.cloud.ui.bookkeeping

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.painterResource
import unnamed.DrawableResources

internal val PickPhotoIconImage: @Composable() () -> Painter = { painterResource(DrawableResources.CommonIcons.image) }
