package unnamed

import retrofit2.http.Headers
import io.reactivex.Observable as bg6
import retrofit2.http.GET as qs3
import com.beltezo.biz.mycredit.model.CreditResult
import com.beltezo.biz.mycredit.model.CreditTaskResult

interface CreditApi {
    /**
     * Both calls send the same header flags as name:value pairs; only the path differs.
     */
    @Headers("U1NKX0hFQURFUg_AUTHORIZATION:1", "requestCacheType:1")
    @qs3("credit/startup")
    fun getMyCreditData(): bg6<CreditResult>

    @Headers("U1NKX0hFQURFUg_AUTHORIZATION:1", "requestCacheType:1")
    @qs3("credit/task")
    fun getMyCreditTask(): bg6<CreditTaskResult>
}
