/*
 * Runs the account-book home screen. onCreate inflates the layout, wires the top and bottom
 * navigation bars in initViews, and builds four helper presenters that all receive this activity;
 * initPageData then attaches the fragment for the current book. Named events reach onReceive2
 * through the EventBus registration made with lifecycleListener, launch and new intents are routed
 * through handleRedirect and onNewIntent, and results of started screens return to
 * onActivityResult keyed by request code. Boolean fields shared by these paths carry pending work
 * between callbacks, such as the guide state, deferred login or guest prompts and book reloads. Rx
 * work is held in two disposable containers that onDestroy disposes.
 */
package com.beltezo.biz.main.v12;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.accessibility.AccessibilityManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.beltezo.R;
import com.beltezo.account.biz.guestsync.helper.GuestAccountLoginHelper;
import com.beltezo.account.biz.login.helper.LoginHelper;
import com.beltezo.cloud.utils.CloudGuestCheckHelper;
import com.beltezo.account.config.UserConfigManager;
import com.beltezo.base.provider.AccountProvider;
import com.beltezo.base.provider.SyncProvider;
import com.beltezo.base.sqlite.exception.SQLiteNotCloseException;
import com.beltezo.base.ui.BaseActivity;
import com.beltezo.biz.accessibleaddtrans.VoiceBillActivity;
import com.beltezo.biz.cloudbook.main.NewCloudMainFragment;
import com.beltezo.biz.cloudbook.main.clouddialog.CloudDialogConfigService;
import com.beltezo.biz.cloudbook.main.clouddialog.CloudMainGuideDialogFragment;
import com.beltezo.biz.main.mainpage.task.AutoUpgradeCheckTask;
import com.beltezo.biz.main.mainpage.task.DeleteDuplicateTemplateTask;
import com.beltezo.biz.main.mainpage.task.JoinTask;
import com.beltezo.biz.main.mainpage.task.QuerySeedInfoTask;
import com.beltezo.biz.main.mainpage.task.ResetMonthlyBudgetTask;
import com.beltezo.biz.main.mainpage.task.UpdateVipAccountTask;
import com.beltezo.biz.main.v12.bizbook.BizMainFragment;
import com.beltezo.biz.main.v12.widget.MainBottomNavigationLayout;
import com.beltezo.biz.main.v12.widget.MainTopNavigationLayout;
import com.beltezo.biz.manager.Oauth2Manager;
import com.beltezo.biz.message.push.PushSyncManager;
import com.beltezo.biz.more.MoreActivity;
import com.beltezo.biz.setting.InviteShowMessageActivity;
import com.beltezo.biz.splash.PrivacyDialogActivity;
import com.beltezo.biz.subscribe.MessageUnsubscribeStatusHelper;
import com.beltezo.biz.upgrade.UpgradeDialogManager;
import com.beltezo.biz.webview.event.WebEventNotifier;
import com.beltezo.book.bookinvite.MainAccountBookManager;
import com.beltezo.book.helper.InvestmentCacheHelper;
import com.beltezo.book.helper.RssAccountBookHelper;
import com.beltezo.book.preference.FunctionEntranceConfig;
import com.beltezo.book.templatemarket.model.TemplateVo;
import com.beltezo.cache.AddTransDataCache;
import com.beltezo.cloud.api.MemberInvite;
import com.beltezo.cloud.manager.CloudBookConfigManager;
import com.beltezo.cloud.manager.ConfigManager;
import com.beltezo.cloud.manager.StoreManager;
import com.beltezo.cloud.ui.sealingaccount.CloudSealingAccountVM;
import com.beltezo.data.CloudConfigKeyLevel;
import com.beltezo.data.kv.AccountKv;
import com.beltezo.data.kv.AppKv;
import com.beltezo.data.kv.StatisticData;
import com.beltezo.exception.AccountBookException;
import com.beltezo.finance.biz.market.ui.FinanceInvestmentFragment;
import com.beltezo.helper.ActivityNavHelper;
import com.beltezo.helper.BizBookHelper;
import com.beltezo.helper.MainActivityTipsHelper;
import com.beltezo.helper.MessageHandleHelper;
import com.beltezo.helper.MyCreditUpdateHelperKt;
import com.beltezo.helper.UserTaskManager;
import com.beltezo.http.ApiError;
import com.beltezo.model.AccountBookVo;
import com.beltezo.model.CloudDialogInfo;
import com.beltezo.model.EntryInfo;
import com.beltezo.model.Message;
import com.beltezo.model.PartContent;
import com.beltezo.model.ThemeVo;
import com.beltezo.sync.widget.BackgroundSyncTask;
import com.beltezo.utils.DataStatusUtil;
import com.beltezo.vendor.push.PushException;
import com.beltezo.vendor.router.MRouter;
import com.beltezo.vendor.router.RoutePathHelper;
import com.beltezo.vendor.router.RouterLinkHolder;
import com.beltezo.widget.EmptyOrErrorLayoutV12;
import com.beltezo.widget.MainSlideView;

import java.util.ArrayList;
import java.util.List;

import kotlin.Pair;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AccessibilityEntrySettings;
import unnamed.AccountBookActions;
import unnamed.AccountBookManager;
import unnamed.AccountBookPreferences;
import unnamed.AccountBookRepository;
import unnamed.AccountBookService;
import unnamed.AccountManager;
import unnamed.ImportTaskFactory;
import unnamed.AppLockManager;
import unnamed.ActivityStack;
import unnamed.FlagStore;
import unnamed.DeepLinkConfig;
import unnamed.AdMasterHelper;
import unnamed.AppVariant;
import unnamed.ChannelManager;
import com.beltezo.utils.ChannelUtil;
import unnamed.AppUpgradeUtil;
import unnamed.BaseApplication;
import unnamed.AccountInfoPrefs;
import unnamed.ClickThrottle;
import io.reactivex.functions.BiFunction;
import unnamed.WelfareConfigManager;
import unnamed.AccountBookUtils;
import unnamed.CloudBookTracker;
import unnamed.CommonPreferences;
import io.reactivex.Completable;
import unnamed.CompositeDisposable2;
import unnamed.ContextDimensionsKt;
import unnamed.DateUtil;
import com.ixterio.android.extensions.framework.DeviceUtils;
import unnamed.TextContentDialog;
import io.reactivex.disposables.Disposable;
import unnamed.EmulatorDetector;
import unnamed.EmulatorWhitelist;
import unnamed.EntranceSettings;
import unnamed.EntryInfoCache;
import unnamed.EntrySourceEvent;
import unnamed.EventTracker6;
import unnamed.ExchangeRateUpdater;
import unnamed.FunctionEntranceItem;
import unnamed.GroupedEventReceiver;
import unnamed.HomeLaunchState;
import unnamed.HomePopupManager3;
import unnamed.MainActivityState;
import unnamed.InvestmentHelper;
import unnamed.JsonParamBuilder;
import unnamed.LoanQueryApi;
import unnamed.LogHelper;
import unnamed.LoginRequirement;
import unnamed.MainEventTypes;
import unnamed.MainGuideComposer;
import unnamed.MainNavigationConfigHelper;
import unnamed.MainPageReceiverManager;
import unnamed.MainPagePresenter;
import unnamed.HomeDropdownHandler;
import unnamed.MainPopMenuPresenter;
import unnamed.HomeEntryNavigatorImpl;
import unnamed.AppPreferences;
import unnamed.PointStatusListener;
import unnamed.NavEntranceItem;
import unnamed.NetworkUtils2;
import kotlin.jvm.functions.Function0;
import unnamed.EventBus;
import io.reactivex.Observable;
import kotlin.jvm.functions.Function1;
import unnamed.OneStateResponse;
import unnamed.WidgetManager;
import unnamed.ImportTask;
import unnamed.PermissionGuideHelper;
import unnamed.PermissionHelper;
import unnamed.PermissionRequest2;
import unnamed.ReportCache;
import unnamed.VersionEvaluateDialogHelper;
import unnamed.RetryPolicy;
import unnamed.AccountBookImportTask;
import unnamed.ShareController;
import unnamed.SchedulerProvider;
import unnamed.StartupEvents;
import unnamed.StoragePermissions;
import unnamed.CloudAccountBook;
import unnamed.StringArrayCallback;
import unnamed.StringUtils5;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import unnamed.TemplateManager;
import unnamed.BookSourceRecorder;
import unnamed.ThrowingConsumer;
import unnamed.ToastMessageManager;
import unnamed.ToastUtils;
import unnamed.TwoStateResponse;
import kotlin.Unit;
import unnamed.UpgradeCheckListener;
import unnamed.WeakEventReceiver;
import unnamed.AppWidgetIntentFactory;
import unnamed.DemoBookManager;

public class MainActivityV12 extends BaseActivity implements GroupedEventReceiver, AccountBookActions {
    public String tempKey;
    public String pendingTag;
    public MainTopNavigationLayout topNavigation;
    public MainBottomNavigationLayout bottomNavigation;
    public MainPopMenuPresenter popMenuHelper;
    public MainPageReceiverManager receiverHelper;
    public HomeEntryNavigatorImpl navigationHelper;
    public MainPagePresenter mainPageActions;
    /**
     * Set only when showMainGuide inflates the guide ViewStub, so it is null until then and every
     * reader checks for null before hiding it.
     */
    public ViewGroup guideLayout;
    /**
     * The fragment in account_book_fragment_container. loadMainFragment replaces it, but its
     * investment branch leaves this field at its previous value.
     */
    public Fragment currentFragment;
    /**
     * Created in initPageData rather than the constructor, so it is null before onCreate reaches
     * that call; checkEmulator adds to it and onDestroy disposes it only when non-null.
     */
    public CompositeDisposable2 subscriptions;
    /**
     * Down coordinates saved by dispatchTouchEvent; the matching up event is compared against them
     * to decide whether the gesture stayed within the 24dp slop.
     */
    public float touchDownX;
    public float touchDownY;
    /**
     * Cleared when a request-code-6 screen returns RESULT_OK.
     */
    public boolean pendingResult;
    /**
     * Parsed from one-time invitation data in checkDuplicate, then read again in onActivityResult
     * for request 2003 to join the book or report the refusal.
     */
    public MainAccountBookManager.InviteParams inviteItem;
    public EmptyOrErrorLayoutV12 emptyLayout;
    public MemberInvite memberInviteApi;
    /**
     * Raw invitation data kept across the login round trip, so the request-2006 result can fetch
     * the invitation details once the user has signed in.
     */
    public String pendingInviteInfo;
    public ComposeView composeFloatView;
    /**
     * Registered with EventBus in onCreate and unregistered in onDestroy; the bus delivers events
     * to this activity's onReceive2 through it.
     */
    public final WeakEventReceiver lifecycleListener = new WeakEventReceiver(this);
    /**
     * When true, dispatchTouchEvent drops gestures whose down time is less than 1000 ms after
     * lastTouchTime; onPause and onStop reset it to false.
     */
    public boolean touchBlocked = false;
    /**
     * Uptime in milliseconds, refreshed on every onResume and whenever the window gains focus.
     */
    public long lastTouchTime = 0L;
    public final int defaultMode;
    /**
     * Set when a guest-has-data event arrives while guestLoginPending is true; the request-8
     * result then shows the tips dialog and clears it.
     */
    public boolean guestDataPending;
    /**
     * While true, a guest-has-data event is deferred into guestDataPending instead of showing the
     * tips dialog at once; consuming the event resets it to false.
     */
    public boolean guestLoginPending;
    /**
     * Set when tapping add-transaction forces a login with request code 4; the code-4 result opens
     * add-transaction only if this is still set, and always clears it afterwards.
     */
    public boolean loginFlowPending;
    /**
     * Returned by getController. checkDuplicate fills it with import metadata, and showMessage
     * passes its share code on to the presenter.
     */
    public final ShareController addTransConfig;
    /**
     * Built in the constructor, so it exists before onCreate; it holds the invite and loan
     * requests and is disposed in onDestroy.
     */
    public final CompositeDisposable2 requestSubscriptions;
    /**
     * Set by the logout event in the cloud package; the next onResume clears it and starts login
     * if the user is not logged in.
     */
    public boolean logoutPending;
    /**
     * Cleared only by disableGuide; while false, showMainGuide does nothing.
     */
    public boolean guideEnabled;
    /**
     * Set by the first touch on the guide overlay. Afterwards the overlay's middle-fifth touches
     * and add-transaction clicks are logged as guide actions.
     */
    public boolean guideDismissed;
    /**
     * Starts true so the main guide overlay waits until the cloud guide dialog check has finished.
     * It is cleared by onCloudDialogLoaded when no dialog is shown, by the main_guide_show event,
     * and in onCreate for non-cloud books or when a non-light cloud book is offline.
     */
    public boolean guideCheckPending;
    /**
     * Last cloud guide dialog shown, kept so dismissGuideDialog can close it after a book reload.
     */
    public DialogFragment guideDialog;
    /**
     * Set whenever a book change, delete or logout rebuilds the fragment; a later onResume then
     * dismisses any open cloud guide dialog.
     */
    public boolean suiteReloadPending;
    /**
     * Content from the cloud dialog config that asked for a guide dialog. showPendingGuide
     * re-shows it, and reloadCloudDialogs skips reloading while it is set.
     */
    public PartContent pendingGuideContent;
    /**
     * Set by the entry-info callback; while non-null, reloadCloudDialogs does not request the
     * configs again.
     */
    public EntryInfo pendingEntryInfo;
    /**
     * False during the first onResume, so the pending guide is not shown again on the initial
     * resume, which directly follows onCreate.
     */
    public boolean resumedOnce;
    /**
     * Read from the launch intent in initPageData; onResume starts one background sync when it is
     * set and a network is available, then clears it.
     */
    public boolean needSyncData;
    /**
     * Starts true, matching the bars being visible in the layout; showBottomBar and hideBottomBar
     * act only when it changes, and refreshEntrances forces both bars visible only while it is
     * true.
     */
    public boolean bottomBarVisible;

