/*
 * Runs one account-book sync as an IOAsyncTask and reports the outcome through toasts,
 * message-center entries, a notification, an optional progress animation and a follow-up photo
 * sync. onPreExecute starts an animation from 0 to 80, and doInBackground passes syncTask and
 * messageHandler to AccountBookSyncManager.runSyncTask. Messages delivered to handleMessage fill
 * the shared fields syncFailed, resultFlags and successAccountBooks. onPostExecute reads those
 * fields to record sync times, finish or cancel the animation, choose the toast and start the
 * photo service. syncTask must be set before execute(); startAutoSyncIfNeeded is the silent path
 * used after adding a transaction.
 */
package com.beltezo.sync.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.beltezo.data.kv.AccountKv;
import com.beltezo.helper.ActivityNavHelper;
import com.beltezo.model.AccountBookVo;
import com.beltezo.model.Message;
import com.beltezo.sync.core.service.SyncTransactionPhotoService;
import com.beltezo.sync.manager.AccountBookSyncManager;
import com.ixterio.worker.IOAsyncTask;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import unnamed.AccountManager;
import unnamed.AccountBookManager;
import unnamed.BaseApplication;
import unnamed.BookServiceHolder;
import unnamed.WidgetManager;
import unnamed.WeakHandlerCallback;
import unnamed.LogHelper;
import unnamed.NetworkUtils2;
import unnamed.NotificationHelper;
import io.reactivex.Observable;
import unnamed.PendingIntentFactory;
import unnamed.SchedulerProvider;
import unnamed.SessionState;
import unnamed.ServiceManager;
import unnamed.SyncTableHelper;
import unnamed.ThrowingConsumer;
import unnamed.ToastUtils;
import unnamed.WeakHandler;

/**
 * 后台同步任务
 */
public class BackgroundSyncTask extends IOAsyncTask<Void, String, Boolean> implements WeakHandlerCallback {
    /**
     * 同步任务
     */
    public AccountBookSyncManager.SyncTask syncTask;
    public boolean fromAddExpense;//是否从添加交易完成那里触发的同步
    public boolean showResultMessage;//同步结束后是否显示结果提示
    public Context context; //上下文
    /**
     * Bit 1 means the password was changed on another device, and bit 2 means codes 2 or 4 were
     * reported. The bits are set in updateResultFlags and read by the toast choice and by
     * onFinish.
     */
    public int resultFlags = 0; //同步结果标志
    /**
     * Set only for an error message with arg1 other than 100, and never for add-expense syncs.
     */
    public boolean syncFailed;//是否收到同步错误消息
    public WeakHandler messageHandler; //消息处理，监听同步各任务结果
    /**
     * Created in onPreExecute only when progressListener is non-null; onPostExecute touches it
     * only under the same condition.
     */
    public ValueAnimator progressAnimator; //进度条动画
    public ArrayList<AccountBookVo> successAccountBooks = new ArrayList<>(); //同步成功的帐本，用于照片同步
    public ProgressListener progressListener; //进度监听器

    /**
     * A null progressListener turns off all animation and progress callbacks; the handler gets
     * this task as its callback so sync messages reach handleMessage.
     */
    public BackgroundSyncTask(Context ctx, ProgressListener progressListener, boolean showResultMessage) {
        this.context = ctx;
        this.progressListener = progressListener;
        //同步完成后，是否显示结果提示
        this.showResultMessage = showResultMessage;
        messageHandler = new WeakHandler(this);
    }

    /**
     * 从添加交易结束那里，完成静默同步
     *
     * @param context 用于开启同步任务的上下文
     */
    public static void startAutoSyncIfNeeded(Context context) {
        String config = WidgetManager.config().getConfig("disable_add_expense_auto_sync");

        // A remote config value of exactly "true" turns the silent sync off; any other value,
        // including a missing one, lets it proceed.
        if ("true".equals(config)) {
            //停止添加交易完成时的自动同步
            return;
        }

        // Skips silently when offline or when another sync is already running, so syncs never
        // overlap from this path.
        if (NetworkUtils2.isNetworkAvailable(context)
                && !AccountBookSyncManager.getInstance().isSyncing()) {
            AccountBookVo book = AccountBookManager.getInstance().getCurrentBook();

            //不满足自动同步条件
            if (book.getSyncAccountBookID() == 0L || TextUtils.isEmpty(book.getBindAccount()) || book.isGuestAccountBook()) {
                return;
            }
            AccountBookSyncManager.SyncTask syncTask = new AccountBookSyncManager.SyncTask();
            syncTask.setAccount(book.getBindAccount());
            syncTask.addSyncAccountBook(book);
            // No listener and no toast, so the sync runs without any UI; fromAddExpense also mutes
            // error messages and time recording.
            BackgroundSyncTask task = new BackgroundSyncTask(context, null, false);
            //从"记一笔"完成来同步
            task.fromAddExpense = true;
            task.syncTask = syncTask;
            task.execute();
        }
    }

