/*
 * Declares what a transaction share screen offers: whether sharing is enabled, showing title,
 * message, content, progress and an image path, toggling a loading state, taking a data provider
 * and returning its Activity.
 */
package com.beltezo.biz.share;

import android.app.Activity;

import com.beltezo.biz.share.data.TransShareContentInfo;
import com.beltezo.biz.share.data.TransShareDataProvider;

public interface TransShareView {
    boolean isShareEnabled();
    void showTitle(String title);
    void showMessage(String message);
    void showContent(TransShareContentInfo shareContentInfo);
    void setDataProvider(TransShareDataProvider dataProvider);
    void showLoading();
    void dismissLoading();
    void showProgress(int progress);
    void showImagePath(String path);
    Activity getContext();
}
