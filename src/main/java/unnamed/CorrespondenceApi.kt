/*
 * Declares a Retrofit endpoint that posts a string map as form-urlencoded fields and returns the
 * raw response body as a Call.
 */
package unnamed

import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface CorrespondenceApi {
    @POST("/channel-third-api/huawei/logCollect/events/correspondenceInfo")
    @FormUrlEncoded
    fun uploadCorrespondenceInfo(@FieldMap correspondenceInfo: Map<String, String?>): Call<ResponseBody>
}
