package com.beltezo.cloud.ui.premiumfeature.details

import androidx.annotation.DrawableRes

import com.beltezo.cloud.R

/**
 *   PremiumFeature的部分状态显示的配置
 */
sealed class PremiumFeaturePageState(
    var pageTitle: String = "",
    @DrawableRes val imgData: Int,
    val title: String,
    val subTitle: String = "",
    val btnText: String? = null,
    var onClick: (() -> Unit)? = null
) {
    /**
     * 无网络提示
     */
    class NoNetworkState : PremiumFeaturePageState(
        imgData = R.drawable.ic_no_network_with_margin,
        title = "暂无网络连接",
        subTitle = "请检查网络设置并点击重试",
        btnText = "重试"
    )

    /**
     * 加载异常提示
     */
    class DataLoadErrorState : PremiumFeaturePageState(
        imgData = R.drawable.ic_no_network_with_margin,
        title = "数据加载异常",
        subTitle = "请检查网络设置并点击重试",
        btnText = "重试"
    )

}
