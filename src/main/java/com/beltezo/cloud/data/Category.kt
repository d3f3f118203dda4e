/*
 * Category extends Tag with a trade type and a list of nested subcategories, and puts both into
 * the parcel after Tag's own data. The parcel constructor must read in the same order that
 * writeToParcel writes: super first, then type, then the subcategory list. A change to either side
 * without the other corrupts every parcelled category.
 */
package com.beltezo.cloud.data

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class Category : Tag {

    @SerializedName("type")
    var type: String = TradeType.PAYOUT.value

    /**
     * Kept nullable because Gson can store a JSON null here; the public getter turns that into an
     * empty list.
     */
    @SerializedName("sub_categories")
    private var _subCategoryList : List<Category>? = emptyList()

    constructor() : super()

    constructor(parcel: Parcel) : super(parcel) {
        type = parcel.readString() ?: ""
        // Subcategories are rebuilt through this same CREATOR, so each nested Category restores
        // its own type and children.
        subCategoryList = parcel.createTypedArrayList(CREATOR) ?: emptyList()
    }

    var subCategoryList: List<Category>
        get() {
            return _subCategoryList ?: emptyList()
        }
        set(value) {
            _subCategoryList = value
        }

    @Throws(CloneNotSupportedException::class)
    public override fun clone(): Any {
        return super.clone()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Category) return false
        if (!super.equals(other)) return false
        if (type != other.type) return false
        if (_subCategoryList != other._subCategoryList) return false
        return true
    }

    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + type.hashCode()
        result = 31 * result + (_subCategoryList?.hashCode() ?: 0)
        return result
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        super.writeToParcel(parcel, flags)
        parcel.writeString(type)
        parcel.writeTypedList(subCategoryList)
    }

    companion object CREATOR : Parcelable.Creator<Category> {
        override fun createFromParcel(parcel: Parcel): Category {
            return Category(parcel)
        }

        override fun newArray(size: Int): Array<Category?> {
            return arrayOfNulls(size)
        }
    }

}
