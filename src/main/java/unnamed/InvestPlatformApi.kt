package unnamed

import retrofit2.http.Headers as HttpHeaders

import retrofit2.http.Body as BodyParam
import retrofit2.http.POST
import retrofit2.http.GET
import io.reactivex.Observable as Observable2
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
    @HttpHeaders("U1NKX0hFQURFUg_AUTHORIZATION:1")
    fun webPlatformDefined(@BodyParam definedP2pBody: DefinedP2pBody): Observable2<InvestPlatformResponse>

    /**
     * 查询用户自定义平台列表
     */
    @GET("/v1/p2p/user_defined/list")
    @HttpHeaders("U1NKX0hFQURFUg_AUTHORIZATION:1")
    fun queryCustomPlatform(): Observable2<List<InvestPlatformResponse>>
}
