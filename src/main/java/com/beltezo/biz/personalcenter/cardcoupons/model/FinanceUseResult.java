package com.beltezo.biz.personalcenter.cardcoupons.model;

import java.io.Serializable;
import java.util.List;

/**
 * Answer of the coupon product list (CouponService.getFinanceCouponUseUrl): whether it succeeded and
 * the products the coupon can be used on, each with the url that opens it.
 */
public class FinanceUseResult implements Serializable {

    private boolean succeed;
    private DataBean data;

    public boolean isSucceed() {
        return succeed;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {

        private List<ProductsBean> products;

        public List<ProductsBean> getProducts() {
            return products;
        }

        public static class ProductsBean implements Serializable {

            private String url;

            public String getUrl() {
                return url;
            }
        }
    }
}
