/*
 * Pairs a YunTransApi.TrashTransPage paging record with a list of Transaction objects, which Gson
 * maps from the "paging" and "data" keys, and makes the pair parcelable. writeToParcel writes the
 * page info through its own writeToParcel, then the list count, then each transaction.
 * createFromParcel reads them back in that same order.
 */
package com.beltezo.cloud.cache

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.parcelableCreator

import com.google.gson.annotations.SerializedName
import com.beltezo.cloud.api.YunTransApi
import com.beltezo.cloud.data.Transaction

data class TransResPageData constructor(
    @SerializedName("paging")
    private var pageInfo: YunTransApi.TrashTransPage,
    @SerializedName("data")
    private val data: List<Transaction>
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        pageInfo.writeToParcel(parcel, flags)
        // The count comes before the items so the reader knows how many transactions follow. An
        // empty list writes 0 and reads back as an empty ArrayList.
        parcel.writeInt(data.size)
        data.forEach { transaction ->
            transaction.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<TransResPageData> {
        override fun createFromParcel(parcel: Parcel): TransResPageData {
            // The page info is read first because it was written first. Its creator is obtained
            // through parcelableCreator.
            val pageInfo = parcelableCreator<YunTransApi.TrashTransPage>().createFromParcel(parcel)
            val dataSize = parcel.readInt()
            val data = ArrayList<Transaction>(dataSize)
            repeat(dataSize) {
                data.add(Transaction.CREATOR.createFromParcel(parcel))
            }
            return TransResPageData(pageInfo, data)
        }

        override fun newArray(size: Int): Array<TransResPageData?> {
            return arrayOfNulls(size)
        }
    }
}
