/*
 * Click handler object that simply forwards to the supplied discount-center navigation callback.
 */
package com.beltezo.cloud.compose.restore

/**
 * 跳转优惠中心弹窗
 * */
private class JumpToDiscountClick(
    val jumpToDiscountFragmentClick: () -> Unit
) : () -> Unit {
    override fun invoke() {
        jumpToDiscountFragmentClick.invoke()
    }
}
