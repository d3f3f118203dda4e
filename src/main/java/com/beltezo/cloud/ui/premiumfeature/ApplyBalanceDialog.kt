/*
 * Fetches the balance, publishes it, and merges a rebuilt balance dialog into the current dialog
 * state.
 */
package com.beltezo.cloud.ui.premiumfeature

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.update

internal suspend fun PremiumFeatureVM.applyBalanceDialog(result: Ref.BooleanRef) {
    val accApi = accountApi
    // The !! throws if the query returns null, so neither the LiveData nor the dialog state
    // changes.
    val balanceInfo = accApi.queryBookBananaBalance()!!
    balanceInfo.also { this.balanceInfo.postValue(it) }
    // Only the fields rebuilt by buildBalanceDialog are replaced, and every other field of the old
    // state is kept.
    dialogState.update { oldState ->
        val updatedState = buildBalanceDialog(result.element, balanceInfo)
        oldState.copy(
            resultImg = updatedState.resultImg,
            resultText = updatedState.resultText,
            btnTextHints = updatedState.btnTextHints,
            btnSubTextHints = updatedState.btnSubTextHints,
            btnText = updatedState.btnText,
            bottomText = updatedState.bottomText,
            btnNavToRecharge = updatedState.btnNavToRecharge
        )
    }
}
