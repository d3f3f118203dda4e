/*
 * Drives the home screen's non-UI work for a host activity and a view callback set. That work
 * covers account-book update choices, invite deep links, message loading and badges, version and
 * theme red-dot checks, template recommendations, and entrance-click navigation and tracking.
 * Background work runs as Rx observables subscribed on the IO scheduler and observed on the main
 * scheduler, and each resulting Disposable is inserted into the shared disposables container.
 * Results reach the screen through mainView callbacks or through preference and manager
 * singletons. release() clears that container and nulls the activity.
 */
package unnamed;


import com.beltezo.biz.message.push.PushSyncManager;
import io.reactivex.disposables.Disposable;
import com.beltezo.utils.AppInfoUtil;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zenlanix.lib.base.R;
import com.beltezo.biz.addtrans.activity.SaveTransTemplateActivityV12;
import com.beltezo.biz.main.mainpage.task.DownloadShareAccBookTask;
import com.beltezo.biz.main.mainpage.task.RequestNewlyDailyTask;
import com.beltezo.biz.main.mainpage.task.StatisticTask;
import com.beltezo.biz.main.maintask.MessageProducerTask;
import com.beltezo.biz.main.v12.MainActivityV12;
import com.beltezo.biz.manager.MyMoneyUpgradeManager;
import com.beltezo.biz.splash.presplash.PreSplashGuideHelper;
import com.beltezo.book.bookinvite.MainAccountBookManager;
import com.beltezo.book.db.model.TransactionTemplateVo;
import com.beltezo.book.db.model.TransactionVo;
import com.beltezo.book.helper.RssAccountBookHelper;
import com.beltezo.book.preference.FunctionEntranceConfig;
import com.beltezo.helper.BizBookHelper;
import com.beltezo.helper.MyCreditUpdateHelperKt;
import com.beltezo.model.AccountBookVo;
import com.beltezo.model.Message;
import com.beltezo.biz.main.accountbook.theme.data.ThemeService;
import com.beltezo.quickdialog.FixedBottomSheetDialog;
import com.beltezo.vendor.download.DownloadException;
import com.beltezo.vendor.download.DownloadManager;
import com.beltezo.vendor.download.DownloadRequest;
import com.beltezo.vendor.router.MRouter;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页相关逻辑
 */
public class MainPagePresenter {
    /**
     * Log tag passed with every caught error and debug line this class logs.
     */
    public static final String TAG = "ng5";

    /**
     * Holds every Rx subscription this presenter starts so release() can clear them together; each
     * async method inserts its Disposable right after subscribing.
     */
    public CompositeDisposable2 disposables;
    public Activity activity;
    /**
     * View-side callbacks used for progress, loading state, menu visibility, duplicate-invite
     * checks and share handling.
     */
    public AccountBookActions mainView;

    public int dismissCount = 0;

    public MainPagePresenter(Activity activity, AccountBookActions mainView) {
        this.activity = activity;
        this.mainView = mainView;
        this.disposables = new CompositeDisposable2();
    }

    /**
     * Applies the user's answer to a subscribed-book update prompt, read from the choice extra,
     * and only when the intent carries a book that needs a share record.
     */
    public void handleAccountBookAction(Intent intent) {
        String action = intent.getStringExtra("choice");
        AccountBookVo accountBookVo = intent.getParcelableExtra("account_book_vo");
        if (accountBookVo != null && RssAccountBookHelper.needsShareRecord(accountBookVo)) {
            BookSharedPreferences accountBookPreference = null;
            // Updating requires a share code; without one the user only gets a toast and no
            // download task runs.
            if ("update_accbook".equals(action)) {// 更新
                String shareCode = RssAccountBookHelper.getShareCode(accountBookVo);
                if (!TextUtils.isEmpty(shareCode)) {
                    new DownloadShareAccBookTask(activity, mainView, accountBookVo).execute();
                } else {
                    ToastUtils.show("该账本分享码为空，无法更新");
                }
            } else if ("no_longer_remind".equals(action)) {// 不再提醒
                // Not remind again: the new share code is adopted as the current one and future
                // update reminders are switched off.
                accountBookPreference = BookSharedPreferences.getInstance(accountBookVo);
                accountBookPreference.setAccbookShareCode(accountBookPreference.getAccbookNewShareCode());
                accountBookPreference.setNeedRemindRssAccountBookUpdate(false);
            } else if ("ignore".equals(action)) {// 忽略
                // Ignore only adopts the new share code and leaves the reminder setting on, so a
                // later change can prompt again.
                accountBookPreference = BookSharedPreferences.getInstance(accountBookVo);
                accountBookPreference.setAccbookShareCode(accountBookPreference.getAccbookNewShareCode());
            }
            // Progress is hidden only for the two preference-writing choices; the update path does
            // not hide it here.
            if (accountBookPreference != null) {
                mainView.hideProgress();
            }
        }
    }
    public void bindEmailReminder() {
        // Runs the bind-email action only for a user with a non-empty nickname whose stored
        // bind_email flag is 0.
        if (!TextUtils.isEmpty(AccountManager.getNickName()) && AccountInfoPrefs.getUserInt("bind_email") == 0) {
            MyCreditUpdateHelperKt.runAction("bind_email");
        }
    }

