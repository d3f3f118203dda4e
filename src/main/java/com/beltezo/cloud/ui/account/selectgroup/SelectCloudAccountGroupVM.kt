/*
 * Fetches the account types through the metadata API with the base view model's launch helper, and
 * publishes a progress message, the resulting list or an error text through LiveData.
 */
package com.beltezo.cloud.ui.account.selectgroup

import androidx.lifecycle.MutableLiveData
import com.beltezo.base.mvvm.BaseViewModel
import com.beltezo.cloud.api.YunMetaDataApi
import unnamed.CloudAccountType
import unnamed.ErrorMessage
import unnamed.getAccountsType

class SelectCloudAccountGroupVM : BaseViewModel() {
    private val api by lazy {
        YunMetaDataApi.getApi()
    }

    val accountTypes = MutableLiveData<List<CloudAccountType>>()

    fun fetchAccountTypes() {
        // The progress text is set before the request, and onFinally clears it whether the request
        // succeeds or fails.
        messageLiveData.value = "正在获取"
        vmLaunchWithFinally(
            {
                val type = api.getAccountsType()
                // Copies the response items into a new mutable list before publishing it.
                val data = mutableListOf<CloudAccountType>()
                for (item in type.data) {
                    data.add(item)
                }
                accountTypes.value = data
            },
            {
                // Falls back to a fixed failure text when fromThrowable yields null.
                errorLiveData.value = ErrorMessage.fromThrowable(it) ?: "获取失败"
            },
            onFinally = {
                messageLiveData.value = ""
            },
        )
    }
}
