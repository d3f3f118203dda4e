/*
 * Caches exchange rates by target code plus trade time, valid for one base currency at a time.
 * getCachedRate compares the origin with the remembered base, and on a mismatch it adopts the new
 * base and empties the cache. cacheRate stores the results. StoreManager's current book supplies
 * the code and label, and a "currency_info_update" event also clears the cache.
 */
package com.beltezo.cloud.ui.currencycode

import android.os.Bundle
import com.beltezo.cloud.data.CurrencyInfo
import com.beltezo.cloud.manager.StoreManager
import com.ixterio.event.EventObserver

object CloudCurrencyHelper : EventObserver {

  private val rateCache = HashMap<String,String>()

  /**
   * Set from the current book on first access to the object, or "" if no book has currency info.
   */
  var baseCurrencyCode:String = getCurrencyCode()
    private set

  fun getCurrentCurrencyInfo(): CurrencyInfo? {
    return StoreManager.currentBook?.currencyInfo
  }

  fun getCachedRate(originCurrencyCode: String, targetCurrencyCode: String, tradeTime:Long): String {
    if(baseCurrencyCode == originCurrencyCode){
      // Keys join code and time, so "USD" with 1700 reads key "USD1700".
      return rateCache["$targetCurrencyCode$tradeTime"]?:""
    }
    // base currency changed: cached rates no longer apply
    baseCurrencyCode = originCurrencyCode
    rateCache.clear()
    return ""
  }

  fun getCurrencyLabel(): String {
    val book = StoreManager.currentBook
    val currencyInfo = book?.currencyInfo
    val label = if (book != null && currencyInfo != null){
      currencyInfo.name
    }else
      null
    return "$label(${getCurrencyCode()})"
  }

  fun getCurrencyCode(): String {
    return StoreManager.currentBook?.currencyInfo?.currencyCode ?: ""
  }

  fun isCurrentCurrency(targetCurrencyCode: String): Boolean {
    // A blank code counts as the current currency.
    if(targetCurrencyCode.isBlank())
      return true
    return getCurrencyCode() == targetCurrencyCode
  }

  fun cacheRate(currencyCode: String, currencyRate: String, tradeTime: Long) {
    rateCache["$currencyCode$tradeTime"] = currencyRate
  }

  override fun getGroup(): String = ""

  override fun listEvents(): Array<String> = arrayOf("currency_info_update")

  override fun onEvent(event: String, eventArgs: Bundle) {
    when(event){
      "currency_info_update" -> {
        rateCache.clear()
      }
    }
  }



}
