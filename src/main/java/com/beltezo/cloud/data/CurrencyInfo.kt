/*
 * Parcelable currency record read from JSON, with every field defaulted so that a no-argument
 * instance exists. The written-out equals, hashCode and toString replace the generated ones but
 * cover the same seven fields. Two instances are equal only when all seven, the icon included,
 * match.
 */
package com.beltezo.cloud.data

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class CurrencyInfo(
    @SerializedName("id") var id: String = "",
    @SerializedName("name") var name: String = "",
    @SerializedName("rate") var rate: String = "",
    @SerializedName("code") var currencyCode: String = "",
    @SerializedName("is_self_init") var isSelfInit : Boolean = false,
    @SerializedName("icon") var icon: Image? = Image(),
    @SerializedName("symbol") var symbol : String = "",
) : Parcelable {

    val iconUrl: String
        get() {
            // Falls back to an empty string when icon is null.
            return icon?.url ?: ""
        }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (CurrencyInfo::class.java != other?.javaClass) return false
        other as CurrencyInfo
        if (id != other.id) return false
        if (name != other.name) return false
        if (rate != other.rate) return false
        if (currencyCode != other.currencyCode) return false
        if (isSelfInit != other.isSelfInit) return false
        // Icon comparison relies on Image's own equals.
        if (icon != other.icon) return false
        if (symbol != other.symbol) return false
        return true
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + rate.hashCode()
        result = 31 * result + currencyCode.hashCode()
        result = 31 * result + isSelfInit.hashCode()
        // A null icon hashes as 0, which keeps hashCode consistent with equals, where two null
        // icons count as equal.
        result = 31 * result + (icon?.hashCode() ?: 0)
        result = 31 * result + symbol.hashCode()
        return result
    }

    override fun toString(): String {
        return "CurrencyInfo(id='$id', name='$name', rate='$rate', currencyCode='$currencyCode', isSelfInit=$isSelfInit, icon=$icon, symbol='$symbol')"
    }
}
