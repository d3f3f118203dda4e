/*
 * Gson-mapped switches for which fields a transaction cell shows, stored as Ints that default to
 * 1.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class TransactionCellConfig constructor(@SerializedName("showMemo") private val showMemo: Int = 1, @SerializedName("showModifier") private val showModifier: Int = 1, @SerializedName("showAccount") private val showAccount: Int = 1, @SerializedName("showMember") private val showMember: Int = 1, @SerializedName("showMerchant") private val showMerchant: Int = 1, @SerializedName("showProject") private val showProject: Int = 1, @SerializedName("showTransactionTime") private val showTransactionTime: Int = 1) {

  /**
   * Each isShow check is true only for exactly 1, so 0, 2 or -1 all hide the field.
   */
  fun isShowAccount(): Boolean = showAccount == 1

  fun isShowMember(): Boolean = showMember == 1

  fun isShowMemo(): Boolean = showMemo == 1

  fun isShowMerchant(): Boolean = showMerchant == 1

  fun isShowModifier(): Boolean = showModifier == 1

  fun isShowProject(): Boolean = showProject == 1

  fun isShowTransactionTime(): Boolean = showTransactionTime == 1
}
