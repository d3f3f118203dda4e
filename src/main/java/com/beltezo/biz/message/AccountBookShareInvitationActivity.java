/*
 * Shows a shared-account-book invitation message, passed in the intent under "message", and lets
 * the user ignore or accept it. onCreate binds the views and renders the message. The two buttons
 * go through onClick to ignoreInvitation or acceptInvitation, and only a type 10 message goes
 * further, to joinAccountBook, which runs JoinTask in the background. JoinTask joins by invite
 * code, records handle result 2, adds the book locally if it is missing and hands a SyncTask to a
 * SyncProgressDialog. Every path shares the message field, whose handle result decides both the
 * status text and the result that finish reports to the caller.
 */
package com.beltezo.biz.message;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.beltezo.R;
import com.beltezo.base.task.AsyncBackgroundTask;
import com.beltezo.base.ui.BaseActivity;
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
import unnamed.BookServiceHolder;
import unnamed.LogHelper;
import unnamed.ProgressDialog2;
import unnamed.ToastUtils;

/**
 * 共享账本邀请-邀请消息控制类
 */
public class AccountBookShareInvitationActivity extends BaseActivity implements
        View.OnClickListener {

    private static final String TAG = "AccountBookShareInvitationActivity";
    public TextView titleView;
    public View separatorView;
    public TextView contentView;
    public LinearLayout buttonContainer;
    public Button acceptButton;
    public TextView statusView;

    /**
     * Parcelable read from the launching intent. onCreate finishes early when it is absent, and
     * the other methods read it without a null check.
     */
    public Message message;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_book_share_invitation_activity);

        titleView = (TextView) findViewById(R.id.message_title_tv);
        separatorView = findViewById(R.id.message_separate_line);
        contentView = (TextView) findViewById(R.id.message_content_tv);
        buttonContainer = (LinearLayout) findViewById(R.id.button_container_ly);
        Button ignoreButton = (Button) findViewById(R.id.ignore_btn);
        acceptButton = (Button) findViewById(R.id.accept_btn);
        statusView = (TextView) findViewById(R.id.status_tv);

        ignoreButton.setOnClickListener(this);
        acceptButton.setOnClickListener(this);

        // A missing message ends the activity before any view is filled in. finish then reports
        // RESULT_CANCELED because message is null.
        message = getIntent().getParcelableExtra("message");
        if (message == null) {
            LogHelper.logDebug(TAG, "EXTRA_KEY_MESSAGE parameter is null");
            finish();
            return;
        }
        // Type 11 messages get their own pair of button labels. Their clicks still only finish,
        // because the accept and ignore paths act only on type 10.
        if (message.getType() == 11) {
            ignoreButton.setText(getString(R.string.mymoney_common_res_id_243));
            acceptButton.setText(getString(R.string.mymoney_common_res_id_244));
        }
        refreshMessageView();
    }

    /**
     * Any type other than 10 just closes the screen with the current result. Type 10 starts the
     * join.
     */
    public final void acceptInvitation() {
        if (message.getType() != 10) {
            finish();
        } else {
            joinAccountBook();
        }
    }

    /**
     * For type 10, handle result 1 goes to the message service and the status view shows the
     * matching text. finish then reports RESULT_OK with result 1.
     */
    public final void ignoreInvitation() {
        if (message.getType() != 10) {
            finish();
        } else {
            // 置消息为已忽略
            message.setHandleResult(1);
            BookServiceHolder.getDefault().getMessageService().isMessageSent(message);

            // 刷新界面
            refreshStatusView();
            finish();
        }
    }

    /**
     * Reads invitation_code from the message's extra params. An empty code shows a toast and falls
     * back to ignoreInvitation, which marks the message with result 1. When the params are null
     * nothing happens, so the accept button stays disabled from onClick.
     */
    public final void joinAccountBook() {
        JSONObject paramsObject = message.getExtraParams();
        if (paramsObject != null) {
            String inviteCode = paramsObject.optString("invitation_code");
            if (!TextUtils.isEmpty(inviteCode)) {
                LogHelper.logDebug(TAG, "Invite code: " + inviteCode);
                new JoinTask()
                        .execute(inviteCode);
            } else {
                ToastUtils.show(getString(R.string.mymoney_common_res_id_248));
                //InviteCode为空的消息内容，忽略
                ignoreInvitation();
            }
        }
    }

    /**
     * A blank title hides both the title and its separator line. Handle result 0 means the message
     * is still open, so the buttons are shown. Any other value swaps the buttons for the status
     * text.
     */
    public final void refreshMessageView() {
        String title = message.getTitle();
        if (TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.GONE);
            separatorView.setVisibility(View.GONE);
        } else {
            titleView.setText(title);
        }
        contentView.setText(message.getContent());

        if (message.getHandleResult() == 0) {
            buttonContainer.setVisibility(View.VISIBLE);
            statusView.setVisibility(View.GONE);
        } else {
            refreshStatusView();
        }
    }

    /**
     * Results 1, 2 and 3 each pick a status string, and any other value keeps the previous text.
     * The message is passed to the message service on every call, including from onCreate for a
     * message that is already handled.
     */
    public final void refreshStatusView() {
        buttonContainer.setVisibility(View.GONE);
        statusView.setVisibility(View.VISIBLE);

        switch (message.getHandleResult()) {
            case 1:
                statusView.setText(getString(R.string.mymoney_common_res_id_245));
                break;
            case 2:
                statusView.setText(getString(R.string.mymoney_common_res_id_247));
                break;
            case 3:
                statusView.setText(getString(R.string.mymoney_common_res_id_246));
                break;
        }
        BookServiceHolder.getDefault().getMessageService().isMessageSent(message);
    }

    public final void dismissProgressDialog() {
        // Called when the sync dialog reports completion, whether or not the sync succeeded. It
        // opens the main screen through the password check.
        MainActivityNavigator.startMainWithPwdCheck(activity);
    }

    @Override
    public void finish() {
        // Example: after ignoring, handle result 1 gives RESULT_OK with messageId and
        // messageHandleResult 1, while a still-open message gives RESULT_CANCELED. The real finish
        // runs 500 ms later through themeHelper, so the updated status stays visible briefly.
        if (message != null && message.getHandleResult() != 0) {
            Intent intentData = new Intent();
            intentData.putExtra("messageId", message.getId());
            intentData.putExtra("messageHandleResult", message.getHandleResult());
            setResult(Activity.RESULT_OK, intentData);
        } else {
            setResult(Activity.RESULT_CANCELED);
        }
        // 延迟关闭界面
        themeHelper.postDelayed(new Runnable() {
            @Override
            public void run() {
                AccountBookShareInvitationActivity.super.finish();
            }
        }, 500L);
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ignore_btn) {
            ignoreInvitation();
        } else if (id == R.id.accept_btn) {
            acceptInvitation();
            // The accept button is disabled and dimmed after the click, so a second tap cannot
            // start another join.
            setEnabledDimmed(acceptButton, false);
        }
    }

    /**
     * Runs the join off the main thread. onPreExecute builds a progress dialog, doInBackground
     * returns a SyncTask or null with errorMessage set, and onPostExecute either reports the error
     * or starts the sync.
     */
    public class JoinTask extends AsyncBackgroundTask<String, Integer, SyncTask> {

        public ProgressDialog2 progressDialog;
        public String errorMessage;

        @Override
        public void onPreExecute() {
            progressDialog = ProgressDialog2.createWithMessage(activity, getString(R.string.mymoney_common_res_id_438));
        }

        @Override
        public SyncTask doInBackground(String... params) {
            String accountName = AccountManager.getAccountName();
            String inviteCode = params[0];

            try {
                // 申请加入共享账本
                AdSlotInfo accountBookInfo = MainAccountBookManager.getInstance().joinByInviteCode(inviteCode);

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

                // The task carries the one book, new or existing, under the current account.
                SyncTask syncTask = new SyncTask();
                syncTask.setAccount(accountName);
                syncTask.addSyncAccountBook(accountBook);
                return syncTask;
            } catch (Exception e) {
                LogHelper.logCaught("", "MyMoney", TAG, e);
                errorMessage = e.getMessage();
                return null;
            }
        }

        @Override
        public void onPostExecute(SyncTask result) {
            // The dialog is dismissed only while it is still showing and the activity is not
            // finishing. The field is cleared either way.
            if (progressDialog != null && progressDialog.isShowing() && !getDialogOwnerActivity().isFinishing()) {
                progressDialog.dismiss();
            }
            progressDialog = null;
            // 刷新界面
            refreshStatusView();

            // A null result means the join or the local insert threw, so the exception text is
            // shown and the screen closes. If the failure came before the handle result was set,
            // the result is still 0, which no case in refreshStatusView matches.
            if (result == null) {
                ToastUtils.show(errorMessage);
                AccountBookShareInvitationActivity.this.finish();
            } else {
                ArrayList<SyncTask> taskList = new ArrayList<SyncTask>(1);
                taskList.add(result);
                // The sync dialog gets a one-element task list. Its callback opens the main screen
                // whatever the success flag is.
                SyncProgressDialog syncProgressDialog = new SyncProgressDialog(getSyncDialogActivity(), taskList, new SyncProgressDialog.SyncResultCallback() {
                    @Override
                    public void onSyncFinished(boolean success) {
                        dismissProgressDialog();
                    }
                });
                syncProgressDialog.show();
            }
        }

        private AppCompatActivity getDialogOwnerActivity() {
            return activity;
        }

        private AppCompatActivity getSyncDialogActivity() {
            return activity;
        }
    }
}
