/*
 * Adapts a CurrencyInfo to Indexed by grouping each currency under the first character of its
 * code, and gives the two special groups the lowest order.
 */
package com.beltezo.cloud.ui.currencycode

import com.beltezo.cloud.data.CurrencyInfo
import unnamed.Indexed

class CloudCurrencyData : Indexed {

  constructor()

  constructor(currencyInfo: CurrencyInfo) : this() {
    this.currencyInfo = currencyInfo
    // "USD" gets index "U"; an empty currencyCode makes substring throw.
    index = currencyInfo.currencyCode.substring(0, 1)
  }

  var currencyInfo: CurrencyInfo? = null
    private set

  private var index: String = ""

  fun setIndex(index: String) {
    this.index = index
  }

  override fun getIndex(): String {
    return index
  }

  /**
   * "常用" and "#" both return Int.MIN_VALUE, below the 0 shared by every other index.
   */
  override fun getOrder(): Int {
    if (getIndex() == "常用")
      return Int.MIN_VALUE
    if (getIndex() == "#")
      return Int.MIN_VALUE
    return 0
  }


}
