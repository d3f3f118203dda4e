/*
 * Holds a view for sorting the second chart. refreshView only shows and then hides progress, with
 * no work done between the two calls.
 */
package com.beltezo.biz.report.presenter;

import com.beltezo.biz.report.base.BaseContract;

public class SortingOfSecondChartPresenter implements BaseContract.BaseSortingOfSecondChartPresenter {
    public BaseContract.SortingOfSecondChartView view;

    public SortingOfSecondChartPresenter(BaseContract.SortingOfSecondChartView view) {
        this.view = view;
    }

    public void refreshView() {
        view.showProgress();
        view.hideProgress();
    }

}
