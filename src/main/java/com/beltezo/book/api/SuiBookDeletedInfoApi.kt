/*
 * Declares a Retrofit service that reads the list of deleted account books and the base info of
 * one book, along with the response models those calls return. createApi builds the service
 * through Networker against URLConfig.sSsjApiServerUrl, and callers then invoke the suspend
 * methods from a coroutine. SuiBookDeletedInfo wraps the JSON "books" array, and each element is a
 * SuiBookBaseInfo whose private fields are bound by Gson's SerializedName and read through
 * getters. The date getters turn epoch values into text with TimeUtil.formatDotDate, and
 * getSummary combines that text with the usage day count into one line.
 */
package com.beltezo.book.api

import com.google.gson.annotations.SerializedName
import com.beltezo.common.url.URLConfig
import unnamed.TimeUtil
import com.beltezo.vendor.http.Networker
import com.beltezo.vendor.http.SupportApiError
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Path

/**
 * Keeps generic types in the generated Java signatures free of wildcards, because Retrofit reads
 * these method signatures by reflection.
 */
@JvmSuppressWildcards
interface SuiBookDeletedInfoApi {
    /**
     * 获取已删除的账本列表
     */
    @SupportApiError
    @GET("/v1/accountbooks/deleted")
    @Headers("U1NKX0hFQURFUg_AUTHORIZATION:1", "U1NKX0hFQURFUg_GUEST_AUTHORIZATION:1")
    suspend fun fetchBookDeletedList(): SuiBookDeletedInfo

    /**
     * 获取账本基本信息
     *
     * @param bookId 账本id
     *
     * @return 账本基本信息对象
     */
    @SupportApiError
    @GET("/v1/accountbooks/{book_id}/baseinfo")
    @Headers("U1NKX0hFQURFUg_AUTHORIZATION:1", "U1NKX0hFQURFUg_GUEST_AUTHORIZATION:1")
    suspend fun fetchBookBaseInfo(
            @Path("book_id") bookId: Long
    ): SuiBookBaseInfo?


    class SuiBookDeletedInfo internal constructor(
            @SerializedName("books") private val books: List<SuiBookBaseInfo>
    ) {

        fun getBooks(): List<SuiBookBaseInfo> {
            return books
        }

        // Two wrappers are equal when their lists are equal element by element, and List.equals
        // relies on SuiBookBaseInfo.equals for each pair.
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is SuiBookDeletedInfo) return false

            if (books != other.books) return false

            return true
        }

        override fun hashCode(): Int {
            return books.hashCode()
        }

        override fun toString(): String {
            return "SuiBookDeletedInfo(books=$books)"
        }
    }

    /**
     * 获取的账本信息
     */
    class SuiBookBaseInfo internal constructor(
            @SerializedName("id") private val id: Long,
            @SerializedName("name") private val name: String,
            @SerializedName("icon") private val icon: String = "",
            @SerializedName("bookkeeper_num") private val memberCount: Int = 0,
            @SerializedName("create_time") private val createdDate: Long? = 0,
            @SerializedName("last_modify_time") private val lastModifyTime: Long? = 0,
            @SerializedName("status") private val status: Int = 0,
            @SerializedName("used_days") private val usedDays: Int = 0
    ) {
        // 账本id
        fun getId(): Long {
            return id
        }

        // 账本名
        fun getName(): String {
            return name
        }

        // 账本头像地址
        fun getIcon(): String {
            return icon
        }

        // 账本成员数
        fun getMemberCount(): Int {
            return memberCount
        }

        // 创建时间
        fun getCreatedDateText(): String {
            return try {
                // A null createdDate yields "", and so does any exception thrown by the formatter,
                // so callers always get a string and never an exception.
                createdDate?.let(TimeUtil::formatDotDate) ?: ""
            } catch (e: Throwable) {
                ""
            }
        }

        /**
         * Returns the raw timestamp, which may be null, unlike getLastModifyText, which turns null
         * into "".
         */
        fun getLastModifyTime(): Long? {
            return lastModifyTime
        }

        // 更新时间
        fun getLastModifyText(): String {
            return try {
                lastModifyTime?.let(TimeUtil::formatDotDate) ?: ""
            } catch (e: Throwable) {
                ""
            }
        }

        // 账本状态
        fun getStatus(): Int {
            return status
        }

        // 累计使用天数
        fun getUsedDays(): Int {
            return usedDays
        }

        // 账本摘要信息
        fun getSummary(): String {
            // With lastModifyTime null and usedDays 12, the result is "删除 | 已使用12天", because the
            // date part collapses to "".
            return getLastModifyText() + "删除 | " + "已使用" + usedDays + "天"
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is SuiBookBaseInfo) return false

            if (id != other.id) return false
            if (name != other.name) return false
            if (icon != other.icon) return false
            if (memberCount != other.memberCount) return false
            if (createdDate != other.createdDate) return false
            if (lastModifyTime != other.lastModifyTime) return false
            if (status != other.status) return false
            if (usedDays != other.usedDays) return false

            return true
        }

        /**
         * Mixes the same eight fields that equals compares, each step multiplying by 31, and a
         * null timestamp contributes 0, so equal objects always hash alike.
         */
        override fun hashCode(): Int {
            var result = id.hashCode()
            result = 31 * result + name.hashCode()
            result = 31 * result + icon.hashCode()
            result = 31 * result + memberCount.hashCode()
            result = 31 * result + (createdDate?.hashCode() ?: 0)
            result = 31 * result + (lastModifyTime?.hashCode() ?: 0)
            result = 31 * result + status.hashCode()
            result = 31 * result + usedDays.hashCode()
            return result
        }

        override fun toString(): String {
            return "SuiBookBaseInfo(id=$id, name=$name, icon=$icon, memberCount=$memberCount, createdDate=$createdDate, lastModifyTime=$lastModifyTime, status=$status, usedDays=$usedDays)"
        }

    }


    companion object {

        /**
         * A new service instance is built on each call, and nothing here caches it.
         */
        fun createApi(): SuiBookDeletedInfoApi {
            return Networker.createService(URLConfig.sSsjApiServerUrl, SuiBookDeletedInfoApi::class.java)
        }
    }
}
