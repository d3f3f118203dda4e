package unnamed

import okhttp3.ResponseBody
import retrofit2.Call as ia1
import retrofit2.http.FieldMap as df3
import retrofit2.http.FormUrlEncoded as hn3
import retrofit2.http.POST as fp6

interface CorrespondenceApi {
    /**
     * Map values may be null; the call returns the raw response body.
     */
    @fp6("/channel-third-api/huawei/logCollect/events/correspondenceInfo")
    @hn3
    fun uploadCorrespondenceInfo(@df3 correspondenceInfo: Map<String, String?>): ia1<ResponseBody>
}
