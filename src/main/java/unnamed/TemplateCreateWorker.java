/*
 * Turns a selected template into a new account book and reports progress to the TemplateProvider
 * as status codes through setTemplateAt. createTemplateAsync zips two synchronous sources on the
 * SchedulerProvider.getIo() scheduler: theme preparation, then createAccountBook. The theme result
 * is dropped, and on the main scheduler a true result sets status 7. createAccountBook sets 6 once
 * the view state passes and 8 on every false return; on success it configures, stores and
 * announces the book, and it may switch to the book and apply its theme.
 */
package unnamed;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.BiFunction;
import android.os.Bundle;
import android.text.TextUtils;

import com.beltezo.base.sqlite.exception.SQLiteNotCloseException;
import com.beltezo.book.MyMoneyAccountBookManager;
import com.beltezo.book.templatemarket.model.TemplateVo;
import com.beltezo.data.kv.AccountBookKv;
import com.beltezo.exception.AccountBookException;
import com.beltezo.http.ApiError;
import com.beltezo.model.AccountBookVo;
import com.beltezo.book.db.model.AccountBookSeed;

public class TemplateCreateWorker implements TemplateInstaller {

    /**
     * createTemplateAsync will not start while this is null; the later steps use it without
     * checking again.
     */
    public TemplateProvider callback;

    public TemplateCreateWorker(TemplateProvider templateProvider) {
        this.callback = templateProvider;
    }

    @Override
    public void register() {
        // intentionally empty
    }

    @Override
    public void install(final TemplateVo templateVo) {
        createTemplateAsync(templateVo);
    }

    public final void createTemplateAsync(final TemplateVo templateVo) {
        // Nothing happens for a template without an id, when there is no callback, or when the
        // provider's indexOfTemplate returns -2.
        if (isValidTemplate(templateVo)
                && this.callback != null
                && this.callback.indexOfTemplate(templateVo) != -2) {
            final TemplateDraft template = SuiteTemplateManager.getInstance().findTemplate(templateVo.templateId);
            // zip subscribes to its sources in order on one thread, and both emit synchronously,
            // so theme preparation finishes before createAccountBook starts.
            Observable.zip(Observable.create(new ObservableOnSubscribe<Boolean>() {
                @Override
                public void subscribe(ObservableEmitter<Boolean> obs) {
                    String themeId = template.getSeed().getThemeId();
                    // Only an all-digit theme id is passed to prepareTheme; any other id emits
                    // false, which the combiner ignores anyway.
                    if (!TextUtils.isEmpty(themeId) && TextUtils.isDigitsOnly(themeId)) {
                        obs.onNext(WidgetManager.getThemeService().prepareTheme(Integer.valueOf(themeId).intValue(), true));
                        obs.onComplete();
                        return;
                    }
                    obs.onNext(false);
                    obs.onComplete();
                }
            }), Observable.create(new ObservableOnSubscribe<Boolean>() {
                @Override
                public void subscribe(ObservableEmitter<Boolean> obs) {
                    boolean z = TemplateCreateWorker.createFromTemplate(TemplateCreateWorker.this, templateVo);
                    obs.onNext(z);
                    obs.onComplete();
                }
            }), new BiFunction<Boolean, Boolean, Boolean>() {
                @Override
                public Boolean apply(Boolean t1, Boolean t2) throws Exception {
                    // The result is the book creation outcome alone; the theme source only makes
                    // zip wait for it.
                    return t2;
                }
            }).subscribeOn(SchedulerProvider.getIo()).observeOn(SchedulerProvider.getMainScheduler()).subscribe(new ThrowingConsumer<Boolean>() {
                @Override
                public void accept(Boolean bool) throws Exception {
                    if (bool) {
                        TemplateCreateWorker.getCallback(TemplateCreateWorker.this).setTemplateAt(templateVo, 7);
                    }
                }
            });
        }
    }

    /**
     * Static accessors that let the anonymous classes reach the outer instance.
     */
    public static TemplateProvider getCallback(TemplateCreateWorker worker) {
        return worker.callback;
    }

    public static boolean createFromTemplate(TemplateCreateWorker worker, TemplateVo templateVo) {
        return worker.createAccountBook(templateVo);
    }

