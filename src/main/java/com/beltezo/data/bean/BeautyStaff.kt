/*
 * Extends Staff with schedule, service and commission fields mapped from their JSON names.
 * writeToParcel appends them after the superclass data and the Parcel constructor reads them in
 * the identical order, so the two lists must change together.
 */
package com.beltezo.data.bean

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

// 员工详情信息
class BeautyStaff : Staff {
    @SerializedName("working_time")
    var workingTime = -1

    @SerializedName("service_start_time")
    var serveStartTime = ""

    @SerializedName("service_end_time")
    var serveEndTime = ""

    /**
     * item_ids arrives as one string, not as a list.
     */
    @SerializedName("item_ids")
    var serviceIds = ""

    @SerializedName("commission_way")
    var commissionRate = 0

    override fun describeContents()= 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
        dest.writeInt(workingTime)
        dest.writeString(serveStartTime)
        dest.writeString(serveEndTime)
        // commissionRate is written before serviceIds, unlike the field order above; the reader
        // follows this write order.
        dest.writeInt(commissionRate)
        dest.writeString(serviceIds)
    }

    constructor() : super()

    constructor(parcel: Parcel) : super(parcel) {
        workingTime = parcel.readInt()
        serveStartTime = parcel.readString() ?: ""
        serveEndTime = parcel.readString() ?: ""
        commissionRate = parcel.readInt()
        serviceIds = parcel.readString() ?: ""
    }

    companion object CREATOR : Parcelable.Creator<BeautyStaff> {

        override fun createFromParcel(parcel: Parcel): BeautyStaff {
            return BeautyStaff(parcel)
        }

        override fun newArray(size: Int): Array<BeautyStaff?> {
            return arrayOfNulls(size)
        }
    }

}
