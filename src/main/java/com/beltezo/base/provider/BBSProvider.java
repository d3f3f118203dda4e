package com.beltezo.base.provider;

import android.content.Context;

import unnamed.ContextInitializer;
import io.reactivex.Observable;

public interface BBSProvider extends ContextInitializer {

    @Override
    void init(Context context);

    /**
     * Any result comes only through callback, since this method returns nothing.
     */
    void screenshotWebView(String url, long delayTime, ScreenshotCallback callback);

    String getBbsFollowerUrl(long appId);

    String getUploadPicToForumUrl();

    String getShareAccbookToBbsUrl();


    /**
     * 获取BBS论坛签到地址
     *
     * @return 论坛签到地址
     */
    String getBbsCheckInUrl();

    /**
     * Returns an Observable, so the result reaches callers asynchronously rather than as a return
     * value.
     */
    Observable<Boolean> doBbsLogin();

    Observable<Boolean> loadBbsUserInfo();

    /**
     * Holds the outcome of screenshotWebView: a file path on success, or the exception on failure.
     */
    interface ScreenshotCallback {
        void onSuccess(String path);

        void onError(Exception e);
    }
}
