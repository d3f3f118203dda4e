/*
 * Publishes the sync-book feature details: a cached JSON copy is posted first when a user account
 * exists, then a network query replaces it and refreshes the cache.
 */
package com.beltezo.biz.supertrans.v12.viewmodel

import androidx.lifecycle.MutableLiveData
import com.beltezo.base.mvvm.BaseViewModel
import com.beltezo.data.kv.AppKv
import unnamed.AccountManager
import unnamed.JsonUtils3
import unnamed.LogHelper
import com.beltezo.biz.setting.viewmodel.PersonalFeatureApi

class SuperTransMainViewModelV12 : BaseViewModel() {

    private val api by lazy { PersonalFeatureApi.create() }
    val bookInfoLiveData = MutableLiveData<PersonalFeatureApi.PersonalFeatureDetails>()

    private fun loadCachedBookInfo(): PersonalFeatureApi.PersonalFeatureDetails? {
        // Returns null when there is no account, or when the stored JSON fails to parse, because
        // runCatching turns the exception into null.
        return if (AccountManager.hasUserAccount()) {
            // cached details are kept as JSON in the key-value store
            val syncBookJson = AppKv.personalSyncBookFeatureInfo
            kotlin.runCatching {
                JsonUtils3.fromJsonClass(PersonalFeatureApi.PersonalFeatureDetails::class.java, syncBookJson)
            }.getOrNull()
        } else {
            null
        }
    }

    fun querySyncBookInfo() {
        loadCachedBookInfo()?.let { bookInfoLiveData.postValue(it) }
        vmScopeLaunch(onError = {
            LogHelper.logCaught("", "trans", "SuperTransMainViewModelV12", it)
        }) {
            // A null result posts nothing and keeps the previous cached JSON, while a non-null
            // result is posted before it is written back to the store.
            api.queryPersonalFeatureDetails("sync_book_advanced")?.let { apiData ->
                bookInfoLiveData.postValue(apiData)
                AppKv.personalSyncBookFeatureInfo = JsonUtils3.toJsonString(apiData)
            }
        }
    }

    companion object
}
