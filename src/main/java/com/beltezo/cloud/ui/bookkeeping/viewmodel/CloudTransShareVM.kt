/*
 * Holds a keyboard-entered amount, its formula, a note and keyboard UI state, and fetches book
 * capacity through callbacks. The amount is kept as text that defaults to "0.00", and amountValue
 * parses it on demand. reset returns the amount, note and keyboard state to their start values.
 */
package com.beltezo.cloud.ui.bookkeeping.viewmodel

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData

import com.beltezo.base.mvvm.BaseViewModel
import com.beltezo.cloud.data.TradeType

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update

import unnamed.CapacityApi
import unnamed.ErrorMessage
import unnamed.LogHelper
import unnamed.ShareSpacePermit
import unnamed.StandardKeyboardUiState
import unnamed.normalizeAmount

class CloudTransShareVM : BaseViewModel() {

    companion object {}

    /**
     * 金额数据
     */
    val amountLiveData = MediatorLiveData<String>()

    /**
     * 金额的计算过程（键盘输入的算式）
     */
    val amountDetail = MutableLiveData<String>()

    /**
     * 交易备注
     */
    val noteLiveData = MutableLiveData<String>()

    var shareTitle: String = ""

    /**
     * UI状态
     */
    val uiState =
        MutableStateFlow(StandardKeyboardUiState(true, TradeType.PAYOUT.value, false, "0", false, false, arrayListOf()))

    /**
     * Falls back to 0.0 when the normalized text is not a number; reading it can also seed the
     * amount through getAmount.
     */
    val amountValue: Double
        get() = try {
            getAmount().normalizeAmount().toDouble()
        } catch (e: NumberFormatException) {
            0.0
        }

    /**
     * 重置所有数据
     */
    fun reset() {
        amountLiveData.value = "0.00"
        noteLiveData.value = ""
        uiState.update {
            it.copy(amount = "0", isPressDot = false, isContainProcess = false, calculateStack = arrayListOf())
        }
    }

    fun getAmount(): String {
        // On the first read the amount is seeded with "0.00", which also notifies amount
        // observers.
        if (amountLiveData.value == null)
            amountLiveData.value = "0.00"
        return amountLiveData.value ?: "0.00"
    }

    fun setAmount(amount: String) {
        // Equal values are skipped so observers are not notified again.
        if (amountLiveData.value == amount) return

        amountLiveData.value = amount
    }

    fun updateDetail(detail: String) {
        amountDetail.value = detail
    }

    /**
     * 交易备注
     */
    fun setNote(value: String?) {
        // A null note while the note is unset returns early, so the value stays null instead of
        // becoming empty.
        if (noteLiveData.value == value) return

        noteLiveData.value = value ?: ""
    }

    /**
     * 加载账本容量信息
     */
    fun getCapacityStatusInfo(
        onSuccess: ((ShareSpacePermit) -> Unit),
        onFail: ((String) -> Unit),
    ) {
        vmLaunchOnError({
            val capacityInfo = CapacityApi.createApi().getBookCapacity()
            onSuccess.invoke(capacityInfo)
        }, {
            // Failures are logged, then reported with the error's message or a fixed fallback
            // text.
            LogHelper.logCaught("", "suicloud", "CloudTransVM", it)
            onFail.invoke(ErrorMessage.getMessage(it) ?: "数据异常")
        })
    }

}
