/*
 * Takes a check result; when true it logs a click event and routes to the picture market in the
 * home scene, otherwise it does nothing.
 */
package com.beltezo.biz.cloudbook.main

import com.beltezo.cloud.compose.coverpicture.model.CoverPicturePreviewType
import com.beltezo.vendor.router.MRouter
import unnamed.EventTracker

/**
 * 检查通过后跳转图片市场（首页场景）
 */
object PictureMarketNavigateAction : Function1<Boolean, Unit> {

    override fun invoke(isCanSkip: Boolean) {
        if (isCanSkip) {
            EventTracker.logClickEvent("账本首页_头图卡片_编辑")
            // The scene extra carries HOME's type value as a string.
            MRouter.get().build("/cloudbook/picture_market")
                .withString(
                    "extra_key_picture_market_replace_scene",
                    CoverPicturePreviewType.HOME.type.toString()
                )
                .navigation()
        }
    }
}
