/*
 * Background service that turns push commands into message fetches and notifications. onCreate
 * registers a screen-on receiver that runs the due-fetch check and restarts
 * StickNotificationService, and onDestroy unregisters it. onStartCommand either runs a command on
 * a WorkTask, or, when no command is given, parses msg as JSON and dispatches splash, cloud-book
 * or acquiring-result handling by configType. The working flag lets one WorkTask run at a time.
 * WorkTask handles token signing, message fetch with a status bar notification, feedback replies
 * and shared account book reports.
 */
package com.beltezo.biz.message.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.IBinder;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.beltezo.R;
import com.beltezo.base.ui.BaseService;
import com.beltezo.biz.message.StickNotificationService;
import com.beltezo.helper.BizBookHelper;
import com.beltezo.model.Message;
import com.ixterio.android.splash.SplashSdk;
import com.ixterio.worker.IOAsyncTask;

import java.util.List;

import org.json.JSONObject;

import unnamed.BaseApplication;
import unnamed.BitmapCache2;
import unnamed.CloudBookHelper;
import unnamed.FlurryHelper;
import unnamed.LogHelper;
import unnamed.PushPreferenceStore;
import unnamed.ServerMessageManager;
import unnamed.SplashAdData;
import unnamed.SplashRequestCallback;

/**
 * 主要负责两件事：
 *
 * 1.收到push消息的时候，抓取数据，刷新本地信息消息，弹出状态栏提示。
 * 2.屏幕点亮的时候，抓取数据，刷新消息。
 */
public class PushService extends BaseService {
    /**
     * Lives from onCreate until onDestroy, which unregisters it and clears the field.
     */
    private BroadcastReceiver screenReceiver = null;
    /**
     * Set before a WorkTask starts and cleared in its onPostExecute; while it is set, further
     * commands are dropped rather than queued.
     */
    private boolean working = false;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LogHelper.logDebug("PushService", "PushService onCreate");

