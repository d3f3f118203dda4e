/*
 * Drives a theme preview screen. Most actions run as RxJava observables registered with
 * addDisposable and report to a ThemePreviewView reached through a WeakReference, so a result that
 * arrives after the view is gone is dropped. The context, the view and a ThemeService built in the
 * constructor are shared by the actions. Downloading is a chain: prepareTheme uses
 * downloadAttachment when the theme has no download URL, which fetches a URL, stores it on the
 * theme and then calls downloadTheme to fetch and save the zip.
 */
package unnamed;

import com.beltezo.biz.main.accountbook.theme.data.ThemeService;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import androidx.core.util.Pair;

import com.beltezo.R;
import com.beltezo.account.data.api.UserVipManager;
import com.beltezo.model.AccountBookVo;
import com.beltezo.model.ThemeVo;

import java.lang.ref.WeakReference;

import okhttp3.ResponseBody;

public class ThemePreviewPresenter extends BasePresenter {

    public Context context;
    public ThemePreviewView view;

    /**
     * Built once in the constructor and reused for the URL, share, theme and relation requests.
     */
    public ThemeService themeRepository;

    public ThemePreviewPresenter(Context context, ThemePreviewView view) {
        this.context = context;
        this.view = view;
        themeRepository = new ThemeService();
    }

