/*
 * Loads the personal balance and profile data into accountInfoState, and performs balance
 * transfers whose result is published on transferResult for the activity to observe. Both
 * operations run through BaseViewModel launch helpers, whose error callbacks show a toast and log
 * the exception. During a transfer, messageLiveData carries a progress text that is cleared in the
 * finally callback.
 */
package com.beltezo.cloud.ui.customeraccount

import android.view.Gravity
import androidx.lifecycle.MutableLiveData
import com.beltezo.base.mvvm.BaseViewModel
import com.beltezo.cloud.api.CloudApi
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import unnamed.AccountInfoPrefs
import unnamed.AccountManager
import unnamed.AccountState
import unnamed.LogHelper
import unnamed.ToastUtil

class SuiPersonalViewModel : BaseViewModel() {

    val TAG = "SuiMoneyChangeViewModel"

    /**
     * Lazy, so CloudApi.get() runs on first use.
     */
    val accountApi: CloudApi by lazy { CloudApi.get() }

    val accountInfoState: MutableStateFlow<AccountState> = MutableStateFlow(AccountState())
    /**
     * Stays unset until a transfer returns; the activity treats any set value as completion.
     */
    val transferResult = MutableLiveData<CloudApi.TransferResult?>()

    fun loadAccountInfo() {
        vmLaunchOnError(
            block = {
                val accounts = accountApi.getPersonalBalance()

                val totalBalance = accounts.firstOrNull { it.sourceType == "total" }?.balance
                val accountName = AccountManager.getAccountName()
                val img = AccountInfoPrefs.getAvatarImage(accountName)
                val name = AccountInfoPrefs.getNickName(accountName)

                accountInfoState.update {
                    // The total falls back to "0" when no entry has sourceType "total" or that
                    // entry's balance is null.
                    it.copy(img = img!!, name = name!!, total = totalBalance ?: "0")
                }
            },
            onError = {
                ToastUtil.showToast("获取账户信息异常")
                LogHelper.logCaught("", "suicloud", TAG, it)
            }
        )
    }

    /**
     * The progress text is cleared in onFinally, so it is removed on both success and failure. The
     * result is assigned only after its toast is shown, because the observer finishes the
     * activity.
     */
    fun suiBalanceTransfer(transferBody: CloudApi.TransferBody) {
        vmLaunchWithFinally(
            block = {
                messageLiveData.value = "转账中..."
                val result = accountApi.suiBalanceTransfer(transferBody)
                ToastUtil.setGravity(Gravity.CENTER, 0f, 0f)
                ToastUtil.showToast(result.resultMsg)
                transferResult.value = result
            },
            onError = {
                ToastUtil.showToast("转入失败,请稍后重试")
                LogHelper.logCaught("", "suicloud", TAG, it)
            },
            onFinally = {
                messageLiveData.value = ""
            }
        )
    }
}
