/*
 * Composable provider that loads the success dialog drawable as a Painter, so it can only be
 * called inside a composition.
 */
package com.beltezo.cloud.ui.robot.view

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.painterResource
import unnamed.DrawableResources

internal val RobotInactiveButAssignJobIcon: @Composable () -> Painter = {
    painterResource(DrawableResources.DialogIcons.dialogSuccess)
}
