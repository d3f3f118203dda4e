/*
 * Loads the migration material from CloudBookApi.getRandom into materialInfo and shows a loading
 * message in messageLiveData while the call runs.
 */
package com.beltezo.biz.upgrade

import androidx.lifecycle.MutableLiveData
import com.beltezo.base.mvvm.BaseViewModel
import com.beltezo.cloud.api.CloudBookApi
import unnamed.LogHelper

class MigrateBookVM : BaseViewModel() {

    private val cloudBookApi by lazy { CloudBookApi.getInstance() }

    /**
     * Null after a failure, which MigrateBookActivity treats as an error.
     */
    val materialInfo = MutableLiveData<CloudBookApi.RandomResp?>()

    fun getMaterialInfo(funCode: String, materialCode: String) {
        vmLaunchOnError(
            {
                messageLiveData.value = "加载中"
                val response = cloudBookApi.getRandom(funCode, materialCode)
                materialInfo.value = response
                messageLiveData.value = ""
            },
            { e ->
                messageLiveData.value = ""
                materialInfo.value = null

                LogHelper.logCaught("", "suicloud", "", e)
            }
        )
    }
}
