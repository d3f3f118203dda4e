/*
 * Contract for an account transaction screen. The View refreshes from a SuperTransDataProvider,
 * with a type and view config, and shows a header summary. The Presenter adds nothing beyond
 * BasePresenter.
 */
package com.beltezo.biz.account.contract;

import com.beltezo.base.mvp.BasePresenter;
import com.beltezo.base.mvp.BaseView;
import com.beltezo.biz.navtrans.repository.viewmodel.TransViewConfigViewModel;
import com.beltezo.biz.supertransactiontemplate.SuperTransDataProvider;

public interface AccountTransContract {

    interface View extends BaseView<Presenter> {

        void refreshSuperTransData(SuperTransDataProvider provider, int type, TransViewConfigViewModel transViewConfig);

        void showSuperTransHeader(SuperTransDataProvider.SuperTransHeader headerInfo);
    }

    interface Presenter extends BasePresenter {
    }
}
