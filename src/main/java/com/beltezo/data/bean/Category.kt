/*
 * Represents a category tree from JSON: each Category holds its child categories in leafCategory,
 * and only id and name are readable outside the class. Parcelling writes the fields in declaration
 * order and the children as a typed list, so a whole subtree is nested in one parcel.
 */
package com.beltezo.data.bean

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class Category(
    @SerializedName("category_id")
    val id: Long = -1L,                 // 分类id
    @SerializedName("level")
    private val level: Byte = 1,
    @SerializedName("name")
    val name: String = "",
    @SerializedName("the_order")
    private val order: Int = 0,
    @SerializedName("leaf_category")
    private val leafCategory: List<Category> = emptyList()
):Parcelable{
    constructor(parcel: Parcel) : this(
        parcel.readLong(),
        parcel.readByte(),
        parcel.readString()?:"",
        parcel.readInt(),
        parcel.createTypedArrayList(CREATOR)!!
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeByte(level)
        parcel.writeString(name)
        parcel.writeInt(order)
        parcel.writeTypedList(leafCategory)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CategoryCompanion{
        @JvmField
        var CREATOR: Parcelable.Creator<Category> = object : Parcelable.Creator<Category> {
            override fun createFromParcel(parcel: Parcel): Category {
                return Category(parcel)
            }

            override fun newArray(size: Int): Array<Category?> {
                return arrayOfNulls(size)
            }
        }
    }
}
