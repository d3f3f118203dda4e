/*
 * Retrofit interface with two GET endpoints, credit startup data and credit tasks. Each returns an
 * RxJava Observable and sends the same two extra headers.
 */
package unnamed

import retrofit2.http.Headers
import io.reactivex.Observable
import retrofit2.http.GET
import com.beltezo.biz.mycredit.model.CreditResult
import com.beltezo.biz.mycredit.model.CreditTaskResult

interface CreditApi {
    @Headers("U1NKX0hFQURFUg_AUTHORIZATION:1", "requestCacheType:1")
    @GET("credit/startup")
    fun getMyCreditData(): Observable<CreditResult>

    @Headers("U1NKX0hFQURFUg_AUTHORIZATION:1", "requestCacheType:1")
    @GET("credit/task")
    fun getMyCreditTask(): Observable<CreditTaskResult>
}
