/*
 * Declares a Retrofit service for searching across account books, along with its request and
 * response shapes. createApi builds the service through Networker. Its suspend methods fetch
 * popular search terms, post a paged keyword search, and upload a search word. Request bodies use
 * Gson SerializedName keys. SearchTagData and OperationTagData implement Parcelable by hand, so
 * their write and read methods must handle fields in exactly the same order.
 */
package com.beltezo.cloud.api

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import com.beltezo.cloud.constant.CloudURLConfig
import com.beltezo.cloud.data.Transaction
import com.beltezo.vendor.http.Networker

import unnamed.BatchUnCloseResult
import unnamed.CloudAccountBook
import unnamed.RuntimeMethodMarker
import retrofit2.http.POST
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Query
import retrofit2.http.Body

/**
 * 跨账本搜索
 */
interface YunAcrossBookSearchApi {

    companion object {
        fun createApi(): YunAcrossBookSearchApi {
            // The host URL is read from CloudURLConfig each time createApi runs, so a service
            // built earlier keeps the host that was current when it was built.
            return Networker.createService(
                CloudURLConfig.SuiCloudHost.getUrl(),
                YunAcrossBookSearchApi::class.java
            )
        }
    }

    /**
     * This is nested as the "page" object of SearchTransBody. The JSON looks like
     * {"page":{"page_offset":2},"search_word":"rent"}.
     */
    data class SearchPageBody(
        @SerializedName("page_offset")
        val pageOffset: Int
    )

    data class SearchTransBody(
        @SerializedName("page")
        val page: SearchPageBody,
        @SerializedName("search_word")
        val searchKey: String
    )

    data class SearchKeyBody(
        @SerializedName("search_word")
        val key: String
    )

    data class SearchTagData(
        @SerializedName("desc")
        val desc: String = "",
        @SerializedName("tag")
        val operationTag: OperationTagData? = null,
        @SerializedName("type")
        val type: Int? = null,
        @SerializedName("land_page_url")
        val pageUrl: String = ""
    ) : Parcelable {


        override fun describeContents(): Int {
            return 0
        }

        /**
         * Each nullable field is written as a flag int, 0 for null or 1 followed by the value. For
         * example, type = 3 writes 1 then 3, and a null type writes only 0. The order desc, tag,
         * type, pageUrl must match createFromParcel.
         */
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(desc)
            if (operationTag == null) {
                out.writeInt(0)
            } else {
                out.writeInt(1)
                operationTag.writeToParcel(out, flags)
            }
            if (type == null) {
                out.writeInt(0)
            } else {
                out.writeInt(1)
                out.writeInt(type)
            }
            out.writeString(pageUrl)
        }

        companion object CREATOR : Parcelable.Creator<SearchTagData> {
            override fun createFromParcel(parcel: Parcel): SearchTagData {
                // Arguments are evaluated left to right. Each readInt() consumes a presence flag
                // before the value it guards is read, which mirrors writeToParcel.
                return SearchTagData(
                    parcel.readString()!!,
                    if (parcel.readInt() == 0) null else OperationTagData.CREATOR.createFromParcel(
                        parcel
                    ),
                    if (parcel.readInt() == 0) null else parcel.readInt(),
                    parcel.readString()!!
                )
            }

            override fun newArray(size: Int): Array<SearchTagData?> {
                return arrayOfNulls(size)
            }
        }
    }

    data class OperationTagData(
        @SerializedName("desc")
        val desc: String = "",
        @SerializedName("stroke_color")
        val strokeColor: String = "",
        @SerializedName("background_color")
        val backgroundColor: String = "",
        @SerializedName("text_color")
        val textColor: String = ""
    ) : Parcelable {
        override fun describeContents(): Int {
            return 0
        }

        /**
         * The four strings are written in declaration order, and createFromParcel reads them
         * positionally. Reordering either side would silently swap the colours.
         */
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(desc)
            out.writeString(strokeColor)
            out.writeString(backgroundColor)
            out.writeString(textColor)
        }

        companion object CREATOR : Parcelable.Creator<OperationTagData> {
            override fun createFromParcel(parcel: Parcel): OperationTagData {
                return OperationTagData(
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!
                )
            }

            override fun newArray(size: Int): Array<OperationTagData?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Holds a page of transactions together with tag lists for matching accounts, merchants,
     * categories, projects and members, plus a book field.
     */
    data class SearchTransItemData(
        @SerializedName("transactions")
        val transRes: YunTransApi.ResponsePageData<Transaction>? = null,
        @SerializedName("accounts")
        val accounts: List<YunTransApi.SearchTag> = listOf(),
        @SerializedName("merchants")
        val merchant: List<YunTransApi.SearchTag> = listOf(),
        @SerializedName("categories")
        val categories: List<YunTransApi.SearchTag> = listOf(),
        @SerializedName("projects")
        val projects: List<YunTransApi.SearchTag> = listOf(),
        @SerializedName("members")
        val members: List<YunTransApi.SearchTag> = listOf(),
        @SerializedName("book")
        val book: CloudAccountBook? = null
    )

    /**
     * The scene value is sent as a query parameter, for example ?scene=home. This call carries the
     * same three marker headers as uploadSearchKey.
     */
    @RuntimeMethodMarker
    @Headers("U1NKX0hFQURFUg_AUTHORIZATION:1", "U1NKX0hFQURFUg_GUEST_AUTHORIZATION:1","U1NKX0hFQURFUg_Trading-Entity:1")
    @GET("cab-personal-query-ws/terminal/v1/search/popular-terms")
    suspend fun getSearchKey(@Query("scene") scene: String): List<SearchTagData>

    /**
     * Unlike the other two calls, this one omits the Trading-Entity header. The result is paged
     * twice: the outer page holds SearchTransItemData entries, and each entry's transRes is its
     * own page of transactions.
     */
    @RuntimeMethodMarker
    @Headers("U1NKX0hFQURFUg_AUTHORIZATION:1", "U1NKX0hFQURFUg_GUEST_AUTHORIZATION:1")
    @POST("cab-personal-query-ws/terminal/v1/search/books")
    suspend fun searchTrans(@Body body: SearchTransBody): YunTransApi.ResponsePageData<SearchTransItemData>

    /**
     * Posts a body like {"search_word":"rent"} and returns a BatchUnCloseResult.
     */
    @RuntimeMethodMarker
    @Headers("U1NKX0hFQURFUg_AUTHORIZATION:1", "U1NKX0hFQURFUg_GUEST_AUTHORIZATION:1", "U1NKX0hFQURFUg_Trading-Entity:1")
    @POST("cab-personal-query-ws/terminal/v1/search/term")
    suspend fun uploadSearchKey(@Body body: SearchKeyBody): BatchUnCloseResult
}
