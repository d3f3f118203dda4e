/*
 * Holds an immutable notice made of a numeric type, an icon URL and a message, with predicates
 * that test the type against 0, 1 and 2. Equality and hashing cover all three fields. It crosses
 * Android Parcels: writeToParcel writes the type, the icon URL and the message in that order, and
 * ParcelCreator reads them back in the same order to rebuild the object.
 */
package com.ixterio.cometengine.model

import android.os.Parcel
import android.os.Parcelable

class BarItemNotice(
    val type:Int = 0,
    private val itemIconUrl:String = "",
    private val noticeMsg:String = "") : Parcelable {

    fun getItemIconUrl(): String {
        return itemIconUrl
    }

    fun getNoticeMsg():String{
        return noticeMsg
    }

    fun isTypeZero():Boolean{
        return type == 0
    }

    fun isTypeOne():Boolean{
        return type == 1
    }

    fun isTypeTwo():Boolean{
        return type == 2
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BarItemNotice) return false

        if (type != other.type) return false
        if (itemIconUrl != other.itemIconUrl) return false
        if (noticeMsg != other.noticeMsg) return false

        return true
    }

    /**
     * Combines the fields with the usual 31 multiplier so that objects that are equal by equals
     * give equal hashes.
     */
    override fun hashCode(): Int {
        var result = type
        result = 31 * result + itemIconUrl.hashCode()
        result = 31 * result + noticeMsg.hashCode()
        return result
    }

    override fun toString(): String {
        return "BarItemNotice(type=$type, itemIconUrl=$itemIconUrl, noticeMsg=$noticeMsg)"
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order must match the reads in createFromParcel; swapping the two strings would
     * exchange the URL and the message on the receiving side.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(type)
        parcel.writeString(itemIconUrl)
        parcel.writeString(noticeMsg)
    }

    companion object {
        @JvmField
        val CREATOR = ParcelCreator()
    }

    class ParcelCreator : Parcelable.Creator<BarItemNotice> {

        override fun createFromParcel(parcel: Parcel): BarItemNotice {
            val type = parcel.readInt()
            val itemIconUrl = parcel.readString()
            val noticeMsg = parcel.readString()
            // The !! asserts that both strings were non-null in the parcel; a null string throws
            // here.
            return BarItemNotice(
                type,
                itemIconUrl!!,
                noticeMsg!!
            )
        }

        override fun newArray(size: Int): Array<BarItemNotice?> {
            return arrayOfNulls(size)
        }
    }
}