    /**
     * Runs on the scheduler thread and calls setTemplateAt from there. It fails with status 8 when
     * the view state is missing or already applied, the template id is empty, the template service
     * has no template, creation returns no result or no book, or an upgrade fails for a book whose
     * occasion requires sync.
     */
    public final boolean createAccountBook(final TemplateVo templateVo) {
        TemplateDownloadState viewState = this.callback.createViewState(templateVo);
        if (viewState == null || viewState.isApplied()) {
            this.callback.setTemplateAt(templateVo, 8);
            return false;
        }
        this.callback.setTemplateAt(templateVo, 6);
        String str = templateVo.templateId;
        if (TextUtils.isEmpty(str)) {
            this.callback.setTemplateAt(templateVo, 8);
            return false;
        }
        TemplateDraft x1 = ServiceManager.getInstance()
                .getTemplateService().getTemplate(str);
        if (x1 == null) {
            this.callback.setTemplateAt(templateVo, 8);
            return false;
        }
        String str2 = templateVo.title;
        // A non-empty title replaces the book name in the template seed before the book is built.
        if (!TextUtils.isEmpty(str2)) {
            AccountBookSeed.setAccountBookName(x1.getSeed(), str2);
        }
        x1.setAccountBookCover(templateVo.accountBookCover);
        // Three conditions turn animation off: a signed-in user, a restricted occasion, or no
        // network. Being offline also clears showLabels, which later skips the upgrade step.
        if (AccountManager.hasUserAccount() && viewState.getProgressTracker() != null
                && viewState.getProgressTracker().animated) {
            viewState.getProgressTracker().animated = false;
        }
        if (AccountPermissionChecker.isRestrictedOccasion(templateVo.occasion)
                && viewState.getProgressTracker() != null) {
            viewState.getProgressTracker().animated = false;
        }
        if (!NetworkUtils2.isNetworkAvailable(BaseApplication.application)
                && viewState.getProgressTracker() != null) {
            viewState.getProgressTracker().animated = false;
            viewState.getProgressTracker().showLabels = false;
        }
        // Example: offline, with a tracker that had animated set to true, z becomes false and is
        // passed to book creation.
        boolean z = viewState.getProgressTracker() != null && viewState.getProgressTracker().animated;
        AccBookCreateResult userSuiteAccBook = WidgetManager.getSuiteService()
                .unzipAndCreateUserSuiteAccBook(x1, z, templateVo.dfrom);
        if (userSuiteAccBook == null) {
            this.callback.setTemplateAt(templateVo, 8);
            return false;
        }
        AccountBookVo accountBook = userSuiteAccBook.getAccountBook();
        if (accountBook == null) {
            LogHelper.logDebug("TemplateCreateWorker", userSuiteAccBook.getMessage());
            this.callback.setTemplateAt(templateVo, 8);
            return false;
        }
        // The upgrade is tried only for a signed-in user whose tracker still shows labels; a null
        // result keeps the local book.
        if (AccountManager.hasUserAccount()
                && viewState.getProgressTracker() != null
                && viewState.getProgressTracker().showLabels) {
            try {
                AccountBookVo newAccBook = MyMoneyAccountBookManager.getInstance().upgradeAccountBook(accountBook);
                if (newAccBook != null) {
                    accountBook = newAccBook;
                }
            } catch (Exception e) {
                LogHelper.logThrowable("book", "TemplateCreateWorker", "", e);
                // An ApiError cause with response code 4404 also shows a toast before the failure
                // is handled.
                if (e.getCause() != null && e.getCause() instanceof ApiError
                        && ((ApiError) e.getCause()).getResponseCode() == 4404) {
                    ToastUtils.show("同步账本数已达上限，在同步账本设置页中开通高级功能后再试");
                }
                // For occasions that require sync, the half-made book is deleted and the method
                // fails. Otherwise the error is only logged and the local book carries on.
                if (AccountPermissionChecker.isSyncRequiredOccasion(accountBook.getOccasion())) {
                    try {
                        MyMoneyAccountBookManager.getInstance().deleteAccountBook(accountBook);
                        this.callback.setTemplateAt(templateVo, 8);
                    } catch (AccountBookException ab2) {
                        LogHelper.logThrowable("book", "TemplateCreateWorker", "", ab2);
                        this.callback.setTemplateAt(templateVo, 8);
                    }
                    return false;
                }
            }
        }
        // From here the book exists: its preferences receive the occasion and store id, and an
        // optional tracker label is saved as the recommender id.
        ServiceRegistry.getInstance(accountBook)
                .getPreferenceService().setOccasion(accountBook.getOccasion());
        ServiceRegistry.getInstance(accountBook)
                .getPreferenceService().setStoreId(accountBook.getStoreID());
        if (viewState.getProgressTracker() != null
                && !TextUtils.isEmpty(viewState.getProgressTracker().label)) {
            AccountBookPreferences.getInstance(accountBook)
                    .setRecommenderId(viewState.getProgressTracker().label);
        }
        WidgetManager.getSuiteService().copyTemplateCoverToPhotoDir(templateVo.templateId);
        WidgetManager.getSuiteService().updateAccBookTopBoardTemplate(templateVo.templateId, accountBook);
        // A failed save is only logged, and creation still counts as successful.
        try {
            MyMoneyAccountBookManager.getInstance().updateAccountBook(accountBook, true);
        } catch (AccountBookException e2) {
            LogHelper.logCaught("", "book", "TemplateCreateWorker", e2);
        }
        markTemplateSelected(templateVo);
        BookSourceRecorder recorder = BookSourceRecorder.INSTANCE;
        // A non-empty recorded source is reported against the new book.
        String s = recorder.takeSource(templateVo);
        if (!s.isEmpty()) {
            recorder.reportBookCreated(accountBook, s);
        }
        // These events tell listeners about the new book; the Bundle carries it under the key
        // accountBookVo.
        EventBus.postToGroup("", "topBoardTemplateUpdate");
        Bundle bundle = new Bundle();
        bundle.putParcelable("accountBookVo", accountBook);
        EventBus.dispatch("", "addSuite", bundle);
        AccountBookKv.getInstance(accountBook.getGroup())
                .setLastUseTime(System.currentTimeMillis());
        // pinchZoom on the tracker is what triggers switching to the new book and applying its
        // theme.
        if (viewState.getProgressTracker() != null && viewState.getProgressTracker().pinchZoom) {
            applyBookTheme(accountBook, templateVo);
        }
        return true;
    }

