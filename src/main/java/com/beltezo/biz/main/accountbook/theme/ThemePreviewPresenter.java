/*
 * Drives the theme preview screen: it loads a theme's details and its status and price flags,
 * downloads and saves the theme package, applies a theme to the current account book, and blurs a
 * background bitmap. Each operation builds an RxJava Observable, passes it through applySchedulers
 * (loadThemeStatus instead picks io and main thread itself) and registers the subscription with
 * addDisposable. Subscription callbacks that touch the view read it through a WeakReference
 * captured when the call starts and skip the update once it is cleared. Downloads take two routes:
 * prepareTheme calls downloadTheme directly when the theme has a download URL, or first resolves
 * one through downloadAttachment.
 */
package com.beltezo.biz.main.accountbook.theme;

import unnamed.AccountBookManager;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import androidx.core.util.Pair;

import com.zenlanix.tlog.TLog;
import com.beltezo.BaseApplication;
import com.beltezo.R;
import com.beltezo.account.data.api.UserVipManager;
import unnamed.BasePresenter;
import com.beltezo.biz.main.accountbook.theme.data.ThemeService;
import unnamed.AccountManager;
import com.beltezo.model.AccountBookVo;
import com.beltezo.model.ThemeVo;
import com.beltezo.utils.FastBlurUtil;
import com.beltezo.vendor.http.download.DownloadManager;
import com.beltezo.vendor.http.download.DownloadProgressListener;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;

import okhttp3.ResponseBody;

public class ThemePreviewPresenter extends BasePresenter implements ThemePreviewContract.Presenter {

    public ThemePreviewContract.View view;
    /**
     * Used only for getString lookups in this class; the blur step uses BaseApplication.context
     * instead.
     */
    public Context context;
    public ThemeService themeService;

    public ThemePreviewPresenter(Context context, ThemePreviewContract.View view) {
        this.context = context;
        this.view = view;
        themeService = new ThemeService();
    }