    /**
     * 显示同步错误消息
     *
     * @param error 错误
     */
    public final void showSyncFailureMessage(String error) {
        String content = "同步失败：" + error;
        Message message = new Message();
        message.setTitle("同步消息");
        message.setContent(content);
        message.setCreatedTime(System.currentTimeMillis());
        message.setLevel(0);
        message.setRead(0);
        message.setType(10000);
        message.setScope(1);
        message.setBizType(10004);
        // Saved only when a current book exists, it is not a cloud book, and no stored message has
        // the same content, so repeating an identical error adds no second entry.
        if (AccountBookManager.getInstance().getCurrentBook() != null
                && !AccountBookManager.getInstance().getCurrentBook()
                .isCloudBook() && !ServiceManager.getInstance().getMessageService().containsContent(content)) {
            BookServiceHolder.getDefault().getMessageService().saveMessageWithTag(message,
                                                                      "com.beltezo.ui.appwidget.action.MsgNumChanged");
        }
    }

    @Override
    public Boolean doInBackground(Void... voids) {

        // Silent syncs first check the single queued book: if its sync status is anything but 1,
        // the task returns true without syncing. If that lookup throws, the error is logged and
        // the full sync runs anyway.
        if (fromAddExpense) {
            try {
                AccountBookVo book = (AccountBookVo) syncTask.getSyncAccountBooks().get(0);
                if (SyncTableHelper.getSyncInfo(book).status != 1) {
                    return true;
                }
            } catch (Exception e) {
                LogHelper.logCaught("同步", "bookop", "SyncAsyncTask", e);
            }
        }

        //同步触发来源
        final String syncType = fromAddExpense ? "记一笔" : "侧滑";

        long start = System.currentTimeMillis();
        // Result code 2 counts as failure and every other code as success, so runSyncTask
        // returning 0 makes this return true.
        int resultCode = AccountBookSyncManager.getInstance().runSyncTask(syncTask, messageHandler, syncType);
        LogHelper.logDebug("SyncAsyncTask", "同步用时: " + (System.currentTimeMillis() - start));

        return resultCode != 2;
    }

