/*
 * Throwable callback that posts ErrorMessage.of's result to errorLiveData, or the tips string when
 * that result is null, then logs the throwable.
 */
package com.beltezo.cloud.ui.premiumfeature

import unnamed.ErrorMessage
import unnamed.LogHelper

internal class PreReqAdRewardErrorHandler(
    private val vm: PremiumFeatureVM,
    private val tips: String,
) : (Throwable) -> Unit {

    override fun invoke(it: Throwable) {
        vm.errorLiveData.postValue(ErrorMessage.of(it) ?: tips)
        LogHelper.error("示例应用", "suicloud", "PermissionDetailVM", it)
    }

}
