/*
 * Runs an automatic sync that is driven by handler messages, not by bind or start calls. onCreate
 * checks shouldAutoSync; if it passes, it stores a WeakHandler wrapping this service in
 * InstanceHolder and schedules the sync through AutoSyncHelper, and otherwise the service stops
 * itself. handleMessage, the WeakHandlerCallback entry point, routes message codes to beginSync,
 * the progress, text and book collectors, and finishSync. The static syncSuccessAccountBooks list
 * is cleared on begin, filled as books arrive, and handed to SyncTransactionPhotoService after
 * finishing. Status text goes out as notifications and package-local broadcasts, and finishSync
 * ends with stopSelf.
 */
package com.beltezo.biz.sync;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;


import com.beltezo.R;
import com.beltezo.base.CommonDialogActivity;
import com.beltezo.biz.splash.SplashScreenActivity;
import com.beltezo.model.AccountBookVo;
import com.beltezo.sync.core.service.SyncTransactionPhotoService;
import com.beltezo.sync.manager.AccountBookSyncManager;

import java.util.ArrayList;

import unnamed.AccountManager;
import unnamed.ActionConstants;
import unnamed.AppLockManager;
import unnamed.AppPreferences;
import unnamed.AutoSyncHelper;
import unnamed.BaseApplication;
import unnamed.CropPaths;
import unnamed.EventBus;
import unnamed.EventTracker2;
import unnamed.FlurryHelper;
import unnamed.GuestIdManager;
import unnamed.InstanceHolder;
import unnamed.LogHelper;
import unnamed.WeakHandlerCallback;
import unnamed.NetworkUtils2;
import unnamed.NotificationHelper;
import unnamed.PendingIntentFactory;
import unnamed.SyncFlagStore;
import unnamed.WeakHandler;

public class SyncService extends Service implements WeakHandlerCallback {
    /**
     * Static, so it is shared by every instance of the service. collectSyncAccountBook adds to it,
     * while beginSync and startPhotoSync clear it.
     */
    public static final ArrayList<AccountBookVo> syncSuccessAccountBooks = new ArrayList<>();

    public Context context;
    /**
     * Holds text appended from code 3 messages. finishSync shows it for results 2 or 10 and then
     * resets it to empty.
     */
    public String lastMessage = "";
    /**
     * Counts progress messages, starting at 1. reportProgress reads the value before incrementing
     * it.
     */
    public int progressCount = 1;

    public SyncService() {
    }

    /**
     * Returns true only when every gate passes. The gates are checked in this order: no sync
     * running in AutoSyncWorker, AppLockManager or AccountBookSyncManager; a user account or local
     * guest id exists; a network is available; the Wi-Fi and mobile preference test; auto sync is
     * enabled; the just-after-init flag is not set; and CropPaths is available. The first failing
     * check returns false, so the checks after it are not evaluated.
     */
    public static boolean shouldAutoSync() {
        if (AutoSyncWorker.isSyncing()) {
            return false;
        }

        if (AppLockManager.getInstance().isSyncing()) {
            return false;
        }

        if (AccountBookSyncManager.getInstance().isSyncing()) {
            return false;
        }

        if (!AccountManager.hasUserAccount() && !GuestIdManager.hasLocalGuestId()) {
            return false;
        }

        if (!NetworkUtils2.isNetworkAvailable(BaseApplication.application)) {
            return false;
        }

        if (!NetworkUtils2.isWifiConnected(BaseApplication.application)
                && AppPreferences.isAutoSyncOnMobileNetwork()) {
            return false;
        }

        if (!AppPreferences.isAutoSyncEnabled()) {
            return false;
        }

        // The flag is consumed here. The first call after account-book initialisation returns
        // false, and the next call can get past this check.
        if (AppPreferences.isJustAfterAccountBookInit()) {
            AppPreferences.setJustAfterAccountBookInit(false);
            return false;
        }

        if (!CropPaths.isAvailable()) {
            return false;
        }

        return true;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        context = this;
        FlurryHelper.startSession(this);
        EventTracker2.logViewOncePerPeriod("账户同步");

        try {
            // The handler is stored in InstanceHolder before the sync is scheduled, and finishSync
            // reads it back from there. When the checks fail, the service stops immediately.
            if (shouldAutoSync()) {
                LogHelper.logDebug("SyncService", "start auto sync");
                InstanceHolder.setInstance(new WeakHandler(this));
                AutoSyncHelper.scheduleSync();
            } else {
                stopSelf();
            }
        } catch (Exception e) {
            // Exceptions from the checks or from scheduling are logged and not rethrown.
            LogHelper.logCaught("", "MyMoney", "SyncService", e);
        }
    }

