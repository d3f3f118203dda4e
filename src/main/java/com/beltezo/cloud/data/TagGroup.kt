/*
 * Extends a tag with a list of child tags, parsed from its own JSON key and parcelled after the
 * parent's fields. Equality and hashing add the list to what the parent already compares.
 */
package com.beltezo.cloud.data

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class TagGroup : Tag {

    @SerializedName("sub_categories")
    var subTagList: List<Tag> = emptyList()

    constructor(parcel: Parcel) : super(parcel) {
        // Read after super has consumed the tag fields; children are rebuilt through Tag.CREATOR
        // as Tag objects, and a missing list becomes empty.
        subTagList =  parcel.createTypedArrayList(Tag.CREATOR) ?: emptyList()
    }

    constructor(
        id: String,
        name: String,
        subTagList: List<Tag>,
    ) : super(id, name) {
        this.subTagList = subTagList
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        super.writeToParcel(parcel, flags)
        parcel.writeTypedList(subTagList)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Shallow copy: the clone shares the same subTagList instance.
     */
    public override fun clone(): Any {
        return super.clone()
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Rejects plain Tag instances before delegating the shared fields to Tag.equals.
        if (other !is TagGroup) return false

        other as TagGroup

        if (!super.equals(other)) return false
        if (subTagList != other.subTagList) return false

        return true
    }

    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + subTagList.hashCode()
        return result
    }

    companion object CREATOR : Parcelable.Creator<TagGroup> {
        override fun createFromParcel(parcel: Parcel): TagGroup {
            return TagGroup(parcel)
        }

        override fun newArray(size: Int): Array<TagGroup?> {
            return arrayOfNulls(size)
        }
    }
}
