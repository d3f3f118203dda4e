/*
 * Holds one composable lambda that draws an empty 50 by 118 dp box, reserving fixed space.
 */
package com.beltezo.cloud.ui.share.indexInfodraw

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * 指数信息分享页面中 Cloudy 使用的占位内容
 */
internal object ComposableSingletonsIndexInfoShareScreenKt {
    /**
     * The Box has no children, so it only takes up space.
     */
    val boxLambda: @Composable BoxScope.() -> Unit = {
        Box(Modifier.size(50.dp, 118.dp))
    }
}
