/*
 * Carries a book's customization cache (avatar icon list, default open page and add-transaction
 * style model) as a Parcelable so it can travel between Android components. Fields are written and
 * read positionally: the list first, then the two strings, so the write and read order must change
 * together.
 */
package com.beltezo.cloud.ui.bookcustom

import android.os.Parcel
import android.os.Parcelable
import androidx.compose.runtime.internal.StabilityInferred

@StabilityInferred(parameters = 0)
data class BookCustomCacheData(
    val avatarIcons: List<String> = emptyList(),
    val defaultOpenPage: String = "",
    val addTransStyleModel: String = "",
) : Parcelable {

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeStringList(avatarIcons)
        out.writeString(defaultOpenPage)
        out.writeString(addTransStyleModel)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BookCustomCacheData> = object : Parcelable.Creator<BookCustomCacheData> {
            // Reads fields in exactly the order writeToParcel wrote them. The !! assertions hold
            // because all three fields are non-null and are written as non-null values.
            override fun createFromParcel(parcel: Parcel): BookCustomCacheData {
                return BookCustomCacheData(
                    parcel.createStringArrayList()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                )
            }

            override fun newArray(size: Int): Array<BookCustomCacheData?> {
                return arrayOfNulls(size)
            }
        }
    }

}
