/*
 * Contract between the theme preview screen and its presenter. The View covers showing theme
 * details and status, loading dialogs, download start, progress and result, applying a theme, and
 * a blurred background bitmap; Presenter declares no methods.
 */
package com.beltezo.biz.main.accountbook.theme;

import android.graphics.Bitmap;

import com.beltezo.model.ThemeVo;

class ThemePreviewContract {

    /**
     * The count argument of showThemeInfo receives the member level from
     * ThemePreviewPresenter.loadThemeStatus, or 0 when the user is logged out.
     */
    public interface View {

        /**
         * 查看详细
         */
        void showThemeDetail(ThemeVo themeVo);

        /**
         * 显示加载进度框
         */
        void showLoading(String message);

        /**
         * 隐藏加载进度框
         */
        void hideLoading();

        /**
         * Called by checkThemeStatus only when the service reports true for the theme.
         */
        void onCollectSuccess();

        /**
         * 更新主题信息
         * @param isCollected 是否已收藏
         * @param needCharge 是否收费
         * @param isVIP 是否vip
         * @param vipChargeOwned vip会员专享是否拥有
         */
        void showThemeInfo(int count, boolean isCollected, boolean needCharge, boolean isVIP, boolean vipChargeOwned);

        /**
         * 下载主题成功
         */
        void onDownloadSuccess();

        /**
         * 下载主题失败
         */
        void onDownloadFailed();

        /**
         * 显示下载进度
         */
        void showDownloadStart();

        /**
         * 更新下载进度
         */
        void updateDownloadProgress(int progress);

        /**
         * 启用主题失败
         */
        void showUseThemeError(String message);

        /**
         * 启用主题成功
         */
        void onUseThemeSuccess();

        /**
         * 显示模糊化的背景
         */
        void showBlurredBackground(Bitmap bitmap, int width);
    }

    public interface Presenter {

    }
}
