/*
 * Defines the fixed set of premium feature page commands, each tagged with a distinct cmd code
 * from 1 to 4 and optional data.
 */
package com.beltezo.cloud.ui.premiumfeature.details

import com.ixterio.library.advance.bottombar.FeatureBottomNoticeBarModel

sealed class PremiumFeatureAction(
    val cmd:Int = 0,
    val data:Any? = null
) {
    /**
     * 退出/关闭功能订阅页面
     */
    object BackAction:PremiumFeatureAction(cmd = 1)

    /**
     * 显示关闭订阅精灵弹框
     */
    object ShowCancelAction:PremiumFeatureAction(cmd = 2)


    /**
     * The url is also exposed as data.
     */
    class OpenUrlAction(val url: String):PremiumFeatureAction(cmd = 3, data = url)

    /**
     * 底部提示栏
     */
    class ShowNoticeBarAction(val config: FeatureBottomNoticeBarModel):PremiumFeatureAction(
        cmd = 4,
        data = config)
}
