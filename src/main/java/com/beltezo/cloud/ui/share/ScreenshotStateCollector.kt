/*
 * Handles the screenshot result it is given: a Success result passes its data and the share way's
 * name to shareWay.onClick, and the given scope is then cancelled whatever the result was.
 */
package com.beltezo.cloud.ui.share

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.FlowCollector
import unnamed.ImageResult
import unnamed.ShareWay

/**
 * 截屏状态收集器，处理截屏状态变化
 */
internal class ScreenshotStateCollector(
    private val shareWay: ShareWay,
    private val scope: CoroutineScope
) : FlowCollector<ImageResult> {
    override suspend fun emit(value: ImageResult) {
        handleScreenshotState(value)
    }

    private suspend fun handleScreenshotState(result: ImageResult) {
        // Results other than Success trigger no share.
        if (result is ImageResult.Success) {
            shareWay.onClick(result.data, shareWay.name)
        }
        // 只处理一次截屏结果，随后取消所在协程
        scope.cancel("take one")
    }
}
