package unnamed


import com.beltezo.http.ApiCall
import com.beltezo.vendor.http.Networker

import okhttp3.ResponseBody
import retrofit2.http.GET as qs3
import retrofit2.http.Headers as s64
import retrofit2.http.Query as xb7

interface ProductApi {
    companion object {
        /**
         * Each call builds a new service against the finance app host, where the other fixinws
         * service (RiskService) is reached.
         */
        fun createApi(): ProductApi {
            return Networker.createService(
                ServerUrls2.getSsjAppUrl(),
                ProductApi::class.java
            );
        }
    }

    /**
     * Both detail methods hit the same path and differ only in the s64 value, 3 versus 2.
     */
    @qs3("fixinws/ws/app/product/v1/borrowDetail")
    @s64("U1NKX0hFQURFUg_DATA_SOURCE_TYPE:3")
    fun getStableProductDetail(@xb7("params") paramsJson: String?): ApiCall<ResponseBody>

    @qs3("fixinws/ws/app/product/v1/borrowDetail")
    @s64("U1NKX0hFQURFUg_DATA_SOURCE_TYPE:2")
    fun getStableProductDetailCacheFirst(@xb7("params") paramsJson: String?): ApiCall<ResponseBody>

    @qs3("fixinws/ws/app/asset/v1/borrowLimitInvest")
    fun checkUserCanBuy(@xb7("params") paramsJson: String?): ApiCall<ResponseBody>

}
