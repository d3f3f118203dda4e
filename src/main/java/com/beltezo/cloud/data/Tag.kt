/*
 * Holds one tag as mapped by Gson field names and passes it between Android components as a
 * Parcelable. The icon URL and drawable id are stored on the nested Image and reached through
 * delegating properties. While icon is null, those properties read empty or null and drop writes.
 * The parcel constructor must read fields in the same order that writeToParcel writes them.
 */
package com.beltezo.cloud.data

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.DrawableRes
import com.google.gson.annotations.SerializedName

open class Tag(
    id: String = "",
    name: String = "",
) : Parcelable, Cloneable {

    @SerializedName("id")
    var id: String = id

    @SerializedName("parent_id")
    var parentId: String = ""

    @SerializedName("name")
    var name: String = name

    @SerializedName("icon")
    var icon: Image? = Image()

    /** A local drawable shown for this tag, kept on its icon. */
    var iconResId: Int?
        get() = icon?.resId
        set(value) {
            // When icon is null the write is dropped and the getter stays null.
            icon?.resId = value
        }

    @SerializedName("hidden")
    var hidden: Boolean = false

    @SerializedName("created_time")
    var createdTime: Long = 0

    @SerializedName("updated_time")
    var updatedTime: Long = 0

    @SerializedName("creator")
    var creator: TransUser? = null

    @SerializedName("modifier")
    var modifier: TransUser? = null

    /**
     * Kept on the tag itself, unlike iconResId, which lives on icon.
     */
    @DrawableRes
    var iconRes: Int? = null

    constructor(id: String) : this(id, "")

    /**
     * Runs after the primary constructor has created the default Image, so the URL lands on a
     * non-null icon.
     */
    constructor(id: String, name: String, iconUrl: String) : this(id, name) {
        this.iconUrl = iconUrl
    }

    /**
     * Starts from the primary constructor's defaults, then reads each field in writeToParcel's
     * order; a null string becomes empty and icon may become null.
     */
    constructor(parcel: Parcel) : this() {
        id = parcel.readString() ?: ""
        parentId = parcel.readString() ?: ""
        name = parcel.readString() ?: ""
        icon = parcel.readParcelable(Image::class.java.classLoader)
        hidden = parcel.readByte() != 0.toByte()
        createdTime = parcel.readLong()
        updatedTime = parcel.readLong()
        creator = parcel.readParcelable(TransUser::class.java.classLoader)
        modifier = parcel.readParcelable(TransUser::class.java.classLoader)
    }

    var iconUrl: String
        get() = icon?.url ?: ""
        set(value) {
            icon?.url = value
        }

    /**
     * This order is the parcel format; TagGroup appends its child list after these fields, so both
     * readers depend on it.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(parentId)
        parcel.writeString(name)
        parcel.writeParcelable(icon, flags)
        parcel.writeByte(if (hidden) 1 else 0)
        parcel.writeLong(createdTime)
        parcel.writeLong(updatedTime)
        parcel.writeParcelable(creator, flags)
        parcel.writeParcelable(modifier, flags)
    }

    override fun describeContents(): Int = 0

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Tag) return false

        other as Tag

        if (id != other.id) return false
        if (name != other.name) return false
        if (icon != other.icon) return false
        if (hidden != other.hidden) return false
        if (createdTime != other.createdTime) return false
        if (updatedTime != other.updatedTime) return false
        if (creator != other.creator) return false
        if (modifier != other.modifier) return false
        if (iconRes != other.iconRes) return false
        return true
    }

    /**
     * Mixes exactly the fields equals compares, multiplying by 31 per step, with null references
     * adding 0.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + (icon?.hashCode() ?: 0)
        result = 31 * result + hidden.hashCode()
        result = 31 * result + createdTime.hashCode()
        result = 31 * result + updatedTime.hashCode()
        result = 31 * result + (creator?.hashCode() ?: 0)
        result = 31 * result + (modifier?.hashCode() ?: 0)
        result = 31 * result + (iconRes?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "Tag(id='$id', _name=$name)"
    }

    /**
     * Shallow copy: icon, creator and modifier stay shared, so setting iconUrl on a clone also
     * changes the original.
     */
    public override fun clone(): Any {
        return super.clone()
    }

    companion object CREATOR : Parcelable.Creator<Tag> {
        override fun createFromParcel(parcel: Parcel): Tag {
            return Tag(parcel)
        }

        override fun newArray(size: Int): Array<Tag?> {
            return arrayOfNulls(size)
        }
    }
}
