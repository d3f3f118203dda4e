/*
 * Keeps two composable button labels, cancel and done, as white 14sp text, stored once in an
 * object so the same lambda instances are reused.
 */
package com.beltezo.cloud.compose.coverpicture.custom

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.sp

object ComposableSingletonsCloudCoverPictureCropperScreen {
    /**
     * The receiver is RowScope, so it fits a Row-style content slot such as a button's.
     */
    val cancelButtonLambda: @Composable (RowScope.() -> Unit) = {
        Text(text = "取消", color = Color.White, fontSize = 14.sp)
    }

    val doneButtonLambda: @Composable (RowScope.() -> Unit) = {
        Text(text = "完成", color = Color.White, fontSize = 14.sp)
    }
}
