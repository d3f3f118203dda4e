/*
 * Holds the country/region list for a phone number code picker as Compose state. It seeds the list
 * from a JSON cache in AppKv when constructed and refreshes it from GuestApi in loadData, which
 * also rewrites that cache so the next instance starts from the newest list.
 */
package com.beltezo.account.biz.login.viewmodel

import androidx.compose.runtime.mutableStateOf
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.beltezo.base.mvvm.BaseViewModel
import com.beltezo.common.url.URLConfig
import com.beltezo.data.kv.AppKv
import com.beltezo.vendor.http.Networker
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import unnamed.CountryRegion
import unnamed.GuestApi
import unnamed.ToastUtil
import unnamed.errorMessage

class PhoneNumberCodeSelectorVM : BaseViewModel() {

    private val message = mutableStateOf("")

    private val regions = mutableStateOf(listOf<CountryRegion>())

    fun getRegions() = regions.value

    fun getMessage() = message.value

    fun loadData() {
        vmLaunchWithFinally(block = {
            if (getRegions().isEmpty()) {
                message.value = "加载中..."
            }
            withContext(Dispatchers.IO) {
                val guestApi = Networker.createService(URLConfig.sSsjUserApiServerUrl, GuestApi::class.java)
                val countryRegions = guestApi.countryRegions.executeOrThrow()
                regions.value = countryRegions
                AppKv.instance.countryRegionsCache = Gson().toJson(regions.value)
            }
        }, onError = { e->
            e.errorMessage()?.let {
                ToastUtil.show(it)
            }
        }, onFinally = {
            message.value = ""
        })
    }

    /**
     * An empty cache, a read error or a parse error all fall back to an empty list, so a bad cache
     * cannot make construction throw.
     */
    init {
        val list = try {
            val cacheKey = AppKv.instance.countryRegionsCache
            if (cacheKey.isNotEmpty()) {
                val type = TypeToken.getParameterized(List::class.java, CountryRegion::class.java).type
                Gson().fromJson<List<CountryRegion>>(cacheKey, type)!!
            } else {
                listOf<CountryRegion>()
            }
        } catch (e: Exception) {
            listOf<CountryRegion>()
        }
        regions.value = list
    }
}
