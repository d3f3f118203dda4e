/*
 * Declares a Retrofit service that fetches the current user's BaaS book list as suspend calls,
 * plus the Gson model for each returned book. Callers get the service from createApi(), which
 * binds it to CloudURLConfig.BaasHost, then call fetchBaasBookList() and turn each BaasBook into
 * the app's AccountBookVo with toAccountBookVo().
 */
package com.beltezo.cloud.api

import com.google.gson.annotations.SerializedName
import unnamed.AccountManager
import com.beltezo.cloud.constant.CloudURLConfig
import com.beltezo.cloud.data.Image
import com.beltezo.cloud.data.TransUser
import com.beltezo.common.url.URLConfig
import com.beltezo.model.AccountBookVo
import com.beltezo.vendor.http.Networker
import com.beltezo.vendor.http.SupportApiError
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Path

/**
 * Baas相关接口
 */
interface BaasApi {

    /**
     * 获取用户BaaS账本(资产库)
     */
    @SupportApiError
    @Headers(
            "U1NKX0hFQURFUg_MINOR_VERSION:1",
            "U1NKX0hFQURFUg_AUTHORIZATION:1"
    )
    /**
     * The segment is marked encoded so the slash in "/inventory" is kept, not escaped. The default
     * is worked out on each call: PRODUCT or UAT hosts request
     * "/inventory/mobile/api/v1/bases/me/index", and every other host requests
     * "/mobile/api/v1/bases/me/index".
     */
    @GET("{pathSegment}/mobile/api/v1/bases/me/index")
    suspend fun fetchBaasBookList(@Path("pathSegment", encoded = true) path: String = when(URLConfig.getHostEnv()){
        URLConfig.URLHostEnv.PRODUCT, URLConfig.URLHostEnv.UAT -> "/inventory"
        else -> ""
    }): List<BaasBook>

    data class BaasBook(
            @SerializedName("id") private val id: String,
            @SerializedName("name") private var name: String,
            @SerializedName("cover") private var cover: Image,
            @SerializedName("createdAt") private var createdAt: String,
            @SerializedName("updatedAt") private var updatedAt: String,
            @SerializedName("creator") private var creator: TransUser? = null,
            @SerializedName("memberCount") private var mMemberCount: Int = 1,
            @SerializedName("workspaceId") private val workspaceId: String,
            @SerializedName("roles") private val roleList: List<String>? = emptyList()
    ) {

        // The book id fills both the constructor and setBookId, and isOwner() decides both the
        // platform ("master" or "share") and the owner flag. The description is always empty, and
        // createdAt, updatedAt and creator are not copied.
        fun toAccountBookVo(): AccountBookVo {
            val accountBook = AccountBookVo(name, id, AccountManager.getAccountName())
            accountBook.setBookId(id)
            accountBook.setCoverUrl(cover.getUrl())
            accountBook.setDescription("")
            accountBook.setMemberCount(mMemberCount)
            // BaaS账本类型
            accountBook.setBookType(11)
            accountBook.setPlatform(if (isOwner()) "master" else "share")
            accountBook.setOwner(isOwner())
            return accountBook
        }

        fun isOwner(): Boolean {
            // A null role list counts as not owner, and the match is exact and case-sensitive, so
            // "owner" would not count.
            return roleList?.contains("Owner") ?: false
        }
    }

    companion object {
        fun createApi(): BaasApi = Networker.createService(CloudURLConfig.BaasHost.url, BaasApi::class.java) as BaasApi
    }

}
