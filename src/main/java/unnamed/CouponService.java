package unnamed;

import com.beltezo.biz.personalcenter.cardcoupons.model.BBSCouponResult;
import com.beltezo.biz.personalcenter.cardcoupons.model.FinanceCouponsResult;
import com.beltezo.biz.personalcenter.cardcoupons.model.FinanceUseResult;
import com.beltezo.biz.personalcenter.cardcoupons.model.XiaoSuiCouponResult;

import java.util.Map;

public interface CouponService {

    /**
     * 获取我的卡劵
     */
    @qs3
    @s64("U1NKX0hFQURFUg_AUTHORIZATION:1")
    bg6<BBSCouponResult> getMyCouponsFromBBS(@bca String actionUrl, @xb7("uid") String uid, @xb7("isOpen") int isOpen);

    /**
     * 获取推荐的卡劵
     */
    @qs3
    bg6<BBSCouponResult> getRecommendCouponsFromBBS(@bca String actionUrl, @xb7("fname") String pkgname, @xb7("uid") String uid, @xb7("isOpen") int isOpen);

    /**
     * 领取卡劵
     */
    @qs3
    @s64("U1NKX0hFQURFUg_AUTHORIZATION:1")
    bg6<XiaoSuiCouponResult> receiveXiaoSuiCoupon(@bca String actionUrl, @xb7("unique_no")String uniqueNo);

    /**
     * 获取理财的卡劵
     */
    @qs3
    bg6<FinanceCouponsResult> getFinanceCoupons(@bca String actionUrl, @pc7 Map<String, String> paramsMap);

    /**
     * 获取理财的卡劵URL
     */
    @qs3
    bg6<FinanceUseResult> getFinanceCouponUseUrl(@bca String actionUrl, @xb7("params") String mParams);

}
