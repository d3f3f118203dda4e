/*
 * Represents a shop member that Gson fills from JSON. It supplies an index letter and sort order
 * for an alphabetized list, and a checked state for selection. getOrder depends on getIndex, which
 * depends on isLetter. The checked state lives outside the data-class constructor, so it is
 * excluded from equals, hashCode and copy. It survives parceling only through the extra trailing
 * byte.
 */
package com.beltezo.data.bean

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import unnamed.CheckableItem
import unnamed.Indexed

/**
 * 店铺会员信息
 */
data class ShopMember(
    @SerializedName("member_id")
    val id: Long = 0L,
    @SerializedName("vip_number")
    val cardNo: String = "", // 会员卡号
    @SerializedName("nick_name")
    val nickname: String = "",
    @SerializedName("icon")
    val icon: String = "",
    @SerializedName("score")
    val score: Int = 0, // 积分
    @SerializedName("consumption_sum")
    private val consumptionSum: Double = 0.0, // 消费总额
    @SerializedName("balance")
    val cardBalance: Double = 0.0,
    @SerializedName("phone")
    val phone: String = "",
    @SerializedName("status")
    private val status: Int = 0,
    @SerializedName("level_name")
    val levelName: String = "", // 会员等级名称
    @SerializedName("level_site")
    val level: Int = 0, // 会员等级位置
    var searchName: String = ""
) : Indexed, CheckableItem, Parcelable {
    /**
     * This is the backing state for isChecked. It is not a constructor property, so two members
     * that differ only here compare equal.
     */
    private var pinned = false

    /**
     * Takes the first ASCII letter of searchName, and falls back to nickname if there is none;
     * otherwise the index is "#". If searchName is empty, it returns "#" without looking at
     * nickname. Example: searchName "张San", nickname "bob" gives "S"; searchName "张三", nickname
     * "bob" gives "B".
     */
    override fun getIndex(): String {
        if (searchName.length == 0) {
            return "#"
        }
        searchName.indices
            .map { searchName[it] }
            .firstOrNull { isLetter(it) }
            ?.let {
                return it.toString().uppercase()
            }
        nickname.indices
            .map { nickname[it] }
            .firstOrNull { isLetter(it) }
            ?.let {
                return it.toString().uppercase()
            }
        return "#"
    }

    /**
     * getIndex is recomputed for each comparison. A "#" index sorts last through MAX_VALUE, while
     * letter indexes get 0.
     */
    override fun getOrder(): Int {
        if (getIndex() == "常用") {
            return Integer.MIN_VALUE
        }
        return if (getIndex() == "#") Integer.MAX_VALUE else 0
    }

    /**
     * The arguments are read in constructor-parameter order, which must match the write order in
     * writeToParcel. Null strings become "".
     */
    constructor(parcel: Parcel) : this(
        parcel.readLong(),
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readInt(),
        parcel.readDouble(),
        parcel.readDouble(),
        parcel.readString() ?: "",
        parcel.readInt(),
        parcel.readString() ?: "",
        parcel.readInt(),
        parcel.readString() ?: ""
    ) {
        // The checked byte is written last, so it is read after all constructor fields.
        isChecked = parcel.readByte() != 0.toByte()
    }

    override var isChecked: Boolean
        get() = pinned
        set(checked) {
            pinned = checked
        }

    /**
     * Only ASCII letters qualify, so Chinese characters and digits are skipped when choosing the
     * index.
     */
    fun isLetter(c: Char) = c in 'a'..'z' || c in 'A'..'Z'

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
        writeLong(id)
        writeString(cardNo)
        writeString(nickname)
        writeString(icon)
        writeInt(score)
        writeDouble(consumptionSum)
        writeDouble(cardBalance)
        writeString(phone)
        writeInt(status)
        writeString(levelName)
        writeInt(level)
        writeString(searchName)
        // Any nonzero byte reads back as checked.
        writeByte(if (isChecked) 1 else 0)
    }

    companion object CREATOR : Parcelable.Creator<ShopMember> {

        override fun createFromParcel(parcel: Parcel): ShopMember {
            return ShopMember(parcel)
        }

        override fun newArray(size: Int): Array<ShopMember?> {
            return arrayOfNulls(size)
        }
    }
}
