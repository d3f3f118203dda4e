/*
 * Holds the account book data sent to the page; under Gson the SerializedName keys set the JSON
 * names, so occasion and bookType go out as accOccasion and accountbookType.
 */
package com.ixterio.android.suihybrid.jssdk.accountbook

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class JsAccountBookInfo {
    /**
     * 账本id
     */
    @SerializedName("bookId")
    var bookId: Long = 0L

    /**
     * Left at 0 unless the provider sets it.
     */
    @SerializedName("accOccasion")
    var occasion: Int = 0

    /**
     * 账本名称
     */
    @SerializedName("bookName")
    var bookName: String = ""

    /**
     * 市场id
     */
    @SerializedName("storeId")
    var storeId: String = ""

    /**
     * [master] 代表主账本
     */
    @SerializedName("accountbookType")
    var bookType: String = "master"
}
