/*
 * Declares Retrofit endpoints for reading and writing preference components, panel configuration,
 * book-level preference entries and group labels on the configuration services, along with the
 * request and response shapes Gson maps to and from JSON. Callers get an implementation from
 * getApi in the companion, which reuses one cached instance per interface name. Every call is a
 * suspend function, so it must run inside a coroutine. Some calls take the book id as a per-call
 * Trading-Entity argument, while others only list fixed header entries. Calls returning Response
 * expose the HTTP status; the rest return the parsed body and, as Retrofit does, throw on a
 * non-success status.
 */
package com.beltezo.cloud.api

import retrofit2.http.Query
import com.google.gson.annotations.SerializedName
import com.beltezo.cloud.constant.CloudURLConfig
import com.beltezo.cloud.data.PanelObj
import com.beltezo.vendor.http.BaseUrlLRU
import com.beltezo.vendor.http.Networker
import retrofit2.Response
import unnamed.BaseResponse
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import unnamed.IndexGroup
import retrofit2.http.PUT
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path
import unnamed.RuntimeMethodMarker

interface PreferenceApi {
  /**
   * Result of getTopConfig; Gson fills data from the JSON data field.
   */
  data class TopConfigResp(@SerializedName("data") var data: List<PanelObj>)

  /**
   * Request body for getPreferenceConfig, serialized as key and config_types.
   */
  data class PreferenceConfigBody(
    @SerializedName("key") var key: String,
    @SerializedName("config_types") var types: List<String>
  )

  @RuntimeMethodMarker
  @POST("/cab-config-ws/v2/preference/components")
  @Headers(
    "U1NKX0hFQURFUg_AUTHORIZATION:1",
    "U1NKX0hFQURFUg_GUEST_AUTHORIZATION:1",
    "U1NKX0hFQURFUg_CACHE_POST_REQUEST:1"
  )
  /**
   * The book id is passed per call under the name Trading-Entity instead of being listed in
   * Headers, and the caller must parse the untyped result.
   */
  suspend fun getPreferenceConfig(
    @Header("Trading-Entity") accountBookId: String,
    @Body body: PreferenceConfigBody,
  ): Any

  /**
   * config carries the configuration as a single string, and name is nullable because the JSON may
   * omit it.
   */
  data class MainPageConfigResp(
    @SerializedName("key") var key: String,
    @SerializedName("config") var config: String,
    @SerializedName("name") var name: String?,
  )

  @RuntimeMethodMarker
  @GET("/cab-config-ws/v2/preference/components/mainpage/{key}")
  @Headers(
    "U1NKX0hFQURFUg_AUTHORIZATION:1",
    "U1NKX0hFQURFUg_GUEST_AUTHORIZATION:1",
    "U1NKX0hFQURFUg_Trading-Entity:1",
    "U1NKX0hFQURFUg_DATA_SOURCE_TYPE:3"
  )
  /**
   * The key is inserted into the last path segment, and the body is parsed straight into
   * MainPageConfigResp with no Response wrapper.
   */
  suspend fun getMainPageConfig(
    @Path("key") key: String,
  ): MainPageConfigResp

  @PUT("/cab-config-ws/v2/preference/components/{key}")
  @Headers(
    "U1NKX0hFQURFUg_AUTHORIZATION:1",
    "U1NKX0hFQURFUg_GUEST_AUTHORIZATION:1"
  )
  /**
   * Writes the component under key for the given book; the Response return lets the caller check
   * the status and BaseResponse body instead of catching an exception.
   */
  suspend fun setPreferenceConfig(
    @Header("Trading-Entity")
    accountBookId: String,
    @Path("key")
    key: String,
    @Body
    body: PreferenceConfigUpdateBody,
  ): Response<BaseResponse>

  @RuntimeMethodMarker
  @Headers(
    "U1NKX0hFQURFUg_AUTHORIZATION:1",
    "U1NKX0hFQURFUg_GUEST_AUTHORIZATION:1",
    "U1NKX0hFQURFUg_CACHE_POST_REQUEST:1",
  )
  /**
   * The path has no variable, so the panel key travels in the TopConfigBody JSON, while the book
   * id is a per-call header.
   */
  @POST("/cab-config-ws/v2/panel/config/key")
  suspend fun getTopConfig(
    @Header("Trading-Entity")
    accountBookId: String,
    @Body
    body: TopConfigBody,
  ): TopConfigResp

  @PUT("/cab-config-ws/v2/panel/config")
  @Headers(
    "U1NKX0hFQURFUg_AUTHORIZATION:1",
    "U1NKX0hFQURFUg_GUEST_AUTHORIZATION:1",
    "U1NKX0hFQURFUg_Trading-Entity:1"
  )
  /**
   * The map is serialized as one JSON object whose names map to panel lists; no book id argument
   * is taken here.
   */
  suspend fun setTopConfig(
    @Body
    body: HashMap<String, List<PanelObj>>
  ): Response<BaseResponse>

