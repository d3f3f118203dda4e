/*
 * Drives the account-book invite screen by turning each invite choice into a share action. The
 * network-based invites each check the network, the book and its sync id, then fetch an invite
 * code on the IO scheduler and switch to the main scheduler. The returned applied URL is checked,
 * and shareInvite builds web-page or mini-program content and hands it to ShareHelper. Copy-link
 * and SMS finish as soon as the share is launched. Weixin and QQ wrap the share in
 * createShareObservable, so they finish only on a reported share success and fail on error or
 * cancel. Each subscription is passed to addDisposable.
 */
package unnamed;



import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Function;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableEmitter;
import io.reactivex.Observable;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.zenlanix.sharelib.core.error.ShareException;
import com.zenlanix.sharelib.core.param.BaseShareContent;
import com.zenlanix.sharelib.core.param.ShareContentMiniProgram;
import com.zenlanix.sharelib.core.param.ShareContentWebPage;
import com.zenlanix.sharelib.core.param.ShareImage;
import com.beltezo.bookop.R;
import com.beltezo.common.url.URLConfig;
import com.beltezo.http.ApiError;
import com.beltezo.model.AccountBookVo;
import com.beltezo.vendor.http.Networker;
import com.beltezo.vendor.socialshare.MiniProgramConfig;
import com.beltezo.vendor.socialshare.MiniProgramHelper;
import com.beltezo.vendor.socialshare.MyMoneyShareListener;

public class AccountBookInvitePresenter extends BasePresenter {
    /**
     * Every progress, message and finish call below goes to this view; shareInvite also reads its
     * context and host activity, so it must stay attached while a chain runs.
     */
    @NonNull
    public final AccountBookInviteView view;

    public AccountBookInvitePresenter(@NonNull AccountBookInviteView view) {
        this.view = view;
    }

