/*
 * Declares Retrofit suspend endpoints for managing robots: adding, listing and detailing them,
 * deleting them and their jobs, paging their running records, starting and stopping them, querying
 * job status and a consumption trial. getRobotApi hands out one shared implementation kept in
 * BaseUrlLRU under the interface's class name, building it through Networker against the
 * CloudURLConfig.SuiCloudHost URL only when that slot holds no RobotApi. Every call must run
 * inside a coroutine. Request bodies are the nested data classes, whose SerializedName annotations
 * fix the JSON keys.
 */
package com.beltezo.cloud.api

import retrofit2.http.Query
import com.google.gson.annotations.SerializedName
import com.beltezo.cloud.constant.CloudURLConfig
import com.beltezo.cloud.ui.robot.model.JobStatusInfo
import com.beltezo.cloud.ui.robot.model.Robot
import com.beltezo.vendor.http.BaseUrlLRU
import com.beltezo.vendor.http.Networker
import unnamed.RuntimeMethodMarker as ApiMethodMarker
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path
import unnamed.RobotDetail
import unnamed.RobotRunningRecord

interface RobotApi {

  companion object {
    /** 获取 retrofitService 实例，缓存中没有时才新建 */
    fun getRobotApi(): RobotApi {
      // Inside run, get and put address the BaseUrlLRU cache. The key carries no host, so once an
      // instance is stored it is returned whatever baseHost reads on later calls.
      return BaseUrlLRU.run {
        val baseHost = CloudURLConfig.SuiCloudHost.getUrl()
        val clazz = RobotApi::class.java
        val key = clazz.name
        var cacheValue = get(key)
        // An entry of another type under this key is replaced rather than cast.
        if (cacheValue == null || cacheValue !is RobotApi) {
          cacheValue = Networker.createBuilder().build().createService(baseHost, clazz)
          // A null result from createService is never stored, and the cast below then throws.
          cacheValue?.let {
            put(key, it)
          }
        }
        cacheValue as RobotApi
      }
    }
  }

  /**
   * Every endpoint sends the same three Headers entries; keep a new method's list identical.
   */
  @ApiMethodMarker
  @POST("/cab-user-ws/v1/account-book/robots/user")
  @Headers("U1NKX0hFQURFUg_AUTHORIZATION:1", "U1NKX0hFQURFUg_Trading-Entity:1", "U1NKX0hFQURFUg_GUEST_AUTHORIZATION:1")
  suspend fun addRobot(@Body trans: RobotBody): Robot

  @ApiMethodMarker
  @GET("/cab-user-ws/account-book/robots")
  @Headers("U1NKX0hFQURFUg_AUTHORIZATION:1", "U1NKX0hFQURFUg_Trading-Entity:1", "U1NKX0hFQURFUg_GUEST_AUTHORIZATION:1")
  suspend fun loadRobots(): List<Robot>

  @ApiMethodMarker
  @GET("/cab-service-ws/account-book/robots/{robot_user_id}")
  @Headers("U1NKX0hFQURFUg_AUTHORIZATION:1", "U1NKX0hFQURFUg_Trading-Entity:1", "U1NKX0hFQURFUg_GUEST_AUTHORIZATION:1")
  suspend fun loadRobotDetail(
      @Path("robot_user_id") robotUserId: String
  ): RobotDetail

  @ApiMethodMarker
  @DELETE("/cab-user-ws/v1/account-book/robots/user/{robot_user_id}")
  @Headers("U1NKX0hFQURFUg_AUTHORIZATION:1", "U1NKX0hFQURFUg_Trading-Entity:1", "U1NKX0hFQURFUg_GUEST_AUTHORIZATION:1")
  suspend fun deleteRobot(@Path("robot_user_id") robotUserId: String)

  @ApiMethodMarker
  @GET("/cab-service-ws/robots/robot_job_types")
  @Headers("U1NKX0hFQURFUg_AUTHORIZATION:1", "U1NKX0hFQURFUg_Trading-Entity:1", "U1NKX0hFQURFUg_GUEST_AUTHORIZATION:1")
  suspend fun getRobotJobTypes()

