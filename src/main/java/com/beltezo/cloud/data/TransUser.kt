/*
 * Holds a transaction user's id, name, nick name and optional icon. Gson reads the name from
 * "user_name" or "name". Equality and hashing go through getName(), so a null name and an empty
 * name count as equal. It is flattened into a Parcel by hand, with a presence flag before the
 * icon.
 */
package com.beltezo.cloud.data

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class TransUser(
    @SerializedName("id")
    private var id: String = "",
    @SerializedName(value = "user_name", alternate = ["name"])
    private var _name: String? = null,
    @SerializedName("nick_name")
    private var nickName: String = "",
    @SerializedName("icon")
    private var icon: Image? = null
) : Parcelable {

    override fun describeContents() = 0

    /**
     * Comparing getName() rather than _name keeps equals consistent with hashCode for both null
     * and empty names.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TransUser) return false

        return id == other.id &&
                getName() == other.getName() &&
                nickName == other.nickName &&
                icon == other.icon
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + getName().hashCode()
        result = 31 * result + nickName.hashCode()
        result = 31 * result + (icon?.hashCode() ?: 0)
        return result
    }

    /**
     * The order written here is id, name, nick name, icon flag, then the icon. It must match the
     * order createFromParcel reads. _name may be null, and writeString accepts null.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(id)
        writeString(_name)
        writeString(nickName)
        // 先写入是否为空的标记，再写入图标
        val image = icon
        if (image == null) {
            writeInt(0)
        } else {
            writeInt(1)
            image.writeToParcel(this, flags)
        }
    }

    fun getName() = _name ?: ""
    
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TransUser> = object : Parcelable.Creator<TransUser> {
            override fun createFromParcel(source: Parcel): TransUser = TransUser(
                source.readString()!!,
                source.readString(),
                source.readString()!!,
                if (source.readInt() == 0) null else Image.CREATOR.createFromParcel(source)
            )
            override fun newArray(size: Int): Array<TransUser?> = arrayOfNulls(size)
        }
    }
}
