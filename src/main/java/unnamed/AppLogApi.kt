/*
 * Retrofit endpoint that POSTs query-map parameters to the log upload path, returned as an
 * Observable<String>.
 */
package unnamed

import io.reactivex.Observable
import retrofit2.http.POST
import retrofit2.http.QueryMap

interface AppLogApi {

    @POST("/risk-inter/appLog/upload")
    fun upload(@QueryMap params: Map<String, String>): Observable<String>
}