    @Override
    public void onDestroy() {
        FlurryHelper.endSession(this);
        // Releases the handler stored in onCreate.
        InstanceHolder.setInstance(null);
        super.onDestroy();
    }

    @Override
    public void handleMessage(Message message) {
        // Routes by message code. Code 2 reports progress, 3 appends text, 5 collects a synced
        // book, 100 begins a sync, and 101 finishes with arg1 as the result. Code 6 notifies only
        // when arg1 is 1, and other codes are ignored.
        int i = message.what;
        if (i == 2) {
            reportProgress(message);
        } else if (i == 3) {
            lastMessage += message.obj.toString();
        } else if (i == 5) {
            collectSyncAccountBook(message);
        } else if (i != 6) {
            if (i == 100) {
                // beginSync runs before the broadcast, so the syncing flag is set and old results
                // are cleared before listeners receive the start text.
                beginSync();
                sendSyncBroadcast(getString(R.string.SyncService_res_id_0));
            } else if (i == 101) {
                finishSync(message.arg1);
            }
        } else if (message.arg1 == 1) {
            notifyUser(getString(R.string.SyncService_res_id_1));
        }
    }

    /**
     * 开始同步
     */
    public final void beginSync() {
        //防止出现同步时去锁定
        AppLockManager.getInstance().setSyncing(true);
        //开始同步 则清除之前同步的账户缓存
        syncSuccessAccountBooks.clear();
    }

