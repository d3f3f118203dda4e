/*
 * Shows details of the sync_book_advanced personal feature, first from a JSON copy cached in AppKv
 * and then from the server through PersonalFeatureApi. Both values are posted to syncBookInfo, so
 * observers may see the cached copy followed by the fresh one. A non-null server reply also
 * overwrites the cache.
 */
package com.beltezo.biz.setting.viewmodel

import androidx.lifecycle.MutableLiveData
import com.beltezo.base.mvvm.BaseViewModel
import com.beltezo.biz.setting.viewmodel.PersonalFeatureApi.PersonalFeatureDetails
import com.beltezo.data.kv.AppKv
import unnamed.AccountManager
import unnamed.JsonUtils3 as JsonParser2
import unnamed.LogHelper

class SettingAdvancedVM : BaseViewModel() {
    private val logTag = "SettingAdvancedVM"

    private val api: PersonalFeatureApi by lazy {
        PersonalFeatureApi.create()
    }

    val syncBookInfo = MutableLiveData<PersonalFeatureDetails?>()

    private fun loadLocalBookInfo(): PersonalFeatureDetails? {
        // Without a user account the cache is not read and nothing is posted from it, and a cache
        // that fails to parse also yields null.
        if (!AccountManager.hasUserAccount()) return null

        val localJsonStr = AppKv.instance.personalSyncBookFeatureInfo

        return try {
            JsonParser2.fromJsonClass<PersonalFeatureDetails>(
                PersonalFeatureDetails::class.java,
                localJsonStr
            )
        } catch (t: Throwable) {
            null
        }
    }

    fun querySyncBookInfo() {
        // 显示上次缓存信息
        val pfd = loadLocalBookInfo()
        pfd?.let {
            syncBookInfo.postValue(it)
        }
        // 查询功能详情
        vmLaunchOnError(block = {
            val remoteRes = api.queryPersonalFeatureDetails("sync_book_advanced")
            remoteRes?.let {
                syncBookInfo.postValue(it)
                // 更新本地缓存内容
                AppKv.instance.personalSyncBookFeatureInfo = JsonParser2.toJsonString(it)
            }
        }, onError = {
            LogHelper.logCaught("", "MyMoney", logTag, it)
        })
    }
}
