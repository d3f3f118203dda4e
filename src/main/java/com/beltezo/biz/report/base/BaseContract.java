/*
 * Groups the contract interfaces for the report screens: presenters extend BasePresenter and views
 * extend BaseView, and several are empty and add nothing beyond their parent. ReportView receives
 * time ranges, tabs, rows, and month, budget and member lists. ReportTimeChooseView is what the
 * time-range adapter's custom switch calls back into.
 */
package com.beltezo.biz.report.base;

import android.graphics.Bitmap;

import com.beltezo.book.db.model.BudgetVo;
import com.beltezo.book.db.model.MemberVsVo;
import com.beltezo.book.db.model.MonthVsVo;
import com.beltezo.book.db.model.ReportRow;

import java.util.List;

public class BaseContract {

    public interface BaseReportPresenter extends BasePresenter {

        /**
         * Generic holder for a list of report items, set and read as a whole list.
         */
        interface ReportHandler<T> {
            void setData(List<T> data);

            List<T> getData();
        }
    }

    public interface BaseReportSettingPresenter extends BasePresenter {

    }

    public interface BaseReportFilterPresenter extends BasePresenter {

    }

    public interface ReportSettingView extends BaseView {

    }

    public interface ReportFilterView extends BaseView {
        void setTimeRange(boolean isShowTime, long startTime, long endTime);

        void showFilterName(String filterName);
    }

    public interface ReportView extends BaseView {
        void showTimeRange(long startTime, long endTime);

        void showTab(int tpe);

        void showReportRows(List<ReportRow> reportRows);

        void showChart();

        void showEmpty();

        void showMonthData(List<MonthVsVo> monthVsVos);

        void showBudgetData(List<BudgetVo> budgetVos);

        void showMemberData(List<MemberVsVo> memberVsVos);

        Bitmap mergeBitmaps(Bitmap top, Bitmap buttonSpace, Bitmap bottom);

        void setLoading(boolean isLoading);
    }

    public interface BaseReportTimeChoosePresenter extends BasePresenter {

    }

    public interface SortingOfSecondChartView extends BaseView {

    }

    public interface BaseSortingOfSecondChartPresenter extends BasePresenter {

    }

    /**
     * setCustomEnabled, setSelectedIndex and setCustomChecked are called from
     * ReportTimeChooseAdapterV12 when its custom-time switch is tapped.
     */
    public interface ReportTimeChooseView extends BaseView {

        void refreshUi();

        void setCustomEnabled(boolean isCustom, boolean show);

        void setSelectedIndex(int selectedTimeId);

        void setCustomChecked(boolean isCustom);
    }
}
