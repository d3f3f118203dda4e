/*
 * Holds the state for a bookkeeping entry screen: picker and form state flows, the kind of tag the
 * picker shows, and a saving flag. Each form update reads the current form state, builds a changed
 * copy and publishes it with compare-and-set, retrying if another update landed in between, so
 * concurrent edits are not lost.
 */
package com.beltezo.cloud.ui.bookkeeping.shark

import com.beltezo.base.mvvm.BaseViewModel
import com.beltezo.cloud.data.Account
import com.beltezo.cloud.data.TagTypeForPicker
import com.beltezo.cloud.data.TradeType
import unnamed.AccountInfoState
import kotlinx.coroutines.flow.MutableStateFlow
import unnamed.SharkInputPanelUiState
import unnamed.SharkScreenUiState
import unnamed.ToastUtil
import unnamed.toStateFlow

class SharkVM : BaseViewModel() {
    var pickerState: MutableStateFlow<SharkScreenUiState> = SharkScreenUiState().toStateFlow()
        private set

    var formState: MutableStateFlow<SharkInputPanelUiState> = SharkInputPanelUiState().toStateFlow()
        private set

    val tagType: MutableStateFlow<TagTypeForPicker> = TagTypeForPicker.Account.toStateFlow()

    /**
     * Plain mutable flag rather than a flow, so nothing observing this view model is notified when
     * it changes.
     */
    var saving = false

    fun selectAccount(parentId: String, account: Account) {
        val state = formState
        var current: SharkInputPanelUiState
        var next: SharkInputPanelUiState
        // Retry until the new state is applied without a concurrent change in between
        do {
            current = state.value
            val accountInfo =
                AccountInfoState(
                    parentId,
                    account.id,
                    account.name + "(${account.currencyInfo?.currencyCode})",
                    account.iconUrl
                )
            // Payout trades fill the payout account; every other trade type fills the income
            // account.
            next = if (current.currentTradeType == TradeType.PAYOUT.value) {
                current.copy(payoutAccountInfo = accountInfo)
            } else {
                current.copy(incomeAccountInfo = accountInfo)
            }
        } while (!state.compareAndSet(current, next))
    }

    fun setMoney(money: String) {
        val state = formState
        var current: SharkInputPanelUiState
        var next: SharkInputPanelUiState
        do {
            current = state.value
            // The amount is stored as the raw string, with no parsing or validation.
            next = current.copy(amount = money)
        } while (!state.compareAndSet(current, next))
    }

    fun setMemo(memo: String) {
        // A memo of exactly 1000 characters is accepted; longer ones show a toast and leave the
        // form unchanged.
        if (memo.length > 1000) {
            ToastUtil.show("备注最多支持输入1000个字")
            return
        }
        val state = formState
        var current: SharkInputPanelUiState
        var next: SharkInputPanelUiState
        do {
            current = state.value
            next = current.copy(memo = memo)
        } while (!state.compareAndSet(current, next))
    }
}