    /**
     * 启用主题
     * @param theme 待启用主题
     */
    public void useTheme(ThemeVo theme) {
        if (theme == null) {
            return;
        }
        final AccountBookVo accountBook = AccountBookManager.getInstance().getCurrentAccountBook();
        // Themes that belong to the user may only go on a book known to the server: a server id of
        // 0 or less, or a local book, shows an error and nothing is applied. E.g. a user theme on
        // a book with serverId 0 stops here.
        if (theme.isBelongToUser() && (accountBook.getServerId() <= 0 || accountBook.isLocalBook())) {
            view.showUseThemeError(context.getString(R.string.account_can_use_charge_theme));
            return;
        }
        view.showLoading(context.getString(R.string.use_theme_process));
        // Captured after showLoading so each callback can hide the dialog only if the view is
        // still reachable.
        final WeakReference<ThemePreviewContract.View> currentView = new WeakReference<ThemePreviewContract.View> (view);
        Observable<Boolean> observable = Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                try {
                    // AccountBookThemeManager.useTheme runs inside the Observable; an exception
                    // goes to the error consumer, which logs it and shows the same use_theme_fail
                    // message as a false result.
                    boolean result = AccountBookThemeManager.getInstance().useTheme(accountBook, theme);
                    emitter.onNext(result);
                    emitter.onComplete();
                } catch (Exception e) {
                    if(!emitter.isDisposed()) {
                        emitter.onError(e);
                    }
                }
            }
        });
        addDisposable(observable.compose(applySchedulers()).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean success) throws Exception {
                ThemePreviewContract.View view = currentView.get();
                if (view != null) {
                    view.hideLoading();
                    if (success) {
                        view.onUseThemeSuccess();
                    } else {
                        view.showUseThemeError(context.getString(R.string.use_theme_fail));
                    }
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                TLog.exception("", "MyMoney", "ThemePreviewPresenter", throwable);
                ThemePreviewContract.View view = currentView.get();
                if (view != null) {
                    view.hideLoading();
                    view.showUseThemeError(context.getString(R.string.use_theme_fail));
                }
            }
        }));
    }

    public final void downloadTheme(final ThemeVo theme) {
        // A missing URL returns silently; prepareTheme routes URL-less themes to
        // downloadAttachment, which calls back here only after setting a URL.
        if (theme == null || TextUtils.isEmpty(theme.getDownloadUrl())) {
            return;
        }
        String url = theme.getDownloadUrl();
        DownloadProgressListener listener = new DownloadProgressListener() {
            @Override
            public void update(long bytesRead, long contentLength, boolean done) {
                // Percent is rounded from a float ratio, e.g. 512 of 2048 bytes gives 25.
                view.updateDownloadProgress(Math.round(bytesRead * 100.0f / contentLength));
            }
        };
        view.showDownloadStart();
        final WeakReference<ThemePreviewContract.View> currentView = new WeakReference<ThemePreviewContract.View>(view);
        // The listener is attached before download(url) is requested.
        Observable<ResponseBody> downloadObservable = DownloadManager.getInstance()
                .setProgressListener(listener)
                .download(url);
        addDisposable(downloadObservable
                .map(new Function<ResponseBody, Boolean>() {
                    @Override
                    public Boolean apply(ResponseBody responseBody) throws Exception {
                        // The body is handed to ThemeUtils.saveTheme; its boolean picks
                        // onDownloadSuccess or onDownloadFailed, and an exception from download or
                        // save ends in the error consumer as onDownloadFailed.
                        return ThemeUtils.saveTheme(responseBody, theme);
                    }
                })
                .compose(applySchedulers())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean result) throws Exception {
                        ThemePreviewContract.View view = currentView.get();
                        if (view != null) {
                            if (result) {
                                view.onDownloadSuccess();
                            } else {
                                view.onDownloadFailed();
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        TLog.exception("", "MyMoney", "ThemePreviewPresenter", throwable);
                        ThemePreviewContract.View view = currentView.get();
                        if (view != null) {
                            view.onDownloadFailed();
                        }
                    }
                }));
    }

    /**
     * 主题背景模糊化
     */
    public void blurBackground(final Bitmap bitmap, final int itemWidth) {
        // A null bitmap returns without any view call.
        if (bitmap == null) {
            return;
        }
        final WeakReference<ThemePreviewContract.View> currentView = new WeakReference<ThemePreviewContract.View>(view);
        Observable<Bitmap> observable = Observable.create(new ObservableOnSubscribe<Bitmap>() {
            @Override
            public void subscribe(ObservableEmitter<Bitmap> emitter) throws Exception {
                try {
                    // A null blur result is not emitted, so the stream just completes and the view
                    // gets no callback.
                    Bitmap result = FastBlurUtil.blur(BaseApplication.context, bitmap, 20, true);
                    if (result != null && !emitter.isDisposed()) {
                        emitter.onNext(result);
                    }
                    // Completion is guarded separately so a disposed emitter receives nothing
                    // further.
                    if (!emitter.isDisposed()) {
                        emitter.onComplete();
                    }
                } catch (Exception e) {
                    if(!emitter.isDisposed()) {
                        emitter.onError(e);
                    }
                }
            }
        });
        addDisposable(observable.compose(applySchedulers())
                .subscribe(new Consumer<Bitmap>() {
                    @Override
                    public void accept(Bitmap result) throws Exception {
                        ThemePreviewContract.View view = currentView.get();
                        if (view != null) {
                            view.showBlurredBackground(result, itemWidth);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Errors are only logged; the view is not told.
                        TLog.exception("", "MyMoney", "ThemePreviewPresenter", throwable);
                    }
                }));
    }

    /**
     * 下载主题
     * @param theme 待下载主题
     */
    public void prepareTheme(ThemeVo theme) {
        if (theme == null) {
            return;
        }
        // A theme without a direct URL first resolves one through downloadAttachment; one with a
        // URL downloads straight away.
        if (TextUtils.isEmpty(theme.getDownloadUrl())) {
            downloadAttachment(theme);
        } else {
            downloadTheme(theme);
        }
    }

    /**
     * 检查主题状态
     */
    public void checkThemeStatus(int themeId) {
        final WeakReference<ThemePreviewContract.View> currentView = new WeakReference<ThemePreviewContract.View>(view);
        addDisposable(themeService.queryThemeStatus(themeId)
                .compose(applySchedulers())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean result) throws Exception {
                        ThemePreviewContract.View view = currentView.get();
                        // Only a true result reaches the view; false and errors make no view call.
                        if (result && view != null) {
                            view.onCollectSuccess();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        TLog.exception("", "MyMoney", "ThemePreviewPresenter", throwable);
                    }
                }));
    }

    /**
     * 下载主题附件
     */
    public final void downloadAttachment(final ThemeVo theme) {
        // Without an attachment reference nothing happens, so a theme with neither URL nor
        // attachment gets no feedback from prepareTheme.
        if (theme == null || TextUtils.isEmpty(theme.getAttachDownload())) {
            return;
        }
        view.showLoading(context.getString(R.string.mymoney_common_res_id_500));
        final WeakReference<ThemePreviewContract.View> currentView = new WeakReference<ThemePreviewContract.View>(view);
        Observable<String> observable = themeService.getAttachDownloadUrl(theme.getAttachDownload());
        addDisposable(observable.compose(applySchedulers())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String url) throws Exception {
                        ThemePreviewContract.View view = currentView.get();
                        if (view != null) {
                            view.hideLoading();
                            // The resolved URL is written back into the theme, so a later
                            // prepareTheme on the same object goes straight to downloadTheme.
                            if (!TextUtils.isEmpty(url)) {
                                theme.setDownloadUrl(url);
                                // downloadTheme then shows its own start and progress through
                                // showDownloadStart and updateDownloadProgress.
                                downloadTheme(theme);
                            } else {
                                // An empty resolved URL is reported as a failed download.
                                view.onDownloadFailed();
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        TLog.exception("", "MyMoney", "ThemePreviewPresenter", throwable);
                        ThemePreviewContract.View view = currentView.get();
                        if (view != null) {
                            view.hideLoading();
                            view.onDownloadFailed();
                        }
                    }
                }));
    }

    /**
     * 加载主题
     */
    public void loadThemeDetail(int themeId) {
        view.showLoading(context.getString(R.string.loading));
        // The loading dialog is shown first in both branches. A theme found by id in
        // ThemeUtils.getThemes() is shown at once; otherwise ThemeService fetches the detail.
        ThemeVo theme = ThemeUtils.getThemes().get(themeId);
        if (theme != null) {
            view.hideLoading();
            view.showThemeDetail(theme);
        } else {
            final WeakReference<ThemePreviewContract.View> currentView = new WeakReference<ThemePreviewContract.View>(view);
            Observable<ThemeVo> observable = themeService.getThemeDetail(themeId);
            addDisposable(observable.compose(applySchedulers())
                    .subscribe(new Consumer<ThemeVo>() {
                        @Override
                        public void accept(ThemeVo theme) throws Exception {
                            ThemePreviewContract.View view = currentView.get();
                            if (view != null) {
                                view.hideLoading();
                                view.showThemeDetail(theme);
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            TLog.exception("", "MyMoney", "ThemePreviewPresenter", throwable);
                            ThemePreviewContract.View view = currentView.get();
                            if (view != null) {
                                view.hideLoading();
                                // On failure the view receives null as the theme.
                                view.showThemeDetail(null);
                            }
                        }
                    }));
        }
    }

    /**
     * 刷新主题状态，未登录时显示默认状态
     * @param theme 待刷新主题
     */
    public void loadThemeStatus(final ThemeVo theme, final boolean isCollected) {
        final WeakReference<ThemePreviewContract.View> currentView = new WeakReference<ThemePreviewContract.View>(view);
        // Logged-out users get defaults: count 0, not collected, charged, not VIP, no VIP
        // privilege, and no request is made.
        if (!AccountManager.isLoggedIn()) {
            ThemePreviewContract.View view = currentView.get();
            if (view != null) {
                view.showThemeInfo(0, false, true, false, false);
            }
            return;
        }
        // A one-element array lets the combiner lambda record VIP status for the subscriber, since
        // captured locals must be effectively final.
        final boolean[] isVipMember = {false};
        // combineLatest emits once both sources have emitted and again on each later emission. The
        // ownership query falls back to false on error, so a member info failure, not an ownership
        // failure, reaches the error consumer. Integer.parseInt runs while building the stream and
        // throws at once for a non-numeric theme id.
        addDisposable(Observable.combineLatest(UserVipManager.getInstance().getMemberInfo(),
                themeService.queryVipThemeOwned(Integer.parseInt(theme.getId()), theme.getUsableType())
                        .onErrorResumeNext(Observable.just(false)),
                (suiMemberInfo, vipCharged) -> {
                    isVipMember[0] = suiMemberInfo.isVip();
                    return new Pair<>(suiMemberInfo.getLevel(), vipCharged);
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(pair -> {
                    ThemePreviewContract.View view = currentView.get();
                    if (view == null) {
                        return;
                    }
                    // Null level or ownership values fall back to 0 and false.
                    int protect = 0;
                    if (pair.first != null) {
                        protect = pair.first;
                    }
                    boolean hasVipPrivilege = false;
                    if (pair.second != null) {
                        hasVipPrivilege = pair.second;
                    }
                    // isCollected is passed through from the caller unchanged. needCharge is true
                    // when getNeedCost() is above 0.0, e.g. 6.0 gives true and 0.0 gives false.
                    view.showThemeInfo(protect, isCollected, theme.getNeedCost() > 0.0, isVipMember[0], hasVipPrivilege);
                }, throwable -> TLog.exception("", "MyMoney", "ThemePreviewPresenter", throwable)));
    }
}
