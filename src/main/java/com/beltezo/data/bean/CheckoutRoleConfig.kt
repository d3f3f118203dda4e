/*
 * Extends RoleConfig for the cashier role with one account-list flag, stored as "1" or "0" and
 * read as true only when it equals "1"; the flag string is parcelled after the superclass fields.
 */
package com.beltezo.data.bean

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

// 收银员角色配置信息
class CheckoutRoleConfig : RoleConfig {
    @SerializedName("account_list")
    private var accountListFlag: String = "1" // 1 是否需要账款清单, "0"不需要, 1 需要

    @get: JvmName("isAccountListFlag")
    val isAccountListFlag: Boolean
        get() = accountListFlag == "1"

    /**
     * The setter takes a Boolean and writes only "1" or "0".
     */
    fun setAccountListFlag(need: Boolean) {
        this.accountListFlag = if (need) "1" else "0"
    }

    override fun describeContents()= 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
        dest.writeString(accountListFlag)
    }

    constructor() : super()

    constructor(parcel: Parcel) : super(parcel) {
        // A missing string becomes "", which reads as false.
        accountListFlag = parcel.readString() ?: ""
    }

    companion object CREATOR : Parcelable.Creator<CheckoutRoleConfig> {

        override fun createFromParcel(parcel: Parcel): CheckoutRoleConfig {
            return CheckoutRoleConfig(parcel)
        }

        override fun newArray(size: Int): Array<CheckoutRoleConfig?> {
            return arrayOfNulls(size)
        }
    }

}
