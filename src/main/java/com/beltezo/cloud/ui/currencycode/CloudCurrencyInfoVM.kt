/*
 * Holds currency data for the UI. One fetch of the currency metadata builds a grouped list. A
 * separate fetch fills a private cache that keyword filtering reads. The update calls send a
 * chosen code or rate to the server, post "currency_info_update" and "updateSuite", and set a
 * Boolean LiveData the UI can observe. This view model also subscribes to "currency_info_update",
 * so every successful update makes it reload its own grouped list. It registers with the event bus
 * on creation and unregisters in onCleared. Failures go through errorLiveData, with fixed text
 * used when ErrorMessage.from yields null.
 */
package com.beltezo.cloud.ui.currencycode

import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import com.beltezo.base.mvvm.BaseViewModel
import com.beltezo.cloud.api.YunMetaDataApi
import com.beltezo.cloud.data.CurrencyInfo
import java.util.Locale
import com.beltezo.cloud.ui.currencycode.CloudCurrencyData as CurrencyItem
import unnamed.ErrorMessage
import unnamed.EventBus
import unnamed.GroupedEventReceiver

class CloudCurrencyInfoVM : BaseViewModel(), GroupedEventReceiver {
    val metaDataApi = YunMetaDataApi.getApi()

    val currencyItems = MutableLiveData<List<CurrencyItem>>()
    /**
     * Filled only by loadSearchResult and read only by filterCurrencies, so it stays empty until a
     * search load has succeeded, and filtering before then posts an empty list.
     */
    private val allCurrencies = mutableListOf<CurrencyInfo>()
    val searchResult = MutableLiveData<List<CurrencyInfo>>()
    val currencyCodeUpdated = MutableLiveData<Boolean>()
    val currencyRateUpdated = MutableLiveData<Boolean>()

    init {
        EventBus.register(this@CloudCurrencyInfoVM)
    }

    /**
     * Common currencies come first, each tagged with the "常用" index, and default currencies follow
     * untagged; a currency present in both lists appears twice.
     */
    fun loadCurrencies() {
        vmLaunchWithFinally(
            block = {
                messageLiveData.value = "正在加载..."
                val currencies = metaDataApi.getCurrencies()
                val items = mutableListOf<CurrencyItem>()
                currencies.commonCurrencies.forEach {
                    CurrencyItem(it).apply {
                        setIndex("常用")
                    }.run {
                        items.add(this)
                    }
                }
                currencies.defaultCurrencies.forEach {
                    CurrencyItem(it).run {
                        items.add(this)
                    }
                }
                currencyItems.value = items
            },
            onError = {
                errorLiveData.value = ErrorMessage.from(it) ?: "加载失败"
            },
            onFinally = {
                messageLiveData.value = ""
            }
        )
    }

    // 获取全部列表
    fun loadSearchResult() {
        // Caches only defaultCurrencies, not the common ones. The old cache is cleared only after
        // the fetch returns, so a failed fetch keeps the previous contents.
        vmLaunchWithFinally(
            block = {
                val currencies = metaDataApi.getCurrencies()
                allCurrencies.clear()
                currencies.defaultCurrencies.forEach {
                    allCurrencies.add(it)
                }
            },
            onError = {
                errorLiveData.value = ErrorMessage.from(it) ?: "获取失败"
            },
            onFinally = {
                messageLiveData.value = ""
            }
        )
    }

    // 搜索过滤
    fun filterCurrencies(keyWord: String) {
        // Only the keyword is uppercased and contains is case-sensitive: "usd" becomes "USD" and
        // matches code "USD", while a name matches only where it holds the uppercase text.
        val kw = keyWord.uppercase(Locale.getDefault())
        val filterData = mutableListOf<CurrencyInfo>()
        // An empty keyword skips the loop and posts an empty list rather than every currency.
        if (keyWord.isNotEmpty()) {
            allCurrencies.forEach {
                if (it.name.contains(kw) || it.currencyCode.contains(kw)) {
                    filterData.add(it)
                }
            }
        }
        searchResult.value = filterData
    }

    /**
     * On success, posts the events before setting currencyCodeUpdated to true. The
     * "currency_info_update" post also comes back to this view model and triggers loadCurrencies.
     * On failure, the flag is set to false.
     */
    fun updateCurrencyCode(currencyCode: String) {
        vmLaunchWithFinally(
            block = {
                messageLiveData.value = "正在更新币种汇率中，请稍后..."
                val body = YunMetaDataApi.CurrencyCodeBody()
                body.currencyCode = currencyCode
                metaDataApi.updateCurrencyCode(body)
                EventBus.post("currency_info_update")
                EventBus.post("updateSuite")
                currencyCodeUpdated.value = true
            },
            onError = {
                currencyCodeUpdated.value = false
                errorLiveData.value = ErrorMessage.from(it) ?: "更新失败"
            },
            onFinally = {
                messageLiveData.value = ""
            }
        )
    }

    /**
     * Sends the code, rate and self-init flag taken from the given item, following the same event
     * and success/failure flag pattern as updateCurrencyCode.
     */
    fun updateCurrencyRate(currencyInfo: CurrencyInfo) {
        vmLaunchWithFinally(
            block = {
                messageLiveData.value = "正在更新..."
                val body = YunMetaDataApi.CurrencyRateBody()
                body.currencyCode = currencyInfo.currencyCode
                body.rate = currencyInfo.rate
                body.selfInit = currencyInfo.isSelfInit
                metaDataApi.updateCurrencyRate(body)
                EventBus.post("currency_info_update")
                EventBus.post("updateSuite")
                currencyRateUpdated.value = true
            },
            onError = {
                currencyRateUpdated.value = false
                errorLiveData.value = ErrorMessage.from(it) ?: "更新失败"
            },
            onFinally = {
                messageLiveData.value = ""
            }
        )
    }

    /**
     * Only "currency_info_update" is handled and its bundle is ignored; any other key falls
     * through with no effect.
     */
    override fun onReceive2(event: String, data: Bundle) {
        when (event) {
            "currency_info_update" -> {
                loadCurrencies()
            }
        }
    }

    override fun getGroup(): String = ""

    override fun getSupportedKeys(): Array<String> {
        return arrayOf(
            "currency_info_update", // 收到通知之后重新刷新页面
        )
    }

    override fun onCleared() {
        // Pairs with the registration made in init.
        EventBus.unregister(this@CloudCurrencyInfoVM)
        super.onCleared()
    }
}
