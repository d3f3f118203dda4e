/*
 * Provides one fixed composable that fills the available space with the theme's mask colour and
 * layers PermissionMaskScreen on top.
 */
package com.ixterio.compose.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import unnamed.SCThemeHolder

val permissionMaskCardContent: @Composable () -> Unit = {
    Box(Modifier.fillMaxSize().background(SCThemeHolder.colors.background.mask)) {
        // The trailing action lambda is empty, so triggering the screen's action does nothing.
        PermissionMaskScreen("查看完整报表") {}
    }
}
