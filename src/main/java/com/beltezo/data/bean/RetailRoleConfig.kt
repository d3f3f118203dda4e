/*
 * Extends the shared role permissions with retail permission switches. Each switch is stored as a
 * "1"/"0" string that Gson fills from its JSON key, and is exposed as a Boolean property that
 * reads true only for exactly "1". For a parcel round trip, the superclass first writes or reads
 * its own four flags, and this class then appends its nine in one fixed order. The reading
 * constructor and writeToParcel must therefore keep the same sequence.
 */
package com.beltezo.data.bean

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class RetailRoleConfig: RoleConfig {
    @SerializedName("role_manage")
    var canManageRoleFlag: String? = "0"

    @SerializedName("goods_return")
    private var canRefundPurchaseOrderFlag = "0"

    @SerializedName("purchase_order_delete")
    private var canDeletePurchaseOrderFlag = "0"

    @SerializedName("purchase_stock")
    private var canPurchaseFlag = "0"

    @SerializedName("refund_and_return")
    private var canRefundSellOrderFlag = "0"

    @SerializedName("reports_query")
    private var canVisitReportFlag = "0"

    /**
     * Unlike the other retail flags, checkout defaults to allowed, so a new instance, or JSON
     * without "collect_money", permits checkout.
     */
    @SerializedName("collect_money")
    private var canCheckoutFlag = "1"

    @SerializedName("sale_order_delete")
    private var canDeleteSellOrderFlag = "0"

    @SerializedName("staff_manage")
    private var canManageStaffFlag = "0"

    /**
     * Any stored value other than exactly "1", such as "0", "", "true" or null, reads false. The
     * setter normalizes back to "1" or "0".
     */
    var canPurchase: Boolean
        get() = "1" == canPurchaseFlag
        set(value) {
            canPurchaseFlag = if (value) "1" else "0"
        }

    var canRefundPurchaseOrder: Boolean
        get() = "1" == canRefundPurchaseOrderFlag
        set(value) {
            canRefundPurchaseOrderFlag = if (value) "1" else "0"
        }

    var canRefundSellOrder: Boolean
        get() = "1" == canRefundSellOrderFlag
        set(value) {
            canRefundSellOrderFlag = if (value) "1" else "0"
        }

    var canVisitReport: Boolean
        get() = "1" == canVisitReportFlag
        set(value) {
            canVisitReportFlag = if (value) "1" else "0"
        }

    var canCheckout: Boolean
        get() = "1" == canCheckoutFlag
        set(value) {
            canCheckoutFlag = if (value) "1" else "0"
        }

    var canDeletePurchaseOrder: Boolean
        get() = "1" == canDeletePurchaseOrderFlag
        set(value) {
            canDeletePurchaseOrderFlag = if (value) "1" else "0"
        }

    var canDeleteSellOrder: Boolean
        get() = "1" == canDeleteSellOrderFlag
        set(value) {
            canDeleteSellOrderFlag = if (value) "1" else "0"
        }

    var canManageRole: Boolean
        get() = "1" == canManageRoleFlag
        set(value) {
            canManageRoleFlag = if (value) "1" else "0"
        }

    var canManageStaff: Boolean
        get() = "1" == canManageStaffFlag
        set(value) {
            canManageStaffFlag = if (value) "1" else "0"
        }

    constructor() : super()

    /**
     * super(parcel) consumes the four base flags before these reads, so this order must match
     * writeToParcel below. A null string read from the parcel becomes "", which every getter
     * treats as false.
     */
    constructor(parcel: Parcel) : super(parcel) {
        canManageRoleFlag = parcel.readString() ?: ""
        canRefundPurchaseOrderFlag = parcel.readString() ?: ""
        canDeletePurchaseOrderFlag = parcel.readString() ?: ""
        canPurchaseFlag = parcel.readString() ?: ""
        canRefundSellOrderFlag = parcel.readString() ?: ""
        canVisitReportFlag = parcel.readString() ?: ""
        canCheckoutFlag = parcel.readString() ?: ""
        canDeleteSellOrderFlag = parcel.readString() ?: ""
        canManageStaffFlag = parcel.readString() ?: ""
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The base flags must go first because the parcel constructor lets the superclass read
        // them before the retail flags.
        super.writeToParcel(parcel, flags)
        parcel.writeString(canManageRoleFlag)
        parcel.writeString(canRefundPurchaseOrderFlag)
        parcel.writeString(canDeletePurchaseOrderFlag)
        parcel.writeString(canPurchaseFlag)
        parcel.writeString(canRefundSellOrderFlag)
        parcel.writeString(canVisitReportFlag)
        parcel.writeString(canCheckoutFlag)
        parcel.writeString(canDeleteSellOrderFlag)
        parcel.writeString(canManageStaffFlag)
    }

    /**
     * Naming the companion CREATOR exposes it as the static CREATOR field that Parcelable lookup
     * requires.
     */
    companion object CREATOR : Parcelable.Creator<RetailRoleConfig> {
        override fun createFromParcel(parcel: Parcel): RetailRoleConfig {
            return RetailRoleConfig(parcel)
        }

        override fun newArray(size: Int): Array<RetailRoleConfig?> {
            return arrayOfNulls(size)
        }
    }
}
