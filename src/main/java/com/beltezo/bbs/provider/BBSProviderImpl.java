/*
 * Adapts the base module's BBS provider interface to this module. The URL getters read straight
 * from the current user singleton. The screenshot call forwards to a WebView screenshot helper and
 * relays its result to the caller's callback. The two user calls wrap blocking user-manager work
 * in Observables that run it on the IO scheduler and deliver the Boolean result on the main
 * scheduler, so subscribers may touch the UI in their handlers.
 */
package com.beltezo.bbs.provider;

import android.content.Context;

import com.beltezo.base.provider.BBSProvider;
import com.beltezo.bbs.helper.webviewscreenshot.WebViewScreenshotUtils;

import unnamed.BaseApplication;
import unnamed.BbsUserManager;
import unnamed.CurrentUser;
import unnamed.LogHelper;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import unnamed.SchedulerProvider;
import unnamed.Schedulers;

public class BBSProviderImpl implements BBSProvider {
    private static final String TAG = "BBSProviderImpl";

    /**
     * Empty: the other methods keep no state of their own, so nothing is prepared here.
     */
    @Override
    public void init(Context context) {
    }

    @Override
    public String getBbsCheckInUrl() {
        return CurrentUser.getInstance().getSignInUrl();
    }

    @Override
    public String getBbsFollowerUrl(long publisherUid) {
        return CurrentUser.getInstance().getFollowersUrl(publisherUid);
    }

    @Override
    public String getUploadPicToForumUrl() {
        return CurrentUser.getInstance().getUploadAttachUrl();
    }

    @Override
    public String getShareAccbookToBbsUrl() {
        return CurrentUser.getInstance().getShareBookUrl();
    }

    @Override
    public void screenshotWebView(String url, long maxHeight, ScreenshotCallback callback) {
        // Uses the application context rather than a caller's context and adapts the helper's
        // callback type to the interface's; with a null callback the capture still runs and its
        // result is dropped.
        WebViewScreenshotUtils.captureScreenshot(BaseApplication.context, url, maxHeight,
                new com.beltezo.bbs.helper.webviewscreenshot.ScreenshotCallback() {
            @Override
            public void onFailure(Exception e) {
                if (callback != null) {
                    callback.onError(e);
                }
            }

            @Override
            public void onSuccess(String result) {
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }
        });
    }

    @Override
    public Observable<Boolean> loadBbsUserInfo() {
        // Nothing runs until subscription, and each subscriber triggers its own loadUserInfo call
        // on the IO scheduler.
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                try {
                    emitter.onNext(BbsUserManager.loadUserInfo());
                } catch (Exception e) {
                    // The failure is logged and passed on as onError, so subscribers need an error
                    // handler.
                    LogHelper.logCaught("", "bbs", TAG, e);
                    emitter.onError(e);
                }

                // Reached on both paths; after onError the emitter has already terminated and this
                // call has no effect, so a successful load yields one value followed by
                // completion.
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.getIo()).observeOn(SchedulerProvider.getMainScheduler());
    }

    @Override
    public Observable<Boolean> doBbsLogin() {
        // Same shape as loadBbsUserInfo: the login call runs once per subscription off the main
        // thread, and its result or error arrives on the main scheduler.
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                try {
                    emitter.onNext(BbsUserManager.login());
                } catch (Exception e) {
                    LogHelper.logCaught("", "bbs", TAG, e);
                    emitter.onError(e);
                }

                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.getIo()).observeOn(SchedulerProvider.getMainScheduler());
    }
}
