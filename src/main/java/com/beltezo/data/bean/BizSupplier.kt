/*
 * Describes a supplier parsed from JSON and passed between components as a Parcelable. The id may
 * be null: id turns null into -1, while idOrNull keeps it, which lets a purchase send no supplier
 * id. NO_SUPPLIER is the placeholder with a null id.
 */
package com.beltezo.data.bean

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class BizSupplier (
    // 供应商 id
    @SerializedName("supplier_id")
    private val _id: Long?,
    // 供应商 名称
    @SerializedName("supplier_name")
    val name: String,
    // 联系人
    @SerializedName("contact_person")
    val contactPerson: String,
    // 联系人手机号
    @SerializedName("phone")
    val phone: String,
    // 供应商备注
    @SerializedName("remark")
    val remark: String
) : Parcelable {

    val id: Long
        get() = _id ?: -1

    val idOrNull: Long?
        get() = _id

    /**
     * readValue pairs with writeValue so a null id survives the round trip; null strings become
     * "".
     */
    constructor(parcel: Parcel) : this(
        parcel.readValue(Long::class.java.classLoader) as? Long,
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: ""
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(_id)
        parcel.writeString(name)
        parcel.writeString(contactPerson)
        parcel.writeString(phone)
        parcel.writeString(remark)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {

        /**
         * Being a data class, any supplier with these same five values equals this placeholder.
         */
        val NO_SUPPLIER = BizSupplier(null, "无供应商", "", "", "")

        @JvmField
        val CREATOR: Parcelable.Creator<BizSupplier> = object : Parcelable.Creator<BizSupplier> {
            override fun createFromParcel(parcel: Parcel): BizSupplier {
                return BizSupplier(parcel)
            }

            override fun newArray(size: Int): Array<BizSupplier?> {
                return arrayOfNulls(size)
            }
        }
    }
}
