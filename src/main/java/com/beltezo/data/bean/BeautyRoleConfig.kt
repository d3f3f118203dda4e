/*
 * Adds two permission flags to RoleConfig, each kept as the string "1" or "0" under its JSON name
 * and exposed as a Boolean that is true only for "1". Parcelling appends both strings after the
 * superclass data, account list first, and the Parcel constructor reads them back in that same
 * order.
 */
package com.beltezo.data.bean

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

// 美容商户角色配置信息, 权限信息
class BeautyRoleConfig : RoleConfig {

    @SerializedName("product_item_flag")
    private var modifyServiceFlag: String = "0" // 1 有修改服务的权限, 0 没有

    @get:JvmName("isModifyServiceFlag")
    val isModifyServiceFlag: Boolean
        get() = this.modifyServiceFlag == "1"

    /**
     * Stores the string as given, so any value other than "1" reads as false.
     */
    fun setModifyServiceFlag(modifyServiceFlag: String) {
        this.modifyServiceFlag = modifyServiceFlag
    }

    @SerializedName("account_list")
    private var accountListFlag: String = "1" // 1 是否需要账款清单, "0"不需要, 1 需要

    @get: JvmName("isAccountListFlag")
    val isAccountListFlag: Boolean
        get() = accountListFlag == "1"

    fun setAccountListFlag(need: Boolean) {
        this.accountListFlag = if (need) "1" else "0"
    }

    override fun describeContents()= 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
        dest.writeString(accountListFlag)
        dest.writeString(modifyServiceFlag)
    }

    constructor() : super()

    constructor(parcel: Parcel) : super(parcel) {
        // A null string is read as "", which the getters treat as false.
        accountListFlag = parcel.readString() ?: ""
        modifyServiceFlag =parcel.readString()?:""
    }

    companion object CREATOR : Parcelable.Creator<BeautyRoleConfig> {

        override fun createFromParcel(parcel: Parcel): BeautyRoleConfig {
            return BeautyRoleConfig(parcel)
        }

        override fun newArray(size: Int): Array<BeautyRoleConfig?> {
            return arrayOfNulls(size)
        }
    }

}
