/*
 * Content block that Gson fills from JSON and that Android can pass between components as a
 * Parcelable. writeToParcel writes the template id, then the button count and each button, then a
 * 0 or 1 cover flag followed by the cover when present, then the subtitle and title. CREATOR reads
 * these back in exactly that order, so the two methods must change together.
 */
package com.beltezo.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class PartContent(
        @SerializedName(value = "book_template_id")
        private val bookTemplateId: String = "",
        @SerializedName(value = "button_info")
        val buttonInfo: List<ButtonInfo> = ArrayList(),
        @SerializedName(value = "cover_info")
        val coverInfo: CoverInfo? = null,
        @SerializedName(value = "sub_title")
        val subTitle: String = "",
        @SerializedName(value = "title")
        val title: String = ""
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<PartContent> {
            override fun createFromParcel(parcel: Parcel): PartContent {
                val bookTemplateId = parcel.readString()!!
                with(parcel) {
                    // Kotlin evaluates these arguments left to right, so each read takes the next
                    // value from the parcel; for example, a count of 2 reads two ButtonInfo
                    // records before the cover flag.
                    return PartContent(
                            bookTemplateId,
                            MutableList(readInt()) { ButtonInfo.CREATOR.createFromParcel(parcel) },
                            if (readInt() == 0) null else CoverInfo.CREATOR.createFromParcel(parcel),
                            readString()!!,
                            readString()!!
                    )
                }
            }

            override fun newArray(size: Int): Array<PartContent?> {
                return Array(size) { null }
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(bookTemplateId)
        out.apply {
            writeInt(buttonInfo.size)
            buttonInfo.forEach {
                it.writeToParcel(this, flags)
            }
            // A lone 0 marks a missing cover, and createFromParcel then passes null without
            // reading a CoverInfo.
            coverInfo ?: run {
                writeInt(0)
            }
            coverInfo?.let {
                writeInt(1)
                it.writeToParcel(this, flags)
            }
            writeString(subTitle)
            writeString(title)
        }
    }

}
