/*
 * Plays a looping Lottie loading animation from the raw resource held by a LoadingAnimResource,
 * sized from a 60 by 34 dp base scaled by a ratio. The composition is loaded and remembered, and
 * its progress animates forever. A lambda passes that progress to LottieAnimation. A preview shows
 * the yellow variant inside SuiPreview.
 */
package com.pritaro.ui.foundation.anim

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.LottieConstants
import com.airbnb.lottie.compose.animateLottieCompositionAsState
import com.airbnb.lottie.compose.rememberLottieComposition
import com.pritaro.ui.controls.internal.SuiPreview

@Preview
@Composable
fun LoadingAnimPreview() {
    SuiPreview(
        verticalArrangement = Arrangement.spacedBy(10.dp),
        horizontalAlignment = Alignment.Start
    ) {
        SuiLoadingAnim(loadingAnimResource = LoadingAnimResource.YELLOW)
    }
}

/**
 * 简单封装的 lottie 控件，提供更加易用和更少定制的动画展示
 */
@Composable
fun SuiLoadingAnim(loadingAnimResource: LoadingAnimResource, ratio: Float = 1f) {
    // The delegate yields null until the raw resource has been parsed, so the first frames have no
    // composition to draw.
    val composition by rememberLottieComposition(
        spec = LottieCompositionSpec.RawRes(
            loadingAnimResource.resource
        )
    )

    //记住动画状态
    val progress by animateLottieCompositionAsState(
        composition = composition,
        iterations = LottieConstants.IterateForever // 指定无限循环
    )
    // Width and height scale together, keeping the 60:34 aspect; ratio 0.5 gives 30 by 17 dp.
    val modifier = Modifier.size(width = 60.dp * ratio, height = 34.dp * ratio)
    // 渲染 Lottie 动画
    LottieAnimation(
        composition = composition,
        progress = { progress },
        modifier = modifier
    )
}