  /**
   * Both query values are non-null parameters, so every request carries pre_page_end_id and
   * page_size alongside the robot id in the path.
   */
  @ApiMethodMarker
  @GET("/cab-service-ws/account-book/robots/{robot_user_id}/schedule_flows")
  @Headers("U1NKX0hFQURFUg_AUTHORIZATION:1", "U1NKX0hFQURFUg_Trading-Entity:1", "U1NKX0hFQURFUg_GUEST_AUTHORIZATION:1")
  suspend fun loadRobotRunningRecord(
    @Path("robot_user_id") robotUserId: String,
    @Query("pre_page_end_id") prePageEndId: String,
    @Query("page_size") pageSize: Int
  ): List<RobotRunningRecord>

  @ApiMethodMarker
  @POST("/cab-service-ws/account-books/robots/{robot_user_id}/consumption-trial")
  @Headers("U1NKX0hFQURFUg_AUTHORIZATION:1", "U1NKX0hFQURFUg_Trading-Entity:1", "U1NKX0hFQURFUg_GUEST_AUTHORIZATION:1")
  suspend fun robotConsumptionTrial(@Path("robot_user_id") robotUserId: String): YunRoleApi.CalculatePremiumFeatureResp

  /**
   * Both path segments are required; the job is addressed under its robot's id.
   */
  @ApiMethodMarker
  @DELETE("/cab-service-ws/account-book/robots/{robot_user_id}/robot_jobs/{job_id}")
  @Headers("U1NKX0hFQURFUg_AUTHORIZATION:1", "U1NKX0hFQURFUg_Trading-Entity:1", "U1NKX0hFQURFUg_GUEST_AUTHORIZATION:1")
  suspend fun deleteRobotJob(
      @Path("robot_user_id") robotUserId: String,
      @Path("job_id") jobId: String
  )

  /**
   * The body serializes as an object holding the list under robot_job_infos, and a list of
   * JobStatusInfo comes back.
   */
  @ApiMethodMarker
  @POST("/cab-service-ws/account-book/robots/job_status")
  @Headers("U1NKX0hFQURFUg_AUTHORIZATION:1", "U1NKX0hFQURFUg_Trading-Entity:1", "U1NKX0hFQURFUg_GUEST_AUTHORIZATION:1")
  suspend fun queryBookJobStatus(@Body robotJobInfoList: RobotJobInfoList): List<JobStatusInfo>

  /**
   * Shutdown and the startup call below send no body; the robot id in the path is their only
   * input.
   */
  @ApiMethodMarker
  @POST("/cab-service-ws/account-book/robots/{robot_user_id}/shutdown")
  @Headers("U1NKX0hFQURFUg_AUTHORIZATION:1", "U1NKX0hFQURFUg_Trading-Entity:1", "U1NKX0hFQURFUg_GUEST_AUTHORIZATION:1")
  suspend fun shutdownRobot(@Path("robot_user_id") robotUserId: String)

  @ApiMethodMarker
  @POST("/cab-service-ws/account-book/robots/{robot_user_id}/startup")
  @Headers("U1NKX0hFQURFUg_AUTHORIZATION:1", "U1NKX0hFQURFUg_Trading-Entity:1", "U1NKX0hFQURFUg_GUEST_AUTHORIZATION:1")
  suspend fun startupRobot(@Path("robot_user_id") robotUserId: String)

  /**
   * With no argument the model number is null; the field is private, so it is only reached through
   * serialization under robot_model_no.
   */
  data class RobotBody constructor(@SerializedName("robot_model_no") private val robotModelNo: String? = null)

  data class RobotJobInfoList(@SerializedName("robot_job_infos") private val robotJobInfoList: List<RobotJobInfo>) {
    // Each entry pairs a robot_user_id with a job_id; either may be null.
    data class RobotJobInfo(@SerializedName("robot_user_id") private val robotUserId: String?,
                            @SerializedName("job_id") private val jobId: String?)
  }
}
