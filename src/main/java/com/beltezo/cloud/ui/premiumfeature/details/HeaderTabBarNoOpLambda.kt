/*
 * A single shared callback instance that accepts any tab index and ignores it.
 */
package com.beltezo.cloud.ui.premiumfeature.details

internal object HeaderTabBarNoOpLambda : (Int) -> Unit {
    override fun invoke(index: Int) {
        // 空回调占位
    }
}
