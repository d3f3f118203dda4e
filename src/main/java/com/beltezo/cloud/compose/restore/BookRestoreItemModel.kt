/*
 * Holds one row of the restore list and converts two kinds of source records into rows.
 * fromRestoreItems maps cloud restore entries and leaves isSuiSyncBook false. fromDataItems maps
 * sync-book records, marks them isSuiSyncBook, and sets suiBookIcon only when the icon is not an
 * HTTP URL; the row renderer then prefers that icon.
 */
package com.beltezo.cloud.compose.restore

import com.beltezo.cloud.R
import com.beltezo.cloud.api.YunBookRestoreApi
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import unnamed.BookApi

data class BookRestoreItemModel(
    val bookId: String,
    val suiBookIcon: Any? = null,
    val bookIcon: String = "",
    val bookName: String = "",
    val deletedTime: Long = 0,
    val infoCount: Int = 0,
    val status: Int = 0,
    val usedDays: Int = 0,
    val bookTemplateId: String = "",
    val isSuiSyncBook: Boolean = false,
    val tipsInfo:String = ""
){
    companion object{
        /**
         * Keeps input order. A missing icon becomes an empty string, and a delTime that is null or
         * not a whole number, e.g. "abc", becomes 0.
         */
        fun fromRestoreItems(dataList: List<YunBookRestoreApi.BookRestoreItem>): List<BookRestoreItemModel> = mutableListOf<BookRestoreItemModel>().apply {
            dataList.forEach {
                add(
                    BookRestoreItemModel(
                        bookId = it.bookId,
                        bookIcon = it.icon?.getThumbImageUrl() ?: "",
                        bookName = it.bookName,
                        bookTemplateId = it.bookTemplateId,
                        deletedTime = it.delTime?.let { it.toLongOrNull() } ?: 0L,
                        tipsInfo = it.summary,
                        status = it.status
                    )
                )
            }
        }

        /**
         * Returns rows in input order. deletedTime comes from lastModifyTime, with null mapped to
         * 0, and tipsInfo comes from deleteDescription.
         */
        fun fromDataItems(dataList: List<BookApi.SuiBookBaseInfo>): Collection<BookRestoreItemModel> = mutableListOf<BookRestoreItemModel>().apply {
            dataList.forEach {
                add(BookRestoreItemModel(
                    bookId = it.id.toString(),
                    // icons that are not a valid URL fall back to the local drawable
                    suiBookIcon = if(it.icon.toHttpUrlOrNull() == null){
                        R.drawable.sui_book_restore_state_icon
                    }else{
                        // A valid URL leaves suiBookIcon null, so BookRestoreItemContent shows
                        // bookIcon instead.
                        null
                    },
                    bookIcon = it.icon,
                    bookName = it.name,
                    deletedTime = it.lastModifyTime ?: 0L,
                    usedDays = it.usedDays,
                    status = it.status,
                    isSuiSyncBook = true,
                    tipsInfo = it.deleteDescription()
                ))
            }
        }
    }
}
