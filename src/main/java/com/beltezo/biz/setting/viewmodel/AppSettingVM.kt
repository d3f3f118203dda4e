/*
 * Reads and writes the current account's electricSwitch attribute through ElectricConfigApi,
 * always under the fixed keys "SSJ", "loan" and "electricSwitch". Query results go into
 * electricConfig, which is reset to null when the request fails. Uploads report nothing back and
 * only log their failures.
 */
package com.beltezo.biz.setting.viewmodel

import androidx.lifecycle.MutableLiveData
import com.beltezo.base.mvvm.BaseViewModel
import unnamed.AccountManager
import unnamed.ElectricConfigApi
import unnamed.ElectricConfigApi.AttributeValue
import unnamed.ElectricConfigApi.UploadElectricBody
import unnamed.LogHelper
import unnamed.TimeUtil

class AppSettingVM : BaseViewModel() {
    val electricConfig = MutableLiveData<AttributeValue?>()

    private val api: ElectricConfigApi by lazy {
        ElectricConfigApi.Provider.create()
    }

    //查询 electricSwitch 配置
    fun queryElectricConfig() {
        vmLaunchOnError(block = {
            val userName = AccountManager.getCurrentAccount()
            electricConfig.value =
                api.queryElectricConfig(userName, "SSJ", "loan", "electricSwitch")
        }, onError = {
            electricConfig.value = null
            LogHelper.logCaught("", "MyMoney", "", it)
        })
    }

    //上传 electricSwitch 配置
    fun uploadElectricConfig(attributeValue: String) {
        vmLaunchOnError(block = {
            val userName = AccountManager.getCurrentAccount()
            api.uploadElectricConfig(
                UploadElectricBody(userName, "SSJ", "loan", "electricSwitch", attributeValue,
                    TimeUtil.formatDateTime(System.currentTimeMillis()) ?: "")
            )
        }, onError = {
            LogHelper.logCaught("", "MyMoney", "", it)
        })
    }


}