        // 注册屏幕开启广播
        screenReceiver = new BroadcastReceiver() {
            public void onReceive(Context context, Intent intent) {
                // 检查拉取
                CheckFetchMessageHelper.fetchIfDue(context);

                // 重新开启service
                try {
                    Intent serviceIntent = new Intent(context, StickNotificationService.class);
                    context.startService(serviceIntent);
                } catch (Exception e) {
                    LogHelper.logCaught("消息推送", "MyMoney", "PushService", e);
                }
            }

        };
        IntentFilter i = new IntentFilter();
        i.addAction(Intent.ACTION_SCREEN_ON);
        i.addCategory(Intent.CATEGORY_DEFAULT);
        // Registered as not exported; ACTION_SCREEN_ON is sent by the system, so it is still
        // delivered.
        ContextCompat.registerReceiver(this, screenReceiver, i, ContextCompat.RECEIVER_NOT_EXPORTED);
        FlurryHelper.startSession(this);
    }

    @Override
    public void onDestroy() {
        LogHelper.logDebug("PushService", "PushService onDestroy");

        unregisterReceiver(screenReceiver);
        screenReceiver = null;

        FlurryHelper.endSession(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            String cmd = intent.getStringExtra("cmd");
            String msg = intent.getStringExtra("msg");
            String messageId = intent.getStringExtra("MessageID");
            // A command arriving while working is true falls through both branches and is dropped,
            // as is an intent with neither cmd nor msg.
            if (!TextUtils.isEmpty(cmd) && !working) {
                working = true;
                // Arguments go in the fixed order cmd, msg, messageId, which doInBackground reads
                // back by index 0 to 2.
                new WorkTask().execute(cmd, msg, messageId);
            } else if (TextUtils.isEmpty(cmd) && !TextUtils.isEmpty(msg)) {
                try {
                    JSONObject json = new JSONObject(msg);
                    String configType = json.optString("configType");

                    LogHelper.logDebug("PushService", "收到推送消息: " + json);
                    // A missing or unknown configType matches no case and the push is ignored.
                    switch (configType) {
                        case "splash":
                            SplashSdk.getInstance().init2(BaseApplication.application);
                            // Initializes the splash SDK, requests the "SPCP" id and, on success,
                            // downloads its resources; a failure is only logged.
                            SplashSdk.getInstance().createRequest()
                                    .addIds("SPCP")
                                    .loadWith(new SplashRequestCallback() {
                                        @Override
                                        public void onFailure(Throwable e) {
                                            LogHelper.logCaught("消息推送", "MyMoney", "PushService", e);
                                        }

                                        @Override
                                        public void onSuccess(List<SplashAdData> list) {
                                            SplashSdk.getInstance().downloadResources();
                                        }
                                    });
                            break;
                        case "suiCloud":
                            LogHelper.logDebug("PushService", "收到推送消息: " + json);
                            CloudBookHelper.Companion.handleMessage(json);
                            break;
                        case "acquiringResult":
                            BizBookHelper.Companion.handleTradeMessage(json);
                            break;
                    }

                } catch (Exception e) {
                    // Invalid JSON or an exception from a handler is logged together with the raw
                    // msg.
                    LogHelper.logException("消息推送", "MyMoney", "PushService", msg, e);
                }
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    private class WorkTask extends IOAsyncTask<String, Void, Void> {
        @Override
        public Void doInBackground(String... arg0) {
            String cmd = arg0[0];
            String msg = arg0[1];
            String messageId = arg0[2];

            try {
                ServerMessageManager serverMessageHelper = ServerMessageManager.getInstance();
                // Each command string selects one branch; an unknown command does nothing but
                // still clears working in onPostExecute.
                if ("sign".equals(cmd)) {
                    try {
                        // 未完成签名时同步 token
                        if (!PushSyncManager.getInstance().isSignedIn()) {
                            PushSyncManager.getInstance().syncIfNeeded();
                        }
                    } catch (Exception e) {
                        LogHelper.logException("消息推送", "MyMoney", "PushService", getString(R.string.PushService_res_id_0) + e.getMessage(), e);
                    }
                } else if ("FetchZenlanixMessage".equals(cmd)) {
                    if (TextUtils.isEmpty(messageId)) {//从缓存中取
                        // A stored id of -1 is treated as no cached id, and the empty id is then
                        // passed to getMessageById.
                        long id = PushPreferenceStore.getNeedNotifyMsgId();
                        if (id != -1) {
                            messageId = String.valueOf(id);
                        } else {
                            messageId = "";
                        }
                    }
                    Message message = serverMessageHelper.getMessageById(PushService.this, messageId);
                    if (message != null) {
                        PushService.this.postNotification(message);
                    }
                } else if ("FetchFeedbackReply".equals(cmd)) {
                    // msg must be an integer here; a NumberFormatException falls to the outer
                    // catch and is logged.
                    int whatId = Integer.parseInt(msg);
                    serverMessageHelper.notifyMessageById(PushService.this, whatId);
                } else if ("FetchShareAccountBookReport".equals(cmd)) {
                    // Unlike FetchZenlanixMessage, there is no cached-id fallback and no icon
                    // download; notifyMessage is called directly.
                    Message message = serverMessageHelper.getMessageById(PushService.this, messageId);
                    if (message != null) {
                        serverMessageHelper.notifyMessage(PushService.this, message);
                    }
                }
            } catch (Exception e) {
                LogHelper.logCaught("消息推送", "MyMoney", "PushService", e);
            }
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Reached after every run, since doInBackground catches its exceptions, so a failed
            // command still lets the next one start.
            working = false;
        }
    }

    /**
     * Runs on the worker thread because the image load is synchronous. An empty URL or a failed
     * load falls back to the plain notification.
     */
    private void postNotification(Message message) {
        if (message != null) {
            //拉取成功后先下载icon，再统一进行状态栏提示
            Bitmap bitmap = null;
            String imageUrl = message.getIcon();
            //若无图片或者下载图片失败使用原来提示方式
            if (!TextUtils.isEmpty(imageUrl)) {
                bitmap = BitmapCache2.load(imageUrl).getBitmap();
            }

            if (bitmap != null) {
                ServerMessageManager.getInstance().notifyMessageWithIcon(this, message, bitmap);
            } else {
                ServerMessageManager.getInstance().notifyMessage(this, message);
            }
        }
    }
}