    /**
     * Ignores a null theme; otherwise it checks the current account book, shows loading, and
     * applies the theme inside an observable whose result goes to the view.
     */
    public void applyTheme(final ThemeVo theme) {
        if (theme == null) {
            return;
        }
        final AccountBookVo accountBook = AccountBookManager.getInstance().getOrLoadCurrentBook();
        // 权限检查
        if (theme.isBelongToUser() && (accountBook.getSyncAccountBookID() <= 0 || accountBook.isGuestAccountBook())) {
            view.showMessage(context.getString(R.string.account_can_use_charge_theme));
            return;
        }
        view.showLoading(context.getString(R.string.use_theme_process));
        // Held weakly so that the callbacks do not keep the view reachable, and each callback
        // checks it for null.
        final WeakReference<ThemePreviewView> viewRef = new WeakReference<>(view);
        addDisposable(io.reactivex.Observable.create(new io.reactivex.ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(io.reactivex.ObservableEmitter<Boolean> emitter) throws Exception {
                try {
                    // Runs when the observable is subscribed, on whatever scheduler
                    // applySchedulers sets, and emits one result followed by completion.
                    boolean result = AccountBookThemeManager.getInstance().applyTheme(accountBook, theme);
                    emitter.onNext(result);
                    emitter.onComplete();
                } catch (Exception e) {
                    // Skipping onError on a disposed emitter keeps a late failure from being sent
                    // to RxJava's global error handler.
                    if (!emitter.isDisposed()) {
                        emitter.onError(e);
                    }
                }
            }
        }).compose(applySchedulers()).subscribe(new io.reactivex.functions.Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) throws Exception {
                ThemePreviewView createThemeView = viewRef.get();
                if (createThemeView != null) {
                    createThemeView.hideLoading();
                    // A false result gets the same failure message as a thrown error but, unlike
                    // an error, is not logged.
                    if (aBoolean) {
                        createThemeView.onUseThemeSuccess();
                    } else {
                        createThemeView.showMessage(context.getString(R.string.use_theme_fail));
                    }
                }
            }
        }, new io.reactivex.functions.Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // An error is logged, then loading is hidden and the failure message shown.
                LogHelper.logCaught("", "MyMoney", "ThemePreviewPresenter", throwable);
                ThemePreviewView createThemeView = viewRef.get();
                if (createThemeView != null) {
                    createThemeView.hideLoading();
                    createThemeView.showMessage(context.getString(R.string.use_theme_fail));
                }
            }
        }));
    }


    /**
     * BlurUtil is called with a fixed 20, and the radius argument is only handed to showBlurBitmap
     * along with the result. A null bitmap does nothing.
     */
    public void blurBitmap(final Bitmap bitmap, final int radius) {
        if (bitmap == null) {
            return;
        }
        final WeakReference<ThemePreviewView> viewRef = new WeakReference<>(view);
        addDisposable(io.reactivex.Observable.create(new io.reactivex.ObservableOnSubscribe<Bitmap>() {
            @Override
            public void subscribe(io.reactivex.ObservableEmitter<Bitmap> emitter) throws Exception {
                try {
                    Bitmap blurBitmap = BlurUtil.blur(BaseApplication.application, bitmap, 20, true);
                    // A null blur result emits nothing and just completes, so the view gets
                    // neither a bitmap nor an error.
                    if (blurBitmap != null && !emitter.isDisposed()) {
                        emitter.onNext(blurBitmap);
                    }
                    if (!emitter.isDisposed()) {
                        emitter.onComplete();
                    }
                } catch (Exception e) {
                    if (!emitter.isDisposed()) {
                        emitter.onError(e);
                    }
                }
            }
        }).compose(applySchedulers()).subscribe(new io.reactivex.functions.Consumer<Bitmap>() {
            @Override
            public void accept(Bitmap bitmap) throws Exception {
                ThemePreviewView createThemeView = viewRef.get();
                if (createThemeView != null) {
                    createThemeView.showBlurBitmap(bitmap, radius);
                }
            }
        }, new io.reactivex.functions.Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // Blur failures are only logged, and the view is left as it was.
                LogHelper.logCaught("", "MyMoney", "ThemePreviewPresenter", throwable);
            }
        }));
    }

    public void prepareTheme(final ThemeVo theme) {
        if (theme == null) {
            return;
        }
        // An empty download URL means one must be fetched first. A theme with neither a URL nor an
        // attachment path does nothing, because downloadAttachment returns early.
        if (TextUtils.isEmpty(theme.getDownloadUrl())) {
            downloadAttachment(theme);
        } else {
            downloadTheme(theme);
        }
    }

    public final void downloadAttachment(final ThemeVo theme) {
        if (theme == null || TextUtils.isEmpty(theme.getAttachDownload())) {
            return;
        }
        // Loading is hidden in either callback, but only while the view is still present.
        view.showLoading(context.getString(R.string.mymoney_common_res_id_500));
        final WeakReference<ThemePreviewView> viewRef = new WeakReference<>(view);
        addDisposable(themeRepository.fetchDownloadUrl(theme.getAttachDownload()).compose(applySchedulers()).subscribe(new io.reactivex.functions.Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {
                ThemePreviewView createThemeView = viewRef.get();
                if (createThemeView != null) {
                    createThemeView.hideLoading();
                    // The fetched URL is written onto the theme before downloadTheme reads it
                    // back; an empty string ends in onDownloadFailed with no download.
                    if (!TextUtils.isEmpty(s)) {
                        theme.setDownloadUrl(s);
                        downloadTheme(theme);
                    } else {
                        createThemeView.onDownloadFailed();
                    }
                }
            }
        }, new io.reactivex.functions.Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                LogHelper.logCaught("", "MyMoney", "ThemePreviewPresenter", throwable);
                ThemePreviewView createThemeView = viewRef.get();
                if (createThemeView != null) {
                    createThemeView.hideLoading();
                    createThemeView.onDownloadFailed();
                }
            }
        }));
    }

    /**
     * Returns silently for a null theme or an empty URL, so callers get no failure callback in
     * those cases.
     */
    public final void downloadTheme(final ThemeVo theme) {
        if (theme == null) {
            return;
        }
        if (TextUtils.isEmpty(theme.getDownloadUrl())) {
            return;
        }
        String downloadUrl = theme.getDownloadUrl();
        UpdateListener updateListener = new UpdateListener() {
            @Override
            public void update(long bytesRead, long contentLength, boolean done) {
                // Percent of bytes read, rounded: for example, 512 of 2048 bytes gives 25.
                int progress = Math.round(bytesRead * 100f / contentLength);
                view.updateDownloadProgress(progress);
            }
        };
        // Progress mode is shown before subscribing, so it is already up when the listener's first
        // update arrives.
        view.showDownloadProgress();
        final WeakReference<ThemePreviewView> viewRef = new WeakReference<>(view);

        addDisposable(DownloadClient.getInstance().withProgressListener(updateListener).download(downloadUrl).map(new io.reactivex.functions.Function<ResponseBody, Boolean>() {
            @Override
            public Boolean apply(ResponseBody responseBody) throws Exception {
                // The save result decides the outcome: true gives onDownloadSuccess, false gives
                // onDownloadFailed, and an exception reaches the error consumer.
                boolean result = ThemeUtils.saveDownloadedZip(responseBody, theme);
                return result;
            }
        }).compose(applySchedulers()).subscribe(new io.reactivex.functions.Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) throws Exception {
                ThemePreviewView createThemeView = viewRef.get();
                if (createThemeView != null) {
                    if (aBoolean) {
                        createThemeView.onDownloadSuccess();
                    } else {
                        createThemeView.onDownloadFailed();
                    }
                }

            }
        }, new io.reactivex.functions.Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // Errors from either the download or the save are logged and reported as a failed
                // download.
                LogHelper.logCaught("", "MyMoney", "ThemePreviewPresenter", throwable);
                ThemePreviewView createThemeView = viewRef.get();
                if (createThemeView != null) {
                    createThemeView.onDownloadFailed();
                }
            }
        }));
    }

    /**
     * Unlocks through shareTheme. Only a true result with the view present calls onThemeUnlocked;
     * false or an error leaves the view unchanged apart from the log.
     */
    public void unlockTheme(int themeId) {
        final WeakReference<ThemePreviewView> viewRef = new WeakReference<>(view);
        addDisposable(themeRepository.shareTheme(themeId).compose(applySchedulers()).subscribe(new io.reactivex.functions.Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) throws Exception {
                ThemePreviewView createThemeView = viewRef.get();
                if (aBoolean && createThemeView != null) {
                    createThemeView.onThemeUnlocked();
                }
            }
        }, new io.reactivex.functions.Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                LogHelper.logCaught("", "MyMoney", "ThemePreviewPresenter", throwable);
            }
        }));
    }

    public void loadThemeById(int id) {
        // Loading is shown before the local lookup, so a cached theme shows and hides it within
        // this same call.
        view.showLoading(context.getString(R.string.loading));
        // Themes already known to ThemeUtils are shown at once, with no request.
        ThemeVo theme = ThemeUtils.getAllThemes().get(id);
        if (theme != null) {
            view.hideLoading();
            view.showTheme(theme);
            return;
        }
        final WeakReference<ThemePreviewView> viewRef = new WeakReference<>(view);
        addDisposable(themeRepository.fetchThemeById(id).compose(applySchedulers()).subscribe(new io.reactivex.functions.Consumer<ThemeVo>() {
            @Override
            public void accept(ThemeVo themeVo) throws Exception {
                ThemePreviewView createThemeView = viewRef.get();
                if (createThemeView != null) {
                    createThemeView.hideLoading();
                    createThemeView.showTheme(themeVo);
                }
            }
        }, new io.reactivex.functions.Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                LogHelper.logCaught("", "MyMoney", "ThemePreviewPresenter", throwable);
                ThemePreviewView createThemeView = viewRef.get();
                if (createThemeView != null) {
                    createThemeView.hideLoading();
                    // On error the view receives null, so showTheme has to handle a missing theme.
                    createThemeView.showTheme(null);
                }
            }
        }));
    }

    public void loadPurchaseState(ThemeVo theme) {
        final WeakReference<ThemePreviewView> viewRef = new WeakReference<>(view);
        // Without a user account no request is made, and the view gets VIP type 0, not paid, and
        // no permission.
        boolean wantRequestNetwork = AccountManager.hasUserAccount();
        if (!wantRequestNetwork) {
            ThemePreviewView createThemeView = viewRef.get();
            if (createThemeView != null) {
                createThemeView.showPurchaseState(0, false, false);
            }
            return;
        }
        // A one-element array lets the zip function store the paid flag through a final captured
        // variable, which the consumer reads later.
        final boolean[] isPaid = new boolean[]{false};
        addDisposable(io.reactivex.Observable.zip(
                UserVipManager.getInstance().getVipInfoFromServer(),
                themeRepository.checkUserRelation(Integer.valueOf(theme.getId()), theme.getUsableType()).onErrorResumeNext(io.reactivex.Observable.just(false)),
                new io.reactivex.functions.BiFunction<SuiMemberInfo, Boolean, Pair<Integer, Boolean>>() {
                    @Override
                    public Pair<Integer, Boolean> apply(SuiMemberInfo userVipVo, Boolean aBoolean) {
                        // The paid flag given to the view is taken from isOutOfTrail.
                        isPaid[0] = userVipVo.isOutOfTrail();
                        return new Pair<>(userVipVo.getVipStatus(), aBoolean);
                    }
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.functions.Consumer<Pair<Integer, Boolean>>() {
                    @Override
                    public void accept(Pair<Integer, Boolean> pair) {
                        ThemePreviewView createThemeView = viewRef.get();
                        if (createThemeView != null) {
                            // Null parts of the pair default to VIP type 0 and no permission.
                            int vipType = pair.first == null ? 0 : pair.first;
                            boolean hasThemePermission = pair.second == null ? false : pair.second;
                            createThemeView.showPurchaseState(vipType, isPaid[0], hasThemePermission);
                        }
                    }
                }, new io.reactivex.functions.Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        LogHelper.logCaught("", "MyMoney", "ThemePreviewPresenter", throwable);
                    }
                }));
    }
}
