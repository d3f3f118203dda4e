package unnamed

import retrofit2.http.Headers

import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.GET
import io.reactivex.Observable
import com.beltezo.biz.investment.model.body.DefinedP2pBody
import com.beltezo.biz.investment.model.body.InvestPlatformResponse

/**
 * web平台定义接口
 */
interface InvestPlatformApi {
    /**
     * 新增web平台
     */
    @POST("/v1/p2p/user_defined")
    @Headers("U1NKX0hFQURFUg_AUTHORIZATION:1")
    fun webPlatformDefined(@Body definedP2pBody: DefinedP2pBody): Observable<InvestPlatformResponse>

    /**
     * 查询用户自定义平台列表
     */
    @GET("/v1/p2p/user_defined/list")
    @Headers("U1NKX0hFQURFUg_AUTHORIZATION:1")
    fun queryCustomPlatform(): Observable<List<InvestPlatformResponse>>
}