    /**
     * Switches to the book, logging any SQLiteNotCloseException and carrying on, then re-extracts
     * the current book's theme. The skin id is set only when that book's store id equals the
     * template id, which is parsed as an integer.
     */
    public final void applyBookTheme(AccountBookVo bookVo, final TemplateVo templateVo) {
        if (bookVo == null || templateVo == null) {
            return;
        }
        try {
            AccountBookManager.getInstance().switchBook2(bookVo);
        } catch (SQLiteNotCloseException e) {
            LogHelper.logCaught("", "book", "TemplateCreateWorker", e);
        }
        AccountBookVo currentBook = WidgetManager.getThemeService().forceUpzipAndUpdateCurrentAccountBookTheme();
        if (currentBook != null && !TextUtils.isEmpty(currentBook.getStoreID())) {
            final String storeID = currentBook.getStoreID();
            if (storeID.equals(templateVo.templateId)) {
                ThemeManager.getInstance().setSkinId(Integer.valueOf(templateVo.templateId));
                WidgetManager.getThemeService().notifyAccountBookThemeChanged(currentBook);
            }
        }
    }

    public final boolean markTemplateSelected(TemplateVo templateVo) {
        if (templateVo != null && !TextUtils.isEmpty(templateVo.templateId)) {
            return updateTemplateFlag(templateVo.templateId, true);
        }
        return false;
    }

    /**
     * Sets status 1 for true or 0 for false and persists it. Returns false when the service or the
     * template is missing, otherwise the result of updateStatus.
     */
    public final boolean updateTemplateFlag(String str, boolean flag) {
        TemplateService service = ServiceManager.getInstance().getTemplateService();
        if (service == null) {
            return false;
        }
        TemplateDraft template = service.getTemplate(str);
        if (template != null) {
            template.setStatus(flag ? 1 : 0);
            return service.updateStatus(template);
        }
        return false;
    }

    public final boolean isValidTemplate(TemplateVo templateVo) {
        return templateVo != null && !TextUtils.isEmpty(templateVo.templateId);
    }
}
