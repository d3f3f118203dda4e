/*
 * Defines the market screen's MVP pair: the view reports login state, shows a message flagged as
 * success or failure, and toggles loading.
 */
package com.beltezo.finance.biz.market;

import com.beltezo.finance.base.BaseFinancePresenter;
import com.beltezo.finance.base.BaseFinanceView;

public interface FinanceMarketContract {
    interface FinanceMarketView extends BaseFinanceView<Presenter> {

        boolean isLoggedIn();

        void showMessage(String message, boolean success);

        void setLoading(boolean show);

    }

    interface Presenter extends BaseFinancePresenter {
    }
}
