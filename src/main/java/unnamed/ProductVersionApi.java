package unnamed;

import com.beltezo.model.ProductInfo;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * @描述: 获取产品的最新版本信息
 */
public interface ProductVersionApi {

    /**
     * Each argument becomes a query parameter of this GET request, e.g.
     * "?client=a&version=3&channel=b&vip=false".
     */
    @GET("v1/products/versions/last_version")
    NetworkCall<ProductInfo> getProductInfo(@Query("client") String client,
                                    @Query("version") int version,
                                    @Query("channel") String channel,
                                    @Query("vip") boolean vip
    );

}
