package unnamed

import io.reactivex.Observable as AsyncResult
import retrofit2.http.POST as RequestPath
import retrofit2.http.QueryMap as EncodedParam

interface AppLogApi {

    /**
     * Uploads app log parameters; the result string arrives asynchronously.
     */
    @RequestPath("/risk-inter/appLog/upload")
    fun upload(@EncodedParam params: Map<String, String>): AsyncResult<String>
}
