package com.beltezo.biz.navtrans.constants;

import com.beltezo.base.mvp.BasePresenter;
import com.beltezo.base.mvp.BaseView;
import com.beltezo.biz.navtrans.repository.viewmodel.TransViewConfigViewModel;
import com.beltezo.biz.supertransactiontemplate.SuperTransDataProvider;
import com.beltezo.book.db.model.SuperTransTemplateConfig;
import com.beltezo.model.invest.TransFilterVo;

/**
 * 导航流水契约类
 */
public interface BaseNavTransContract {

    /**
     * T lets a specific screen narrow the presenter type its view expects.
     */
    interface View<T extends Presenter> extends BaseView<T> {

        void showHeader(SuperTransDataProvider.SuperTransHeader header);

        /**
         * The edit mode and view config are passed along with the data so the content is drawn in
         * the current mode.
         */
        void showContent(SuperTransDataProvider dataProvider, int editMode, TransViewConfigViewModel transViewConfigViewModel);

    }

    interface Presenter extends BasePresenter {

        //is filter enabled.
        boolean isFilterEnabled();

        //设置头部是否可见
        void setHeaderVisible(boolean visible);

        //set config
        void setConfig(SuperTransTemplateConfig.SectionConfig baseConfig);

        //get template id.
        long getTemplateId();

        //get book id.
        long getBookId();

        //get account id.
        long getAccountId();

        //get sort type.
        int getSortType();

        //set sort type.
        void setSortType(int sortType);

        //get filter vo.
        TransFilterVo getFilterVo();

        //set  filter vo.
        void setFilterVo(TransFilterVo filterVo);

        //get template config.
        SuperTransTemplateConfig getTemplateConfig();

        /**
         * Ends the presenter's work when the screen is torn down.
         */
        void onDestroy();

        //get next
        void onNext();

        //reload.
        void reload();

        void refresh();

        /**
         * Select mode is held by the presenter, and isSelectMode reports it back.
         */
        void setSelectMode(boolean selectMode);

        boolean isSelectMode();

        boolean isMultiEdit();

        boolean isGroupingEnabled();

    }

}
