/*
 * Declares Retrofit endpoints for reading and updating key/value preference entries on the
 * configuration service, together with the ConfigItem and ConfigResp shapes they exchange. Reads
 * come in three forms: by keys for a book given per call, and by keys and level, either with or
 * without a per-call book id. Every call returns a Response, so the caller checks the status
 * itself and a non-success status does not throw. getApi in the companion caches one instance
 * under the interface name.
 */
package com.beltezo.cloud.api

import retrofit2.http.Query
import com.google.gson.annotations.SerializedName
import com.beltezo.cloud.constant.CloudURLConfig
import com.beltezo.vendor.http.BaseUrlLRU
import com.beltezo.vendor.http.Networker
import retrofit2.Response
import unnamed.BaseResponse
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.PUT
import retrofit2.http.Header
import unnamed.RuntimeMethodMarker

/**
 * preference v2
 */
interface PreferenceConfigApi {
  @RuntimeMethodMarker
  @GET("/cab-config-ws/v2/preference")
  @Headers(
    "U1NKX0hFQURFUg_AUTHORIZATION:1",
    "U1NKX0hFQURFUg_GUEST_AUTHORIZATION:1",
    "U1NKX0hFQURFUg_DATA_SOURCE_TYPE:3"
  )
  /**
   * The book id is given per call under the name Trading-Entity rather than in Headers.
   */
  suspend fun getConfig(
    @Header("Trading-Entity") bookId: String,
    @Query("keys") keys: List<String>,
  ): Response<ConfigResp>

  /**
   * Each entry in keys is sent as a separate keys query parameter, and level is sent once
   * alongside them.
   */
  @RuntimeMethodMarker
  @GET("/cab-config-ws/v2/preference/level")
  @Headers(
    "U1NKX0hFQURFUg_AUTHORIZATION:1",
    "U1NKX0hFQURFUg_GUEST_AUTHORIZATION:1",
    "U1NKX0hFQURFUg_DATA_SOURCE_TYPE:3"
  )
  /**
   * Same path as getConfigByLevelWithoutBookId, but adds the Trading-Entity header from the
   * argument.
   */
  suspend fun getConfigByLevelWithBookId(
    @Header("Trading-Entity") bookId: String,
    @Query("keys") keys: List<String>,
    @Query("level") keyLevel: String,
  ): Response<ConfigResp>

  @RuntimeMethodMarker
  @GET("/cab-config-ws/v2/preference/level")
  @Headers(
    "U1NKX0hFQURFUg_AUTHORIZATION:1",
    "U1NKX0hFQURFUg_GUEST_AUTHORIZATION:1",
    "U1NKX0hFQURFUg_DATA_SOURCE_TYPE:3"
  )
  /**
   * No Trading-Entity header is sent here, since neither the fixed list nor the arguments provide
   * one.
   */
  suspend fun getConfigByLevelWithoutBookId(
    @Query("keys") keys: List<String>,
    @Query("level") keyLevel: String,
  ): Response<ConfigResp>

  /**
   * 用于更新账本配置数据
   */
  @RuntimeMethodMarker
  @PUT("/cab-config-ws/v2/preference")
  @Headers(
    "U1NKX0hFQURFUg_AUTHORIZATION:1",
    "U1NKX0hFQURFUg_GUEST_AUTHORIZATION:1",
    "U1NKX0hFQURFUg_Trading-Entity:1"
  )
  /**
   * The body maps names to ConfigItem lists and is serialized as one JSON object.
   */
  suspend fun updateConfig(
    @Body body: HashMap<String, List<ConfigItem>>
  ): Response<BaseResponse>

  /**
   * data is nullable, so an absent or null JSON data field leaves it null rather than empty.
   */
  data class ConfigResp(
    @SerializedName("data")
    var data: List<ConfigItem>?,
  )

  /**
   * keyLevel defaults to null, and with Gson's default settings key_level is then left out of the
   * JSON.
   */
  data class ConfigItem(
    @SerializedName("key")
    val key: String,
    @SerializedName("value")
    val value: String,
    @SerializedName("key_level")
    val keyLevel: String? = null,
  )

  companion object {
    // Cached in BaseUrlLRU by class name, so the host url is only used when no instance of this
    // interface is cached.
    fun getApi(): PreferenceConfigApi {
      val url = CloudURLConfig.SuiCloudHost.getUrl()
      val lru = BaseUrlLRU
      // 按接口类名缓存已创建的实例
      var api: Any? = lru.get(PreferenceConfigApi::class.java.name)
      if (api == null || api !is PreferenceConfigApi) {
        api = Networker.createService(url, PreferenceConfigApi::class.java)
        if (api != null) {
          lru.put(PreferenceConfigApi::class.java.name, api)
        }
      }
      return api as PreferenceConfigApi
    }
  }
}
