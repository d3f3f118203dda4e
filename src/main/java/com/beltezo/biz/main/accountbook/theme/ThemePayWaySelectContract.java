/*
 * Contract for the theme payment screen: the View shows prepay info or a pay result; Presenter
 * declares nothing.
 */
package com.beltezo.biz.main.accountbook.theme;

class ThemePayWaySelectContract {
    public interface View {

        /**
         * 显示预支付信息
         */
        void showPrepayInfo(String payInfo);

        /**
         * 显示支付结果
         */
        void showPayResult(boolean isPayed);
    }

    public interface Presenter {

    }
}
