/*
 * Wraps two AccountBookFunctionApi calls in vmLaunchOnError and publishes their results to
 * LiveData that the activity observes. On failure each call posts null, shows a toast with the
 * error's message or a fixed fallback, and logs the exception under this class's tag.
 */
package com.beltezo.cloud.ui.askaddpermission

import androidx.lifecycle.MutableLiveData
import com.beltezo.base.mvvm.BaseViewModel
import unnamed.AccountBookFunctionApi
import unnamed.AccountBookFunctionApi.ApplyFunctionBody
import unnamed.AccountBookFunctionApi.FunctionApplies
import unnamed.ErrorMessage
import unnamed.LogHelper
import unnamed.ToastUtils

class AskCloudPermissionVm : BaseViewModel() {

    private val tag = "AskAddCloudTransPermissionVm"
    /**
     * The service is created on the first request.
     */
    private val payAPI by lazy { AccountBookFunctionApi.createService() }

    val applyStatus = MutableLiveData<String>()
    val permissionInfo = MutableLiveData<FunctionApplies>()

    /**
     * bizType is sent as an integer, so "1" becomes 1, and the returned applyId goes to
     * applyStatus.
     */
    fun applyFunction(bizType: String, bizCodes: List<String>) {
        vmLaunchOnError({
            val result = payAPI.applyFunction(
                ApplyFunctionBody(
                    bizType = bizType.toInt(),
                    bizCodes = bizCodes,
                )
            )
            applyStatus.value = result.applyId
        }, onError = {
            applyStatus.value = null
            ToastUtils.show(ErrorMessage.messageOf(it) ?: "申请权限失败")
            LogHelper.logCaught("", "suicloud", tag, it)
        })
    }

    /**
     * Both arguments must be non-null; on error the posted null makes the activity finish.
     */
    fun queryFunctionApplies(bizType: String?, bizCode: String?) {
        vmLaunchOnError({
            val result = payAPI.queryFunctionApplies(bizType!!, bizCode!!)
            permissionInfo.value = result
        }, onError = {
            permissionInfo.value = null
            ToastUtils.show(ErrorMessage.messageOf(it) ?: "请求失败，请稍后再试")
            LogHelper.logCaught("", "suicloud", tag, it)
        })
    }
}
