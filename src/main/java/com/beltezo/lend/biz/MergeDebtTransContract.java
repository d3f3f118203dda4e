package com.beltezo.lend.biz;

import com.beltezo.base.mvp.BaseView;
import com.beltezo.lend.biz.data.NavCreditEditDataProvider;

/**
 * MVP contract that pairs a View with its Presenter. The Presenter declares no methods.
 */
public class MergeDebtTransContract {

    public interface Presenter {
    }

    /**
     * Screen side of the contract, driven through a NavCreditEditDataProvider.
     */
    public interface View extends BaseView<Presenter> {
        void refreshData();

        void setDataProvider(NavCreditEditDataProvider navCreditEditDataProvider);

        void showTransInfo(int i, String str, boolean z);
    }
}