    /**
     * The guards run in a fixed order, and each stops with its own message before any request is
     * made. The share listener ignores every outcome, so completion depends only on the code fetch
     * and the URL check, not on what the user does in the share target.
     */
    public void inviteByCopyLink(final AccountBookVo accountBookVo) {
        if (!NetworkUtils2.isNetworkAvailable(BaseApplication.application)) {
            view.showMessage(BaseApplication.application.getString(R.string.MultiAccountPresenter_res_id_1_3));
            return;
        }
        if (accountBookVo == null) {
            view.showMessage(BaseApplication.application.getString(com.beltezo.book.R.string.MainAccountBookManager_res_id_22));
            return;
        }
        final long accountBookId = accountBookVo.getSyncAccountBookID();
        // Only negative ids are rejected: -1 shows the res_id_23 message and sends nothing, while
        // 0 goes on to the request.
        if (accountBookId < 0) {
            view.showMessage(BaseApplication.application.getString(com.beltezo.book.R.string.MainAccountBookManager_res_id_23));
            return;
        }
        // subscribeOn moves the request off the caller's thread. observeOn puts flatMap, doOnNext
        // and both subscribe callbacks on the main scheduler, which shareInvite needs because it
        // decodes resources through the view's context and opens the share UI.
        Disposable disposable = fetchInviteCode(accountBookId)
                .subscribeOn(Schedulers.getIo())
                .observeOn(SchedulerProvider.getMainScheduler())
                .flatMap(new Function<InvitationCodeInfo, ObservableSource<InvitationCodeInfo>>() {
                    @Override
                    public ObservableSource<InvitationCodeInfo> apply(InvitationCodeInfo info) throws Exception {
                        String codeAppliedUrl = info.getCodeAppliedUrl();
                        if (TextUtils.isEmpty(codeAppliedUrl)) {
                            // An empty or null URL becomes an ApiError that carries the fetched
                            // info. The error callback then shows that error's suggested message
                            // instead of the generic fallback.
                            return Observable.error(new ApiError(0, null, 0, BaseApplication.application.getString(R.string.MultiAccountPresenter_res_id_1_4), null, info));
                        }
                        return Observable.just(info);
                    }
                })
                .doOnNext(new ThrowingConsumer<InvitationCodeInfo>() {
                    @Override
                    public void accept(final InvitationCodeInfo info) throws Exception {
                        // shareInvite runs synchronously inside doOnNext. Since the listener
                        // methods are empty, the stream completes right after the share is
                        // launched, and an exception thrown while building content goes to the
                        // error callback.
                        shareInvite("copy_link", accountBookVo, info, new ShareListenerAdapter() {
                            @Override
                            public void onSuccess(String s) {
                            }

                            @Override
                            public void onError(String s, ShareException e) {
                            }

                            @Override
                            public void onCancel(String s) {
                            }
                        });
                    }
                })
                .ignoreElements()
                .doOnSubscribe(new ThrowingConsumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable1) throws Exception {
                        // Runs once per subscription and before any invite code arrives, so the
                        // click is logged and the progress dialog shown even if the request later
                        // fails.
                        EventTracker6.logClickEvent("记账人_复制链接");
                        view.showProgress(view.getContext().getString(R.string.MultiAccountPresenter_res_id_1_5));
                    }
                })
                .subscribe(new Action() {
                    @Override
                    public void run() throws Exception {
                        // Reached after the share has been launched, not after it succeeded,
                        // because ignoreElements reduces the stream to completion or error.
                        view.dismissProgress();
                        view.finishView();
                    }
                }, new ThrowingConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        view.dismissProgress();
                        LogHelper.logCaught("", "bookop", "SettingInvitePresenter", throwable);

                        final String errorMessage;
                        // ApiError covers both server errors and the empty-URL error built above.
                        // Any other throwable falls back to the generic res_id_24_1 string.
                        if (throwable instanceof ApiError) {
                            errorMessage = ((ApiError) throwable).getSuggestedMessage();
                        } else {
                            errorMessage = BaseApplication.application.getString(R.string.mymoney_common_res_id_24_1);
                        }
                        view.showMessage(errorMessage);
                    }
                });
        // Registering the subscription with the base presenter's addDisposable ties the request's
        // lifetime to the presenter.
        addDisposable(disposable);
    }

    /**
     * Differs from the copy-link flow in two ways: the progress dialog closes as soon as the code
     * arrives, and completion waits for the share result through createShareObservable. This flow
     * uses the res_id_24 strings instead of res_id_24_1.
     */
    public void inviteByWeixin(final AccountBookVo accountBookVo) {
        if (!NetworkUtils2.isNetworkAvailable(BaseApplication.application)) {
            view.showMessage(BaseApplication.application.getString(R.string.MultiAccountPresenter_res_id_1));
            return;
        }
        if (accountBookVo == null) {
            view.showMessage(BaseApplication.application.getString(com.beltezo.book.R.string.MainAccountBookManager_res_id_22));
            return;
        }
        final long accountBookId = accountBookVo.getSyncAccountBookID();
        if (accountBookId < 0) {
            view.showMessage(BaseApplication.application.getString(com.beltezo.book.R.string.MainAccountBookManager_res_id_23));
            return;
        }
        Disposable disposable = fetchInviteCode(accountBookId)
                .subscribeOn(Schedulers.getIo())
                .observeOn(SchedulerProvider.getMainScheduler())
                .doOnNext(new ThrowingConsumer<InvitationCodeInfo>() {
                    @Override
                    public void accept(InvitationCodeInfo info) throws Exception {
                        // Dismissed before the share UI opens. The error callback dismisses again,
                        // which covers failures that happen before this point.
                        view.dismissProgress();
                    }
                })
                .flatMap(new Function<InvitationCodeInfo, ObservableSource<Object>>() {
                    @Override
                    public ObservableSource<Object> apply(InvitationCodeInfo info) throws Exception {
                        String codeAppliedUrl = info.getCodeAppliedUrl();
                        if (TextUtils.isEmpty(codeAppliedUrl)) {
                            // The error carries the fetched info, like the copy-link flow, but
                            // uses the res_id_24 message.
                            return Observable.error(new ApiError(0, null, 0, BaseApplication.application.getString(R.string.mymoney_common_res_id_24), null, info));
                        }
                        // Passed as the cancel callback, so a cancelled share runs it before the
                        // stream fails with the cancel ApiError.
                        Runnable weixinInviteCancelCallback = new Runnable() {
                            @Override
                            public void run() {
                            }
                        };
                        // Success emits the invite info and completes, which ignoreElements turns
                        // into the finishWeixinInvite call. Error and cancel arrive as ApiErrors
                        // with their own suggested messages.
                        return createShareObservable("weixin", accountBookVo, info, null, null, weixinInviteCancelCallback)
                                .doOnSubscribe(new ThrowingConsumer<Disposable>() {
                                    @Override
                                    public void accept(Disposable disposable) throws Exception {
                                    }
                                });
                    }
                })
                .ignoreElements()
                .doOnSubscribe(new ThrowingConsumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable1) throws Exception {
                        EventTracker6.logClickEvent("记账人_微信邀请");
                        // A null message is passed here, unlike the copy-link and SMS flows, which
                        // pass the res_id_1_5 string.
                        view.showProgress(null);
                    }
                })
                .subscribe(new Action() {
                    @Override
                    public void run() throws Exception {
                        // There is no dismissProgress here because the doOnNext above already
                        // closed the dialog once the code arrived.
                        view.finishWeixinInvite();
                    }
                }, new ThrowingConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        view.dismissProgress();
                        LogHelper.logCaught("", "bookop", "SettingInvitePresenter", throwable);
                        String errorMessage;
                        if (throwable instanceof ApiError) {
                            errorMessage = ((ApiError) throwable).getSuggestedMessage();
                        } else {
                            errorMessage = BaseApplication.application.getString(R.string.mymoney_common_res_id_24);
                        }
                        view.showMessage(errorMessage);
                    }
                });
        addDisposable(disposable);
    }

    /**
     * Same shape as the Weixin flow, but with "qq" as the share type and no callbacks. A cancelled
     * QQ share therefore only surfaces as the cancel ApiError message in the error callback.
     */
    public void inviteByQq(final AccountBookVo accountBookVo) {
        if (!NetworkUtils2.isNetworkAvailable(BaseApplication.application)) {
            view.showMessage(BaseApplication.application.getString(R.string.MultiAccountPresenter_res_id_1_1));
            return;
        }
        if (accountBookVo == null) {
            view.showMessage(BaseApplication.application.getString(com.beltezo.book.R.string.MainAccountBookManager_res_id_22));
            return;
        }
        final long accountBookId = accountBookVo.getSyncAccountBookID();
        if (accountBookId < 0) {
            view.showMessage(BaseApplication.application.getString(com.beltezo.book.R.string.MainAccountBookManager_res_id_23));
            return;
        }
        Disposable disposal = fetchInviteCode(accountBookId)
                .subscribeOn(Schedulers.getIo())
                .observeOn(SchedulerProvider.getMainScheduler())
                .doOnNext(new ThrowingConsumer<InvitationCodeInfo>() {
                    @Override
                    public void accept(InvitationCodeInfo info) throws Exception {
                        view.dismissProgress();
                    }
                })
                .flatMap(new Function<InvitationCodeInfo, ObservableSource<Object>>() {
                    @Override
                    public ObservableSource<Object> apply(InvitationCodeInfo info) throws Exception {
                        String codeAppliedUrl = info.getCodeAppliedUrl();
                        if (TextUtils.isEmpty(codeAppliedUrl)) {
                            return Observable.error(new ApiError(0, null, 0, BaseApplication.application.getString(R.string.mymoney_common_res_id_24_1), null, info));
                        }
                        // All three callbacks are null, and createShareObservable checks each one
                        // before running it.
                        return createShareObservable("qq", accountBookVo, info, null, null, null);
                    }
                })
                .ignoreElements()
                .doOnSubscribe(new ThrowingConsumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        EventTracker6.logClickEvent("记账人_QQ邀请");
                        view.showProgress(null);
                    }
                })
                .subscribe(new Action() {
                    @Override
                    public void run() throws Exception {
                        // Called only when the QQ share reports success; error and cancel go to
                        // the error callback instead.
                        view.finishQqInvite();
                    }
                }, new ThrowingConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        view.dismissProgress();
                        LogHelper.logCaught("", "bookop", "SettingInvitePresenter", throwable);
                        String errorMessage;
                        if (throwable instanceof ApiError) {
                            errorMessage = ((ApiError) throwable).getSuggestedMessage();
                        } else {
                            errorMessage = BaseApplication.application.getString(R.string.mymoney_common_res_id_24_1);
                        }
                        view.showMessage(errorMessage);
                    }
                });
        addDisposable(disposal);
    }

    /**
     * Has no network, null or sync-id checks; the book is passed to the view as given, possibly
     * null.
     */
    public void inviteByQrCode(AccountBookVo accountBookVo) {
        EventTracker6.logClickEvent("记账人_二维码邀请");
        view.showQrInvite(accountBookVo);
    }

    /**
     * Mirrors the copy-link flow with the "sms" share type, so the share result is ignored and
     * finishSms runs once the share has been launched.
     */
    public void inviteBySms(final AccountBookVo accountBookVo) {
        if (!NetworkUtils2.isNetworkAvailable(BaseApplication.application)) {
            view.showMessage(BaseApplication.application.getString(R.string.MultiAccountPresenter_res_id_1_2));
            return;
        }
        if (accountBookVo == null) {
            view.showMessage(BaseApplication.application.getString(com.beltezo.book.R.string.MainAccountBookManager_res_id_22));
            return;
        }
        final long accountBookId = accountBookVo.getSyncAccountBookID();
        if (accountBookId < 0) {
            view.showMessage(BaseApplication.application.getString(com.beltezo.book.R.string.MainAccountBookManager_res_id_23));
            return;
        }
        Disposable disposable = fetchInviteCode(accountBookId)
                .subscribeOn(Schedulers.getIo())
                .observeOn(SchedulerProvider.getMainScheduler())
                .flatMap(new Function<InvitationCodeInfo, ObservableSource<InvitationCodeInfo>>() {
                    @Override
                    public ObservableSource<InvitationCodeInfo> apply(InvitationCodeInfo info) throws Exception {
                        String codeAppliedUrl = info.getCodeAppliedUrl();
                        if (TextUtils.isEmpty(codeAppliedUrl)) {
                            return Observable.error(new ApiError(0, null, 0, BaseApplication.application.getString(R.string.mymoney_common_res_id_24_1), null, info));
                        }
                        return Observable.just(info);
                    }
                })
                .doOnNext(new ThrowingConsumer<InvitationCodeInfo>() {
                    @Override
                    public void accept(final InvitationCodeInfo info) throws Exception {
                        // With "sms", shareInvite builds the title from the user's nickname and
                        // the book name and also uses it as the message body.
                        shareInvite("sms", accountBookVo, info, new ShareListenerAdapter() {
                            @Override
                            public void onSuccess(String shareText) {
                            }

                            @Override
                            public void onError(String shareText, ShareException e) {
                            }

                            @Override
                            public void onCancel(String shareText) {
                            }
                        });
                    }
                })
                .ignoreElements()
                .doOnSubscribe(new ThrowingConsumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable1) throws Exception {
                        EventTracker6.logClickEvent("记账人_短信邀请");
                        view.showProgress(view.getContext().getString(R.string.MultiAccountPresenter_res_id_1_5));
                    }
                })
                .subscribe(new Action() {
                    @Override
                    public void run() throws Exception {
                        view.dismissProgress();
                        // As in the copy-link flow, this runs even if the user then abandons the
                        // SMS.
                        view.finishSms();
                    }
                }, new ThrowingConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        view.dismissProgress();
                        LogHelper.logCaught("", "bookop", "SettingInvitePresenter", throwable);

                        String errorMessage;
                        if (throwable instanceof ApiError) {
                            errorMessage = ((ApiError) throwable).getSuggestedMessage();
                        } else {
                            errorMessage = BaseApplication.application.getString(R.string.mymoney_common_res_id_24_1);
                        }
                        view.showMessage(errorMessage);
                    }
                });
        addDisposable(disposable);
    }

    /**
     * Like the QR-code invite, this only logs the click and hands the possibly null book to the
     * view.
     */
    public void inviteByAccount(AccountBookVo accountBookVo) {
        EventTracker6.logClickEvent("记账人_随手账号邀请");
        view.showRandomInvite(accountBookVo);
    }

    /**
     * Builds the service from URLConfig.apiUrl on each call and returns the API's observable
     * unchanged; callers add the schedulers and error handling.
     */
    public final Observable<InvitationCodeInfo> fetchInviteCode(long syncAccountBookId) {
        String url = URLConfig.apiUrl;
        AccountBookInviteApi inviteApi = Networker.createService(url, AccountBookInviteApi.class);
        return inviteApi.createInviteCodeWithRx(syncAccountBookId);
    }

    /**
     * Names of up to 9 characters are returned as they are. Longer ones keep their first 7
     * characters plus "……", so the result is also 9 characters: the 12-character name
     * "ABCDEFGHIJKL" becomes "ABCDEFG……". Lengths count UTF-16 units, and a null name throws,
     * which is why shareInvite only calls this after a TextUtils.isEmpty check.
     */
    public final String abbreviateBookName(String bookName) {
        int length = bookName.length();
        if (length <= 9) {
            return bookName;
        }
        String abbrName = bookName.substring(0, 7) + "……";
        return abbrName;
    }

    /**
     * Picks a title, builds web-page content around the invite URL and, for "weixin" only, may
     * swap in mini-program content before sharing through the host activity. The listener is
     * handed straight to ShareHelper, so the caller decides what each share outcome means.
     */
    public final void shareInvite(String shareAppType, AccountBookVo bookVo, InvitationCodeInfo inviteInfo, ShareListenerAdapter listenerAdapter) {
        String bookName = bookVo.getAccountBookName();
        String shareTitle;
        // For SMS, the title comes from the current account's nickname and the raw book name, not
        // the abbreviated one.
        if ("sms".equals(shareAppType)) {
            String
                    userName = AccountInfoPrefs.getNickName(AccountManager.getAccountName());
            shareTitle = view.getContext().getString(R.string.invite_sms_title_book_name_not_empty, userName, bookName);
        } else {
            // For other share types, a name containing "账本" and any other name use different
            // templates, both with the abbreviated name; a null or empty name uses a generic
            // title.
            if (!TextUtils.isEmpty(bookName)) {
                if (bookName.contains("账本")) {
                    shareTitle = BaseApplication.application.getString(R.string.invite_wechat_title_book_name_not_empty, abbreviateBookName(bookName));
                } else {
                    shareTitle = BaseApplication.application.getString(R.string.invite_wechat_title_book_name_not_empty_2, abbreviateBookName(bookName));
                }
            } else {
                shareTitle = BaseApplication.application.getString(R.string.mymoney_common_res_id_25);
            }
        }
        BaseShareContent content = new ShareContentWebPage();
        // The cast always succeeds because content was just created as a ShareContentWebPage. The
        // typed alias keeps access to setThumb while content itself may be replaced with
        // mini-program content later.
        ShareContentWebPage webContent = (ShareContentWebPage) content;
        Bitmap bitmap = BitmapFactory.decodeResource(view.getContext().getResources(), R.drawable.share_account_book_icon);
        // The bundled icon is passed through ImageUtils.flattenAlpha before it becomes the
        // thumbnail.
        ShareImage image = new ShareImage(ImageUtils.flattenAlpha(bitmap));
        webContent.setThumb(image);
        content.setTitle(shareTitle);
        if ("sms".equals(shareAppType)) {
            // SMS repeats the title as the body, while other types use a fixed description string.
            content.setContent(shareTitle);
        } else {
            content.setContent(BaseApplication.application.getString(R.string.mymoney_common_res_id_26));
        }
        // This URL is the one the callers already checked for emptiness, so a shared invite always
        // has a target.
        content.setTargetUrl(inviteInfo.getCodeAppliedUrl());
        if ("weixin".equals(shareAppType)) {
            MiniProgramConfig.MiniProgram miniProgram = MiniProgramHelper.getInvitingKeepAccountsMiniProgram();
            if (miniProgram != null) {
                // The mini-program form is used only when the config exists, its status is 1 and
                // it has an id. Otherwise, Weixin gets the same web-page content as QQ.
                if (miniProgram.status == 1
                        && !TextUtils.isEmpty(miniProgram.miniProgramId)) {
                    ShareContentMiniProgram miniContent = new ShareContentMiniProgram();
                    miniContent.setTitle(inviteInfo.getInvitationDescription());
                    // Body and target URL are copied from the web-page content built above, so a
                    // Weixin user without the mini program still gets the same link.
                    miniContent.setContent(content.getContent());
                    miniContent.setTargetUrl(content.getTargetUrl());
                    ShareImage thumb = new ShareImage();
                    thumb.setImageUrl(inviteInfo.getCardBackgroundUrl());
                    miniContent.setThumb(thumb);
                    miniContent.setUserName(miniProgram.miniProgramId);
                    // Nothing is inserted before "inviteCode=", so the configured path must
                    // already end with its own separator. For example, a path "pages/join?" with
                    // code "abc" gives "pages/join?inviteCode=abc&shareFrom=MiniProgram".
                    miniContent.setPath(miniProgram.miniProgramPath + "inviteCode=" + inviteInfo.getCodeValue() + "&shareFrom=MiniProgram");
                    miniContent.setType(miniProgram.type);
                    // Reassigning content makes the mini-program object, not the web page, the one
                    // that gets shared.
                    content = miniContent;
                }
            }
        }

        ShareHelper.shareWithContent(view.getHostActivity(), shareAppType, content, listenerAdapter);
    }

    /**
     * Each subscription launches one share. The listener turns success into onNext(inviteInfo) and
     * onComplete, and error or cancel into an ApiError with code 1. Observable.create also routes
     * any exception thrown by shareInvite to onError.
     */
    public final Observable<Object> createShareObservable(final String shareAppType, final AccountBookVo bookVo, final InvitationCodeInfo inviteInfo, final Runnable shareSuccessCallback, final Runnable shareErrorCallback, final Runnable shareCancelCallback) {
        return Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(final ObservableEmitter<Object> emitter) throws Exception {
                shareInvite(shareAppType, bookVo, inviteInfo, new MyMoneyShareListener() {
                    @Override
                    public void onSuccess(String s) {
                        // Once the subscriber has disposed, a late share result is dropped,
                        // including its callback, so nothing reaches the view after disposal.
                        if (emitter.isDisposed()) {
                            return;
                        }
                        if (shareSuccessCallback != null) {
                            shareSuccessCallback.run();
                        }
                        emitter.onNext(inviteInfo);
                        emitter.onComplete();
                    }

                    @Override
                    public void onError(String s, ShareException e) {
                        if (emitter.isDisposed()) {
                            return;
                        }
                        if (shareErrorCallback != null) {
                            shareErrorCallback.run();
                        }
                        // The ShareException is not passed on; the subscriber sees only the
                        // generic res_id_24_1 message.
                        emitter.onError(new ApiError(0, null, 1, BaseApplication.application.getString(R.string.mymoney_common_res_id_24_1), null, null));
                    }

                    @Override
                    public void onCancel(String s) {
                        if (emitter.isDisposed()) {
                            return;
                        }
                        if (shareCancelCallback != null) {
                            shareCancelCallback.run();
                        }
                        // A cancel is reported as an error with its own message, so callers skip
                        // their finish step and show that message instead.
                        emitter.onError(new ApiError(0, null, 1, BaseApplication.application.getString(R.string.WXEntryActivity_res_id_3), null, null));
                    }
                });
            }
        });
    }
}
