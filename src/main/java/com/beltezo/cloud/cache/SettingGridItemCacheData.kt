/*
 * Holds the cached display state of one settings grid item and parcels it by hand; writeToParcel
 * and CREATOR must keep the same field order: imgUrl, badgeTitle, avatar, red-dot flag, progress,
 * title, targetUrl.
 */
package com.beltezo.cloud.cache

import android.os.Parcel
import android.os.Parcelable

data class SettingGridItemCacheData(
  val imgUrl: String? = null,
  val badgeTitle: String = "",
  val avatar: List<String> = listOf(),
  val isShowRedDot: Boolean = false,
  val progress: Float = 0f,
  val title: String = "",
  val targetUrl: String = "",
) : Parcelable {

  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<SettingGridItemCacheData> =
        object : Parcelable.Creator<SettingGridItemCacheData> {
          override fun createFromParcel(source: Parcel): SettingGridItemCacheData {
            // Only imgUrl is read as nullable; a null for any other string or for the list throws
            // at its !!.
            return SettingGridItemCacheData(
                source.readString(), source.readString()!!, source.createStringArrayList()!!,
                source.readInt() != 0, source.readFloat(), source.readString()!!,
                source.readString()!!
            )
          }

          override fun newArray(size: Int): Array<SettingGridItemCacheData?> {
            return arrayOfNulls(size)
          }
        }
  }

  override fun describeContents(): Int {
    return 0
  }

  override fun writeToParcel(dest: Parcel, flags: Int) {
    dest.writeString(imgUrl)
    dest.writeString(badgeTitle)
    dest.writeStringList(avatar)
    // The flag is written as 1 or 0 and read back as true for any nonzero int.
    dest.writeInt(if (isShowRedDot) 1 else 0)
    dest.writeFloat(progress)
    dest.writeString(title)
    dest.writeString(targetUrl)
  }
}
