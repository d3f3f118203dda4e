/*
 * Fetches the cloud book recycle-bin list through a Retrofit service and defines the response
 * models, which Gson fills from the JSON "data" array and which can be passed between Android
 * components as Parcels. The companion builds the service through Networker against the cloud host
 * and turns a recover_status code into a display label. BookRestore parcels its items as a count
 * followed by each item's fields, so its creator must read them back in exactly that order.
 * BookRestoreItem writes a 0/1 flag before its optional icon so the reader knows whether an Image
 * follows.
 */
package com.beltezo.cloud.api

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.beltezo.cloud.constant.CloudURLConfig
import com.beltezo.cloud.data.Image
import com.beltezo.vendor.http.Networker
import unnamed.RuntimeMethodMarker as ApiMethodMarker
import retrofit2.http.GET
import retrofit2.http.Headers
import unnamed.TimeUtil

/**
 * 云账本回收站相关接口
 */
interface YunBookRestoreApi {


    /**
     * A suspend function, so it must be called from a coroutine; it returns the whole parsed
     * response body as one BookRestore.
     */
    @ApiMethodMarker
    @GET("cab-index-ws/v3/book-group/cloud/deleted")
    @Headers("U1NKX0hFQURFUg_AUTHORIZATION:1")
    suspend fun getBookDeletedList(): BookRestore

    /**
     * Built with no arguments, items defaults to an empty list.
     */
    data class BookRestore(
            @field:SerializedName("data") val items: List<BookRestoreItem> = emptyList()) : Parcelable{

        class BookRestoreCreator : Parcelable.Creator<BookRestore>{
            override fun createFromParcel(parcel: Parcel): BookRestore {
                val list = ArrayList<YunBookRestoreApi.BookRestoreItem>()
                // Reads the count that writeToParcel writes first, then that many items; for
                // example, 3 means three items are read back to back.
                val list_size = parcel.readInt()
                for (i in 0 until list_size){
                    list.add(BookRestoreItem.CREATOR.createFromParcel(parcel))
                }
                return BookRestore(list)
            }

            override fun newArray(size: Int): Array<BookRestore?> {
                return arrayOfNulls(size)
            }

        }

        override fun describeContents(): Int {
           return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(items.size)
            for (item in items){
                // Items are written one after another with no length per item, so any change to
                // the item layout must be made in both writeToParcel and createFromParcel.
                item.writeToParcel(parcel,flags)
            }
        }

        companion object {

            @JvmField
            val CREATOR = BookRestoreCreator()

        }
    }

    data class BookRestoreItem(
            @field:SerializedName("user_id") val userId: String = "",
            @field:SerializedName("book_id") val bookId: String = "",
            @field:SerializedName("book_name") val bookName: String = "",
            @field:SerializedName("book_template_id") val bookTemplateId: String = "",
            @field:SerializedName("book_type") val bookType: Int = -1,
            /**
            0未开始 1处理中 2处理成功 3处理失败
             */
            @field:SerializedName("recover_status") val status: Int = 0,
            @field:SerializedName("del_time") val delTime: String? = null,
            @field:SerializedName("transaction_num") val transactionNum: Int = -1,
            @field:SerializedName("icon") val icon: Image? = null
    ) : Parcelable{
        /**
         * Parses delTime as a number and formats it with TimeUtil.formatDotDate; a null or
         * non-numeric value such as "abc" makes runCatching return null, which becomes "".
         */
        fun formatDelTime(): String {
            return kotlin.runCatching {
                delTime?.toLong()?.let { TimeUtil.formatDotDate(it) }
            }.getOrNull().orEmpty()
        }

        /**
         * Combines the deletion date and the record count; a negative transactionNum (the default
         * is -1) leaves the count out. For example, no date and 5 records gives "已记录5条流水", and no
         * date with -1 gives "".
         */
        val summary: String
            get() {
                val delTime = formatDelTime()
                val delTimeEmpty = delTime.isEmpty()
                return if (transactionNum < 0) {
                    if (delTimeEmpty) "" else "${delTime}删除"
                } else {
                    if (delTimeEmpty) {
                        "已记录${transactionNum}条流水"
                    } else {
                        "${delTime}删除 | 已记录${transactionNum}条流水"
                    }
                }
            }

        class BookRestoreItemCreator : Parcelable.Creator<BookRestoreItem> {
            override fun createFromParcel(parcel: Parcel): BookRestoreItem {
                // Reads the fields in the same order writeToParcel writes them; the four leading
                // strings use !!, so a null written for any of them throws here.
                return BookRestoreItem(
                        userId = parcel.readString()!!,
                        bookId = parcel.readString()!!,
                        bookName = parcel.readString()!!,
                        bookTemplateId = parcel.readString()!!,
                        bookType = parcel.readInt(),
                        status = parcel.readInt(),
                        delTime = parcel.readString(),
                        transactionNum = parcel.readInt(),
                        icon = if (parcel.readInt()==0) null else Image.CREATOR.createFromParcel(parcel)
                )
            }

            override fun newArray(size: Int): Array<BookRestoreItem?> {
                return arrayOfNulls(size)
            }

        }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(this.userId)
            parcel.writeString(this.bookId)
            parcel.writeString(this.bookName)
            parcel.writeString(this.bookTemplateId)
            parcel.writeInt(this.bookType)
            parcel.writeInt(this.status)
            // delTime may be null; writeString accepts null and readString returns it.
            parcel.writeString(this.delTime)
            parcel.writeInt(this.transactionNum)
            // The flag lets the reader skip Image.CREATOR when icon is null.
            if (this.icon == null){
                parcel.writeInt(0)
            }else{
                parcel.writeInt(1)
                this.icon.writeToParcel(parcel,flags)
            }
        }

        companion object {

            @JvmField
            val CREATOR = BookRestoreItemCreator()

        }
    }

    companion object ApiFactory {

        /** The forms the callers use: create() is createApi(); mapRestoreStatus and restoreStatus are getStatusText. */
        fun create(): YunBookRestoreApi = createApi()

        fun mapRestoreStatus(status: Int): String = getStatusText(status)

        fun restoreStatus(status: Int): String = getStatusText(status)

        /**
         * Each call asks Networker.createService for a service bound to the cloud host URL.
         */
        fun createApi(): YunBookRestoreApi {
            return Networker.createService(CloudURLConfig.SuiCloudHost.url, YunBookRestoreApi::class.java)
        }

        /**
         * Codes 1 to 3 match the recover_status comment, and 5 is also shown as failure; 0 and any
         * other code fall back to "恢复". For example, 4 gives "恢复".
         */
        fun getStatusText(status: Int): String {
            return when (status) {
                1 -> "恢复中"
                2 -> "恢复成功"
                3, 5 -> "恢复失败"
                else -> "恢复"
            }
        }
    }
}
