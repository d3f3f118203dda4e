package com.beltezo.biz.personalcenter.cardcoupons.model;

import java.io.Serializable;

/**
 * Answer of claiming a coupon (CouponService.receiveXiaoSuiCoupon): errCode 1 is success, as in
 * BBSCouponResult and FinanceCouponsResult.
 */
public class XiaoSuiCouponResult implements Serializable {

    private int errCode;
    private String errMsg;

    public int getErrCode() {
        return errCode;
    }

    public String getErrMsg() {
        return errMsg;
    }
}
