/*
 * Holds one moment: an id, its photos, create and trans times, a myself flag, text content, an
 * upload status and a name, mapped from JSON keys by Gson and passed between Android components as
 * a Parcelable. writeToParcel writes the scalar fields and nests each photo's own parcel record
 * after a count. Creator reads everything back in exactly the same order, so any change to one
 * method must be mirrored in the other.
 */
package com.beltezo.api

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * moment's information, include photos and text content
 */
data class Moment(
        @SerializedName("moment_id")
        var momentId: Long = 0,
        @SerializedName("photos")
        var photos: MutableList<MomentPhoto> = mutableListOf(),
        @SerializedName("create_time")
        var createTime: Long = 0,
        @SerializedName("trans_time")
        var transTime: Long = 0,
        @SerializedName("myself")
        var myself: Boolean = true,
        @SerializedName("content")
        var content: String = "",
        @SerializedName("upload_status")
        var uploadStatus: Int = 0,
        @SerializedName("group_name")
        var nikeName: String = "") : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.run {
            writeLong(momentId)
            // The count tells createFromParcel how many photo records follow; for example, two
            // photos write 2 and then two MomentPhoto records.
            writeInt(photos.size)
            for (photo in photos) {
                photo.writeToParcel(this, flags)
            }
            writeLong(createTime)
            writeLong(transTime)
            // The flag is stored as an int, 1 or 0, and reading treats any nonzero value as true.
            writeInt((if (myself) 1 else 0))
            writeString(content)
            writeInt(uploadStatus)
            writeString(nikeName)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Moment> = Creator()
    }

    class Creator : Parcelable.Creator<Moment> {
        override fun createFromParcel(parcel: Parcel): Moment {
            parcel.run {
                val momentId = readLong()
                val size = readInt()
                val listPhotos = mutableListOf<MomentPhoto>()
                for (i in 0 until size) {
                    listPhotos.add(MomentPhoto.CREATOR.createFromParcel(this))
                }
                val createTime = readLong()
                val transTime = readLong()
                val myself = readInt() != 0
                val content = readString()
                val uploadStatus = readInt()
                val nikeName = readString()

                // Values are passed by position in the constructor's order, so reordering the
                // properties would silently swap fields.
                return Moment(momentId, listPhotos, createTime, transTime, myself, content, uploadStatus, nikeName)
            }
        }

        override fun newArray(size: Int): Array<Moment?> {
            return arrayOfNulls(size)
        }
    }
}
