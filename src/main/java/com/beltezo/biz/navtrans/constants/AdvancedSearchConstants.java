/*
 * Contract for advanced search: the presenter exposes onSearch, and the view receives filtered
 * results as a FilterTransDataProvider through showFilterData.
 */
package com.beltezo.biz.navtrans.constants;

import com.beltezo.base.mvp.BasePresenter;
import com.beltezo.base.mvp.BaseView;
import com.beltezo.biz.navtrans.provider.FilterTransDataProvider;

public interface AdvancedSearchConstants {

    interface Presenter extends BasePresenter {

        void onSearch();

    }

    interface View extends BaseView<Presenter> {

        void showFilterData(FilterTransDataProvider dataProvider);

    }

}
