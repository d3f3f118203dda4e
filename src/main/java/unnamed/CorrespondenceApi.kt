package unnamed

import okhttp3.ResponseBody

interface CorrespondenceApi {
    /**
     * Map values may be null; the call returns the raw response body.
     */
    @fp6("/channel-third-api/huawei/logCollect/events/correspondenceInfo")
    @hn3
    fun uploadCorrespondenceInfo(@df3 correspondenceInfo: Map<String, String?>): ia1<ResponseBody>
}
