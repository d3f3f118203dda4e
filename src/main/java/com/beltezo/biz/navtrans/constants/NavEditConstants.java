/*
 * Contract between a multi-edit list screen's view and its presenter. The presenter takes time,
 * keyword, filter and sort inputs, loads data, and handles select-all, delete, share, save and
 * export. The view receives data along with the current selectMode and editMode, error codes,
 * selected counts, and the ids that were updated or deleted.
 */
package com.beltezo.biz.navtrans.constants;

import android.content.Context;

import com.beltezo.biz.navtrans.base.BasePresenter;
import com.beltezo.biz.navtrans.base.BaseView;
import com.beltezo.biz.navtrans.provider.TransMultiEditDataProvider;
import com.beltezo.biz.share.data.TransShareData;
import com.beltezo.book.exception.UnsupportTransTypeException;
import com.beltezo.model.invest.TransFilterVo;

public interface NavEditConstants {

    interface View extends BaseView<Presenter> {

        void showData(TransMultiEditDataProvider dataProvider, boolean selectMode, int editMode);

        void showError(int errorCode, String msg);

        void showSelectedCount(int count);

        void onSelectModeChanged(boolean selectMode);

        void onEditModeChanged(boolean editMode);

        void onUpdateIds(long[] ids);

        void onDeleteIds(long[] ids);

        void onFinish();

        void showEditMode(int editMode);

    }

    interface Presenter extends BasePresenter {

        void updateTime(int year, int month);

        void setKeyword(String keyword);

        void loadData();

        void onRefresh();

        void setFilterVo(TransFilterVo filterVo);

        TransShareData getShareData();

        void onSelectAllToggle();

        void onSelectAll();

        void onDelete();

        /**
         * Deletion reports progress through the listener, returns a boolean result, and may throw
         * UnsupportTransTypeException.
         */
        boolean deleteSelected(OnDeleteProgressListener onDeleteProgressListener) throws UnsupportTransTypeException;

        void onSortChanged(int sortType);

        void onShare();

        void onSave();

        void onExport(Context context);

        int getSelectedCount();

        int getEditMode();

    }

    /**
     * Receives integer progress updates from deleteSelected.
     */
    interface OnDeleteProgressListener {

        void onProgress(int progress);

    }

}
