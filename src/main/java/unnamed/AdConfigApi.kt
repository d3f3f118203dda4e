/*
 * Retrofit interface that fetches ad configs for one position code in the URL path, sending the
 * trading entity as a header and data as a query parameter; call it from a coroutine.
 */
package unnamed

import com.beltezo.biz.adrequester.response.ConfigBeanV2
import com.beltezo.biz.adrequester.response.ResponseBeanV2
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * 广告配置Api
 */
interface AdConfigApi {

    @GET("vis-ad-engine-ws/api/v2/ads/{position_code}")
    suspend fun getAdConfigV2(
        @Path("position_code") positionCode: String,
        @Header("Trading-Entity") tradingEntity: String,
        @Query("data") data:String
    ): ResponseBeanV2<List<ConfigBeanV2>>
}
