/*
 * Shows a received account-book invitation and returns the user's accept or reject choice to the
 * calling activity as a result code. onCreate binds the views, records the login state and calls
 * init, which parses the inviteItem JSON extra and fills in the inviter and message texts, or
 * shows a toast and closes when parsing fails. Accepting while logged out starts a login flow with
 * request code 3. When onActivityResult sees that login succeed, it runs a sync dialog and
 * finishes with RESULT_OK only if the sync succeeds.
 */
package com.beltezo.biz.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.beltezo.R;
import com.beltezo.base.provider.AccountProvider;
import com.beltezo.base.ui.BaseActivity;
import com.beltezo.book.bookinvite.MainAccountBookManager;
import com.beltezo.helper.ActivityNavHelper;
import com.beltezo.sync.widget.SyncProgressDialog;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AccountManager;
import unnamed.EventTracker6;
import unnamed.LogHelper;
import unnamed.ToastUtils;

public class InviteShowMessageActivity extends BaseActivity implements View.OnClickListener {

    public TextView fromUserTextView;
    public TextView messageTextView;
    public Button acceptButton;
    public TextView rejectButton;

    public boolean loggedIn;
    public boolean isQrCodeInvite;

    public final String stripEmailDomain(String account) {
        if (TextUtils.isEmpty(account)) {
            return account;
        }

        if (account.indexOf('@') > 0) {
            return account.substring(0, account.indexOf('@'));
        } else {
            return account;
        }
    }

    /**
     * 扫一扫相关埋点
     */
    public final void trackQrCodeShare() {
        if (isQrCodeInvite) {
            EventTracker6.logClickEvent("微信扫一扫_共享账本邀请二维码");
        }
    }

    public final void init() {

        String inviteItem = getIntent().getStringExtra("inviteItem");

        MainAccountBookManager.InviteParams inviteParams = null;
        // A malformed JSON string is logged and leaves inviteParams null, which the check below
        // turns into a toast and finish.
        try {
            inviteParams = MainAccountBookManager.InviteParams.fromJson2(new JSONObject(inviteItem));
        } catch (JSONException e) {
            LogHelper.logException("", "MyMoney", "InviteShowMessageActivity", getString(R.string.InviteShowMessageActivity_res_id_0) + inviteItem, e);
        }

        if (null == inviteParams) {
            ToastUtils.show(getString(R.string.InviteShowMessageActivity_res_id_1));
            finish();
            return;
        }

        String fromUser = inviteParams.getInviterAccount();
        fromUser = stripEmailDomain(fromUser);

        String message = getString(R.string.InviteShowMessageActivity_res_id_2)
                + inviteParams.getAccountBookName()
                + getString(R.string.InviteShowMessageActivity_res_id_3);

        // This flag decides whether accepting logs the QR-code scan event.
        isQrCodeInvite = "qrcode".equals(inviteParams.getFrom());

        fromUserTextView.setText(fromUser);
        messageTextView.setText(message);
        acceptButton.setText(getString(R.string.mymoney_common_res_id_244));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 3 matches the login started from onClick; a failed sync leaves this screen
        // open.
        if (Activity.RESULT_OK == resultCode && requestCode == 3) {
            new SyncProgressDialog(activity, new SyncProgressDialog.SyncResultCallback() {
                @Override
                public void onSyncFinished(boolean result) {
                    if (result) {
                        setResult(Activity.RESULT_OK);
                        finish();
                    }
                }
            }).show();
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();

        if (id == R.id.accept_btn) {
            // loggedIn is read once in onCreate, so logging in elsewhere while this screen is open
            // does not change which branch runs.
            if (!loggedIn) {

                final Intent loginIntent = new Intent();

                ActivityNavHelper.goLoginWithCallback(activity, loginIntent, 3, new AccountProvider.LoginCallback() {
                    @Override
                    public void onComplete() {

                        // Login is opened again with the extras loginIntent holds at this point,
                        // still with request code 3, so the result reaches onActivityResult.
                        ActivityNavHelper.openLoginWithArgsForResult(activity, loginIntent.getExtras(), 3);
                    }
                });

            } else {

                trackQrCodeShare();

                // A logged-in user who accepts gets RESULT_OK at once, without the sync step.
                setResult(Activity.RESULT_OK);
                finish();
            }

        } else if (id == R.id.reject_btn) {
            // Rejecting returns RESULT_CANCELED, which lets the caller tell it apart from
            // acceptance.
            setResult(Activity.RESULT_CANCELED);
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.invite_show_message_activity);
        fromUserTextView = (TextView) findViewById(R.id.from_user_tv);
        messageTextView = (TextView) findViewById(R.id.message_tv);
        acceptButton = (Button) findViewById(R.id.accept_btn);
        rejectButton = (TextView) findViewById(R.id.reject_btn);
        acceptButton.setOnClickListener(this);
        rejectButton.setOnClickListener(this);

        // Set before init and before any click can arrive, so onClick always reads a filled-in
        // value.
        loggedIn = AccountManager.hasUserAccount();

        init();
    }
}
