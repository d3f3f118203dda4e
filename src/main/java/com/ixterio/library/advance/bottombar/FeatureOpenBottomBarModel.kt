package com.ixterio.library.advance.bottombar

import androidx.compose.ui.text.AnnotatedString

/**
 * 底部开通会员条UiModel
 * @property buttonText 按钮文案
 * @property buttonClick 按钮回调
 * @property originalPrice 不享受会员价格，等于原价
 * @property curPrice 活动价
 * @property isMemberApply 是否可以用会员价估计
 * @property isButtonEnabled 按钮是否可用
 * @property discountTag 折扣标签 -- 限时7折 --
 * @property textTips 提示文本
 * @property textTipsClick 提示文本点击
 * @property unitName 计价单位 xx元/月
 * @property isHasDiscount 是否有折扣
 */
data class FeatureOpenBottomBarModel(
    var buttonText: String = "确认开通",
    var buttonClick: () -> Unit = {},
    val isMemberApply: Boolean = false,
    val isButtonEnabled: Boolean = true,
    val isHasDiscount: Boolean = false,
    var discountTag: String = "",
    var textTips: AnnotatedString = AnnotatedString("系统每日自动扣除香蕉贝"),
    var textTipsClick: () -> Unit = {},
    val curPrice: Int = 0,
    val originalPrice: Int = 0,
    var unitName: String = "",
    var loading: Boolean = false,
    var isHasOpened: Boolean = false
) {

    // 置为 true 时切换为充值状态
    var needRecharge: Boolean = false
        set(value) {
            field = value
            // Only true triggers the switch; setting false keeps the recharge texts until
            // something overwrites them.
            if (value) {
                applyRechargeState()
            }
        }

    // Overwrites buttonText and discountTag in place, so a later updateOpenState call replaces the
    // recharge texts.
    fun applyRechargeState() {
        buttonText = "去充值"
        discountTag = "余额不足"
    }

    fun updateOpenState(isHasOpened: Boolean) {
        this.isHasOpened = isHasOpened
        buttonText = if (isHasOpened) "关闭" else "确认开通"
        // discountTag changes only when opened; otherwise the previous tag stays.
        if (isHasOpened) {
            discountTag = "已开通"
        }
    }
}
