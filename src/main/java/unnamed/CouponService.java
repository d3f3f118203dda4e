/*
 * Declares a Retrofit interface whose calls each issue a GET to a full URL passed in by the caller
 * through @Url, append the remaining arguments as query parameters, and return an RxJava
 * Observable of the parsed result model.
 */
package unnamed;

import com.beltezo.biz.personalcenter.cardcoupons.model.BBSCouponResult;
import com.beltezo.biz.personalcenter.cardcoupons.model.FinanceCouponsResult;
import com.beltezo.biz.personalcenter.cardcoupons.model.FinanceUseResult;
import com.beltezo.biz.personalcenter.cardcoupons.model.XiaoSuiCouponResult;

import java.util.Map;

import io.reactivex.Observable;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

public interface CouponService {

    /**
     * 获取我的卡劵
     */
    @GET
    @Headers("U1NKX0hFQURFUg_AUTHORIZATION:1")
    Observable<BBSCouponResult> getMyCouponsFromBBS(@Url String actionUrl, @Query("uid") String uid, @Query("isOpen") int isOpen);

    /**
     * 获取推荐的卡劵
     */
    @GET
    Observable<BBSCouponResult> getRecommendCouponsFromBBS(@Url String actionUrl, @Query("fname") String pkgname, @Query("uid") String uid, @Query("isOpen") int isOpen);

    /**
     * 领取卡劵
     */
    @GET
    @Headers("U1NKX0hFQURFUg_AUTHORIZATION:1")
    Observable<XiaoSuiCouponResult> receiveXiaoSuiCoupon(@Url String actionUrl, @Query("unique_no")String uniqueNo);

    /**
     * 获取理财的卡劵
     */
    @GET
    Observable<FinanceCouponsResult> getFinanceCoupons(@Url String actionUrl, @QueryMap Map<String, String> paramsMap);

    /**
     * 获取理财的卡劵URL
     */
    @GET
    Observable<FinanceUseResult> getFinanceCouponUseUrl(@Url String actionUrl, @Query("params") String mParams);

}
