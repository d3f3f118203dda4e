/*
 * Callable object that, when invoked, posts an empty string to the view model's messageLiveData.
 */
package com.beltezo.cloud.ui.premiumfeature

internal class PreReqAdRewardClearMessage(private val vm: PremiumFeatureVM) : () -> Unit {

    override fun invoke() {
        clearMessage()
    }

    private fun clearMessage() {
        vm.messageLiveData.postValue("")
    }

}
