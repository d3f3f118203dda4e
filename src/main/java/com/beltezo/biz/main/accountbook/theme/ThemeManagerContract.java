/*
 * Declares the contract between the theme manager screen and its presenter: the View receives
 * progress, save results, the theme list and conflict prompts, while Presenter declares no
 * methods.
 */
package com.beltezo.biz.main.accountbook.theme;

import com.beltezo.model.AccountBookVo;
import com.beltezo.model.ThemeVo;

import java.util.ArrayList;

class ThemeManagerContract {

    public interface View {
        /**
         * 显示进度框
         */
        void showProgress();

        /**
         * 隐藏进度框
         */
        void hideProgress();

        /**
         * 保存成功
         */
        void onSaveSuccess();

        /**
         * 保存失败
         */
        void onSaveFailure();

        /**
         * 显示主题
         */
        void showThemes(ArrayList<ThemeVo> dataList);

        /**
         * 提示主题选择冲突
         */
        void showConflictDialog(ArrayList<ThemeVo> chosenThemes,
                                ArrayList<AccountBookVo> accountBookVoList);
    }

    /**
     * Empty; ThemeManagerPresenter exposes its operations as its own public methods.
     */
    public interface Presenter {

    }
}