    /**
     * 完成同步
     *
     * @param result 同步结果
     */
    public final void finishSync(int result) {
        // The flag reset and the finish event come before any result handling, so they happen for
        // every result code, including codes that match neither branch.
        AppLockManager.getInstance().setSyncing(false);
        EventBus.post("auto_sync_finish");

        // Results 2 or 10 show the collected text only if some exists; with empty text these codes
        // show nothing. Results 1 or 3 take the second branch.
        if ((result == 2 || result == 10) && !TextUtils.isEmpty(lastMessage)) {
            notifyUser(getString(R.string.SyncService_res_id_2) + lastMessage);
            lastMessage = "";
        } else if (result == 1 || result == 3) {
            notifyUser(getString(R.string.SyncService_res_id_3));
            // The holder may already be empty. In that case the id-16 notification that notifyUser
            // just posted is left in place instead of being cancelled after 3000 ms.
            Handler handler = InstanceHolder.getInstance();
            if (handler != null) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        NotificationHelper.cancelNotification(BaseApplication.application, 16);
                    }
                }, 3000L);
            }

            //同步的账本数据不为空 且 当前网络为Wi-Fi连接 或 允许在移动网络下同步照片
            if (!syncSuccessAccountBooks.isEmpty() &&
                    (NetworkUtils2.isWifiConnected(BaseApplication.application) || AppPreferences.isSyncPhotoWhenMobileNetwork())) {
                startPhotoSync();
            }

            // Posts a one-off notification, opening CommonDialogActivity with type 1, while on a
            // mobile connection. The stored flag keeps it from repeating on later syncs.
            if (!SyncFlagStore.isMobileNetworkTipShown() &&
                    NetworkUtils2.isMobileConnected(BaseApplication.application)) {
                Intent intent = new Intent(context, CommonDialogActivity.class);
                intent.putExtra("type", 1);
                PendingIntent pendingIntent = PendingIntentFactory.createActivity(context, 0, intent, Intent.FLAG_ACTIVITY_NEW_TASK);
                // The PendingIntent's hash code serves as the notification id.
                NotificationHelper.notifySimple(context, pendingIntent.hashCode(), "main",
                        getString(R.string.SyncService_res_id_4),
                        getString(R.string.SyncService_res_id_5), pendingIntent);
                SyncFlagStore.setMobileNetworkTipShown(true);
            }
        }

        // Reached on every result, so the service always stops after finishing.
        stopSelf();
    }

    /**
     * 开启本地广播和显示通知
     *
     * @param msg 显示消息
     */
    public final void notifyUser(String msg) {
        // The same text appears both as a notification and as a broadcast to in-app receivers.
        showSyncNotification(msg);
        sendSyncBroadcast(msg);
    }

    /**
     * 显示通知
     *
     * @param msg 通知消息
     */
    public final void showSyncNotification(String msg) {
        // Tapping the notification opens SplashScreenActivity. Because the fixed id 16 is used,
        // each new sync message replaces the previous one.
        PendingIntent intent = PendingIntentFactory.createActivity(BaseApplication.application, 0,
                new Intent(BaseApplication.application, SplashScreenActivity.class), 0);

        NotificationHelper.notifyWithDefaults(BaseApplication.application, 16,
                "main",
                NotificationHelper.getNotifyIconRes(), msg, getString(R.string.mymoney_common_res_id_87),
                msg, intent, Notification.FLAG_AUTO_CANCEL, 0);
    }

    /**
     * 发送同步消息广播
     *
     * @param msg 消息
     */
    public final void sendSyncBroadcast(String msg) {
        Intent intent = new Intent();
        // setPackage limits delivery to this app. Receivers match on
        // ActionConstants.autoSyncReceiverAction and read the text from the "message" extra.
        intent.setPackage(BaseApplication.application.getPackageName());
        intent.putExtra("message", msg);
        intent.setAction(ActionConstants.autoSyncReceiverAction);
        intent.setPackage(BaseApplication.application.getPackageName());
        sendBroadcast(intent);
    }

    /**
     * 打印日志并广播同步进度
     *
     * @param message 打印日志消息
     */
    public final void reportProgress(Message message) {
        LogHelper.logDebug("SyncService", "message" + message);
        // arg1 carries the total. For example, total 4 with a counter of 1 gives (1/4)*100 = 25,
        // so the text ends in "25%)". Total 3 gives 33.33, which is truncated to 33.
        int total = message.arg1;
        int progress = progressCount++;
        int percent = (int) ((float) progress / total * 100);
        sendSyncBroadcast(getString(R.string.SyncService_res_id_6) + percent + "%)");
    }

    /**
     * 同步整理的账本数据
     *
     * @param message message
     */
    public final void collectSyncAccountBook(Message message) {
        // message.obj must be an AccountBookVo; any other type throws ClassCastException.
        AccountBookVo syncedAccountBook = (AccountBookVo) message.obj;
        syncSuccessAccountBooks.add(syncedAccountBook);
    }

    /**
     * 开启照片同步
     */
    public final void startPhotoSync() {
        Intent photoSyncIntent = new Intent(this, SyncTransactionPhotoService.class);
        // A copy goes into the intent before the static list is cleared, so clearing does not
        // empty the extra.
        photoSyncIntent.putParcelableArrayListExtra("sync_success_account_book",
                new ArrayList<>(syncSuccessAccountBooks));
        //传递给photoSyncService之后 把静态变量的数据清除掉
        syncSuccessAccountBooks.clear();

        // startService can throw, for example when background starts are not allowed. The failure
        // is only logged, and the list cleared above is not refilled.
        try {
            startService(photoSyncIntent);
        } catch (Exception e) {
            LogHelper.logThrowable("MyMoney", SyncService.class.getSimpleName(), "", e);
        }
    }
}
