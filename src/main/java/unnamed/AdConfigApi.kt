package unnamed

import com.beltezo.biz.adrequester.response.ConfigBeanV2
import com.beltezo.biz.adrequester.response.ResponseBeanV2
import retrofit2.http.GET as qs3
import retrofit2.http.Header as e64
import retrofit2.http.Path as tr6
import retrofit2.http.Query as xb7

/**
 * 广告配置Api
 */
interface AdConfigApi {

    /**
     * The {position_code} placeholder must match the name given on positionCode.
     */
    @qs3("vis-ad-engine-ws/api/v2/ads/{position_code}")
    suspend fun getAdConfigV2(
        @tr6("position_code") positionCode: String,
        @e64("Trading-Entity") tradingEntity: String,
        @xb7("data") data:String
    ): ResponseBeanV2<List<ConfigBeanV2>>
}