  /**
   * With Gson's default settings null fields are not written, so a null config or the default null
   * name leaves that field out of the body.
   */
  data class PreferenceConfigUpdateBody(
    @SerializedName("category")
    val category: String,
    @SerializedName("config")
    val config: String?,
    @SerializedName("key_name")
    val name: String? = null,
  )

  /**
   * Only key is required; the defaults send an empty config_types list and fill_data false, and
   * data_filter is left out while null.
   */
  data class TopConfigBody(
    @SerializedName("key")
    val key: String,
    @SerializedName("config_types")
    val configTypes: List<String> = arrayListOf(),
    @SerializedName("fill_data")
    val fillData: Boolean? = false,
    @SerializedName("data_filter")
    val dataFilter: Any? = null,
  )

  /**
   * Each entry in keys becomes its own query parameter, for example [a, b] gives ?keys=a&keys=b.
   */
  @RuntimeMethodMarker
  @GET("/cab-config-ws/v2/preference")
  @Headers(
    "U1NKX0hFQURFUg_AUTHORIZATION:1",
    "U1NKX0hFQURFUg_GUEST_AUTHORIZATION:1",
    "U1NKX0hFQURFUg_Trading-Entity:1",
    "U1NKX0hFQURFUg_DATA_SOURCE_TYPE:3",
  )
  /**
   * Same path as PreferenceConfigApi.getConfig, but the result is returned without the Response
   * wrapper.
   */
  suspend fun getBookConfig(
    @Query("keys") keys: List<String>,
  ): PreferenceConfigApi.ConfigResp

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
   * The body maps names to lists of PreferenceConfigApi.ConfigItem and is sent as one JSON object.
   */
  suspend fun updateBookConfig(
    @Body body: HashMap<String, List<PreferenceConfigApi.ConfigItem>>
  ): Response<BaseResponse>

  @RuntimeMethodMarker
  @GET("/cab-query-ws/v2/statistics/group-labels")
  @Headers(
    "U1NKX0hFQURFUg_AUTHORIZATION:1",
    "U1NKX0hFQURFUg_GUEST_AUTHORIZATION:1",
    "U1NKX0hFQURFUg_CACHE_POST_REQUEST:1"
  )
  /**
   * Targets the query service rather than the config service, and returns untyped data the caller
   * must interpret.
   */
  suspend fun getBottomGroupLabelConfig(): Any

  @RuntimeMethodMarker
  @GET("/cab-config-ws/v2/panel/{panel_type}/{config_type}")
  @Headers(
    "U1NKX0hFQURFUg_AUTHORIZATION:1",
    "U1NKX0hFQURFUg_GUEST_AUTHORIZATION:1",
    "U1NKX0hFQURFUg_Trading-Entity:1",
    "U1NKX0hFQURFUg_DATA_SOURCE_TYPE:3"
  )
  /**
   * Both segments are inserted as given, for example panelType a and configType b request
   * /cab-config-ws/v2/panel/a/b.
   */
  suspend fun getPanelConfig(
    @Path("panel_type") panelType: String,
    @Path("config_type") configType: String
  ): Any
  @RuntimeMethodMarker
  @GET("/cab-config-ws/v2/panel/{panel_type}/metric-group")
  @Headers(
    "U1NKX0hFQURFUg_AUTHORIZATION:1",
    "U1NKX0hFQURFUg_GUEST_AUTHORIZATION:1",
    "U1NKX0hFQURFUg_Trading-Entity:1",
    "U1NKX0hFQURFUg_DATA_SOURCE_TYPE:3"
  )
  /**
   * The result is parsed into YunMetaDataApi's list wrapper holding IndexGroup items.
   */
  suspend fun getPanelIndexGroup(
    @Path("panel_type") panelType: String
  ): YunMetaDataApi.ListResponse<IndexGroup>

  companion object {
    // Looks up an instance in BaseUrlLRU under the interface's class name and creates one with
    // Networker.createService only when none is cached. Because the key is the name alone, the
    // host url only matters when nothing is cached.
    fun getApi(): PreferenceApi {
      val url = CloudURLConfig.SuiCloudHost.getUrl()
      val lru = BaseUrlLRU
      // 按接口类名缓存已创建的实例
      var api: Any? = lru.get(PreferenceApi::class.java.name)
      // The type check also replaces a cached value of another type stored under the same name.
      if (api == null || api !is PreferenceApi) {
        api = Networker.createService(url, PreferenceApi::class.java)
        if (api != null) {
          lru.put(PreferenceApi::class.java.name, api)
        }
      }
      return api as PreferenceApi
    }
  }
}