    public MainActivityV12() {
        defaultMode = 1;
        guestDataPending = false;
        guestLoginPending = false;
        loginFlowPending = false;
        addTransConfig = new ShareController();
        requestSubscriptions = new CompositeDisposable2();
        logoutPending = false;
        guideEnabled = true;
        guideDismissed = false;
        guideCheckPending = true;
        guideDialog = null;
        suiteReloadPending = false;
        pendingGuideContent = null;
        pendingEntryInfo = null;
        resumedOnce = false;
        needSyncData = false;
        bottomBarVisible = true;
    }

    /**
     * Builds and shows a non-cancelable dialog whose only button ends the app's process, so the
     * user cannot dismiss it and keep using the app.
     */
    public static Dialog createEmulatorDialog(Context context) {
        Dialog dialog = new TextContentDialog.Builder(context)
                .setTitleRes(com.beltezo.cloud.R.string.action_tip)
                .setMessage(BaseApplication.application.getString(com.zenlanix.lib.base.R.string.emulator_tips))
                .setPositiveButtonRes(com.beltezo.cloud.R.string.action_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Killing the current pid terminates the whole app process, not just this
                        // activity.
                        android.os.Process.killProcess(android.os.Process.myPid());
                    }
                })
                .setCancelable3(false)
                .create();
        dialog.show();
        return dialog;
    }

    /**
     * The response body is ignored; success is broadcast as updateSuite with the book id, which
     * reaches this activity's onReceive2 suite branch and any other receivers of that event.
     */
    public static void onAcceptInviteSuccess(String bookId, ResponseBody body) throws Exception {
        Bundle bundle = new Bundle();
        bundle.putString("extra.bookId", bookId);
        EventBus.postWithBundle("", "updateSuite", bundle);
    }

    /**
     * Only ApiError failures show their server message as a toast; any other throwable is dropped
     * silently.
     */
    public static void handleAcceptInviteError(Throwable error) throws Exception {
        if (error instanceof ApiError) {
            ToastUtils.show(((ApiError) error).getResponseMessage());
        }
    }

    public static void ignoreDenyResponse(ResponseBody body) throws Exception {}

    public static void handleDenyInviteError(Throwable error) throws Exception {
        if (error instanceof ApiError) {
            ToastUtils.show(((ApiError) error).getResponseMessage());
        }
    }

    public static void noopComplete() throws Exception {}

    /**
     * Error sink for the periodic refresh Completable started in initPageData.
     */
    public static void printError(Throwable error) throws Exception {
        error.printStackTrace();
    }

    /**
     * Callback for subscribeCloudDialog. Storing the info also stops reloadCloudDialogs from
     * requesting the configs again.
     */
    private Unit onEntryInfoLoaded(EntryInfo info) {
        this.pendingEntryInfo = info;
        handleEntryInfo(info);
        return Unit.INSTANCE;
    }

    /**
     * Callback for loadCloudGuide. A pop switch of "1" with content stores and shows the cloud
     * guide dialog, and the main guide keeps waiting. Any other answer marks the dialog state as
     * 3, which stops showPendingGuide, releases guideCheckPending and tries the main guide
     * overlay.
     */
    private Unit onCloudDialogLoaded(CloudDialogInfo info) {
        if (info.getPopSwitch().equals("1") && info.getPartContent() != null) {
            pendingGuideContent = info.getPartContent();
            showCloudGuideDialog(info.getPartContent());
        } else {
            AppKv.instance.setMainGuideDialogState(3);
            guideCheckPending = false;
            showMainGuide();
        }
        return Unit.INSTANCE;
    }

    /**
     * Positive button of the sealing-rule dialog: opens the sealing records route with the sealing
     * ids carried in the event bundle, then logs the click with the dialog text placed inside a
     * JSON string.
     */
    public static void onSealingDialogConfirm(Bundle bundle, String content, DialogInterface dialog, int which) {
        MRouter.get().build("/cloudbook/cloud_sealing_account_records")
                .withStringArrayList("sealingIds", bundle.getStringArrayList("sealingIds"))
                .withString("dfrom", "\u5c01\u8d26\u89c4\u5219\u7ea6\u675f\u5f39\u7a97_\u53bb\u89e3\u5c01").navigation();
        EventTracker6.logClickWithExtra(String.format("\u5c01\u8d26\u89c4\u5219\u7ea6\u675f\u5f39\u7a97_%s", "\u53bb\u89e3\u5c01"),
                "{\"content\":\"" + content + "\"}");
    }

    /**
     * Negative button of the sealing-rule dialog: closes it and logs the cancel click with the
     * same JSON extra as the confirm path.
     */
    public static void onSealingDialogCancel(String content, DialogInterface dialog, int which) {
        dialog.dismiss();
        EventTracker6.logClickWithExtra(String.format("\u5c01\u8d26\u89c4\u5219\u7ea6\u675f\u5f39\u7a97_%s", "\u53d6\u6d88"),
                "{\"content\":\"" + content + "\"}");
    }

    public static void onSealingMessageChanged(String message) {}

    public static void ignoreSyncMessage(String message) throws PushException {}

    private void onRejectInvite(String inviteId, DialogInterface dialog, int which) {
        denyInvite(inviteId);
    }

    /**
     * Accepting sends the book id from the invitation's book to acceptInvite; rejecting sends the
     * invite id to denyInvite. Both go through the shared MemberInvite client.
     */
    private void showInviteDialog(String inviteId, MemberInvite.Invitation invitation) throws Exception {
        new TextContentDialog.Builder(this)
                .setTitle("\u63d0\u793a")
                .setMessage(invitation.getPopupMsg())
                .setPositiveButton("\u63a5\u53d7\u9080\u8bf7", (d, w) -> onAcceptInvite(inviteId, invitation, d, w))
                .setNegativeButton("\u62d2\u7edd", (d, w) -> onRejectInvite(inviteId, d, w))
                .create()
                .show();
    }

    public static void handleInviteError(Throwable error) throws Exception {
        if (error instanceof ApiError) {
            ToastUtils.show(((ApiError) error).getResponseMessage());
        }
    }

    private void onAcceptInvite(String inviteId, MemberInvite.Invitation invitation, DialogInterface dialog, int which) {
        acceptInvite(inviteId, invitation.getInvitationVo().getBook().getBookId());
    }

    /**
     * Any cloud book config change rebuilds the entrances; the pair's contents are not read.
     */
    private void onCloudBookConfigChanged(Pair pair) {
        refreshEntrances();
    }

    /**
     * Null states are ignored, so the displayed book name stays as it was until a non-null book
     * arrives.
     */
    private void onStoreChanged(CloudAccountBook state) {
        if (state != null) {
            topNavigation.setAccountBookName(state.getBookName());
        }
    }

    @Override
    public void hideProgress() {}

    /**
     * Decides whether the voice-bill hint should appear over the add-transaction button. It
     * requires a non-cloud current book with occasion 1 that is not an investment book, an
     * add-transaction entrance whose extra is 0, and voice or long-press input turned on. Example:
     * long-press on and voice off refreshes the long-click listener, but show stays false, so any
     * visible tip is hidden.
     */
    public final void showAddTransGuide() {
        if (AccountBookUtils.isCloudBook()) {
            return;
        }
        NavEntranceItem navItem = bottomNavigation.getAddTransEntrance();
        AccountBookVo vo = AccountBookManager.getInstance().getCurrentBook();
        if (vo == null) {
            return;
        }
        // An entrance that is missing or whose extra is not an Integer becomes -1, which fails the
        // == 0 test below.
        int itemId = navItem != null && navItem.getExtra() instanceof Integer ? ((Integer) navItem.getExtra()).intValue() : -1;
        boolean show;
        if ((AccessibilityEntrySettings.getInstance().isVoiceEnabled() || AccessibilityEntrySettings.getInstance().isLongPressEnabled())
                && vo.getOccasion() == 1 && !InvestmentHelper.isCurrentBookInvestment() && itemId == 0) {
            bottomNavigation.updateLongClickListener();
            if (AccessibilityEntrySettings.getInstance().isVoiceEnabled()) {
                // The hint is shown only until the stored flag records that the long-click guide
                // has been shown.
                show = !AppKv.instance.getHasShowVoiceBillAddTransLongClickGuide();
            } else {
                show = false;
            }
        } else {
            show = false;
        }
        if (show) {
            if (!bottomNavigation.isTipVisible()) {
                // Delayed by 3 s; showVoiceBillHint repeats every check when it runs because the
                // book or the settings may change during the delay. onDestroy removes the pending
                // runnable.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showVoiceBillHint();
                    }
                }, 3000L);
            }
        } else if (bottomNavigation.isTipVisible()) {
            bottomNavigation.hideAddTransTip();
        }
    }

    /**
     * The top bar always gets the progress; the fragment gets it only when it is a MainFragment.
     */
    public void updateSyncProgress(float progress) {
        topNavigation.setLoadProgress(progress);
        Fragment fragment = currentFragment;
        if (fragment != null && fragment instanceof MainFragment) {
            ((MainFragment) fragment).updateLoadProgress(progress);
        }
    }

    /**
     * Skipped for the skip-variant, test channels and whitelisted devices. The emulator score is
     * computed on the io scheduler, and a score of 2 or more on a non-finishing activity shows the
     * blocking dialog on the main thread. onResume calls this on every resume outside the cloud
     * package, and each run adds a new disposable to subscriptions.
     */
    public void checkEmulator() {
        if (!AppVariant.isEmulatorCheckSkipped() && !ChannelUtil.isTestChannel() && !EmulatorWhitelist.isWhitelisted()) {
            Disposable binding = Observable.create(new ObservableOnSubscribe<Boolean>() {
                @Override
                public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                    if (EmulatorDetector.getScore(MainActivityV12.this) >= 2 && !MainActivityV12.this.isFinishing()) {
                        emitter.onNext(Boolean.TRUE);
                    } else {
                        emitter.onNext(Boolean.FALSE);
                    }
                    emitter.onComplete();
                }
            }).subscribeOn(SchedulerProvider.io()).observeOn(SchedulerProvider.getMainScheduler()).subscribe(new ThrowingConsumer<Boolean>() {
                @Override
                public void accept(Boolean shouldAlert) throws Exception {
                    if (shouldAlert) {
                        EventTracker6.logView("\u6a21\u62df\u5668\u5f39\u7a97_\u663e\u793a");
                        createEmulatorDialog(MainActivityV12.this);
                    }
                }
            });
            subscriptions.insert(binding);
        }
    }

    /**
     * Investment books replace investment_main_fragment_container and hide main_content; other
     * books get a fresh fragment chosen in the order business book, cloud book, default. Each call
     * builds a new fragment, and replace removes the previous one from its container.
     */
    public final void loadMainFragment() {
        if (InvestmentHelper.isCurrentBookInvestment()) {
            findViewById(R.id.main_content).setVisibility(View.INVISIBLE);
            findViewById(R.id.investment_main_fragment_container).setVisibility(View.VISIBLE);
            FinanceInvestmentFragment fragment = new FinanceInvestmentFragment();
            fragment.setMode(-1);
            fragment.setTitleClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {}
            });
            // commit throws once the activity state has been saved; the fallback
            // commitAllowingStateLoss still applies the change but may lose it if the activity is
            // restored.
            try {
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.investment_main_fragment_container, fragment).commit();
            } catch (Exception e) {
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.investment_main_fragment_container, fragment).commitAllowingStateLoss();
            }
        } else {
            findViewById(R.id.investment_main_fragment_container).setVisibility(View.GONE);
            findViewById(R.id.main_content).setVisibility(View.VISIBLE);
            if (BizBookHelper.isBizBook()) {
                currentFragment = new BizMainFragment();
            } else if (AccountBookUtils.isCloudBook()) {
                currentFragment = new NewCloudMainFragment();
            } else {
                currentFragment = new MainFragment();
            }
            // A cloud book fragment leaves the bars as they are; every other fragment forces them
            // visible.
            if (!(currentFragment instanceof NewCloudMainFragment)) {
                showBottomBar();
            }
            try {
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.account_book_fragment_container, currentFragment).commit();
            } catch (Exception e) {
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.account_book_fragment_container, currentFragment).commitAllowingStateLoss();
            }
        }
    }

    /**
     * Re-shows the stored cloud guide only while the dialog state is still 0, the value
     * loadCloudGuide writes before its request; onCloudDialogLoaded sets it to 3 when no dialog is
     * wanted.
     */
    public final void showPendingGuide() {
        if (pendingGuideContent != null && AppKv.instance.getMainGuideDialogState() == 0) {
            showCloudGuideDialog(pendingGuideContent);
        }
    }

    /**
     * A null current book or a JSON failure throws inside the try and is swallowed, so the view
     * event is simply not logged.
     */
    public final void trackHomeEvent(String way) {
        try {
            AccountBookVo vo = AccountBookManager.getInstance().getCurrentBook();
            EventTracker6.logViewWithExtra("\u9996\u9875_\u5f53\u524d\u8d26\u672c",
                    new JSONObject().put("storeid", vo.getStoreID()).put("bookid", vo.getBookId()).put("way", way).toString());
        } catch (Exception e) {
        }
    }

    /**
     * True when DateUtil.getDayDiff between the stored trigger time and now is at least 1;
     * scheduleTodayTasks rewrites that time, so a trigger recorded yesterday yields 1 and prompts
     * once.
     */
    public boolean shouldShowDailyPrompt() {
        return DateUtil.getDayDiff(CommonPreferences.getAutoTemplateTriggerTime(), System.currentTimeMillis()) >= 1;
    }

    /**
     * Creates the MemberInvite client on first use; acceptInvite and denyInvite share it. Success
     * shows the invite dialog on the main thread, and failures go to handleInviteError.
     */
    public final void requestInviteDetail(String inviteId) {
        if (memberInviteApi == null) {
            memberInviteApi = MemberInvite.Companion.create();
        }
        requestSubscriptions.insert(memberInviteApi.getInvitationInfo(inviteId)
                .subscribeOn(SchedulerProvider.io())
                .observeOn(SchedulerProvider.getMainScheduler())
                .subscribe(invitation -> showInviteDialog(inviteId, invitation),
                        error -> handleInviteError(error)));
    }

    public final void loginIfNeeded() {
        if (!AccountManager.isLoggedIn()) {
            startLogin();
        }
    }

    /**
     * Restores the 52dp gap under the fragment container that leaves room for the bottom bar; at a
     * density of 3 that is 156 px. clearBottomMargin sets the gap back to 0.
     */
    public void adjustBottomMargin() {
        View view = findViewById(R.id.account_book_fragment_container);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
        layoutParams.bottomMargin = ContextDimensionsKt.dipToPx(activity, 52.0F);
        view.setLayoutParams(layoutParams);
    }

    @Override
    public void setEditable(boolean state) {}

    /**
     * Asks for write-storage permission only once: the checked flag is stored right after the
     * request is issued, whatever the user answers, and both callbacks are empty.
     */
    public final void requestStoragePermission() {
        if (!AccountBookUtils.isCloudBook() && !StoragePermissions.hasWriteStoragePermission()
                && !AppPreferences.isStoragePermissionChecked()) {
            String desc = getString(com.zenlanix.lib.base.R.string.permission_request_storage_desc);
            PermissionHelper.requestPermissions(new PermissionRequest2.Builder2()
                    .setContext(this)
                    .addPermissionWithDesc("android.permission.WRITE_EXTERNAL_STORAGE", desc, true)
                    .setCallback(new StringArrayCallback() {
                        @Override
                        public void onFailed(@NonNull String[] denied) {}

                        @Override
                        public void onSucceed(@NonNull String[] permissions) {}
                    })
                    .build());
            AppPreferences.setStoragePermissionChecked(true);
        }
    }

    /**
     * Shows the home popup 1.5 s after the call; onDestroy cancels it if it is still pending.
     */
    public void schedulePrecisionTask() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                HomePopupManager3.getInstance().show(MainActivityV12.this);
            }
        }, 1500L);
    }

    /**
     * setVisible here toggles the selected state of the -2 top entrance, so loading state appears
     * as a badge before the book menu state is refreshed.
     */
    @Override
    public void setLoading(boolean show) {
        setVisible(show);
        MainPagePresenter presenter = mainPageActions;
        if (presenter != null) {
            presenter.refreshBookMenuState();
        }
    }

    public final void acceptInvite(String inviteId, String bookId) {
        if (memberInviteApi == null) {
            memberInviteApi = MemberInvite.Companion.create();
        }
        requestSubscriptions.insert(memberInviteApi.acceptInvite(inviteId)
                .subscribeOn(SchedulerProvider.io())
                .observeOn(SchedulerProvider.getMainScheduler())
                .subscribe(body -> onAcceptInviteSuccess(bookId, body), error -> handleAcceptInviteError(error)));
    }

    /**
     * Also restores the 52dp bottom margin, because the fragment container would otherwise sit
     * under the restored bar.
     */
    public void showBottomBar() {
        if (!bottomBarVisible) {
            bottomBarVisible = true;
            topNavigation.show();
            bottomNavigation.setVisibility(View.VISIBLE);
            adjustBottomMargin();
        }
    }

    public final void denyInvite(String inviteId) {
        if (memberInviteApi == null) {
            memberInviteApi = MemberInvite.Companion.create();
        }
        requestSubscriptions.insert(memberInviteApi.denyInvite(inviteId)
                .subscribeOn(SchedulerProvider.io())
                .observeOn(SchedulerProvider.getMainScheduler())
                .subscribe(body -> ignoreDenyResponse(body), error -> handleDenyInviteError(error)));
    }

    /**
     * Acts only when the empty layout is GONE; INVISIBLE keeps main_content's space in the layout.
     */
    public final void showEmptyLayout() {
        if (emptyLayout.getVisibility() == View.GONE) {
            emptyLayout.setVisibility(View.VISIBLE);
            findViewById(R.id.main_content).setVisibility(View.INVISIBLE);
        }
    }

    public void disableGuide() {
        guideEnabled = false;
    }

    @Override
    public void handleResult(Intent intent, AccountBookVo vo) {
        mainPageActions.handleIntentData(intent, vo);
    }

    /**
     * Sets toolbar options before the content view is created: home enabled, search and add
     * actions hidden.
     */
    @Override
    public void onPreCreate() {
        super.onPreCreate();
        getStateHelper().setHomeEnabled(true);
        getStateHelper().setSearchVisible(false);
        getStateHelper().setAddVisible(false);
    }

    /**
     * Shown only for reason 1 in the bundle, and skipped while the activity is finishing so no
     * dialog is attached to a closing window.
     */
    public final void showAccountCancelDialog(Bundle bundle) {
        if (isFinishing()) {
            return;
        }
        if (bundle != null && bundle.getInt("reason") == 1) {
            Dialog dialog = new TextContentDialog.Builder(this)
                    .setTitleRes(com.beltezo.cloud.R.string.action_tip)
                    .setMessage(getString(R.string.account_cancel_message))
                    .setPositiveButtonRes(com.beltezo.cloud.R.string.action_ok, null)
                    .create();
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        }
    }

    public final void handleEntryInfo(EntryInfo info) {
        EntryInfoCache.INSTANCE.setEntryInfo(info);
    }

    /**
     * Refreshes the message list 2 s after creation, letting the first frame draw before that work
     * starts.
     */
    public final void scheduleDeferredInit() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mainPageActions.refreshMessageList(true);
            }
        }, 2000L);
    }

    /**
     * Shows the first-run guide overlay only when the guide is enabled, the stored guide state is
     * 1 and the cloud dialog check has ended. A business book gets no overlay; its state becomes 2
     * so it is not offered again. After the ViewStub inflates it is removed from the view tree, so
     * a second call finds null and returns.
     */
    public final void showMainGuide() {
        if (guideEnabled) {
            AppKv kv = AppKv.instance;
            if (kv.getMainGuideState() == 1 && !guideCheckPending) {
                AccountBookVo book = AccountBookManager.getInstance().getCurrentBook();
                if (!BizBookHelper.isBizBook()) {
                    ViewStub stub = (ViewStub) findViewById(R.id.main_guide_view_stub);
                    if (stub == null) {
                        return;
                    }
                    stub.setVisibility(View.VISIBLE);
                    guideLayout = (ViewGroup) findViewById(R.id.main_guide_layout);
                    // Regular books get a 10dp margin on the guide image and an endlessly
                    // repeating add-button animation; light books render the Compose guide
                    // instead.
                    if (!book.isLightBook()) {
                        View view = (ImageView) findViewById(R.id.imageView);
                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
                        layoutParams.bottomMargin = ContextDimensionsKt.dipToPx(activity, 10.0F);
                        view.setLayoutParams(layoutParams);
                        bottomNavigation.startAddBtnAnimation(ValueAnimator.INFINITE);
                    } else {
                        ComposeView view = (ComposeView) findViewById(R.id.composerView);
                        view.setVisibility(View.VISIBLE);
                        new MainGuideComposer(view).render();
                    }
                    guideLayout.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View view, MotionEvent event) {
                            // The first touch anywhere dismisses the overlay and stores state 2,
                            // so the guide is not offered again.
                            if (!guideDismissed) {
                                hideGuideLayout();
                                EventTracker6.logClick("\u8d26\u672c\u7ba1\u7406_\u65b0\u624b\u5f15\u5bfc\u9875_\u8d26\u672c\u9996\u9875_\u53d6\u6d88\u5f15\u5bfc");
                                AppKv.instance.setMainGuideState(2);
                                if (book.isCloudBook()) {
                                    EventTracker6.logClick("\u795e\u8c61\u4e91\u9996\u6b21\u5f15\u5bfc_\u8499\u5c42_\u53d6\u6d88\u8499\u5c42");
                                }
                                guideDismissed = true;
                            }
                            // Touches above the bottom navigation bar are consumed by the guide layer
                            if (event.getY() < getResources().getDisplayMetrics().heightPixels
                                    - ContextDimensionsKt.dipToPx(activity, 54.0F)) {
                                return true;
                            }
                            // The screen width is split into five cells. Example: 1080 px gives
                            // 216 px cells, so after dismissal a touch with x from 432 to 648 in
                            // the bottom strip is logged.
                            int cellWidth = getResources().getDisplayMetrics().widthPixels / 5;
                            if (guideDismissed && event.getX() >= cellWidth * 2 && event.getX() <= cellWidth * 3) {
                                EventTracker6.logClick("\u8d26\u672c\u7ba1\u7406_\u65b0\u624b\u5f15\u5bfc\u9875_\u8d26\u672c\u9996\u9875_\u8bb0\u4e00\u7b14");
                            }
                            // Returning false lets touches in the bottom strip reach the
                            // navigation bar under the overlay.
                            return false;
                        }
                    });
                    EventTracker6.logView("\u65b0\u624b\u5f15\u5bfc6_\u9996\u9875");
                    EventTracker6.logView("\u8d26\u672c\u7ba1\u7406_\u65b0\u624b\u5f15\u5bfc\u9875_\u8d26\u672c\u9996\u9875");
                    if (book.isCloudBook()) {
                        EventTracker6.logView("\u795e\u8c61\u4e91\u9996\u6b21\u5f15\u5bfc_\u8499\u5c42");
                    }
                } else {
                    kv.setMainGuideState(2);
                }
            }
        }
    }

    /**
     * Result arrives as request code 4, where loginFlowPending decides whether add-transaction
     * opens next; the two flags ask the login screen to skip syncing and phone binding.
     */
    public final void startLogin() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("login_skip_sync", true);
        bundle.putBoolean("login_skip_bind_phone", true);
        ActivityNavHelper.openLoginWithArgsForResult(activity, bundle, 4);
    }

    /**
     * Non-cancelable, and kept in guideDialog so dismissGuideDialog can close it after a book
     * reload.
     */
    public final void showCloudGuideDialog(PartContent partContent) {
        guideDialog = CloudMainGuideDialogFragment.Companion.create4(this, getSupportFragmentManager())
                .setArgs(partContent).setCancelable(false).show();
    }

    /**
     * Handles the launch intent from onAttachedToWindow, and gotoSplash or gotoBookShortcut
     * intents passed on by onNewIntent. The widget flag takes priority over any redirect value,
     * and redirect values are compared without case. goForum and goMarket lead to the same
     * template market.
     */
    public final void handleRedirect(Intent intent) {
        RouterLinkHolder.getInstance().pushToIntent(intent);
        String redirect = intent.getStringExtra("redirect");
        if (intent.getBooleanExtra("key_app_widget_is_from_widget", false)) {
            AppWidgetIntentFactory.INSTANCE.handleWidgetNavigation(this, intent);
        } else if ("gotoSync".equalsIgnoreCase(redirect)) {
            onSyncRedirect();
        } else if ("goForum".equalsIgnoreCase(redirect)) {
            navigationHelper.openTemplateMarket();
        } else if ("goMarket".equalsIgnoreCase(redirect)) {
            navigationHelper.openTemplateMarket();
        } else if ("gotoAddAccBookList".equalsIgnoreCase(redirect)) {
            MRouter.get().build("/trans_second/template_market_local").navigation();
        } else if ("gotoSplash".equalsIgnoreCase(redirect)) {
            navigationHelper.handleGotoSplash(intent);
        } else if ("gotoRedirectByUri".equalsIgnoreCase(redirect)) {
            navigationHelper.handleDeepLink(intent);
        } else if ("multiUserBookInvite".equalsIgnoreCase(redirect)) {
            String redirectUrl = intent.getStringExtra("redirect_url");
            mainPageActions.handleDeepLink(Uri.parse(redirectUrl), null);
        } else if ("voice_bill".equalsIgnoreCase(redirect)) {
            startVoiceBill(intent, null);
        } else if ("gotoBookShortcut".equalsIgnoreCase(redirect)) {
            mainPageActions.handleShortcutIntent(intent);
        }
        // Blanking the redirect means a later pass over the same intent matches no branch and does
        // not repeat the navigation.
        intent.putExtra("redirect", "");
    }

    public void showHomeToast(Message message) {
        if (message != null) {
            ToastMessageManager.getInstance().showMessage(message);
        }
    }

    public void onSyncRedirect() {}

    /**
     * Non-cancelable prompt raised by dispatchTouchEvent when login is mandatory; the login button
     * hands off to the navigation helper, and cancel only closes it.
     */
    public final void showLoginRequiredDialog() {
        ((TextContentDialog.Builder) new TextContentDialog.Builder(activity)
                .setTitle(activity.getString(com.beltezo.cloud.R.string.action_tip))
                .setMessage(activity.getString(R.string.must_login_for_this_book))
                .setCancelable3(false)
                .setPositiveButtonRes(com.zenlanix.lib.base.R.string.action_login, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        navigationHelper.handleLoginGuide();
                    }
                })
                .setNegativeButtonRes(com.beltezo.cloud.R.string.action_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {}
                })).createAndShow();
    }

    /**
     * Event dispatcher for the names returned by getSupportedKeys. Nothing happens while a demo
     * book restore is running. The first chain matches message, theme, trade, push and guide
     * events; everything else falls into the final branch, which ends with the widget refresh and
     * top-board checks. The auto-sync check at the end runs for every event.
     */
    @Override
    public void onReceive2(String event, Bundle eventArgs) {
        if (DemoBookManager.INSTANCE.isRestoring()) {
            return;
        }
        if ("invoke_sync_account_book".equals(event)) {
            // dismissDialog starts a background sync that reports progress to the top bar and
            // fragment.
            dismissDialog();
        } else if ("main_show_pop_menu".equals(event)) {
            showPopMenu();
        } else if (event.equals("updateMessage") || event.equals("deleteMessage") || event.equals("allMessageReaded")
                || event.equals("unreadNetworkMsgNumChanged")) {
            // These four message events reload the list and the unread count; addMessage below
            // skips the unread count.
            mainPageActions.loadMessageList();
            mainPageActions.refreshUnreadCount();
            mainPageActions.refreshBookMenuState();
        } else if (event.equals("addMessage")) {
            mainPageActions.loadMessageList();
            mainPageActions.refreshBookMenuState();
        } else if ("main_more_refresh_red_point_status".equals(event)) {
            mainPageActions.refreshBookMenuState();
        } else if ("update_bottom_nav_marketing".equals(event)) {
            // handled elsewhere
        } else if (event.equals("applyThemeSkin")) {
            // The theme id goes to web pages as changeTheme; if the JSON cannot be built, the
            // event is sent with null data.
            if (eventArgs != null) {
                ThemeVo theme = (ThemeVo) eventArgs.getSerializable("themeVo");
                if (theme != null) {
                    try {
                        WebEventNotifier.getInstance().notifyEvent("changeTheme",
                                new JSONObject().put("themeId", theme.getId() == null ? "" : theme.getId()));
                    } catch (JSONException e) {
                        WebEventNotifier.getInstance().notifyEvent("changeTheme", null);
                    }
                }
            }
        } else if (event.equals("fundTradeUpdate") || event.equals("fundTradeDelete") || event.equals("fundTradeADD")
                || event.equals("stockTradeAdd") || event.equals("stockTradeUpdate")
                || event.equals("stockTradeDelete")) {
            // Any fund or stock trade change restarts the market value update of the investment
            // cache.
            InvestmentCacheHelper.getInstance().startMarketValueUpdate();
        } else if (event.equals("getPushTokenSuccess")) {
            mainPageActions.uploadPushToken();
        } else if (event.equals("emailBind")) {
            mainPageActions.bindEmailReminder();
        } else if (event.equals("guestAccountHasData")) {
            // A guest-has-data event is deferred while a guest login is pending; otherwise the
            // tips dialog appears at once unless the activity is finishing.
            if (guestLoginPending) {
                guestDataPending = true;
                guestLoginPending = false;
            } else if (!isFinishing()) {
                MainActivityTipsHelper.showTipsDialog(this);
            }
        } else if (event.equals("guideTemplateCreatedCompleted")) {
            // nothing to do
        } else if (event.equals("addTransAtAddTransActivity")) {
            VersionEvaluateDialogHelper.getInstance().recordActivation();
        } else if ("finance.open_account.success".equals(event)) {
            MyCreditUpdateHelperKt.runAction("lc_new_account");
        } else if ("start_push_after_login".equals(event)) {
            PushSyncManager.getInstance().syncOnLaunch(BaseApplication.application);
        } else if ("jssdk_request_logout".equals(event)) {
            showAccountCancelDialog(eventArgs);
        } else if ("beauty_book_join_success".equals(event)) {
            // After the sync dialog reports, whether or not it succeeded, the joined book is
            // looked up by id and switched to. Only a match returns early; every other path,
            // including both caught exceptions, reaches the final toast.
            long joinedBookId = eventArgs.getLong("extra.bookId");
            WidgetManager.getSyncProvider().showSyncProgressDialog(this, new SyncProvider.SyncDialogCallback() {
                @Override
                public void onResult(boolean success) {
                    if (!success) {
                        ToastUtils.show("\u540c\u6b65\u5931\u8d25\uff0c\u60a8\u53ef\u540c\u6b65\u540e\u5207\u6362\u81f3\u5bf9\u5e94\u5e97\u94fa\u8d26\u672c");
                    }
                    try {
                        for (AccountBookVo book : AccountBookService.getAllAccountBooks()) {
                            if (book.getId() == joinedBookId) {
                                AccountBookManager.getInstance().switchBook2(book);
                                return;
                            }
                        }
                    } catch (AccountBookException e) {
                    } catch (SQLiteNotCloseException e) {
                        ToastUtils.show("\u5207\u6362\u8d26\u672c\u5931\u8d25");
                    }
                    ToastUtils.show("\u672a\u627e\u5230\u52a0\u5165\u7684\u5e97\u94fa\u8d26\u672c");
                }
            });
        } else if ("main_guide_show".equals(event)) {
            // Lets showMainGuide proceed immediately by clearing the wait for the cloud dialog
            // check.
            guideCheckPending = false;
            showMainGuide();
        } else {
            if ("suiteChange".equals(event)) {
                // A book switch clears report and add-transaction caches, then rebuilds the
                // entrances and the fragment for the new book before logging and re-evaluating the
                // voice hint.
                suiteReloadPending = true;
                ReportCache.invalidate();
                AddTransDataCache.loadAutoTemplates();
                AddTransDataCache.clearCaches();
                mainPageActions.refreshBookMenuState();
                reload();
                loadMainFragment();
                trackHomeEvent("\u5207\u6362\u8d26\u672c");
                showAddTransGuide();
            } else if ("addSuite".equals(event) || "deleteSuite".equals(event) || "updateSuite".equals(event)) {
                // Cache clearing applies only outside the cloud package, and only deletion
                // rebuilds the fragment.
                if (!ChannelManager.isCloudPackage()) {
                    AddTransDataCache.clearCaches();
                    DataStatusUtil.logAccountBookStatusAsync();
                }
                if ("deleteSuite".equals(event)) {
                    suiteReloadPending = true;
                    loadMainFragment();
                }
            } else if ("account_book_removed".equals(event)) {
                if (eventArgs != null) {
                    AddTransDataCache.removeCache(eventArgs.getString("add_trans_cache_book_group"));
                }
            } else if ("loginMymoneyAccountSuccess".equals(event)) {
                // Outside the cloud package, login resets the stored forum user id to 0, retries
                // the forum login per RetryPolicy(2, 1000), binds the email reminder when that
                // succeeds, and fetches loan states. In the cloud package, the VIP account update
                // runs after 200 ms instead.
                if (!ChannelManager.isCloudPackage()) {
                    AccountInfoPrefs.setBbsUserId(AccountManager.getAccountName(), 0L);
                    WidgetManager.getBbsProvider().doBbsLogin().retryWhen(new RetryPolicy(2, 1000)).subscribe(new ThrowingConsumer<Boolean>() {
                        @Override
                        public void accept(Boolean success) throws Exception {
                            if (success) {
                                mainPageActions.bindEmailReminder();
                            }
                        }
                    });
                    loadAccountKvNotifications();
                } else {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            new UpdateVipAccountTask(MainActivityV12.this).execute(new Void[0]);
                        }
                    }, 200L);
                }
            } else if ("logoutMymoneyAccount".equals(event)) {
                // In the cloud package, logout shows the empty layout and defers the login prompt
                // to the next onResume. Elsewhere, local state is cleaned and the fragment is
                // rebuilt when the current book's id is 0. Account data is cleared on both paths.
                if (ChannelManager.isCloudPackage()) {
                    logoutPending = true;
                    showEmptyLayout();
                } else {
                    DataStatusUtil.logAccountBookStatusAsync();
                    LoginHelper.logoutQQ();
                    MessageUnsubscribeStatusHelper.reloadAccountUnsub();
                    AccountBookVo vo = AccountBookManager.getInstance().getCurrentBook();
                    if (vo != null && vo.getId() == 0L) {
                        suiteReloadPending = true;
                        loadMainFragment();
                    }
                }
                AccountManager.getInstance().clearAccountData();
            } else if ("syncFinish".equals(event) && NetworkUtils2.isNetworkAvailable(BaseApplication.application)) {
                if (!TextUtils.isEmpty(AccountManager.getCurrentAccount())) {
                    new UpdateVipAccountTask(this).execute(new Void[0]);
                }
                UserTaskManager.getInstance().loadExistingTasks();
                Oauth2Manager.getInstance().checkToken();
                mainPageActions.sendAccountBookStats();
                if (eventArgs != null) {
                    // The sync result goes to web pages as syncAccountBook with a success flag;
                    // JSON failures are only logged.
                    boolean success = eventArgs.getBoolean("result");
                    try {
                        WebEventNotifier.getInstance().notifyEvent("syncAccountBook", new JSONObject().put("success", success));
                    } catch (JSONException e) {
                        LogHelper.error("", "utils", "MainActivityV12", e);
                    }
                }
            } else if ("syncSuccess".equals(event)) {
                // When the sync switched books, the book whose id is stored under user config 3 is
                // restored before the entrances reload.
                if (eventArgs.getBoolean("keyIsSwitchAccountBook")) {
                    String bookId = UserConfigManager.getValueById(3);
                    if (!TextUtils.isEmpty(bookId)) {
                        AccountBookRepository.restoreBook(StringUtils5.toLong(bookId));
                    }
                }
                MyCreditUpdateHelperKt.runAction("syn_bill");
                reload();
                MessageHandleHelper.clearSyncError(0L);
                showAddTransGuide();
            } else if (event.equals("addTransaction")) {
                // The first recorded transaction sets the added-transaction state to 1.
                if (!AppPreferences.hasAddedTransaction()) {
                    AppPreferences.setAddTransactionState(1);
                }
                // Recording a transaction finishes daily task 9000. scheduleTodayTasks also records
                // the time that shouldShowDailyPrompt compares against.
                UserTaskManager.getInstance().finishDailyTask(9000L);
                scheduleTodayTasks();
            } else if ("suiShouLoanActivation".equals(event)) {
                // nothing to do
            } else if ("showHomeToast".endsWith(event)) {
                if (MainActivityState.isRestored()) {
                    showHomeToast(ToastMessageManager.getInstance().pollPendingMessage());
                }
            } else if ("precisionTaskCompleted".equals(event)) {
                // Only style 3 syncs the popup state and schedules the popup.
                if (eventArgs != null && eventArgs.getInt("styleID") == 3) {
                    HomePopupManager3.getInstance().syncLocalState();
                    schedulePrecisionTask();
                }
            } else if ("request_create_template".equals(event)) {
                if (eventArgs != null) {
                    // Stored on the activity's intent under the key initPageData reads.
                    ArrayList templates = eventArgs.getParcelableArrayList("createingTemplates");
                    if (templates != null) {
                        getIntent().putExtra("createingTemplates", templates);
                    }
                }
            } else if ("monthWeekStartChange".equals(event)) {
                new ResetMonthlyBudgetTask().execute(new Void[0]);
            } else if ("up_sealing_account_dialog".equals(event)) {
                // The dialog text wraps the content from the event; both buttons and the view log
                // reuse the same string.
                String content = "\u60a8\u521a\u65b0\u589e\u7684\u6d41\u6c34\u3010"
                        + eventArgs.getString("content")
                        + "\u3011\u4f9d\u8d56\u5df2\u6709\u5c01\u8d26\u89c4\u5219\uff0c\u82e5\u8981\u65b0\u589e\uff0c\u8bf7\u5148\u89e3\u5c01";
                new TextContentDialog.Builder(this)
                        .setTitle("\u6e29\u99a8\u63d0\u793a")
                        .setMessage(content)
                        .setPositiveButton("\u53bb\u89e3\u5c01", (d, w) -> onSealingDialogConfirm(eventArgs, content, d, w))
                        .setNegativeButton("\u53d6\u6d88", (d, w) -> onSealingDialogCancel(content, d, w))
                        .create()
                        .show();
                EventTracker6.logViewWithExtra("\u5c01\u8d26\u89c4\u5219\u7ea6\u675f\u5f39\u7a97",
                        "{\"content\":\"" + content + "\"}");
            }
            // Runs for every event that reached this final branch, including those with no branch
            // of their own above.
            updateAccountBookCache(event);
            refreshTopBoard(event);
        }
        // Data-changing events may start an automatic background sync, whichever branch above
        // handled them.
        if ("addTransaction".equals(event) || "updateTransaction".equals(event) || "deleteTransaction".equals(event)
                || "addAccount".equals(event) || "updateAccount".equals(event) || "deleteAccount".equals(event)
                || "addCategory".equals(event) || "updateCategory".equals(event) || "deleteCategory".equals(event)
                || "updateCorporation".equals(event) || "updateCreditor".equals(event) || "updateReimburse".equals(event)
                || "updateProject".equals(event) || "updateMember".equals(event) || "addTransactionListTemplate".equals(event)
                || "editTransactionListTemplate".equals(event) || "deleteTransactionListTemplate".equals(event)) {
            BackgroundSyncTask.startAutoSyncIfNeeded(activity);
        }
    }

    /**
     * Only these events refresh home-screen widgets, because they can change the book data or the
     * displayed template.
     */
    public final void updateAccountBookCache(String event) {
        if (event.equals("syncFinish") || event.equals("restoreOriginalData") || event.equals("restoreData")
                || event.equals("suiteChange") || event.equals("loginMymoneyAccountSuccess")
                || event.equals("logoutMymoneyAccount") || event.equals("topBoardTemplateUpdate")) {
            WidgetManager.refreshWidgets();
        }
    }

    /**
     * Shown only when the always-enabled and notify-for-push preferences are set and the system
     * reports notifications disabled; 5 is handed to the guide dialog helper.
     */
    public final void checkNotificationPermission() {
        if (AppPreferences.isAlwaysEnabled() && AppPreferences.isNeedNotifyForPush()
                && !NotificationManagerCompat.from(this).areNotificationsEnabled()) {
            PermissionGuideHelper.showPermissionDialog(this, getString(R.string.permission_home_guide_dialog_title),
                    getString(R.string.permission_home_guide_dialog_content), 5);
        }
    }

    /**
     * For events that can change the book or its top board, the displayed book name is reset by
     * passing null.
     */
    public final void refreshTopBoard(String event) {
        if ("loginMymoneyAccountSuccess".equals(event) || "logoutMymoneyAccount".equals(event)
                || "switchMymoneyAccount".equals(event) || "addSuite".equals(event) || "suiteChange".equals(event)
                || "deleteSuite".equals(event) || "updateSuite".equals(event) || "share_accbook_has_update".equals(event)
                || "restoreOriginalData".equals(event) || "restoreData".equals(event) || "recommend_book_config".equals(event)
                || "request_create_template".equals(event) || "topBoardTemplateUpdate".equals(event)
                || "topBoardPhotoSyncFinish".equals(event) || "downloadTopBoardPhoto".equals(event)) {
            topNavigation.setAccountBookName(null);
        }
    }

    /**
     * The flag-store entry under this key, when enabled, supplies its id as the tracking extra and
     * has the download URLs of its items reported; otherwise an empty extra is logged.
     */
    public final void showPopMenu() {
        DeepLinkConfig config = FlagStore.getInstance().get("SYYSJYYTB");
        String trackInfo;
        if (config != null && config.isEnabled()) {
            trackInfo = config.getId();
            AdMasterHelper.getInstance().reportDownloadUrls(FlagStore.getInstance().getItems("SYYSJYYTB"));
        } else {
            trackInfo = "";
        }
        EventTracker6.logClickWithExtra("\u9996\u9875_\u53f3\u4e0a\u89d2\u66f4\u591a", trackInfo);
        popMenuHelper.show(this);
    }

    public void hideBottomBar() {
        if (bottomBarVisible) {
            topNavigation.hide();
            bottomNavigation.setVisibility(View.GONE);
            bottomBarVisible = false;
        }
    }

    public void handleRouteBundle(Bundle bundle) {
        mainPageActions.showRecommendDialog(this, bundle);
    }

    public void clearBottomMargin() {
        View view = findViewById(R.id.account_book_fragment_container);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
        layoutParams.bottomMargin = 0;
        view.setLayoutParams(layoutParams);
    }

    /**
     * Returns true only when it launched the privacy dialog, which requires no account, no login
     * and neither stored privacy flag. Having an account or being logged in marks privacy as
     * accepted. onResume skips the version dialog and login check on a true result.
     */
    public final boolean checkPrivacyAndPassword() {
        if (!AccountManager.hasAccount() && !AccountManager.isLoggedIn()) {
            StatisticData data = StatisticData.instance;
            if (!data.getAgreeUserPrivacy2() && !data.isPrivacyAccepted()) {
                PrivacyDialogActivity.start(this, -1);
                return true;
            }
            return false;
        }
        StatisticData.instance.setPrivacyAccepted(true);
        return false;
    }

    /**
     * Safe to call when no dialog was shown: closes only a guide dialog that exists and is
     * currently showing.
     */
    public final void dismissGuideDialog() {
        DialogFragment dialog = this.guideDialog;
        if (dialog != null && dialog.getDialog() != null && this.guideDialog.getDialog().isShowing()) {
            this.guideDialog.dismiss();
        }
    }

    /**
     * Both observers are tied to this activity's lifecycle, so they stop receiving updates once it
     * is destroyed.
     */
    public final void observeLiveData() {
        CloudBookConfigManager.INSTANCE.getConfigChanges().observe(this, pair -> onCloudBookConfigChanged(pair));
        StoreManager.INSTANCE.getCurrentBookLiveData().observe(this, state -> onStoreChanged(state));
    }

    /**
     * Starts a background sync whose listener forwards progress, start and finish to this
     * activity; a successful sync also removes duplicate templates before onSyncFinished runs.
     */
    @Override
    public void dismissDialog() {
        BackgroundSyncTask.ProgressListener listener = new BackgroundSyncTask.ProgressListener() {
            @Override
            public void onProgress(float progress) {
                updateSyncProgress(progress);
            }

            @Override
            public void onStart() {
                onSyncStart();
            }

            @Override
            public void onFinish(boolean success, int code) {
                if (success) {
                    new DeleteDuplicateTemplateTask().execute(new Void[0]);
                }
                onSyncFinished(success, code);
            }
        };
        new BackgroundSyncTask(activity, listener, true).execute(new Void[0]);
    }

    /**
     * The add-button animation is stopped even when the guide was never inflated.
     */
    public void hideGuideLayout() {
        bottomNavigation.stopAddBtnAnimation();
        View view = guideLayout;
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Runs on the io scheduler from initPageData. Example: a last refresh 13 hours ago is
     * 46,800,000 ms, above the 43,200,000 ms limit, so every rate is updated and the new time
     * stored.
     */
    public final void runPeriodicRefresh() {
        long lastRefreshTime = AppPreferences.getLastUpdateCurrencyRateTime();
        long currentTimeMillis = System.currentTimeMillis();
        // Refresh at most every 12 hours
        if (currentTimeMillis - lastRefreshTime > 43200000L) {
            ExchangeRateUpdater.updateAll();
            AppPreferences.setLastUpdateCurrencyRateTime(currentTimeMillis);
        }
    }

    /**
     * Rebuilds both navigation bars from the stored entrance ids. Nothing happens without a
     * current book.
     */
    public final void refreshEntrances() {
        AccountBookVo vo = AccountBookManager.getInstance().getCurrentBook();
        if (vo == null) {
            return;
        }
        ArrayList<Integer> topIds = MainNavigationConfigHelper.loadTopChoices();
        ArrayList<Integer> bottomIds = MainNavigationConfigHelper.loadBottomChoices();
        if (!topIds.isEmpty()) {
            int firstTopId = topIds.get(0).intValue();
            FunctionEntranceItem topSwapItem = FunctionEntranceConfig.TOP_SWAP_ENTRANCE;
            // When the top bar starts with the top swap entrance and the bottom bar's second slot
            // holds the bottom swap entrance, the two trade places and both lists are saved.
            // Example: top [T, a], bottom [x, B] becomes top [B, a], bottom [x, T].
            if (firstTopId == topSwapItem.getId() && bottomIds.size() >= 2) {
                int secondBottomId = bottomIds.get(1).intValue();
                FunctionEntranceItem bottomSwapItem = FunctionEntranceConfig.BOTTOM_SWAP_ENTRANCE;
                if (secondBottomId == bottomSwapItem.getId()) {
                    topIds.set(0, bottomSwapItem.getId());
                    bottomIds.set(1, topSwapItem.getId());
                    AccountBookPreferences.getDefault().setHomeTopNavigationConfig(topIds);
                    AccountBookPreferences.getDefault().setHomeBottomNavigationConfig(bottomIds);
                }
            }
        }
        // Business books read the business_benefit JSON; it must have benefit_title, benefit_url
        // and red_point, otherwise the exception is logged and the entrances keep their ids.
        if (BizBookHelper.isBizBook()) {
            try {
                String config = WidgetManager.getInstance().getConfig("business_benefit");
                if (!TextUtils.isEmpty(config)) {
                    JSONObject object = new JSONObject(config);
                    String title = object.getString("benefit_title");
                    String url = object.getString("benefit_url");
                    boolean redPoint = object.getBoolean("red_point");
                    if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(url)) {
                        WelfareConfigManager.getInstance().saveConfig(title, url, redPoint);
                        // Replaces the first top entrance with 10016 in this list only; it is not
                        // saved. The badge update is posted so it runs after setEntranceList below
                        // has built the items.
                        topIds.set(0, 10016);
                        topNavigation.post(new Runnable() {
                            @Override
                            public void run() {
                                updateEntranceBadge(10016, WelfareConfigManager.getInstance().shouldSync());
                            }
                        });
                    }
                }
            } catch (Exception e) {
                LogHelper.errorWithMessage("", "utils", "MainActivityV12",
                        "\u751f\u610f\u8d26\u672c\u6d3b\u52a8\u5165\u53e3\u914d\u7f6e\u89e3\u6790\u5f02\u5e38", e);
            }
        } else {
            // Non-business books always have the 10016 badge cleared.
            updateEntranceBadge(10016, false);
        }
        int addTransId = MainNavigationConfigHelper.getNavLayoutType();
        String addTransIcon = EntranceSettings.getInstance().getAddTransIcon();
        String addTransTitle = EntranceSettings.getInstance().getAddTransTitle();
        NavEntranceItem addTransItem = new NavEntranceItem();
        addTransItem.setExtra(addTransId);
        // An empty configured title falls back to the default title for the layout type.
        if (addTransTitle.isEmpty()) {
            addTransItem.setTitle(EntranceSettings.Companion.getDefaultTitle(addTransId));
        } else {
            addTransItem.setTitle(addTransTitle);
        }
        addTransItem.setIconUrl(addTransIcon);
        // Hidden bars stay hidden, so a cloud fragment that hid them is not overridden by a
        // refresh.
        if (bottomBarVisible) {
            topNavigation.setVisibility(View.VISIBLE);
            bottomNavigation.setVisibility(View.VISIBLE);
        }
        bottomNavigation.setEntrances(addTransItem, MainNavigationConfigHelper.buildBottomNavItems(bottomIds));
        topNavigation.setEntranceList(MainNavigationConfigHelper.buildTopNavItems(topIds, true));
    }

    /**
     * Expanded places the floating Compose view 136dp from the top, collapsed 92dp.
     */
    public void setFloatViewTopMargin(boolean expanded) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) composeFloatView.getLayoutParams();
        if (expanded) {
            layoutParams.topMargin = ContextDimensionsKt.dipToPx(this, 136.0F);
        } else {
            layoutParams.topMargin = ContextDimensionsKt.dipToPx(this, 92.0F);
        }
        composeFloatView.setLayoutParams(layoutParams);
    }

    @Override
    public ShareController getController() {
        return addTransConfig;
    }

    /**
     * Must run after the presenters exist, because it uses mainPageActions. Templates passed in
     * the launch intent are installed with the newGuide source, and the extra is removed first so
     * a later call does not install them again.
     */
    public final void initPageData() {
        subscriptions = new CompositeDisposable2();
        mainPageActions.refreshBookMenuState();
        loadMainFragment();
        Intent intent = activity.getIntent();
        List templates = intent.getParcelableArrayListExtra("createingTemplates");
        needSyncData = intent.getBooleanExtra("needSyncData", false);
        if (templates != null && !templates.isEmpty()) {
            intent.removeExtra("createingTemplates");
            for (TemplateVo template : (List<TemplateVo>) templates) {
                BookSourceRecorder.INSTANCE.putSource(template, "newGuide");
                TemplateManager.getInstance().installDefault(template);
            }
        }
        MainActivityState.setActive(true);
        HomeLaunchState.INSTANCE.setLaunched(true);
        // Exchange rate refresh runs off the main thread; completion is ignored and errors are
        // only printed.
        Completable.fromAction(() -> runPeriodicRefresh()).subscribeOn(SchedulerProvider.io())
                .subscribe(() -> noopComplete(), error -> printError(error));
    }

    /**
     * Sets the selected flag on the first top entrance whose integer extra equals entranceId, then
     * redraws the buttons. Nothing happens before topNavigation is bound.
     */
    public final void updateEntranceBadge(int entranceId, boolean show) {
        MainTopNavigationLayout layout = topNavigation;
        if (layout != null) {
            for (NavEntranceItem item : layout.getEntranceList()) {
                if (item.getExtra() instanceof Integer && ((Integer) item.getExtra()).intValue() == entranceId) {
                    item.setSelected(show);
                    break;
                }
            }
            topNavigation.refreshNavButtons();
        }
    }

    /**
     * True when the pointer moved less than 24dp on both axes. Example at density 3: the slop is
     * 72 px, so a down at (100,100) and up at (150,120) gives true.
     */
    public final boolean isSwipeGesture(float startX, float startY, float endX, float endY) {
        float slop = ContextDimensionsKt.dipToPx(this, 24.0F);
        return Math.abs(startY - endY) < slop && Math.abs(startX - endX) < slop;
    }

    /**
     * Logs the store id only when both accessibility and touch exploration are on; a missing
     * service or a null book is swallowed.
     */
    public final void reportTalkbackStatus() {
        try {
            AccessibilityManager manager = (AccessibilityManager) getSystemService("accessibility");
            if (manager.isEnabled() && manager.isTouchExplorationEnabled()) {
                EventTracker6.logClickWithExtra("\u65e0\u969c\u788d_\u8f85\u52a9\u6a21\u5f0f_talkback",
                        AccountBookManager.getInstance().getCurrentBook().getStoreID());
            }
        } catch (Exception e) {
        }
    }

    public final void initViews() {
        ((MainSlideView) findViewById(R.id.main_container)).setActionListener(new MainSlideView.SwipeListener() {
            @Override
            public void onSwipeRight() {
                MainActivityV12.this.onBackPressed();
            }
        });
        bottomNavigation = (MainBottomNavigationLayout) findViewById(R.id.bottom_navbar);
        topNavigation = (MainTopNavigationLayout) findViewById(R.id.top_navbar);
        topNavigation.setActivity(this);
        topNavigation.setMMainTopNavBtnClickListener(new MainTopNavigationLayout.NavButtonClickListener() {
            @Override
            public void onNavButtonClick(PointStatusListener button, NavEntranceItem item) {
                // A target URL takes priority over the entrance id; the throttle limits only the
                // open, and the -2 click is logged even when throttled.
                if (!TextUtils.isEmpty(item.getTargetUrl())) {
                    if (ClickThrottle.allow()) {
                        FunctionEntranceConfig.openUrl(activity, item.getTargetUrl());
                    }
                    if (item.getExtra() instanceof Integer && ((Integer) item.getExtra()).intValue() == -2) {
                        EventTracker6.logClick("\u9996\u9875_\u9876\u90e8\u5bfc\u822a_\u670d\u52a1");
                    }
                } else if (item.getExtra() instanceof Integer) {
                    int entranceId = (Integer) item.getExtra();
                    // -2 opens the more screen with the item's title; all other ids go to the
                    // presenter, with the final true marking a top-bar click.
                    if (entranceId == -2) {
                        if (ClickThrottle.allow()) {
                            EventTracker6.logClick("\u9996\u9875_\u9876\u90e8\u5bfc\u822a_\u670d\u52a1");
                            MoreActivity.start(activity, item.getTitle());
                        }
                    } else {
                        mainPageActions.handleFunctionEntrance(entranceId, button, navigationHelper, true);
                    }
                }
            }

            @Override
            public void onContainerClick(View view) {
                if (BizBookHelper.isBizBook()) {
                    EventTracker6.logClick("\u6536\u94b1\u8d26\u672c_\u5207\u6362\u8d26\u672c");
                } else {
                    EventTracker6.logClick("\u9876\u90e8\u5bfc\u822a_\u5207\u6362\u8d26\u672c");
                }
                // Tapping the book name area leaves this screen through onBackPressed.
                MainActivityV12.this.onBackPressed();
                EventTracker6.logClick("\u8d26\u672c\u9996\u9875_\u5de6\u4e0a\u89d2\u8fd4\u56de");
            }
        });
        // The first-time flag is cleared 2 s later, so work during the first moments of the first
        // visit can still read it as true.
        if (AppPreferences.isFirstTimeEnter()) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    AppPreferences.setFirstTimeEnter(false);
                }
            }, 2000L);
        }
        bottomNavigation.setOnMainBottomNavBtnClickListener(new MainBottomNavigationLayout.NavBtnClickListener() {
            @Override
            public void onNavBtnClick(PointStatusListener button, NavEntranceItem item) {
                // Any bottom entrance hides the guide overlay and, if the guide was still showing,
                // records it as cancelled with state 2.
                hideGuideLayout();
                AppKv kv = AppKv.instance;
                if (kv.getMainGuideState() == 1) {
                    EventTracker6.logClick("\u8d26\u672c\u7ba1\u7406_\u65b0\u624b\u5f15\u5bfc\u9875_\u8d26\u672c\u9996\u9875_\u53d6\u6d88\u5f15\u5bfc");
                    kv.setMainGuideState(2);
                }
                if (!TextUtils.isEmpty(item.getTargetUrl())) {
                    FunctionEntranceConfig.openUrl(activity, item.getTargetUrl());
                } else if (item.getExtra() instanceof Integer) {
                    mainPageActions.handleFunctionEntrance((Integer) item.getExtra(), button, navigationHelper, false);
                }
            }

            @Override
            public void onAddTransBtnClick(View view, NavEntranceItem item) {
                hideGuideLayout();
                if (guideDismissed) {
                    EventTracker6.logClick("\u8d26\u672c\u7ba1\u7406_\u65b0\u624b\u5f15\u5bfc\u9875_\u8d26\u672c\u9996\u9875_\u8bb0\u4e00\u7b14");
                }
                if (!TextUtils.isEmpty(item.getTargetUrl())) {
                    FunctionEntranceConfig.openUrl(activity, item.getTargetUrl());
                } else if (item.getExtra() instanceof Integer) {
                    // Entrance 2 opens the checkout and 4 opens the cloud add-transaction route.
                    // Any other id requires privacy acceptance or login first, then a passing
                    // subscription upgrade check, before add-transaction opens.
                    int entranceId = (Integer) item.getExtra();
                    AccountBookVo vo = AccountBookManager.getInstance().getCurrentBook();
                    EventTracker6.logClickWithExtras("\u9996\u9875_\u8bb0\u4e00\u7b14",
                            new JsonParamBuilder().put("name", vo.getName()).put("bookid", vo.getId()).build(),
                            WidgetManager.getBookProvider().getRecommenderId(vo));
                    if (entranceId == 2) {
                        if (BizBookHelper.isBeautyBook()) {
                            EventTracker6.logClick("\u7f8e\u4e1a\u8d26\u672c_\u5e95\u90e8\u5bfc\u822a_\u6536\u94f6\u53f0");
                        } else if (BizBookHelper.isRetailBook()) {
                            EventTracker6.logClick("\u96f6\u552e_\u5e95\u90e8\u5bfc\u822a_\u6536\u94f6\u53f0");
                        }
                        navigationHelper.openCheckout();
                    } else if (entranceId == 4) {
                        MRouter.get().build(RoutePathHelper.INSTANCE.getCloudAddTransRoutePath())
                                .withString("extra_key_dfrom", "\u8d26\u672c\u9996\u9875")
                                .navigation(MainActivityV12.this);
                    } else {
                        // Without privacy acceptance or login, login opens with request code 4,
                        // and loginFlowPending lets the result continue into add-transaction.
                        if (!StatisticData.instance.isPrivacyAccepted() && !AccountManager.isLoggedIn()) {
                            loginFlowPending = true;
                            MRouter.get().build("/user/login_new").navigation(MainActivityV12.this, 4);
                            return;
                        }
                        if (!mainPageActions.checkSubscribeUpgrade()) {
                            return;
                        }
                        navigationHelper.openAddTransaction(false, "\u9996\u9875");
                    }
                }
            }

            @Override
            public void onMoreBtnClick(PointStatusListener button) {
                hideGuideLayout();
                AppKv kv = AppKv.instance;
                if (kv.getMainGuideState() == 1) {
                    EventTracker6.logClick("\u8d26\u672c\u7ba1\u7406_\u65b0\u624b\u5f15\u5bfc\u9875_\u8d26\u672c\u9996\u9875_\u53d6\u6d88\u5f15\u5bfc");
                    kv.setMainGuideState(2);
                }
                navigationHelper.openSettings();
            }

            @Override
            public boolean onAddTransBtnLongClick(View view, NavEntranceItem item) {
                // Returns true, consuming the long press, only when the voice bill actually
                // started; the long-press URL path returns false.
                hideGuideLayout();
                AccessibilityEntrySettings settings = AccessibilityEntrySettings.INSTANCE;
                if (settings.isVoiceEnabled()) {
                    boolean started = startVoiceBill(null, "\u957f\u6309\u8bb0\u4e00\u7b14");
                    if (started) {
                        EventTracker6.logClick("\u65e0\u969c\u788d_\u957f\u6309\u8bb0\u4e00\u7b14");
                    }
                    return started;
                }
                if (settings.isLongPressEnabled()) {
                    FunctionEntranceConfig.openUrl(activity, settings.getLongPressUrl());
                }
                return false;
            }
        });
        emptyLayout = (EmptyOrErrorLayoutV12) findViewById(com.beltezo.overtimebook.R.id.empty_ly);
        emptyLayout.showEmpty("\u60a8\u672a\u6dfb\u52a0\u795e\u8c61\u4e91\u8d26\u672c",
                "\u8bf7\u5148\u5347\u7ea7\u968f\u624b\u8bb0\u8d26\u672c\u6216\u6dfb\u52a0\u795e\u8c61\u4e91\u8d26\u672c");
        // Logged-in users must pass the login and phone check, then have permission to create
        // books, before the template market opens; others are sent to login.
        emptyLayout.setupReloadButton(ContextDimensionsKt.dipToPx(activity, 60.0F), "\u53bb\u6dfb\u52a0", new Function0<Unit>() {
            @Override
            public Unit invoke() {
                if (AccountManager.isLoggedIn()) {
                    CloudGuestCheckHelper.INSTANCE.checkLoginAndBindPhone(activity, "", new Function1<Boolean, Unit>() {
                        @Override
                        public Unit invoke(Boolean success) {
                            if (success) {
                                if ((Boolean) StoreManager.INSTANCE.getCanCreateBook().getValue()) {
                                    MRouter.get().build("/trans_second/template_market_local").navigation(activity);
                                } else {
                                    ToastUtils.show("\u60a8\u6ca1\u6709\u521b\u5efa\u8d26\u672c\u7684\u6743\u9650\uff0c\u8bf7\u8054\u7cfb\u7ba1\u7406\u5458\u5f00\u542f!");
                                }
                            }
                            return Unit.INSTANCE;
                        }
                    });
                } else {
                    startLogin();
                }
                return Unit.INSTANCE;
            }
        });
        composeFloatView = (ComposeView) findViewById(R.id.float_composer_view);
        // The toolbar action menu view may be absent, so its background is set only when it is
        // found.
        View view = findViewById(com.ixterio.ui.R.id.sui_toolbar_action_menu_view);
        if (view != null) {
            view.setBackgroundColor(ContextCompat.getColor(activity, com.beltezo.widget.R.color.color_surface));
        }
    }

    /**
     * With scope "all", a local book matches when its folder title equals a non-empty rssSource;
     * any other scope matches when url equals the book's share code or share id. Example: scope
     * "all" with an empty rssSource never matches. Errors are logged and the result is false.
     */
    public final boolean hasDuplicateRssBook(String rssSource, String url, String scope) {
        try {
            for (AccountBookVo vo : AccountBookService.getLocalAccountBooks()) {
                if ("all".equals(scope)) {
                    if (!TextUtils.isEmpty(rssSource) && TextUtils.equals(vo.getFolderTitle(), rssSource)) {
                        return true;
                    }
                    continue;
                }
                if (!TextUtils.equals(url, RssAccountBookHelper.getShareCode(vo))
                        && !TextUtils.equals(url, RssAccountBookHelper.getShareId(vo))) {
                    continue;
                }
                return true;
            }
        } catch (Exception e) {
            LogHelper.error("", "utils", "MainActivityV12", e);
        }
        return false;
    }

    @Override
    public void refreshAll() {
        showMainGuide();
    }

    @Override
    public void showMessage(Context context, String message, int type) {
        mainPageActions.onTaskResult(context, message, type, addTransConfig.getShareCode());
    }

    /**
     * Shows the upgrade dialog unless the home popup is already on screen.
     */
    @Override
    public void clearSelection() {
        if (HomePopupManager3.getInstance().isShowing2()) {
            return;
        }
        UpgradeDialogManager.getInstance().showUpgradeDialog(this);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Outside the cloud package, when login is mandatory and the user is logged out, a tap
        // that stays within the slop opens the login prompt. The down event still reaches the
        // views, but the up event is consumed.
        if (!ChannelManager.isCloudPackage() && LoginRequirement.isMandatory() && !AccountManager.isLoggedIn()) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    touchDownX = event.getX();
                    touchDownY = event.getY();
                    break;
                case MotionEvent.ACTION_UP:
                    if (isSwipeGesture(touchDownX, touchDownY, event.getX(), event.getY())) {
                        showLoginRequiredDialog();
                        return true;
                    }
                    break;
            }
        }
        // Drop touches that started shortly before the page was resumed or refocused
        if (touchBlocked && event != null && event.getDownTime() < lastTouchTime + 1000L) {
            return false;
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * Reapplies the theme to both navigation bars after the base class handles the toggle.
     */
    @Override
    public void onToggled(boolean changed) {
        super.onToggled(changed);
        topNavigation.applyTheme();
        bottomNavigation.applySkin();
    }

    /**
     * Starts the automatic upgrade check only when automatic upgrades are allowed.
     */
    @Override
    public void startShare(Activity activity, UpgradeCheckListener Template) {
        if (AppUpgradeUtil.isAutoUpgradeAllowed()) {
            new AutoUpgradeCheckTask(activity, Template).execute(new Void[0]);
        }
    }

    @Override
    public String getGroup() {
        return AccountBookManager.getInstance().getCurrentGroup();
    }

    /**
     * Visibility here means the selected badge of the -2 top entrance.
     */
    @Override
    public void setVisible(boolean show) {
        updateEntranceBadge(-2, show);
    }

    @Override
    public void notifyDataChanged() {}

    /**
     * These keys decide which bus events reach onReceive2.
     */
    @Override
    public String[] getSupportedKeys() {
        return MainEventTypes.getType();
    }

    /**
     * Rebuilds the entrances, then logs their titles joined by a separator that is appended only
     * when an item's first index is not the last position.
     */
    @Override
    public void reload() {
        refreshEntrances();
        StringBuilder text = new StringBuilder();
        List<NavEntranceItem> entranceList = topNavigation.getEntranceList();
        for (NavEntranceItem item : entranceList) {
            text.append(item.getTitle());
            if (entranceList.indexOf(item) != entranceList.size() - 1) {
                text.append("\u3001");
            }
        }
        EventTracker6.logViewWithExtra("\u968f\u624b\u8bb0\u9996\u9875", text.toString());
        if (AccountBookUtils.isCloudBook()) {
            EventTracker6.logView("\u9996\u9875_\u5f53\u524d\u8d26\u672c");
        }
    }

    @Override
    public String getPageName() {
        return "MainActivityV12";
    }

    /**
     * Returns true when the action was taken over here. Imports are ignored but reported as
     * handled in the cloud package, and are handled only when the parsed task has a book name.
     * One-time invitations return true once the data parses, even when the inviter is the current
     * account, in which case no screen opens. Member invites are always handled.
     */
    @Override
    public boolean checkDuplicate(String actionType, String data, AccountBookVo vo) {
        boolean isImport = "AccountBookImport".equalsIgnoreCase(actionType);
        boolean handled = false;
        if (isImport) {
            if (ChannelManager.isCloudPackage()) {
                return true;
            }
            ImportTask task = ImportTaskFactory.create(actionType, data);
            if (task != null && task instanceof AccountBookImportTask) {
                AccountBookImportTask importAction = (AccountBookImportTask) task;
                String name = importAction.getBookName();
                String rssMainKey = importAction.getRssMainKey();
                String url = importAction.getUrl();
                String rssSource = importAction.getRssSource();
                String jsonContent = importAction.getJsonContent();
                String userName = importAction.getUserName();
                String deviceId = DeviceUtils.getDeviceId();
                if (!TextUtils.isEmpty(name)) {
                    // Online imports record the url, device id, JSON content or "unknown", and
                    // user name or "all" in addTransConfig; "all" also stores the RSS source as
                    // the share id.
                    if (NetworkUtils2.isNetworkAvailable(BaseApplication.application)) {
                        addTransConfig.setShareCode(url);
                        addTransConfig.setType(deviceId);
                        if (!TextUtils.isEmpty(jsonContent)) {
                            addTransConfig.setUserName(jsonContent);
                        } else {
                            addTransConfig.setUserName("unknown");
                        }
                        if (!TextUtils.isEmpty(userName)) {
                            addTransConfig.setAccountBookId(userName);
                        } else {
                            addTransConfig.setAccountBookId("all");
                        }
                        if ("all".equals(addTransConfig.getAccountBookId())) {
                            addTransConfig.setShareId(rssSource);
                        }
                        // A new import, where vo is null, that matches an existing local book asks
                        // before downloading again; otherwise the seed query starts at once with
                        // the main key and url.
                        if (vo == null && hasDuplicateRssBook(rssSource, url, userName)) {
                            new TextContentDialog.Builder(this.activity)
                                    .setTitleRes(R.string.duplicate_rss_tips)
                                    .setMessage(getString(R.string.duplicate_rss_opt))
                                    .setPositiveButtonRes(R.string.download_again, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            new QuerySeedInfoTask(activity, MainActivityV12.this, name, vo)
                                                    .execute(new String[]{rssMainKey, url});
                                        }
                                    })
                                    .setNegativeButtonRes(com.beltezo.cloud.R.string.action_cancel, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.cancel();
                                        }
                                    })
                                    .createAndShow();
                        } else {
                            new QuerySeedInfoTask(this.activity, this, name, vo).execute(new String[]{rssMainKey, url});
                        }
                    } else {
                        // Offline imports show a -2 message through showMessage instead of
                        // starting the query.
                        showMessage(this.activity, getString(R.string.mymoney_common_res_id_176), -2);
                    }
                    return true;
                }
            }
        } else {
            if ("AccountBookInvitationOneTime".equalsIgnoreCase(actionType) && !TextUtils.isEmpty(data)) {
                if (!StringUtils5.isBlank(data)) {
                    try {
                        inviteItem = MainAccountBookManager.InviteParams.fromJson2(new JSONObject(data));
                    } catch (JSONException e) {
                        inviteItem = null;
                        LogHelper.info("", "utils", "MainActivityV12", "json:" + data);
                        LogHelper.error("", "utils", "MainActivityV12", e);
                    }
                    MainAccountBookManager.InviteParams item = inviteItem;
                    if (item != null) {
                        // The invite screen opens with request 2003 only for invitations from
                        // another account.
                        if (!item.getInviterAccount().equals(AccountManager.getCurrentAccount())) {
                            Intent intent = new Intent(this.activity, InviteShowMessageActivity.class);
                            intent.putExtra("inviteItem", data);
                            AppLockManager.setStartingInside(false);
                            startActivityForResult(intent, 2003);
                        }
                        handled = true;
                    }
                }
                return handled;
            }
            if ("cloudBookMemberInvite".equalsIgnoreCase(actionType)) {
                this.pendingInviteInfo = data;
                // Logged-out users log in with request 2006, whose result fetches the stored
                // invitation; logged-in users fetch it immediately.
                if (!AccountManager.isLoggedIn()) {
                    Intent intent = new Intent();
                    ActivityNavHelper.goLoginWithCallback(this.activity, intent, 2006, new AccountProvider.LoginCallback() {
                        @Override
                        public void onComplete() {
                            ActivityNavHelper.openLoginWithArgsForResult(activity, intent.getExtras(), 2006);
                        }
                    });
                } else {
                    requestInviteDetail(this.pendingInviteInfo);
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful request-3 result with fast registration or one-click login shows the
        // set-password dialog.
        if (requestCode == 3 && resultCode == Activity.RESULT_OK
                && (AppPreferences.isFastRegisterEnabled() || AppPreferences.isOneClickLogin())) {
            finishPage();
        }
        // Codes 1 to 5 skip this block, and only code 4 is handled after it. All other codes are
        // handled here and, for cloud books, also forwarded to the current fragment.
        if (requestCode != 1 && requestCode != 2 && requestCode != 3 && requestCode != 4 && requestCode != 5) {
            if (requestCode == 2001 && Activity.RESULT_OK == resultCode) {
                navigationHelper.handleLoginGuide();
            } else if (requestCode == 2003) {
                if (Activity.RESULT_OK == resultCode) {
                    // Request 2003 joins with the invitation code on RESULT_OK and reports a
                    // refusal otherwise; the stored share invite is cleared either way.
                    new JoinTask(this, this).execute(new String[]{inviteItem.getInvitationCode()});
                } else {
                    mainPageActions.sendInviteResultMessage(inviteItem, false);
                }
                AppPreferences.setShareAccountBookInvite("");
            } else if (requestCode == 2005 && Activity.RESULT_OK == resultCode) {
                mainPageActions.handleAccountBookAction(data);
            } else if (requestCode == 6 && resultCode == Activity.RESULT_OK) {
                if (pendingResult) {
                    pendingResult = false;
                }
            } else if (requestCode == 8) {
                if (guestDataPending) {
                    guestDataPending = false;
                    MainActivityTipsHelper.showTipsDialog(this);
                }
            } else if (requestCode == 9 && resultCode == Activity.RESULT_OK) {
                InvestmentHelper.showInvestmentCommentDialog(activity);
            } else if (requestCode == 2006 && resultCode == Activity.RESULT_OK) {
                requestInviteDetail(pendingInviteInfo);
            } else if (requestCode == 7000) {
                EventBus.post("topBoardTemplateUpdate");
            }
            if (AccountBookUtils.isCloudBook()) {
                currentFragment.onActivityResult(requestCode, resultCode, data);
            }
            return;
        }
        if (requestCode == 4) {
            // Login counts as successful only with RESULT_OK and a true loginSuccess extra;
            // add-transaction opens only when this flow started it, the setting asks for it, the
            // upgrade check passes and this is not the cloud package.
            boolean loginSuccess = resultCode == Activity.RESULT_OK ? data.getBooleanExtra("loginSuccess", false) : false;
            if (loginSuccess && loginFlowPending && LoginRequirement.isAddTransAfterLogin()
                    && mainPageActions.checkSubscribeUpgrade() && !ChannelManager.isCloudPackage()) {
                navigationHelper.openAddTransaction(false, "\u9996\u9875");
            }
            loginFlowPending = false;
        }
    }

    /**
     * The launch intent's redirect is handled once the window is attached; handleRedirect blanks
     * it so it is not replayed.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        handleRedirect(getIntent());
    }

    /**
     * A visible guide is hidden and marked cancelled instead of leaving the screen. Otherwise the
     * home route is opened first when no HomeActivity is in the stack, so going back does not
     * empty the task.
     */
    @Override
    public void onBackPressed() {
        View view = guideLayout;
        if (view != null && view.getVisibility() == View.VISIBLE) {
            hideGuideLayout();
            AppKv kv = AppKv.instance;
            if (kv.getMainGuideState() == 1) {
                EventTracker6.logClick("\u8d26\u672c\u7ba1\u7406_\u65b0\u624b\u5f15\u5bfc\u9875_\u8d26\u672c\u9996\u9875_\u53d6\u6d88\u5f15\u5bfc");
                kv.setMainGuideState(2);
            }
        } else {
            if (!ActivityStack.getInstance().hasActivity("HomeActivity")) {
                MRouter.get().build("/main/home").navigation();
            }
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before initViews looks up its views, and the presenters
        // must exist before initPageData uses them.
        setContentView(R.layout.activity_main_v12);
        getWindow().setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(this, com.beltezo.widget.R.color.color_surface)));
        EventBus.register(lifecycleListener);
        initViews();
        popMenuHelper = new MainPopMenuPresenter(new HomeDropdownHandler(this, this));
        receiverHelper = new MainPageReceiverManager(this, this);
        navigationHelper = new HomeEntryNavigatorImpl(this, this);
        mainPageActions = new MainPagePresenter(this, this);
        receiverHelper.registerReceiver();
        if (!ChannelManager.isCloudPackage()) {
            receiverHelper.resetTaskState();
            receiverHelper.scheduleDailyTotalRemind();
            receiverHelper.scheduleNextRemind();
            receiverHelper.runBudgetScan();
            mainPageActions.loadRedDotConfig();
            GuestAccountLoginHelper.syncGuestAccountState();
            mainPageActions.bindEmailReminder();
            // The home entry is dispatched only on a fresh start that did not come from a widget.
            if (savedInstanceState == null && !getIntent().getBooleanExtra("key_app_widget_is_from_widget", false)) {
                navigationHelper.dispatchHomeEntry();
            }
            mainPageActions.checkVersion();
            mainPageActions.requestDailyTask();
            loadAccountKvNotifications();
            scheduleDeferredInit();
            checkNotificationPermission();
        } else {
            loginIfNeeded();
        }
        initPageData();
        receiverHelper.postDelayedTasks(handler);
        reportEntrySource();
        AccessibilityEntrySettings.getInstance().refresh();
        AccountBookVo vo = AccountBookManager.getInstance().getCurrentBook();
        if (vo != null) {
            trackHomeEvent("\u542f\u52a8");
            reportTalkbackStatus();
            loadAccountKvNotifications();
            // Cloud books watch sealing messages, are tracked, and preload add-transaction configs
            // at book and book-user level. Non-light cloud books load the cloud dialogs when
            // online and stop waiting for them when offline; a light cloud book keeps
            // guideCheckPending true until a later dialog load or main_guide_show event clears it.
            if (vo.isCloudBook()) {
                new ViewModelProvider(this).get(CloudSealingAccountVM.class).getToastMessage()
                        .observe(this, message -> onSealingMessageChanged(message));
                CloudBookTracker.INSTANCE.track(vo);
                if (NetworkUtils2.isNetworkAvailable(this)) {
                    if (!vo.isLightBook()) {
                        subscribeCloudDialog();
                        loadCloudGuide();
                    }
                } else if (!vo.isLightBook()) {
                    guideCheckPending = false;
                }
                ConfigManager configManager = ConfigManager.INSTANCE;
                configManager.preload("addtrans.setting", CloudConfigKeyLevel.BOOK);
                CloudConfigKeyLevel level = CloudConfigKeyLevel.BOOK_USER;
                configManager.preload("addtrans.mode", level);
                configManager.preload("addtrans.setting.picker_style", level);
            } else {
                guideCheckPending = false;
            }
        }
        observeLiveData();
    }

    /**
     * Unregisters from the bus, records the activity as inactive with the current time, disposes
     * both Rx containers and releases the helpers. Clearing all handler callbacks stops delayed
     * guides, popups and tasks from running after destruction, and a guide still on screen is
     * recorded as cancelled.
     */
    @Override
    public void onDestroy() {
        LogHelper.debug("MainActivityV12", "onDestroy stopWatch");
        EventBus.unregister(lifecycleListener);
        MainActivityState.setActive(false);
        MainActivityState.setStartTime(System.currentTimeMillis());
        CompositeDisposable2 disposables = subscriptions;
        if (disposables != null) {
            disposables.dispose();
        }
        receiverHelper.unregisterReceiver();
        receiverHelper.detachActivity();
        navigationHelper.release();
        mainPageActions.release();
        LogHelper.flush(true);
        topNavigation.clearActivity();
        handler.removeCallbacksAndMessages(null);
        requestSubscriptions.dispose();
        View view = guideLayout;
        if (view != null && view.getVisibility() == View.VISIBLE) {
            hideGuideLayout();
            AppKv kv = AppKv.instance;
            if (kv.getMainGuideState() == 1) {
                EventTracker6.logClick("\u8d26\u672c\u7ba1\u7406_\u65b0\u624b\u5f15\u5bfc\u9875_\u8d26\u672c\u9996\u9875_\u53d6\u6d88\u5f15\u5bfc");
                kv.setMainGuideState(2);
            }
        }
        super.onDestroy();
    }

    /**
     * With the guide visible, back only hides the guide and consumes the key, so onBackPressed
     * does not run for that press.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            AppLockManager.setStartingInside(false);
            View view = guideLayout;
            if (view != null && view.getVisibility() == View.VISIBLE) {
                hideGuideLayout();
                AppKv kv = AppKv.instance;
                if (kv.getMainGuideState() == 1) {
                    EventTracker6.logClick("\u8d26\u672c\u7ba1\u7406_\u65b0\u624b\u5f15\u5bfc\u9875_\u8d26\u672c\u9996\u9875_\u53d6\u6d88\u5f15\u5bfc");
                    kv.setMainGuideState(2);
                }
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Routes redirects for an activity that is already running; gotoSplash and gotoBookShortcut
     * are passed to handleRedirect, and unknown values go to the login intent handler. Unlike
     * handleRedirect, the redirect extra is not blanked here.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent == null) {
            return;
        }
        RouterLinkHolder.getInstance().pushToIntent(intent);
        String redirect = intent.getStringExtra("redirect");
        if ("AddSuite".equalsIgnoreCase(redirect)) {
            navigationHelper.openAddSuite();
        } else if ("gotoSync".equalsIgnoreCase(redirect)) {
            onSyncRedirect();
        } else if ("gotoRedirect".equalsIgnoreCase(redirect)) {
            navigationHelper.handleGotoSplash(intent);
        } else if ("gotoSplash".equalsIgnoreCase(redirect)) {
            handleRedirect(intent);
        } else if ("gotoRedirectByUri".equalsIgnoreCase(redirect)) {
            navigationHelper.handleDeepLink(intent);
        } else if ("multiUserBookInvite".equalsIgnoreCase(redirect)) {
            String redirectUrl = intent.getStringExtra("redirect_url");
            mainPageActions.handleDeepLink(Uri.parse(redirectUrl), null);
        } else if ("voice_bill".equalsIgnoreCase(redirect)) {
            startVoiceBill(intent, null);
        } else if ("gotoBookShortcut".equalsIgnoreCase(redirect)) {
            handleRedirect(intent);
        } else if ("cloudBookMemberInvite".equalsIgnoreCase(redirect)) {
            String redirectUrl = intent.getStringExtra("redirect_url");
            mainPageActions.handleDeepLink(Uri.parse(redirectUrl), null);
        } else {
            navigationHelper.handleLoginIntent(intent);
        }
        // Only intent data with one specific scheme and host is handed to the presenter.
        if (intent.getData() != null) {
            Uri uri = intent.getData();
            String scheme = uri.getScheme();
            String host = uri.getHost();
            if ("FDMoneyAny".equalsIgnoreCase(scheme) && "share.example".equalsIgnoreCase(host)) {
                mainPageActions.handleIntentData(intent, null);
            }
        }
        if (intent.getBooleanExtra("showSetPwdDialog", false)
                && (AppPreferences.isFastRegisterEnabled() || AppPreferences.isOneClickLogin())) {
            finishPage();
        }
        // Online cloud books make sure the sealing view model exists for this activity.
        if (AccountBookUtils.isCloudBook() && NetworkUtils2.isNetworkAvailable(BaseApplication.application)) {
            new ViewModelProvider(this).get(CloudSealingAccountVM.class);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Marks the activity as no longer restored, so showHomeToast events are ignored until the
        // next resume.
        MainActivityState.setRestored(false);
        touchBlocked = false;
    }

    /**
     * Runs after onCreate so the presenter sees the launch intent data once every view and helper
     * is ready.
     */
    @Override
    public void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        mainPageActions.handleIntentData(getIntent(), null);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resets the touch window used by dispatchTouchEvent.
        lastTouchTime = SystemClock.uptimeMillis();
        MainActivityState.setRestored(true);
        if (AccountBookManager.getInstance().getCurrentBook() != null) {
            reload();
            mainPageActions.refreshBookMenuState();
            if (!ChannelManager.isCloudPackage()) {
                // The login check runs only when neither the privacy dialog nor the version
                // evaluation dialog was just shown; its result returns as request 2001.
                if (!checkPrivacyAndPassword() && !VersionEvaluateDialogHelper.getInstance().tryShowDialog(this)) {
                    MainActivityTipsHelper.checkLogin(this, 2001);
                }
                schedulePrecisionTask();
                // A route bundle left pending in the shared state is shown as a recommendation
                // dialog.
                if (MainActivityState.isPending()) {
                    handleRouteBundle(MainActivityState.getExtras());
                }
                if (shouldShowDailyPrompt()) {
                    scheduleTodayTasks();
                }
                checkEmulator();
                requestStoragePermission();
                showAddTransGuide();
            }
        }
        if (logoutPending) {
            logoutPending = false;
            loginIfNeeded();
        }
        if (resumedOnce) {
            if (suiteReloadPending) {
                dismissGuideDialog();
            }
            showPendingGuide();
        }
        resumedOnce = true;
        // The sync requested by the launch intent runs once, on the first resume with a network,
        // unless the launch came from a widget.
        if (needSyncData && NetworkUtils2.isNetworkAvailable(activity)
                && !getIntent().getBooleanExtra("key_app_widget_is_from_widget", false)) {
            dismissDialog();
            needSyncData = false;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        touchBlocked = false;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Gaining focus also resets the touch window used by dispatchTouchEvent.
        if (hasFocus) {
            lastTouchTime = SystemClock.uptimeMillis();
        }
        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * Requests both cloud configs only when available is true and neither config has been loaded
     * before.
     */
    public void reloadCloudDialogs(boolean available) {
        if (available && pendingEntryInfo == null && pendingGuideContent == null) {
            subscribeCloudDialog();
            loadCloudGuide();
        }
    }

    public final void subscribeCloudDialog() {
        CloudDialogConfigService.Companion.get().getEntryInfo(info -> onEntryInfoLoaded(info));
    }

    public final void loadCloudGuide() {
        // Writes state 0 before the request so showPendingGuide may re-show a stored guide until
        // onCloudDialogLoaded decides otherwise.
        AppKv.instance.setMainGuideDialogState(0);
        CloudDialogConfigService.Companion.get().loadDialogConfig(info -> onCloudDialogLoaded(info));
    }

    /**
     * Shows the set-password prompt; its positive button opens the password settings.
     */
    @Override
    public void finishPage() {
        TextContentDialog.Builder builder = new TextContentDialog.Builder(activity);
        builder.setTitle("\u8bbe\u7f6e\u5bc6\u7801\u63d0\u793a");
        builder.setMessage("\u60a8\u8fd8\u672a\u8bbe\u7f6e\u767b\u5f55\u5bc6\u7801\uff0c\u4e3a\u4e86\u60a8\u7684\u8d26\u53f7\u5b89\u5168\uff0c\u8bf7\u8bbe\u7f6e\u767b\u5f55\u5bc6\u7801\uff01");
        builder.setPositiveButton("\u8bbe\u7f6e", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                EventTracker6.logClick("\u8bbe\u7f6e\u767b\u5f55\u5bc6\u7801_\u5b8c\u6210");
                navigationHelper.openSettingPassword();
            }
        });
        builder.setNegativeButton("\u53d6\u6d88", null);
        builder.createAndShow();
    }

    /**
     * Posts the entry source once while the pending flag is set, falling back to the default
     * source when the intent carries none.
     */
    public final void reportEntrySource() {
        if (CommonPreferences.isEntrySourcePending()) {
            int source = getIntent().getIntExtra("entryAppSource", EntrySourceEvent.DEFAULT_SOURCE);
            StartupEvents.post(new EntrySourceEvent(source));
            CommonPreferences.setEntrySourcePending(false);
        }
    }

    public void onSyncFinished(boolean success, int code) {
        if (success) {
            topNavigation.showLoadResult(true, "\u540c\u6b65\u6210\u529f");
        } else {
            topNavigation.showLoadResult(false, "\u540c\u6b65\u5931\u8d25");
            // Bit 0 of the failure code logs the account out; example: code 3 logs out, code 2
            // does not.
            if ((code & 1) != 0) {
                AccountManager.getInstance().logout(message -> ignoreSyncMessage(message));
            }
        }
        Fragment fragment = currentFragment;
        if (fragment != null && fragment instanceof MainFragment) {
            ((MainFragment) fragment).onLoadFinished(success, "\u540c\u6b65\u5931\u8d25");
        }
    }

    public void onSyncStart() {
        topNavigation.showLoading("\u540c\u6b65\u4e2d...");
        Fragment fragment = currentFragment;
        if (fragment != null && fragment instanceof MainFragment) {
            ((MainFragment) fragment).showLoadingHeader();
        }
    }

    /**
     * Opens the voice bill screen and returns true only for an occasion-1, non-investment book
     * whose add-transaction entrance extra is 0. An explicit launchMode argument wins; a null
     * argument uses the intent's launchMode, or an empty string when there is none.
     */
    public final boolean startVoiceBill(Intent intent, String launchMode) {
        NavEntranceItem navItem = bottomNavigation.getAddTransEntrance();
        AccountBookVo accountBookVo = AccountBookManager.getInstance().getCurrentBook();
        int navId = navItem != null && navItem.getExtra() instanceof Integer ? ((Integer) navItem.getExtra()).intValue() : -1;
        if (accountBookVo.getOccasion() == 1 && !InvestmentHelper.isCurrentBookInvestment() && navId == 0) {
            AppKv.instance.setHasUseVoiceBillAddTrans(true);
            String sid = "";
            String speakText;
            String intentLaunchMode;
            if (intent != null) {
                try {
                    // Each extra read is guarded separately, so a failing read leaves its value at
                    // the empty default.
                    sid = intent.getStringExtra("sid");
                } catch (Exception ignore) {
                }
                speakText = "";
                try {
                    speakText = intent.getStringExtra("speakText");
                } catch (Exception ignore) {
                }
                intentLaunchMode = "";
                try {
                    intentLaunchMode = intent.getStringExtra("launchMode");
                } catch (Exception ignore) {
                }
                if (intentLaunchMode == null) {
                    intentLaunchMode = "";
                }
            } else {
                intentLaunchMode = "";
                speakText = "";
            }
            Intent voiceIntent = new Intent(activity, VoiceBillActivity.class);
            // getStringExtra can return null; TextUtils.isEmpty treats null and empty the same, so
            // neither is forwarded.
            if (!TextUtils.isEmpty(sid)) {
                voiceIntent.putExtra("sid", sid);
            }
            if (!TextUtils.isEmpty(speakText)) {
                voiceIntent.putExtra("speakText", speakText);
            }
            voiceIntent.putExtra("launchMode", launchMode == null ? intentLaunchMode : launchMode);
            activity.startActivity(voiceIntent);
            // Passing 0 for both animations opens the voice screen without a transition.
            activity.overridePendingTransition(0, 0);
            return true;
        }
        return false;
    }

    /**
     * Runs after the 3 s delay from showAddTransGuide and re-checks every condition, including
     * that no tip is already visible, before showing the hint.
     */
    public final void showVoiceBillHint() {
        NavEntranceItem navItem = bottomNavigation.getAddTransEntrance();
        AccountBookVo accountBookVo = AccountBookManager.getInstance().getCurrentBook();
        int navId = navItem != null && navItem.getExtra() instanceof Integer ? ((Integer) navItem.getExtra()).intValue() : -1;
        if (AccessibilityEntrySettings.getInstance().isVoiceEnabled() && accountBookVo.getOccasion() == 1
                && !InvestmentHelper.isCurrentBookInvestment() && navId == 0
                && !bottomNavigation.isTipVisible() && !AppKv.instance.getHasShowVoiceBillAddTransLongClickGuide()) {
            bottomNavigation.showAddTransTip("\u957f\u6309\u53ef\u4ee5\u8bed\u97f3\u8bb0\u8d26\u54e6~",
                    "\u957f\u6309\u4e0b\u65b9\u8bb0\u4e00\u7b14\u6309\u94ae\u53ef\u4ee5\u8bed\u97f3\u8bb0\u8d26\u54e6~");
        }
    }

    public void scheduleTodayTasks() {
        // The time is saved before the delay, so shouldShowDailyPrompt turns false at once and the
        // tasks are not scheduled twice on the same resume path.
        CommonPreferences.setAutoTemplateTriggerTime(System.currentTimeMillis());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                navigationHelper.showTodayTasks();
            }
        }, 1000L);
    }

    /**
     * Runs only for non-cloud books outside the loan-close flavor and with a non-empty current
     * account. Both loan queries run together on io; either one being active stores the default
     * loan type, otherwise the invalid id, and the entrances are then reloaded.
     */
    public final void loadAccountKvNotifications() {
        if (!AccountBookUtils.isCloudBook() && !ChannelManager.isLoanCloseFlavor()) {
            String accountId = AccountManager.getCurrentAccount();
            if (accountId.isEmpty()) {
                return;
            }
            LoanQueryApi.LoanApiHolder holder = LoanQueryApi.LoanApiHolder;
            // zip emits only after both requests answer; a failure in either goes to the error
            // consumer, which only logs it.
            Disposable disposable = Observable.zip(holder.fetchOneState(accountId), holder.fetchTwoState(accountId),
                    new BiFunction<OneStateResponse, TwoStateResponse, Boolean>() {
                        @Override
                        public Boolean apply(OneStateResponse one, TwoStateResponse two) throws Exception {
                            return one.isActive() || two.isSuccess();
                        }
                    })
                    .subscribeOn(SchedulerProvider.io())
                    .observeOn(SchedulerProvider.getMainScheduler())
                    .subscribe(new ThrowingConsumer<Boolean>() {
                        @Override
                        public void accept(Boolean hasLoan) throws Exception {
                            AccountKv.getOrCreate(accountId).setLoanState(
                                    hasLoan.booleanValue() ? LoanQueryApi.LoanApiHolder.getDefaultType() : LoanQueryApi.LoanApiHolder.getInvalidId());
                            reload();
                        }
                    }, new ThrowingConsumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            LogHelper.error("", "utils", "MainActivityV12", throwable);
                        }
                    });
            requestSubscriptions.insert(disposable);
        }
    }
}