    @Override
    public void onPostExecute(Boolean success) {
        //记录最近同步时间
        if (!fromAddExpense && success) {
            if (!TextUtils.isEmpty(AccountManager.getAccountName())) {
                AccountKv.getOrCreate(AccountManager.getAccountName()).setRecentSyncTime(System.currentTimeMillis());
            } else {
                AccountKv.getOrCreate("guest_account").setRecentSyncTime(System.currentTimeMillis());
            }
        }
        if (!fromAddExpense && !success) {
            //记录同步失败时间
            SessionState.lastSyncFailedTime = System.currentTimeMillis();
        }
        if (progressListener != null) {
            if (success) {
                // The animator exists here because onPreExecute builds it whenever
                // progressListener is set. For example, a sync ending at 56 is animated from 56 to
                // 100 over 200 ms before onFinish(true, resultFlags).
                float pos = (float) progressAnimator.getAnimatedValue();
                progressAnimator.pause();
                progressAnimator.setFloatValues(pos, 100);
                progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        progressListener.onProgress((Float) animation.getAnimatedValue());
                    }
                });
                progressAnimator.addListener(new AnimatorListenerAdapter() {

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        progressListener.onFinish(true, resultFlags);
                    }
                });
                progressAnimator.setDuration(200);
                progressAnimator.start();
            } else {
                //失败状态延时处理
                Observable.timer(500, TimeUnit.MILLISECONDS)
                        .observeOn(SchedulerProvider.getMainScheduler())
                        .subscribe(new ThrowingConsumer<Long>() {
                            @Override
                            public void accept(Long aLong) throws Exception {
                                progressAnimator.cancel();
                                progressListener.onFinish(false, resultFlags);
                            }
                        });
            }
        }
        if (showResultMessage) {
            showSyncResultToast(success);
        }
        // Photos sync only after success, and only for books reported through message 5.
        if (success) {
            startTransactionPhotoSync();
        }
    }

    /**
     * Checks run in order: bit 1 wins over everything. For example, resultFlags 3 shows the
     * password message, and syncFailed with flags 0 points to the message center. syncFailed with
     * flags 2 falls back to the retry text.
     */
    public final void showSyncResultToast(boolean success) {
        if (success) {
            ToastUtils.show("同步成功");
        } else {
            if ((resultFlags & 1) != 0) {
                ToastUtils.show("您在其他设备上已修改密码，请重新登录后使用");
            } else {
                if (syncFailed
                        && (resultFlags & 2) == 0) {
                    ToastUtils.show("同步失败，详情请到消息中心查看");
                } else {
                    ToastUtils.show("同步失败，请稍后重试");
                }
            }
        }
    }

    public final void startTransactionPhotoSync() {
        if (!successAccountBooks.isEmpty()) {
            // The service receives the successful books as a parcelable list under
            // "sync_success_account_book".
            Intent intent = new Intent(context, SyncTransactionPhotoService.class);
            intent.putParcelableArrayListExtra("sync_success_account_book",
                                               successAccountBooks);
            context.startService(intent);
        }
    }

    @Override
    public void handleMessage(android.os.Message msg) {
        switch (msg.what) {
            // 同步出错
            case 3:
                // Errors from silent add-expense syncs produce no message, notification or failure
                // mark.
                if (!fromAddExpense) {
                    String error = msg.obj.toString();
                    // arg1 100 suppresses all three error reactions below.
                    if (msg.arg1 != 100) {
                        showSyncFailureMessage(error);
                        // 发送通知
                        sendSyncNotification(error);
                        syncFailed = true;
                    }
                }
                break;
            // 同步结果
            case 6:
                if (!fromAddExpense) {
                    updateResultFlags(msg);
                }
                break;
            // 同步成功的帐本
            case 5:
                // Successful books are collected for every sync, including silent ones, so their
                // photos sync too.
                successAccountBooks.add((AccountBookVo) msg.obj);
                break;
            default:
                break;
        }
    }


    /**
     * @param msg 结果 msg.arg1 1：在其他设备上修改了密码
     *            2、4：其他同步失败
     */
    public final void updateResultFlags(android.os.Message msg) {
        // Codes accumulate with OR, so arg1 1 followed by arg1 4 leaves resultFlags at 3; other
        // codes leave it unchanged.
        int code = msg.arg1;
        switch (code) {
            //其他设备上修改了密码
            case 1:
                resultFlags |= 1;
                break;
            case 2:
            case 4:
                resultFlags |= 2;
                break;
            default:
                break;
        }
    }

    /**
     * 发送一个同步失败通知
     */
    public final void sendSyncNotification(String error) {
        // Tapping the notification opens the message center. Every failure uses the same id 12345
        // and the same "sync" tag.
        android.content.Intent intent = ActivityNavHelper
                .buildMessageCenterIntent(context);

        String title = "随手记同步";
        String ticker = error;
        PendingIntent pendingIntent = PendingIntentFactory.createActivity(BaseApplication.application, 0, intent,
                                                                                  0);
        NotificationHelper.notifyWithFlagsSimple(BaseApplication.application, 12345, "sync", title,
                                                                      ticker, pendingIntent, 48,
                                                                      0);
    }

    @Override
    public void onPreExecute() {
        if (progressListener != null) {
            progressListener.onStart();

            // The animator is built once; if the network is down it is created but not started.
            if (progressAnimator == null) {
                progressAnimator = ValueAnimator.ofFloat(0, 80).setDuration(4000);
                progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        progressListener.onProgress((Float) animation.getAnimatedValue());
                    }
                });
            }

            if (NetworkUtils2.isNetworkAvailable(BaseApplication.application)) {
                progressAnimator.start();
            }
        }
    }

    public interface ProgressListener {

        void onStart();

        /**
         * 同步进度
         *
         * @param progress 0 到 100
         */
        void onProgress(float progress);

        /**
         * resultCode receives the resultFlags bits, not the runSyncTask result code.
         */
        void onFinish(boolean success, int resultCode);
    }
}
