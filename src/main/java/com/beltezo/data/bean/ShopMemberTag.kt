/*
 * Describes a member tag category that Gson fills from JSON, and maps it to a drawable. The
 * default id -100 marks the special "add tag" entry, which both isAddTag and getIconResId
 * recognize. Equality and hashing use all three fields, and the parcel format is a long followed
 * by two strings.
 */
package com.beltezo.data.bean

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.beltezo.bizbook.R
import unnamed.IconResources

/**
 * 会员标签分类
 */
class ShopMemberTag(
    @SerializedName("tag_id")
    val id: Long = -100,
    @SerializedName("tag_name")
    val name: String = "",
    @SerializedName("tag_icon")
    val icon: String = "tag_hongbao"
): Parcelable {
    fun isAddTag(): Boolean {
        return id == -100L
    }

    /**
     * Resolves the icon in priority order: the add-tag id, then a non-empty icon known to
     * IconResources, then the ids -1 and -2, then the tag_hongbao drawable from the trans module.
     * Tags with id -1 or -2 get their own drawables only if icon is empty or not registered in
     * IconResources.
     */
    fun getIconResId(): Int {
        if (id == -100L) return R.drawable.ic_add_member_tag
        return when {
            icon.isNotEmpty() && IconResources.containsIcon(icon) -> IconResources.getIconResId(icon)
            id == -1L -> R.drawable.ic_recent_add_member
            id == -2L -> R.drawable.ic_recent_buy_member
            else -> com.beltezo.trans.R.drawable.tag_hongbao
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ShopMemberTag) return false

        if (id != other.id) return false
        if (name != other.name) return false
        if (icon != other.icon) return false

        return true
    }

    /**
     * This combines the same three fields that equals compares, keeping the two consistent when
     * tags are used as hash keys.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + icon.hashCode()
        return result
    }

    override fun toString(): String {
        return "ShopMemberTag(id=$id, name=$name, icon=$icon)"
    }

    /**
     * The fields are read in the same order writeToParcel writes them; null strings become "".
     */
    constructor(parcel: Parcel) : this(
        parcel.readLong(),
        parcel.readString() ?: "",
        parcel.readString() ?: ""
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
        writeLong(id)
        writeString(name)
        writeString(icon)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        var CREATOR: Parcelable.Creator<ShopMemberTag> = object : Parcelable.Creator<ShopMemberTag> {
            override fun createFromParcel(parcel: Parcel): ShopMemberTag {
                return ShopMemberTag(parcel)
            }

            override fun newArray(size: Int): Array<ShopMemberTag?> {
                return arrayOfNulls(size)
            }
        }
    }
}
