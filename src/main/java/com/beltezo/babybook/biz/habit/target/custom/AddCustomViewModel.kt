/*
 * Sends a new custom target to the server and publishes the outcome through LiveData and EventBus.
 * addTarget2 first checks the network permission and connectivity, then posts a progress message,
 * builds a JSON body and calls the API. On success, targetLiveData receives the returned target
 * and two events are posted; every failure path sets errorLiveData, and a specific response code
 * gets its own message.
 */
package com.beltezo.babybook.biz.habit.target.custom

import android.annotation.SuppressLint
import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import com.beltezo.babybook.biz.habit.target.TargetVo
import com.beltezo.base.mvvm.BaseViewModel
import com.beltezo.http.ApiError
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import unnamed.BaseApplication
import unnamed.ClockInTargetApi
import unnamed.EventBus
import unnamed.Logger2
import unnamed.MainThreadScheduler
import unnamed.NetworkUtils2
import unnamed.PermissionHelper
import unnamed.IoSchedulerProvider
import unnamed.AccountBookService

class AddCustomViewModel : BaseViewModel() {
    /**
     * Built on first use, so creating the view model alone does not create an API client.
     */
    private val serviceApi: ClockInTargetApi by lazy { ClockInTargetApi.FACTORY.create() }
    private val _targetLiveData = MutableLiveData<TargetVo>()
    val targetLiveData: MutableLiveData<TargetVo> get() = _targetLiveData

    init {
        vmLiveData(_targetLiveData)
    }

    @SuppressLint("CheckResult")
    fun addTarget2(targetName: String, category: String, iconName: String) {
        // Both prechecks return before the progress message is posted, so a failed check only sets
        // errorLiveData.
        if (!PermissionHelper.hasPermission(BaseApplication.context, "android.permission.ACCESS_NETWORK_STATE")) {
            errorLiveData.value = "请先在设置中为随手记授予网络权限，然后再试!"
            return
        }
        if (!NetworkUtils2.isNetworkAvailable(BaseApplication.context)) {
            errorLiveData.value = "暂无网络连接，请打开网络后再试！"
            return
        }
        messageLiveData.value = "正在添加..."

        val jsonObject = JSONObject().apply {
            put("target_name", targetName)
            put("category", category)
            // The icon key itself is sent under "icon_url".
            put("icon_url", iconName)
        }

        val requestBody = jsonObject.toString().toRequestBody("application/json".toMediaTypeOrNull())

        // The request runs on the IO scheduler, and both callbacks run on the main thread, which
        // is why they can assign LiveData.value directly.
        serviceApi.addTarget(AccountBookService.currentBookId(), requestBody)
            .subscribeOn(IoSchedulerProvider.io())
            .observeOn(MainThreadScheduler.mainThread())
            .subscribe({
                // A response whose code is not 0 counts as a failure even though the call itself
                // completed.
                if (it.code == 0) {
                    _targetLiveData.value = it.target
                    EventBus.post("baby_book_target_add")
                    val bundle = Bundle().apply {
                        // This mutates the same object just set on _targetLiveData, so observers
                        // holding it also see the changed category.
                        it.target?.category = "自定义"
                        putSerializable("targetVo", it.target)
                    }
                    EventBus.postWithBundle("baby_book_target_add_custom", bundle)
                } else {
                    errorLiveData.value = "添加失败，请重试！"
                }
            }, { it ->
                if (it is ApiError) {
                    // 4369: a target with this name already exists
                    if (it.getResponseCode() == 4369) {
                        errorLiveData.value = "打卡目标名重复，换一个试试吧~"
                    } else {
                        errorLiveData.value = "添加失败，请重试！"
                    }
                } else {
                    errorLiveData.value = "添加失败，请重试！"
                }
                // Every error, a duplicate name included, is logged after the message is set.
                Logger2.logCaught("宝贝账本", "babybook", "AddCustomViewModel", it)
            })
    }
}
