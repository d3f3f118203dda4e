/*
 * Caches exchange rates as strings for one base currency at a time. getRate returns a cached rate
 * only when the origin matches baseCurrencyCode. Otherwise it switches the base and empties the
 * cache, leaving callers to store rates through putRate. A currency_info_update event also clears
 * the cache.
 */
package unnamed

import android.os.Bundle
import android.text.TextUtils.isEmpty
import com.beltezo.cloud.data.CurrencyInfo
import com.beltezo.cloud.manager.StoreManager

// 汇率缓存类
object CurrencyRateCache : GroupedEventReceiver {
    val rateCache = HashMap<String, String>()

    /**
     * Read once from the current book when the object is first initialized; after that, only
     * getRate changes it.
     */
    var baseCurrencyCode = currencyCode

    val currencyInfo: CurrencyInfo? get() = StoreManager.currentBook?.currencyInfo
    val currencyCode get() = currencyInfo?.currencyCode ?: ""
    val currencyDisplayName get() = "${currencyInfo?.name}(${currencyCode})"

    fun getRate(originCurrencyCode: String, targetCurrencyCode: String, tradeTime: Long): String {
        return if (baseCurrencyCode == originCurrencyCode) {
            // The key joins the code and the time as text, so "USD" with 1700 gives "USD1700"; a
            // miss returns "".
            rateCache[targetCurrencyCode + tradeTime] ?: ""
        } else {
            baseCurrencyCode = originCurrencyCode
            rateCache.clear()
            ""
        }
    }

    // 当为空或者帐本币种与交易币种相同
    fun isBaseCurrency(targetCurrencyCode: String): Boolean {
        if (isEmpty(targetCurrencyCode)) return true
        // Compares with the book's current currency, not with baseCurrencyCode.
        return currencyCode == targetCurrencyCode
    }

    fun putRate(currencyCode: String, currencyRate: String, tradeTime: Long) {
        rateCache[currencyCode + tradeTime] = currencyRate
    }

    override fun onReceive2(event: String, eventArgs: Bundle) {
        if (event == "currency_info_update") {
            rateCache.clear()
        }
    }

    override fun getGroup(): String {
        return ""
    }

    override fun getSupportedKeys(): Array<String> {
        return arrayOf("currency_info_update")
    }

}
