/*
 * Holds the permission flags shared by all roles as "1"/"0" strings mapped from JSON by Gson, with
 * Boolean properties over them. Subclasses extend it by calling super.writeToParcel and the
 * super(parcel) constructor first and then handling their own fields. The base flags therefore
 * always occupy the start of the parcel.
 */
package com.beltezo.data.bean

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

open class RoleConfig(): Parcelable {
    /**
     * Gson accepts either the primary key or the alternate key when reading; the primary name is
     * used when writing. Bookkeeping and VIP default to allowed, while coupon and shop default to
     * denied.
     */
    @SerializedName(value = "account_bookkeeping", alternate = ["bookkeeping_all"])
    private var canBookkeepingFlag = "1"

    @SerializedName(value = "vip_member", alternate = ["vip_tag_and_member"])
    private var canManageVipFlag = "1"

    @SerializedName("coupon_batch_flag")
    private var canManageCouponFlag = "0"

    @SerializedName("shop_management_flag")
    private var canManageShopFlag = "0"

    /**
     * Reads true only when the flag is exactly "1"; the setter stores "1" or "0".
     */
    var canBookkeeping: Boolean
        get() = "1" == canBookkeepingFlag
        set(value) {
            canBookkeepingFlag = if (value) "1" else "0"
        }

    var canManageVip: Boolean
        get() = "1" == canManageVipFlag
        set(value) {
            canManageVipFlag = if (value) "1" else "0"
        }

    var canManageCoupon: Boolean
        get() = "1" == canManageCouponFlag
        set(value) {
            canManageCouponFlag = if (value) "1" else "0"
        }

    var canManageShop: Boolean
        get() = "1" == canManageShopFlag
        set(value) {
            canManageShopFlag = if (value) "1" else "0"
        }

    /**
     * The read order (coupon, bookkeeping, VIP, shop) differs from declaration order but must
     * equal the write order in writeToParcel. Null strings become "", which reads false.
     */
    constructor(parcel: Parcel) : this() {
        canManageCouponFlag = parcel.readString() ?: ""
        canBookkeepingFlag = parcel.readString() ?: ""
        canManageVipFlag = parcel.readString() ?: ""
        canManageShopFlag = parcel.readString() ?: ""
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(canManageCouponFlag)
        parcel.writeString(canBookkeepingFlag)
        parcel.writeString(canManageVipFlag)
        parcel.writeString(canManageShopFlag)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RoleConfig> = object : Parcelable.Creator<RoleConfig> {
            override fun createFromParcel(parcel: Parcel): RoleConfig {
                return RoleConfig(parcel)
            }

            override fun newArray(size: Int): Array<RoleConfig?> {
                return arrayOfNulls(size)
            }
        }
    }
}
