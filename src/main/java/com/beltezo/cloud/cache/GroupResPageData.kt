/*
 * Carries one page of SuperTransGroup entries with its TrashTransPage paging info, parcelled by
 * hand: writeToParcel emits the paging info, then the group count, then each group in list order,
 * and CREATOR reads them back in that same order, so the two must change together.
 */
package com.beltezo.cloud.cache

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.parcelableCreator
import com.google.gson.annotations.SerializedName
import com.beltezo.cloud.api.YunTransApi.SuperTransGroup
import com.beltezo.cloud.api.YunTransApi.TrashTransPage

data class GroupResPageData(
@SerializedName("paging") private var pageInfo: TrashTransPage,
@SerializedName("data") private val data: List<SuperTransGroup>
) : Parcelable {
  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<GroupResPageData> = object : Parcelable.Creator<GroupResPageData> {
      override fun createFromParcel(source: Parcel): GroupResPageData {
        val res = parcelableCreator<TrashTransPage>().createFromParcel(source)
        // The count sizes the list; 0 yields an empty list and N reads exactly N groups.
        val arraySize = source.readInt()
        val data = ArrayList<SuperTransGroup>(arraySize)
        repeat(arraySize) {
          data.add(parcelableCreator<SuperTransGroup>().createFromParcel(source))
        }
        return GroupResPageData(res, data)
      }

      override fun newArray(size: Int): Array<GroupResPageData?> {
        return arrayOfNulls(size)
      }

    }
  }

  override fun describeContents(): Int {
    return 0
  }

  override fun writeToParcel(dest: Parcel, flags: Int) {
    pageInfo.writeToParcel(dest, flags)
    dest.writeInt(data.size)
    data.forEach {
      it.writeToParcel(dest, flags)
    }
  }
}
