/*
 * Carries a filter scope: a title, four time strings, four groups of selected ids with matching
 * name lists, one select-all flag per group, and one extra ids list. Gson fills it from JSON keys
 * of the same names, and every field is var, so callers can edit it after creation. writeToParcel
 * emits five strings, eight string lists, four flags as ints and then the ids list.
 * SelectSortScopeCreator reads that exact sequence back by position.
 */
package com.beltezo.cloud.data

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

data class SelectSortScope(
    @SerializedName("title") var title: String = "",
    @SerializedName("startTime") var startTime: String = "",
    @SerializedName("endTime") var endTime: String = "",
    @SerializedName("time") var time: String = "",
    @SerializedName("timeStyle") var timeStyle: String = "",//查询时间的类型
    @SerializedName("accountIds") var accountIds: ArrayList<String> = ArrayList(), //账户id
    @SerializedName("memberIds") var memberIds: ArrayList<String> = ArrayList(), //成员id
    @SerializedName("merchantIds") var merchantIds: ArrayList<String> = ArrayList(), //商家id
    @SerializedName("projectIds") var projectIds: ArrayList<String> = ArrayList(), //项目id
    @SerializedName("accountName") var accountName: ArrayList<String> = ArrayList(), //账户名称
    @SerializedName("memberName") var memberName: ArrayList<String> = ArrayList(), //成员名称
    @SerializedName("merchantName") var merchantName: ArrayList<String> = ArrayList(),//商家名称
    @SerializedName("projectName") var projectName: ArrayList<String> = ArrayList(),//项目名称
    @SerializedName("isAccountSelectAll") var isAccountSelectAll: Boolean = false,//账户是否全选
    @SerializedName("isMemberIdsSelectAll") var isMemberIdsSelectAll: Boolean = false,//成员是否全选
    @SerializedName("isMerchantIdsSelectAll") var isMerchantIdsSelectAll: Boolean = false,//商家是否全选
    @SerializedName("isProjectIdsSelectAll") var isProjectIdsSelectAll: Boolean = false,//项目是否全选
    @SerializedName("ids") var ids: ArrayList<String> = ArrayList()
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    // The order here is the wire format. Adding or moving a field needs the same change in
    // createFromParcel, or every later value is read into the wrong slot.
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(title)
        out.writeString(startTime)
        out.writeString(endTime)
        out.writeString(time)
        out.writeString(timeStyle)
        out.writeStringList(accountIds)
        out.writeStringList(memberIds)
        out.writeStringList(merchantIds)
        out.writeStringList(projectIds)
        out.writeStringList(accountName)
        out.writeStringList(memberName)
        out.writeStringList(merchantName)
        out.writeStringList(projectName)
        // Each flag is written as 1 or 0, and the reader treats any nonzero int as true.
        out.writeInt(if (isAccountSelectAll) 1 else 0)
        out.writeInt(if (isMemberIdsSelectAll) 1 else 0)
        out.writeInt(if (isMerchantIdsSelectAll) 1 else 0)
        out.writeInt(if (isProjectIdsSelectAll) 1 else 0)
        // The ids list is written last, after the four flags, so the reader must take it after its
        // four readInt calls.
        out.writeStringList(ids)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SelectSortScope> = SelectSortScopeCreator()
    }

    class SelectSortScopeCreator : Parcelable.Creator<SelectSortScope> {
        override fun createFromParcel(parcel: Parcel): SelectSortScope {
            // The arguments are positional, matching both the constructor order and the write
            // order above. A mismatch would shift later lists and flags into the wrong fields. The
            // !! on each string read throws if the parcel holds a null string.
            return SelectSortScope(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.createStringArrayList() as ArrayList<String>,
                parcel.createStringArrayList() as ArrayList<String>,
                parcel.createStringArrayList() as ArrayList<String>,
                parcel.createStringArrayList() as ArrayList<String>,
                parcel.createStringArrayList() as ArrayList<String>,
                parcel.createStringArrayList() as ArrayList<String>,
                parcel.createStringArrayList() as ArrayList<String>,
                parcel.createStringArrayList() as ArrayList<String>,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.createStringArrayList() as ArrayList<String>
            )
        }

        override fun newArray(size: Int): Array<SelectSortScope?> {
            return arrayOfNulls(size)
        }

    }
}