    /**
     * Shows the pending toast message, reloading it from the message store off the main thread so
     * its current stored status decides whether it appears.
     */
    public void showPendingMessage() {
        Message pendingMsg = ToastMessageManager.getInstance().getPendingMessage();
        // The early check avoids scheduling IO work when nothing is pending; the message is read
        // again inside subscribe because it may have been taken by then.
        if (pendingMsg == null) {
            return;
        }

        Observable<Message> o  = Observable.create(new ObservableOnSubscribe<Message>() {
            @Override
            public void subscribe(ObservableEmitter<Message> emitter) throws Exception {
                Message msg = ToastMessageManager.getInstance().getPendingMessage();
                if (msg == null) {
                    emitter.onComplete();
                    return;
                }
                // Reloads by id and scope; if the stored message is gone nothing is emitted and
                // the stream just completes.
                msg = BookServiceHolder.getDefault().getMessageService().getMessageById(msg.getId(), msg.getScope());
                if (msg != null) {
                    emitter.onNext(msg);
                }
                emitter.onComplete();
            }
        });
        Disposable d = o.subscribeOn(SchedulerProvider.getIo())
                .observeOn(SchedulerProvider.getMainScheduler())
                .subscribe((new ThrowingConsumer<Message>() {
                    @Override
                    public void accept(Message message) throws Exception {
                        // Only a reloaded message whose status is 1 is shown; any other status is
                        // dropped without a toast.
                        if (message.getStatus() == 1) {
                            ToastMessageManager.getInstance().showMessage(message);
                        }
                    }
                }), new ThrowingConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LogHelper.logCaught("", "MyMoney", TAG, throwable);
                    }
                }
        );
        disposables.insert(d);
    }

    /**
     * Loads all stored messages on the IO thread, drops nulls and expired ones, then hands the
     * list to the toast manager and sets the loading state from whether any remain.
     */
    public void refreshMessageList(boolean isOnResume) {
        Observable<List<Message>> observable = Observable.create(new ObservableOnSubscribe<List<Message>>() {
            @Override
            public void subscribe(ObservableEmitter<List<Message>> emitter) throws Exception {
                List<Message> messageVoList = BookServiceHolder.getDefault().getMessageService().getAllMessages();

                // Filtering uses Iterator.remove, so the service's list must be mutable and is
                // pruned in place; an unmodifiable list makes remove throw, and the error consumer
                // logs it.
                Iterator<Message> it = messageVoList.iterator();
                while (it.hasNext()) {
                    Message message = it.next();
                    if (message == null) {
                        it.remove();
                        continue;
                    }

                    if (isExpired(message)) {
                        it.remove();
                    }
                }

                emitter.onNext(messageVoList);
                emitter.onComplete();
            }
        });
        Disposable d = observable.subscribeOn(SchedulerProvider.getIo())
                .observeOn(SchedulerProvider.getMainScheduler())
                .subscribe(new ThrowingConsumer<List<Message>>() {
                    @Override
                    public void accept(List<Message> messageVoList) throws Exception {
                        ToastMessageManager.getInstance().setMessages(messageVoList);

                        // The finishing check keeps a closing screen from being updated, while the
                        // message manager still receives the list.
                        if (activity != null && !activity.isFinishing()) {
                            // Example: two unexpired messages give setLoading(true); an empty list
                            // gives setLoading(false).
                            mainView.setLoading(messageVoList != null && !messageVoList.isEmpty());
                        }
                    }
                }, new ThrowingConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LogHelper.logCaught("", "MyMoney", TAG, throwable);
                    }
                });
        disposables.insert(d);
    }

    /**
     * Performs the same load, null and expiry filtering, and hand-off as refreshMessageList.
     */
    public void loadMessageList() {
        Observable<List<Message>> observable = Observable.create(new ObservableOnSubscribe<List<Message>>() {
            @Override
            public void subscribe(ObservableEmitter<List<Message>> emitter) {
                List<Message> messageVoList = BookServiceHolder.getDefault().getMessageService().getAllMessages();
                Iterator<Message> it = messageVoList.iterator();
                while (it.hasNext()) {
                    Message message = it.next();
                    if (message == null) {
                        it.remove();
                        continue;
                    }
                    if (isExpired(message)) {
                        it.remove();
                    }
                }
                emitter.onNext(messageVoList);
                emitter.onComplete();
            }
        });

        Disposable d = observable.subscribeOn(SchedulerProvider.getIo())
                .observeOn(SchedulerProvider.getMainScheduler())
                .subscribe(new ThrowingConsumer<List<Message>>() {
                    @Override
                    public void accept(List<Message> messageVoList) throws Exception {
                        ToastMessageManager.getInstance().setMessages(messageVoList);
                        if (activity != null && !activity.isFinishing()) {
                            mainView.setLoading(messageVoList != null && !messageVoList.isEmpty());
                        }
                    }
                });
        disposables.insert(d);
    }
    /**
     * An expiry time of 0 means the message never expires; otherwise it counts as expired from
     * that millisecond on, e.g. expiry 5000 is expired at now 5000 but not at 4999.
     */
    public final boolean isExpired(Message message) {
        return message.getExpiredTime() != 0 && System.currentTimeMillis() >= message.getExpiredTime();
    }
    /**
     * Copies a transaction into a template: the memo becomes both name and memo, and the cost
     * fills both the out and in amounts so whichever side the type uses has a value.
     */
    public final TransactionTemplateVo toTemplate(TransactionVo trans) {
        TransactionTemplateVo tmpl = new TransactionTemplateVo();
        tmpl.setCategoryVo(trans.getCategory());
        tmpl.setName(trans.getMemo());
        tmpl.setMemo(trans.getMemo());

        tmpl.setType(trans.getType());
        tmpl.setOutMoney(trans.getCost());
        tmpl.setInMoney(trans.getCost());
        // Type 1 puts the account on the in side; every other type puts it on the out side.
        if (trans.getType() == 1) {
            tmpl.setInAccountVo(trans.getAccount());
        } else {
            tmpl.setOutAccountVo(trans.getAccount());
        }
        tmpl.setCorporationVo(trans.getCorporation());
        tmpl.setProjectVo(trans.getProject());
        tmpl.setMemberVo(trans.getMember());
        return tmpl;
    }
    /**
     * Detaches the pre-splash guide callback so that singleton no longer calls back into this
     * screen.
     */
    public void clearPresplashAd() {
        PreSplashGuideHelper.INSTANCE.setCallback(null);
    }

    /**
     * 是否需要定阅账本升级
     *
     * @return 如果需要升级，返回false
     */
    public boolean checkSubscribeUpgrade() {
        // Uses the current book, loading it if needed; a subscribed book needing a share record
        // gets the upgrade prompt and a false result instead of true.
        final AccountBookVo currentBook = AccountBookManager.getInstance().getOrLoadCurrentBook();

        if (RssAccountBookHelper.needsShareRecord(currentBook)) {
            String[] choices = {"升级", "取消"};
            ChoiceDialog choiceDialog = new ChoiceDialog(activity,
                    "该账本为订阅账本，升级后可以保存记账，\n但以后无法接收更新，确定升级吗?", choices);
            choiceDialog.setOnChoiceListener(new ChoiceDialog.OnChoiceListener() {
                @Override
                public void onChoice(int choice) {
                    // Only choice 1 opens the upgrade flow for the captured book; any other choice
                    // does nothing here.
                    if (choice == 1) {
                        HomeEntryNavigatorImpl.openUpgradeAccountBook(activity, currentBook);
                    }
                }
            });
            choiceDialog.show();
            return false;
        }

        return true;
    }

    /**
     * Forwards the intent's data URI to handleDeepLink; a null intent or one without data returns
     * early, so startShare is not reached either.
     */
    public void handleIntentData(@Nullable Intent intent, AccountBookVo accountBookVo) {
        if (intent == null)
            return;
        Uri uri = intent.getData();
        if (uri == null) {
            return;
        }
        handleDeepLink(uri, accountBookVo);
    }

    /**
     * 处理账本邀请相关的链接
     */
    public void handleDeepLink(@Nullable Uri uri, AccountBookVo accountBookVo) {
        if (uri == null) {
            return;
        }
        String scheme = uri.getScheme();
        String host = uri.getHost();
        List<String> paths = uri.getPathSegments();
        boolean isHandled = false;

        // First link form: the custom scheme with the share host and a non-empty first path
        // segment.
        boolean isShareScheme = "FDMoneyAny".equalsIgnoreCase(scheme) &&
                "share.ledger.example".equalsIgnoreCase(host) &&
                CollectionUtils.isNotEmpty(paths) &&
                !TextUtils.isEmpty(paths.get(0));
        // Second link form: either short host with a non-empty path list; it only counts as a
        // share link when the first segment names one of the three invite kinds checked below.
        boolean isSchemeShare = ("t.ledger-a.example".equalsIgnoreCase(host) || "t.ledger-b.example".equalsIgnoreCase(host))
                && CollectionUtils.isNotEmpty(paths);

        if (isSchemeShare) {
            String path0 = paths.get(0);
            if ("multiUserBookInvite".equals(path0) || "cloudBookMemberInvite".equals(path0)) {
                isShareScheme = true;
            }
            if ("subscibedBookInvite".equals(path0)) {
                isShareScheme = true;
            }
        }

        if (isShareScheme) {
            //云端账本共享
            if ("cloudBookMemberInvite".equals(paths.get(0))) {
                // Cloud member invites carry their code in the inviteCode query parameter; an
                // empty code leaves the link unhandled.
                String shareCode = uri.getQueryParameter("inviteCode");
                //判断是否需要重复处理

                if (!TextUtils.isEmpty(shareCode) && mainView.checkDuplicate(paths.get(0), shareCode, accountBookVo)) {
                    // Clearing the activity intent's data stops the same link from being handled
                    // again when that intent is read later.
                    activity.getIntent().setData(null);
                    isHandled = true;
                }
            } else {
                // Other invites carry an encrypted payload parameter; once decrypted it must be
                // JSON with type and payload strings, which become the invite type and share code
                // for the duplicate check.
                String str = uri.getQueryParameter("payload");//多人、订阅账本单独处理
                if (isShareScheme && !TextUtils.isEmpty(str)) {
                    String decrypt = CipherUtils.decrypt(str);
                    if (!TextUtils.isEmpty(decrypt)) {
                        try {
                            JSONObject jsonObject = new JSONObject(decrypt);
                            String type = jsonObject.getString("type");
                            String shareCode = jsonObject.getString("payload");
                            if (mainView.checkDuplicate(type, shareCode, accountBookVo)) {
                                activity.getIntent().setData(null);
                                isHandled = true;
                            }
                        } catch (JSONException e) {
                            // A payload missing either key throws here, is logged, and the link
                            // falls through as unhandled.
                            LogHelper.logCaught("", "MyMoney", TAG, e);
                        }
                    }
                }
            }
        }

        // Every link not consumed by a duplicate check, including links that are not share links
        // at all, ends in startShare with no listener.
        if (!isHandled) {
            mainView.startShare(activity, null);
        }
    }

    /**
     * Converts the transaction and opens the template save screen with the template in the
     * template_vo extra.
     */
    public final void startSaveTemplateActivity(final TransactionVo transaction) {
        TransactionTemplateVo tmpl = toTemplate(transaction);
        if (tmpl != null) {
            Intent intent = new Intent(activity, SaveTransTemplateActivityV12.class);
            Bundle data = new Bundle();
            data.putParcelable("template_vo", tmpl);
            intent.putExtras(data);
            activity.startActivity(intent);
        }
    }

    /**
     * Opens a shortcut's book only when the shortcut's userId matches the signed-in account name;
     * a missing userId fails that match and returns early.
     */
    public void handleShortcutIntent(@NonNull Intent intent) {
        long bookId = intent.getLongExtra("bookId", 0);
        String userId = intent.getStringExtra("userId");
        boolean removeFirstIcon = intent.getBooleanExtra("firstIcon", false);
        if (!AccountManager.getAccountName().equals(userId)) {
            return;
        }
        // A missing or non-positive bookId, or a released presenter, does nothing beyond the
        // account check.
        if (activity != null && bookId > 0) {
            // 切换至该账本
            MRouter.get().build("/main/switch_book")
                    .withString("bookId", String.valueOf(bookId))
                    .navigation(activity);

            // 处理快捷入口图标
            if (removeFirstIcon) {
                // Asks the shortcut route to refresh the pinned icon when the shortcut was flagged
                // as the first icon.
                MRouter.get().build("/main/create_pinned_shortcut")
                        .withBoolean("updateIcon", true)
                        .navigation(activity);
            }

            // Tracks against whatever book is current right after the switch route is called.
            AccountBookVo bookVo = AccountBookManager.getInstance().getCurrentBook();
            EventTracker2.trackEvent("快捷入口_启动", bookVo.getType());
        }
    }

    /**
     * Requests the newly-installed daily task at most once a day within the first week, and only
     * while online with the install flag set.
     */
    public void requestDailyTask() {
        if (!NetworkUtils2.isNetworkAvailable(BaseApplication.application)) {
            return;
        }

        if (!AppPreferences.isNewInstalledShowFinance()) {
            return;
        }

        long now = System.currentTimeMillis();
        long firstTime = AppPreferences.getFirstTimeRequestNewlyDaily();
        // Example: if daysBetween gives 8 since the first request, 8 > 7 stops it; a first time of
        // 0 means none recorded yet, so the window is still open.
        if (firstTime != 0 && AccountBookPeriodUtils.daysBetween(firstTime, now) > 7) {
            return;
        }

        long lastTime = AppPreferences.getLastTimeRequestNewlyDaily();
        // A request already made on the same day as now stops it.
        if (AccountBookPeriodUtils.isSameDay(lastTime, now)) {
            return;
        }

        new RequestNewlyDailyTask().execute();
    }

    /**
     * @param type 请求
     */
    public void onTaskResult(final Context mContext, String errorMsg, int type, String result) {
        // Statistics for the task type are sent only for a non-empty result while online,
        // independent of which dialog branch follows.
        if (!TextUtils.isEmpty(result) && NetworkUtils2.isNetworkAvailable(BaseApplication.application)) {
            new StatisticTask(mainView.getController()).execute(type);
        }

        // Type -22 goes through startShare with an upgrade-check listener; every other type shows
        // errorMsg in a plain dialog.
        if (type == -22) {
            //检测更新
            mainView.startShare(activity, new UpgradeCheckListener() {
                @Override
                public void onCheckResult(boolean checkResult, final MyMoneyUpgradeManager.ProductInfo productInfo) {
                    TextContentDialog.TextContentDialogBuilder builder = new TextContentDialog.TextContentDialogBuilder(mContext);
                    // A true check result offers a download of the new build; false shows a dialog
                    // asking the user to wait for a release.
                    if (checkResult) {
                        builder.setTitle("日月如梭，再不更新我们都老掉牙啦～");
                        builder.setMessage("导入账本失败，本地数据库版本过低。");
                        builder.setPositiveButton("我要更新", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                String permissionRequestStorageDesc = mContext.getString(R.string.permission_request_need_storage_desc);
                                // The download starts only after storage write permission is
                                // granted; denial shows a toast and nothing downloads.
                                PermissionHelper.requestPermissions(new PermissionRequest2.Builder2().setContext(mContext)
                                        .addPermissionWithDesc("android.permission.WRITE_EXTERNAL_STORAGE", permissionRequestStorageDesc, true)
                                        .setCallback(new StringArrayCallback() {
                                            @Override
                                            public void onSucceed(@NonNull String[] permissions) {
                                                // A null product info ends the grant callback
                                                // without a download.
                                                if (productInfo != null) {
                                                    // The title is the product name followed by the
                                                    // version name, and the save path is built from the
                                                    // same version name.
                                                    String downloadTitle = productInfo.getName() + productInfo.getVersionName();
                                                    DownloadRequest request = new DownloadRequest(productInfo.getDownloadUrl());
                                                    request.setSavePath(DownloadPathHelper.buildFilePath("MyMoney", productInfo.getVersionName()));
                                                    request.setTickerText("正在下载" + downloadTitle);
                                                    request.setTitle(downloadTitle);
                                                    request.setShowNotification(true);
                                                    // A rejected download is logged and its message
                                                    // shown as a toast.
                                                    try {
                                                        DownloadManager.getInstance().download(request);
                                                    } catch (DownloadException e) {
                                                        LogHelper.logCaught("", "MyMoney", TAG, e);
                                                        ToastUtils.show(e.getMessage());
                                                    }
                                                }
                                            }

                                            @Override
                                            public void onFailed(@NonNull String[] permissions) {
                                                ToastUtils.show(BaseApplication.getResString(R.string.permission_request_no_storage_desc));
                                            }
                                        }).build());
                            }
                        });
                        builder.setNegativeButton("无视你", null);
                    } else {
                        builder.setTitle("数据导入不成功");
                        builder.setMessage("对不起～亲，由于汽车跑得比马车快，数据库升级比发布快。我们只能一起静候新版发布了，么么哒～等我哦。");
                        builder.setPositiveButton("我等你", null);
                    }
                    builder.show();
                }
            });
        } else {
            TextContentDialog.TextContentDialogBuilder builder = new TextContentDialog.TextContentDialogBuilder(mContext);
            builder.setTitle("无法下载账本");
            builder.setMessage(errorMsg);
            builder.setPositiveButton("我知道了", null);
            builder.show();
        }
    }

    /**
     * Records the user's answer to a book invite as a local unread, undeleted message of type 13
     * and source type 2, and hands it to MessageProducerTask. The content joins the accept or
     * reject phrase, the inviter account and the quoted book name.
     */
    public void sendInviteResultMessage(MainAccountBookManager.InviteParams inviteParams, boolean isAccept) {
        LogHelper.logDebug(TAG, "versionCode:" + AppInfoUtil.getVersionCode(BaseApplication.application));
        String strContent = "";
        if (isAccept) {
            strContent = "您接受了";
        } else {
            strContent = "您拒绝了";
        }
        strContent = strContent + inviteParams.getInviterAccount() + "的\"" + inviteParams.getAccountBookName() + "\"账本邀请";
        Message message = new Message();
        message.setTitle("共享账本消息");
        message.setContent(strContent);
        message.setCreatedTime(System.currentTimeMillis());
        message.setRead(0);
        message.setDeleteStatus(0);
        message.setType(13);
        message.setSourceType(2);
        new MessageProducerTask().execute(message);
    }
    /**
     * Increments the stored auto-template count for the extra's addTransKey and returns the new
     * value; a stored 2 becomes 3, written back before it is returned.
     */
    public final int nextAddTransCount(Bundle addTransExtra) {
        String key = addTransExtra.getString("addTransKey");
        int count = CommonPreferences.getAutoTemplateCount(key) + 1;
        CommonPreferences.recordAutoTemplateCount(key, count);
        return count;
    }

    /**
     * Shows a bottom sheet offering to save the just-added transaction as a template; every
     * dismissal, by either button or otherwise, bumps the stored count.
     */
    public void showRecommendDialog(Activity activity, final Bundle addTransExtra) {
        View dialogView = LayoutInflater.from(activity).inflate(R.layout.template_recommend_auto_dialog, null);
        final FixedBottomSheetDialog dialog = new FixedBottomSheetDialog(activity, 0);
        dialog.setOwnerActivity(activity);
        dialog.setContentView(dialogView);
        // Layout params are read after setContentView because only then does the inflated view
        // have a parent and params; the cast assumes that parent supplies margin params.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) dialogView.getLayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ContextDimensionsKt.dipToPx(activity, 166.0F);
        params.leftMargin = ContextDimensionsKt.dipToPx(activity, 10.0F);
        params.rightMargin = ContextDimensionsKt.dipToPx(activity, 10.0F);
        params.bottomMargin = ContextDimensionsKt.dipToPx(activity, 26.0F);
        ViewGroup parent = (ViewGroup) dialogView.getParent();
        // The transparent parent lets the 10dp side and 26dp bottom margins show around the
        // 166dp-high card.
        parent.setBackgroundResource(android.R.color.transparent);
        dialog.show();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                //弹框次数
                int count = nextAddTransCount(addTransExtra);
                LogHelper.logDebug(TAG, "dismiss 弹窗次数：" + count);
            }
        });

        View rejectedBtn = dialogView.findViewById(R.id.recommend_rejected_bt);
        rejectedBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both buttons clear the pending extras in the main activity state before
                // dismissing.
                MainActivityState.setPendingExtras(false, null);
                dialog.dismiss();

                EventTracker6.logClick("模板推荐弹窗_下次再说");
            }
        });

        View acceptedBtn = dialogView.findViewById(R.id.recommend_accepted_bt);
        acceptedBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The added transaction is read from addTransVo and the save screen is opened
                // before the dialog is dismissed.
                TransactionVo transVo = addTransExtra.getParcelable("addTransVo");
                startSaveTemplateActivity(transVo);
                MainActivityState.setPendingExtras(false, null);
                dialog.dismiss();

                EventTracker6.logClick("模板推荐弹窗_存为模板");
            }
        });
    }

    /**
     * Navigates to an entrance, applies id-specific follow-ups, then logs the click; the switch
     * unboxes id, so it must not be null.
     */
    public void handleFunctionEntrance(Integer id, PointStatusListener redPointListener,
                                       HomeEntryNavigator navigator, boolean isTop) {
        FunctionEntranceConfig.navigate(activity, id, null);
        switch (id) {
            // Entrances 8 and 13 report the tab click and reset bottom-nav red dots of types 1 and
            // 2.
            case 8:
                updateRedDot(1, redPointListener);
                break;
            case 13:
                updateRedDot(2, redPointListener);
                break;
            case 10016:
                // Entrance 10016 opens the forum detail with the config key as its URL, only when
                // that key is non-empty, after persisting the book name.
                String url = WelfareConfigManager.getInstance().getConfig().key;
                if (!TextUtils.isEmpty(url)) {
                    WelfareConfigManager.getInstance().persistBookName();
                    MRouter.get().build("/forum/detail")
                            .withString("url", url)
                            .navigation(activity);
                }
                break;
        }
        trackEntranceClick(id, isTop);
    }
    /**
     * Reports the tab click before resetting the red-dot status for the same type.
     */
    public final void updateRedDot(int type, PointStatusListener redPointListener) {
        BottomNavAdManager.getInstance().onTabClick(type, redPointListener);
        BottomNavAdManager.getInstance().resetPointStatus(type, redPointListener);
    }
    /**
     * Reads the theme red-dot config and, when enabled, polls for new themes every flushFrequency
     * seconds, first waiting out whatever remains of the period since the last request.
     */
    public void loadRedDotConfig() {
        String redDotConfig = WidgetManager.getInstance().getConfig("show_red_dot_theme");
        if (TextUtils.isEmpty(redDotConfig)) {
            return;
        }

        try {
            JSONObject jsonObject = new JSONObject(redDotConfig);
            boolean showRedDot = jsonObject.optBoolean("showRedDot", false);
            CommonPreferences.setShowNewThemeRedDot(showRedDot);
            if (showRedDot) {
                long frequency = jsonObject.optLong("flushFrequency");
                // Frequency is clamped to at least 300 seconds, so a missing value or 120 becomes
                // 300.
                if (frequency < 300L) {
                    frequency = 300L;
                }

                // 距离下次刷新剩余的秒数
                long disable = 0;
                long lastRequestTime = CommonPreferences.getLastNewThemeRequestTime();
                // Example: frequency 300 and a last request 100 seconds ago give an initial delay
                // of 200 seconds; a request 400 seconds ago, or none recorded, gives 0 and the
                // first check runs at once.
                if (lastRequestTime > 0) {
                    long now = System.currentTimeMillis();
                    long elapsed = now - lastRequestTime;
                    if (elapsed / 1000 < frequency) {
                        disable = frequency - elapsed / 1000;
                    }
                }

                Disposable d = Observable.interval(disable, frequency, TimeUnit.SECONDS)
                        .observeOn(SchedulerProvider.getMainScheduler())
                        .subscribe(new ThrowingConsumer<Long>() {
                            @Override
                            public void accept(Long aLong) throws Exception {
                                try {
                                    // A check is made only while no unread-theme flag is set.
                                    if (!CommonPreferences.hasNewThemeNotRead()) {
                                        checkTopBoardRedPoint();
                                    }
                                } catch (Exception e) {
                                    LogHelper.logCaught("", "MyMoney", TAG, e);
                                }
                            }
                        }, new ThrowingConsumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                LogHelper.logCaught("", "MyMoney", TAG, throwable);
                            }
                        });
                disposables.insert(d);
            }
        } catch (Exception e) {
            // Malformed JSON or any failure while scheduling is logged and leaves polling
            // unstarted.
            LogHelper.logCaught("", "MyMoney", TAG, e);
        }
    }
    /**
     * @param isTop 是否是顶部state
     */
    public final void trackEntranceClick(int id, boolean isTop) {
        String bookNameTitle;
        String topBookTitle;
        if (BizBookHelper.isBizBook()) {
            bookNameTitle = "收钱账本_底部导航_";
            topBookTitle = "收钱账本_顶部导航_";
        } else if (BizBookHelper.isBeautyBook()) {
            bookNameTitle = "美业账本_底部导航_";
            topBookTitle = "美业账本_顶部导航_";
        } else if (BizBookHelper.isRetailBook()) {
            bookNameTitle = "零售_底部导航_";
            topBookTitle = "零售_顶部导航_";
        } else {
            topBookTitle = "首页_顶部导航_";
            bookNameTitle = "首页_底部导航_";
        }
        switch (id) {
            case 7:
                EventTracker6.logClick((isTop ? topBookTitle : bookNameTitle) + "借贷中心");
                break;
            case 8:
                EventTracker6.logClick((isTop ? topBookTitle : bookNameTitle) + "理财");
                break;
            case 13:
                // Both branches log the loan label; books that are not business books also log the
                // second lending label.
                if (BizBookHelper.isBizBook()) {
                    EventTracker6.logClick((isTop ? topBookTitle : bookNameTitle) + "贷款");
                } else {
                    EventTracker6.logClick((isTop ? topBookTitle : bookNameTitle) + "贷款");
                    EventTracker6.logClick((isTop ? topBookTitle : bookNameTitle) + "借贷");
                }
                break;
            case 10016:
                EventTracker6.logClick((isTop ? topBookTitle : bookNameTitle) + WelfareConfigManager.getInstance().getConfig().name);
                break;
            case 12:
                EventTracker6.logClick((isTop ? topBookTitle : bookNameTitle) + "收益中心");
                break;
            default:
                // Other ids are labeled from the entrance config's display name; ids missing from
                // that map log nothing.
                Map<Integer, FunctionEntranceItem> map = FunctionEntranceConfig.entriesById;
                if (map.containsKey(id)) {
                    FunctionEntranceItem item = map.get(id);
                    String menuName = item.getDisplayName();
                    EventTracker6.logClick((isTop ? topBookTitle : bookNameTitle) + menuName);
                }
        }
    }
    /**
     * Reports stats for the current book unless it is a cloud book; any failure, including a
     * missing current book, is only logged.
     */
    public void sendAccountBookStats() {
        try {
            AccountBookVo bookVo = AccountBookManager.getInstance().getCurrentBook();
            if (!bookVo.isCloudBook()) {
                AccountBookService.reportStats(AccountBookService.buildStats(bookVo));
            }
        } catch (Exception e) {
            LogHelper.logCaught("", "MyMoney", TAG, e);
        }
    }
    /**
     * Uploads the push token again when it changed since the last signed upload (or that upload is
     * overdue); PushSyncManager decides.
     */
    public void uploadPushToken() {
        PushSyncManager.getInstance().syncIfNeeded();
    }

    /**
     * The home screen's launch version check: fetches the newest build's info off the main thread
     * and hands it to MyMoneyUpgradeManager, which records whether a newer version is available
     * and posts "apkVersionCheck". Builds that opt out of automatic checks skip it; failures are
     * only logged.
     */
    public void checkVersion() {
        if (!AppUpgradeUtil.isAutoUpgradeAllowed()) {
            return;
        }
        Disposable d = Observable.create(new ObservableOnSubscribe<MyMoneyUpgradeManager.ProductInfo>() {
            @Override
            public void subscribe(ObservableEmitter<MyMoneyUpgradeManager.ProductInfo> emitter) throws Exception {
                MyMoneyUpgradeManager.ProductInfo info = HuaweiUpgradeChannel.getInstance().fetchProductInfo();
                // A null product info emits nothing, so checkUpgrade is not called for that
                // launch.
                if (info != null) {
                    emitter.onNext(info);
                }
                emitter.onComplete();
            }
        }).subscribeOn(SchedulerProvider.getIo())
                .observeOn(SchedulerProvider.getMainScheduler())
                .subscribe(new ThrowingConsumer<MyMoneyUpgradeManager.ProductInfo>() {
                    @Override
                    public void accept(MyMoneyUpgradeManager.ProductInfo info) throws Exception {
                        MyMoneyUpgradeManager.SingleInstance.INSTANCE.checkUpgrade(info);
                    }
                }, new ThrowingConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LogHelper.logCaught("", "MyMoney", TAG, throwable);
                    }
                });
        disposables.insert(d);
    }

    /**
     * Checks the stored messages off the main thread and badges the message entrance of the home
     * screen's top bar while any unexpired one is there.
     */
    public void refreshUnreadCount() {
        Disposable d = Observable.fromCallable(() -> MoreFunctionsKtKt.hasUnreadMessages())
                .subscribeOn(SchedulerProvider.getIo())
                .observeOn(SchedulerProvider.getMainScheduler())
                .subscribe(new ThrowingConsumer<Boolean>() {
                    @Override
                    public void accept(Boolean hasUnread) throws Exception {
                        // Only a MainActivityV12 host shows the badge; other hosts drop the
                        // result.
                        if (activity instanceof MainActivityV12) {
                            ((MainActivityV12) activity).updateEntranceBadge(FunctionEntranceConfig.messageEntry.getId(), hasUnread);
                        }
                    }
                }, new ThrowingConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LogHelper.logCaught("", "MyMoney", TAG, throwable);
                    }
                });
        disposables.insert(d);
    }

    /**
     * Decides off the main thread, and only while online, whether the view's reminder is visible.
     */
    public void refreshBookMenuState() {
        if (!NetworkUtils2.isNetworkAvailable(BaseApplication.application)) {
            return;
        }

        Observable<Boolean> observable = Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) {
                boolean hasMessage = MoreFunctionsKtKt.hasUnreadMessages();
                AccountBookVo currentBook = AccountBookManager.getInstance().getCurrentBook();
                // Share, subscribed and cloud books show it when message reminding is on or any
                // unread message exists; business books follow only the remind setting; all other
                // books hide it.
                if (currentBook.isShareBook()
                        || RssAccountBookHelper.needsShareRecord(currentBook)
                        || currentBook.isCloudBook()) {
                    emitter.onNext(PreferenceHelper.isMessageRemind() || hasMessage);
                } else if (BizBookHelper.isBizBook()) {
                    boolean needRemindVisible = PreferenceHelper.isMessageRemind();
                    emitter.onNext(needRemindVisible);
                } else {
                    emitter.onNext(false);
                }
                emitter.onComplete();
            }
        });
        Disposable d = observable.subscribeOn(SchedulerProvider.getIo())
                .observeOn(SchedulerProvider.getMainScheduler())
                .subscribe(new ThrowingConsumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        if (mainView != null) {
                            mainView.setVisible(aBoolean);
                        }
                    }
                });
        disposables.insert(d);
    }
    /**
     * Clears the tracked subscriptions and nulls activity; the message-list callbacks and
     * handleShortcutIntent check for a null activity.
     */
    public void release() {
        disposables.clear();
        activity = null;
    }

    /**
     * Asks the theme service whether new themes exist. It stamps the request time on every result,
     * which sets loadRedDotConfig's next delay. On true it sets the unread flag and posts the
     * red-point event to the current group.
     */
    public final void checkTopBoardRedPoint() {
        ThemeService model = new ThemeService();
        Observable<Boolean> observable = model.hasNewThemes();
        // subscribeOn applies to the upstream subscription wherever it sits in the chain, so
        // results still arrive on the main scheduler.
        Disposable d = observable.observeOn(SchedulerProvider.getMainScheduler())
                .subscribeOn(SchedulerProvider.getIo())
                .subscribe(new ThrowingConsumer<Boolean>() {
                    @Override
                    public void accept(Boolean showRedPoint) throws Exception {
                        long now = System.currentTimeMillis();
                        CommonPreferences.setLastNewThemeRequestTime(now);
                        // 有新的皮肤弹窗数据，显示红点
                        if (showRedPoint) {
                            CommonPreferences.setHasNewThemeNotRead(true);
                            EventBus.postToGroup(AccountBookManager.getCurrentGroupId(), "check_top_board_pop_red_point_status");
                        }
                    }
                }, new ThrowingConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LogHelper.logCaught("", "MyMoney", TAG, throwable);
                    }
                });
        disposables.insert(d);
    }

}
