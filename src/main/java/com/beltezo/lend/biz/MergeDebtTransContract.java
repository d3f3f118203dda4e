package com.beltezo.lend.biz;

import com.beltezo.base.mvp.BaseView;
import unnamed.SelectionManager;

/**
 * MVP contract that pairs a View with its Presenter. The Presenter declares no methods.
 */
public class MergeDebtTransContract {

    public interface Presenter {
    }

    /**
     * Screen side of the contract, driven through the creditor edit data (unnamed.SelectionManager, what TransactionCollector builds).
     */
    public interface View extends BaseView<Presenter> {
        void refreshData();

        void setDataProvider(SelectionManager navCreditEditDataProvider);

        void showTransInfo(int i, String str, boolean z);
    }
}
