/*
 * Declares a multipart upload to the file gateway, with createApi building a fresh service through
 * Networker against the FileGateway URL on each call. uploadFile sends app_id and group as named
 * parts plus any number of prebuilt file parts, and decodes a list of FileUploadRes.
 */
package unnamed

import retrofit2.http.Headers
import retrofit2.http.Multipart
import retrofit2.http.Part
import retrofit2.http.POST
import com.google.gson.annotations.SerializedName
import com.beltezo.cloud.constant.CloudURLConfig
import com.beltezo.vendor.http.Networker

import okhttp3.MultipartBody
import okhttp3.RequestBody

interface FileUploadApi {

    companion object {
        fun createApi(): FileUploadApi {
            val host = CloudURLConfig.FileGateway.getUrl()
            return Networker.createService(host, FileUploadApi::class.java)
        }
    }

    data class FileUploadRes(@SerializedName("fileNo") val fileNo: String? = null, @SerializedName("fileName") val fileName: String? = null,
                             @SerializedName("fileExt") val fileExt: String? = null, @SerializedName("url") val url: String? = null)

    @ApiFlag
    @Headers("U1NKX0hFQURFUg_AUTHORIZATION:1", "U1NKX0hFQURFUg_GUEST_AUTHORIZATION:1", "U1NKX0hFQURFUg_Trading-Entity:1")
    @Multipart
    @POST("file-gateway/file/upload")
    suspend fun uploadFile(@Part("app_id") appId: RequestBody,
                           @Part("group") group: RequestBody,
                           @Part fileMap: List<MultipartBody.Part>): List<FileUploadRes>
}
