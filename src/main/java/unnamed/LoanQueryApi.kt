/*
 * Retrofit interface plus companion helpers that fetch two loan-status responses as RxJava
 * Observables, sending the account as the suid query parameter to a full URL.
 */
package unnamed

import com.beltezo.common.url.URLConfig
import com.beltezo.vendor.http.Networker
import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.Query
import retrofit2.http.Url

interface LoanQueryApi {

    @GET
    fun getOneState(@Url url: String?, @Query("suid") suid: String?): Observable<OneStateResponse?>?

    @GET
    fun getTwoState(@Url url: String?, @Query("suid") suid: String?): Observable<TwoStateResponse?>?

    companion object LoanApiHolder {
        var retryCount: Int = 0

        // Mutable and read on each fetch, so reassigning it redirects later requests.
        var oneStateUrl: String = URLConfig.loanCenterBaseUrl + "/exampleloan/app/query/show/loan"
        var twoStateUrl: String = URLConfig.loanEntryBaseUrl + "/examplews/app/common/v1/outer/query/showLoanEntry"
        var invalidId: Int = -1;
        var defaultType: Int = 1

        fun createApi(): LoanQueryApi {
            // Builds a new service on each call with an empty base URL, and every request supplies
            // its absolute address through @Url.
            return Networker.createService("", LoanQueryApi::class.java)
        }

        // 查询贷款状态
        fun fetchOneState(curAccount: String): Observable<OneStateResponse?>? {
            return createApi().getOneState(oneStateUrl, curAccount)
        }

        // 查询贷款状态
        fun fetchTwoState(curAccount: String): Observable<TwoStateResponse?>? {
            return createApi().getTwoState(twoStateUrl, curAccount)
        }

    }
}
