/*
 * A Tag that also carries child projects, each itself a Project, read from JSON under sub_projects
 * and written to Parcels after the Tag fields.
 */
package com.beltezo.cloud.data

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class Project : Tag {

    companion object CREATOR : Parcelable.Creator<Project> {
        override fun createFromParcel(parcel: Parcel): Project {
            return Project(parcel)
        }

        override fun newArray(size: Int): Array<Project?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Kept nullable because JSON can set it to null; subProjects then reads it as an empty list.
     */
    @SerializedName("sub_projects")
    private var _subProjectList: List<Project>? = emptyList()

    var subProjects: List<Project>
        get() = _subProjectList ?: emptyList()
        set(value) {
            _subProjectList = value
        }

    constructor() : super()

    /**
     * Tag's constructor consumes its fields first, then the child list is read with this same
     * CREATOR, so nesting recurses to any depth.
     */
    constructor(parcel: Parcel) : super(parcel) {
        subProjects = parcel.createTypedArrayList(CREATOR) ?: emptyList()
    }

    @Throws(CloneNotSupportedException::class)
    public override fun clone(): Any {
        return super.clone()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        super.writeToParcel(parcel, flags)
        parcel.writeTypedList(subProjects)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Compares the raw field, so a null list and an empty list are unequal even though subProjects
     * returns empty for both.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Project) return false
        if (!super.equals(other)) return false
        if (_subProjectList != other._subProjectList) return false
        return true
    }

    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + (_subProjectList?.hashCode() ?: 0)
        return result
    }

}
