package unnamed


import com.beltezo.http.ApiCall
import com.beltezo.vendor.http.Networker

import okhttp3.ResponseBody
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Query

interface ProductApi {
    companion object {
        /**
         * Each call builds a new service against the finance app host, where the other fixinws
         * service (RiskService) is reached.
         */
        fun createApi(): ProductApi {
            return Networker.createService(
                FinanceServerUrls.getSsjAppUrl(),
                ProductApi::class.java
            );
        }
    }

    /**
     * Both detail methods hit the same path and differ only in the Headers value, 3 versus 2.
     */
    @GET("fixinws/ws/app/product/v1/borrowDetail")
    @Headers("U1NKX0hFQURFUg_DATA_SOURCE_TYPE:3")
    fun getStableProductDetail(@Query("params") paramsJson: String?): ApiCall<ResponseBody>

    @GET("fixinws/ws/app/product/v1/borrowDetail")
    @Headers("U1NKX0hFQURFUg_DATA_SOURCE_TYPE:2")
    fun getStableProductDetailCacheFirst(@Query("params") paramsJson: String?): ApiCall<ResponseBody>

    @GET("fixinws/ws/app/asset/v1/borrowLimitInvest")
    fun checkUserCanBuy(@Query("params") paramsJson: String?): ApiCall<ResponseBody>

}
