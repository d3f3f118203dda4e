/*
 * Extends Tag with a member type and an optional BookKeeper, both parceled after Tag's fields in
 * the order writeToParcel writes them and read back in that same order by the Parcel constructor
 * through CREATOR.
 */
package com.beltezo.cloud.data

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * 合并成员（参考：[Member]）
 *
 * @property memberType Int 成员身份类型
 * @property bookKeeper BookKeeper? 记账人
 */
class MergeMember : Tag {
    @SerializedName("member_type")
    private var memberType: Int = 0

    @SerializedName("bookkeeper")
    var bookKeeper: BookKeeper? = null

    constructor() : super()

    constructor(parcel: Parcel) : super(parcel) {
        memberType = parcel.readInt()
        // A null bookkeeper written by writeParcelable reads back as null.
        bookKeeper = parcel.readParcelable(BookKeeper::class.java.classLoader)
    }

    fun hasBookKeeper(): Boolean {
        return bookKeeper != null
    }

    /**
     * Returns false both when no bookkeeper is set and when its isOwner is false, so it is
     * stricter than hasBookKeeper.
     */
    fun hasActiveBookKeeper(): Boolean {
        return bookKeeper?.isOwner ?: false
    }

    @Throws(CloneNotSupportedException::class)
    public override fun clone(): Any {
        return super.clone()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        super.writeToParcel(parcel, flags)
        parcel.writeInt(memberType)
        parcel.writeParcelable(bookKeeper, flags)
    }

    companion object CREATOR : Parcelable.Creator<MergeMember> {
        override fun createFromParcel(parcel: Parcel): MergeMember {
            return MergeMember(parcel)
        }

        override fun newArray(size: Int): Array<MergeMember?> {
            return arrayOfNulls(size)
        }
    }
}
