/*
 * Extends ConfigBean with an afterClick string that Gson fills from the "afterClick" JSON key and
 * that is written to a Parcel after ConfigBean's own fields.
 */
package com.beltezo.biz.adrequester.response

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class WithAfterClickConfigBean : ConfigBean {
    @SerializedName("afterClick")
    var afterClick: String = ""

    constructor() : super()
    constructor(parcel: Parcel) : super(parcel) {
        // Read after the superclass fields to match writeToParcel's order; a null read becomes an
        // empty string.
        afterClick = parcel.readString() ?: ""
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
        dest.writeString(afterClick)
    }

    companion object CREATOR : Parcelable.Creator<WithAfterClickConfigBean> {
        override fun createFromParcel(parcel: Parcel): WithAfterClickConfigBean {
            return WithAfterClickConfigBean(parcel)
        }

        override fun newArray(size: Int): Array<WithAfterClickConfigBean?> {
            return arrayOfNulls(size)
        }
    }
}
