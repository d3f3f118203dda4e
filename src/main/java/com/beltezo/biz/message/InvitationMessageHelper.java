/*
 * Holds the accept and ignore logic for an invitation message on behalf of a host Activity, and
 * reports changes through an optional InvitationCallback instead of touching views. The
 * constructor rejects a null activity or message and creates the Handler that every callback is
 * posted to. For type 10 messages, acceptInvitation leads to joinAccountBook and JoinTask.
 * JoinTask joins by invite code, passes join errors to onJoinStatus, records handle result 2, adds
 * the book locally when it is missing and starts a sync dialog. finishWithResult and the ignore
 * path end the host activity.
 */
package com.beltezo.biz.message;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;

import com.beltezo.R;
import com.beltezo.base.task.AsyncBackgroundTask;
import com.beltezo.book.MyMoneyAccountBookManager;
import com.beltezo.book.bookinvite.MainAccountBookManager;
import com.beltezo.model.AccountBookVo;
import com.beltezo.model.Message;
import com.beltezo.sync.manager.AccountBookSyncManager.SyncTask;
import com.beltezo.sync.widget.SyncProgressDialog;

import java.util.ArrayList;

import org.json.JSONObject;

import unnamed.BookStorage;
import unnamed.AccountManager;
import unnamed.MainActivityNavigator;
import unnamed.AdSlotInfo;
import unnamed.BaseApplication;
import unnamed.BookServiceHolder;
import unnamed.LogHelper;
import unnamed.ProgressDialog2;
import unnamed.ToastUtils;

/**
 * 邀请消息帮助类
 */
public class InvitationMessageHelper {
    public Activity activity;
    public Message message;
    public InvitationCallback listener;
    /**
     * Created in the constructor without an explicit Looper, so it posts to the constructing
     * thread's looper. Callbacks fired from JoinTask's background thread depend on it to reach
     * that thread.
     */
    public Handler handler;

    public interface InvitationCallback {
        void onMessageUpdated(Message message);
        void onJoinStatus(String status, String info);
    }

    /**
     * The activity and message are required, and each null check throws with a message from string
     * resources. The listener may be null, in which case the notify methods post nothing.
     */
    public InvitationMessageHelper(Activity activity, Message message, InvitationCallback listener) {
        if (activity == null) {
            throw new IllegalArgumentException(BaseApplication.application.getString(R.string.InvitationMessageHelper_res_id_0));
        }
        if (message == null) {
            throw new IllegalArgumentException(BaseApplication.application.getString(R.string.InvitationMessageHelper_res_id_1));
        }
        this.activity = activity;
        this.message = message;
        this.listener = listener;
        this.handler = new Handler();
    }

