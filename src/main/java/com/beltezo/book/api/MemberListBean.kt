/*
 * Wraps the member list that Gson reads from the members key and parcels it as a count followed by
 * each member's own fields. The reader depends on that layout: it reads the count first, then
 * calls MemberBean's CREATOR that many times on the same parcel.
 */
package com.beltezo.book.api

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class MemberListBean(
    @SerializedName("members")
    val members: List<MemberBean> = ArrayList()
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.apply {
            // The count goes first so the reader knows how many members follow; an empty list
            // writes only 0.
            writeInt(members.size)
            for (member in members) {
                member.writeToParcel(out, flags)
            }
        }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<MemberListBean> {

            override fun createFromParcel(parcel: Parcel): MemberListBean {
                return parcel.run {
                    val size = readInt()
                    val memberList = ArrayList<MemberBean>(size)

                    // Each call consumes one member's fields from the parcel, so the loop must run
                    // exactly size times.
                    for (i in 0 until size) {
                        memberList.add(MemberBean.CREATOR.createFromParcel(parcel))
                    }

                    MemberListBean(memberList)
                }
            }

            override fun newArray(size: Int): Array<out MemberListBean?> {
                return arrayOfNulls(size)
            }
        }
    }
}
