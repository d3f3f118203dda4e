package unnamed

import io.reactivex.Observable as AsyncResult
import retrofit2.http.POST as RequestPath

interface AppLogApi {

    /**
     * Uploads app log parameters; the result string arrives asynchronously.
     */
    @RequestPath("/risk-inter/appLog/upload")
    fun upload(@EncodedParam params: Map<String, String>): AsyncResult<String>
}