    /**
     * A nonzero handle result gives RESULT_OK with messageId and messageHandleResult, and 0 gives
     * RESULT_CANCELED. The host activity finishes 500 ms later on the handler.
     */
    public final void finishWithResult(){
        if (message.getHandleResult() != 0) {
            Intent intentData = new Intent();
            intentData.putExtra("messageId", message.getId());
            intentData.putExtra("messageHandleResult", message.getHandleResult());
            activity.setResult(Activity.RESULT_OK, intentData);
        } else {
            activity.setResult(Activity.RESULT_CANCELED);
        }
        // 延迟关闭界面
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                activity.finish();
            }
        }, 500L);
    }

    /**
     * Only type 10 starts a join. Other types finish with the current result.
     */
    public void acceptInvitation() {
        if (message.getType() != 10) {
            finishWithResult();
        } else {
            joinAccountBook();
        }
    }

    /**
     * For type 10, the message is set to result 1 and passed to the message service, and the
     * listener is told. The activity then finishes at once through activity.finish(), without the
     * result intent or delay of finishWithResult.
     */
    public void ignoreInvitation() {
        if (message.getType() != 10) {
            finishWithResult();
        } else {
            // 置消息为已忽略
            message.setHandleResult(1);
            BookServiceHolder.getDefault().getMessageService().isMessageSent(message);

            // 刷新界面
            notifyMessageUpdated(message);

            // 结束界面
            activity.finish();
        }
    }

    /**
     * An empty invitation_code shows a toast and falls back to ignoreInvitation. Null extra params
     * do nothing.
     */
    public final void joinAccountBook() {
        JSONObject paramsObject = message.getExtraParams();
        if (paramsObject != null) {
            String inviteCode = paramsObject.optString("invitation_code");
            if (!TextUtils.isEmpty(inviteCode)) {
                LogHelper.logDebug("InvitationMessageHelper", "Invite code: " + inviteCode);
                new JoinTask(activity).execute(inviteCode);
            } else {
                ToastUtils.show(BaseApplication.application.getString(R.string.mymoney_common_res_id_248));
                //InviteCode为空的消息内容，忽略
                ignoreInvitation();
            }
        }
    }

    /**
     * Posts to the handler so the listener runs on the handler's thread, even when called from a
     * background task.
     */
    public final void notifyMessageUpdated(final Message message) {
        if (listener != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onMessageUpdated(message);
                }
            });
        }
    }

    /**
     * Reached from the background join through the error listener. The post carries status and
     * info to the handler's thread.
     */
    public final void notifyJoinStatus(final String status, final String info) {
        if (listener != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onJoinStatus(status, info);
                }
            });
        }
    }

    /**
     * Follows the same flow as the activity's task, but keeps its own Activity for dialogs and
     * navigation. On failure it only shows a toast and does not close the screen.
     */
    public class JoinTask extends AsyncBackgroundTask<String, Integer, SyncTask> {

        public Activity activity;
        public ProgressDialog2 progressDialog;
        public String errorMessage;

        public JoinTask(Activity activity) {
            this.activity = activity;
        }

        @Override
        public void onPreExecute() {
            progressDialog = ProgressDialog2.createWithMessage(activity, BaseApplication.application.getString(R.string.mymoney_common_res_id_438));
        }

        @Override
        public SyncTask doInBackground(String... params) {
            String accountName = AccountManager.getAccountName();
            String inviteCode = params[0];

            try {
                // 申请加入共享账本
                MainAccountBookManager.OnInviteErrorListener joinErrorListener = null;
                if (listener != null) {
                    joinErrorListener = new MainAccountBookManager.OnInviteErrorListener() {
                        @Override
                        public void onError(String status, String info) {
                            notifyJoinStatus(status, info);
                        }
                    };
                }
                // An exception here skips the state change and goes to the catch, which stores the
                // exception message and returns null.
                AdSlotInfo accountBookInfo = MainAccountBookManager.getInstance().joinWithCallback(inviteCode, joinErrorListener);

                // 更新消息状态
                message.setHandleResult(2);
                BookServiceHolder.getDefault().getMessageService().isMessageSent(message);

                // 插入账本信息
                AccountBookVo accountBook = BookStorage.getInstance(accountName).getAccountBookById(accountBookInfo.getSlotId());
                if (accountBook == null) {
                    MyMoneyAccountBookManager accountBookManager = MyMoneyAccountBookManager.getInstance();
                    accountBook = new AccountBookVo(accountBookInfo.getFormat(), unnamed.AccountBookService.INSTANCE.createBookFilePath(false), accountName);
                    accountBook.setAccountBookCover(accountBookInfo.getSubtitle());
                    accountBook.setAccountBookTemplate(accountBookInfo.getSlotName());
                    accountBook.setDefaultForShareAccount(accountBookInfo.isVisible());
                    accountBook.setShareAccount(accountBookInfo.getExtra());
                    accountBook.setSyncAccountBookID(accountBookInfo.getSlotId());
                    accountBook.setType(accountBookInfo.getType());
                    accountBook.setDownloadFromServer(true);
                    accountBookManager.addAccountBook(accountBook, false);
                }

                SyncTask syncTask = new SyncTask();
                syncTask.setAccount(accountName);
                syncTask.addSyncAccountBook(accountBook);
                return syncTask;
            } catch (Exception e) {
                LogHelper.logCaught("", "MyMoney", "InvitationMessageHelper", e);
                errorMessage = e.getMessage();
                return null;
            }
        }

        @Override
        public void onPostExecute(SyncTask result) {
            // The dialog is dismissed only while it is showing and the activity is not finishing.
            // The field is cleared either way.
            if (progressDialog != null && progressDialog.isShowing() && !activity.isFinishing()) {
                progressDialog.dismiss();
            }
            progressDialog = null;
            // 刷新界面
            notifyMessageUpdated(message);

            // On failure, errorMessage is shown as a toast and the host activity stays open.
            if (result == null) {
                ToastUtils.show(errorMessage);
            } else {
                ArrayList<SyncTask> taskList = new ArrayList<SyncTask>(1);
                taskList.add(result);
                // The sync dialog receives the single task. Its callback runs whatever the success
                // flag is.
                SyncProgressDialog syncProgressDialog = new SyncProgressDialog(activity, taskList, new SyncProgressDialog.SyncResultCallback() {
                    @Override
                    public void onSyncFinished(boolean success) {
                        dismissProgressDialog();
                    }
                });
                syncProgressDialog.show();
            }
        }

        /**
         * Runs when the sync dialog reports completion and opens the main screen through the
         * password check.
         */
        public final void dismissProgressDialog() {
            MainActivityNavigator.startMainWithPwdCheck(activity);
        }
    }
}
