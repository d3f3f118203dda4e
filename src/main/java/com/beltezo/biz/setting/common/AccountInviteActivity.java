/*
 * Collects an email address or phone number, checks it, and sends an invite to share the current
 * account book on a background task. onCreate takes the current book and wires the button and the
 * text watcher. A click runs sendInvite, which validates the input and starts InviteAccountTask.
 * The task turns every outcome into an IndexedText (0 for success, -1 for local failure, or a
 * server code), and onPostExecute branches on that index on the main thread. For codes 9 and 10 it
 * stores pendingInviteCode before showing a dialog whose confirm button hands that value to
 * InviteMemberActivity.
 */
package com.beltezo.biz.setting.common;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.beltezo.base.ui.BaseToolBarActivity;
import com.beltezo.book.bookinvite.MainAccountBookManager;
import com.beltezo.bookop.R;
import com.beltezo.exception.AccountBookException;
import com.beltezo.exception.NetworkException;
import com.beltezo.exception.ServerInterfaceException;
import com.beltezo.http.ApiError;
import com.beltezo.model.AccountBookVo;
import com.beltezo.widget.EmailAutoCompleteTextView;
import com.ixterio.worker.IOAsyncTask;

import unnamed.AccountBookManager;
import unnamed.AccountManager;
import unnamed.IndexedText;
import unnamed.LogHelper;
import unnamed.PhoneValidator;
import unnamed.ProgressDialog2;
import unnamed.SimpleTextWatcher;
import unnamed.TextContentDialog;
import unnamed.ToastUtils;

/**
 * 账本共享邀请页
 */
public class AccountInviteActivity extends BaseToolBarActivity {
    public EmailAutoCompleteTextView emailInput;
    public Button inviteButton;
    /**
     * Captured once in onCreate; InviteAccountTask sends the invite for this book rather than
     * reading the current one again.
     */
    public AccountBookVo accountBook;
    /**
     * Written only by onPostExecute for results 9 and 10, and read by the dialog's confirm button,
     * so it is set before showErrorDialog runs.
     */
    public String pendingInviteCode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_invite_activity);

        emailInput = (EmailAutoCompleteTextView) findViewById(R.id.receiver_eact);
        inviteButton = (Button) findViewById(R.id.invite_btn);
        // The activity itself is the listener; onClick routes this button to sendInvite.
        inviteButton.setOnClickListener(this);
        // Keeps inviteButton enabled only while the field holds some text.
        emailInput.addTextChangedListener(new EmailTextWatcher());

        AccountBookManager accountBookManager = AccountBookManager.getInstance();
        accountBook = accountBookManager.getCurrentAccountBook();

        // 设置标题
        setBackTitle2(getString(R.string.mymoney_common_res_id_450));
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, including a return from another screen, so the field regains focus
        // each time.
        emailInput.requestFocus();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Any other view falls through to the base class's handler.
        if (id == R.id.invite_btn) {
            sendInvite();
        } else {
            super.onClick(v);
        }
    }

    public final void sendInvite() {
        String receiverEmail = emailInput.getText().toString().trim();
        if (TextUtils.isEmpty(receiverEmail)) {
            ToastUtils.show(getString(R.string.AccountInviteActivity_res_id_1));
            return;
        }
        // Input passes if either the email check or the phone check accepts it; it warns and stops
        // only when both reject it.
        if (!PhoneValidator.isEmail(receiverEmail)
                && !PhoneValidator.isPhoneNumber(receiverEmail)) {
            ToastUtils.show(getString(R.string.AccountInviteActivity_res_id_2));
            return;
        }
        if (receiverEmail.equalsIgnoreCase(AccountManager.getAccountName())
                || receiverEmail.equalsIgnoreCase(AccountManager.getEmail())
                || receiverEmail.equalsIgnoreCase(AccountManager.getUserPhone())) {
            ToastUtils.show(getString(R.string.AccountInviteActivity_res_id_3));
            return;
        }

        // Reached only after all three checks pass; the trimmed value arrives as params[0] in
        // doInBackground.
        new InviteAccountTask().execute(receiverEmail);
    }

    public class EmailTextWatcher extends SimpleTextWatcher {
        @Override
        public void afterTextChanged(Editable s) {
            // Checks the raw text, so a field holding only spaces still enables the button; the
            // trim in sendInvite catches that case.
            if (TextUtils.isEmpty(s)) {
                inviteButton.setEnabled(false);
            } else {
                inviteButton.setEnabled(true);
            }
        }
    }

    /**
     * The result carries a status code in index and a message in text, and onPostExecute reads
     * both.
     */
    public class InviteAccountTask extends IOAsyncTask<String, Integer, IndexedText> {
        public ProgressDialog2 progressDialog;

        @Override
        public void onPreExecute() {
            // Created before the background work starts; onPostExecute dismisses it.
            progressDialog = ProgressDialog2.createWithMessage(activity, getString(R.string.AccountInviteActivity_res_id_4));
        }

        @Override
        public IndexedText doInBackground(String... params) {
            IndexedText indexedText = new IndexedText();
            // 0 means success, and it stays 0 only if sendInviteEmail returns without throwing.
            indexedText.index = 0;
            String email = params[0];
            try {
                MainAccountBookManager.getInstance().sendInviteEmail(accountBook, email);
            } catch (AccountBookException e) {
                LogHelper.logCaught("", "bookop", "AccountInviteActivity", e);
                // Local account-book and network failures use -1, so onPostExecute toasts their
                // message.
                indexedText.index = -1;
                indexedText.text = e.getMessage();
            } catch (NetworkException e) {
                LogHelper.logCaught("", "bookop", "AccountInviteActivity", e);
                indexedText.index = -1;
                indexedText.text = e.getMessage();
            } catch (ServerInterfaceException e) {
                LogHelper.logCaught("", "bookop", "AccountInviteActivity", e);
                // Server errors keep their own code: 9 and 10 get a dialog in onPostExecute, and
                // any other code is toasted.
                indexedText.index = e.getErrorCode();
                indexedText.text = e.getMessage();
            } catch (ApiError e) {
                LogHelper.logCaught("", "bookop", "AccountInviteActivity", e);
                // Only a real API error supplies a response code; otherwise the result falls back
                // to -1.
                if (e.isApiError()) {
                    indexedText.index = e.getResponseCode();
                } else {
                    indexedText.index = -1;
                }
                indexedText.text = e.getSuggestedMessage();
            } catch (Exception e) {
                LogHelper.logCaught("", "bookop", "AccountInviteActivity", e);
                indexedText.index = -1;
                indexedText.text = getString(R.string.AccountInviteActivity_res_id_5) + e.getMessage();
            }
            return indexedText;
        }

        @Override
        public void onPostExecute(IndexedText result) {
            // The dialog is dismissed only while the activity is not finishing.
            if (!isFinishing()) {
                progressDialog.dismiss();
            }
            switch (result.index) {
                case -1:
                    // Both -1 and the default branch toast the text set in doInBackground.
                    ToastUtils.show(result.text);
                    break;
                case 0:
                    ToastUtils.show(getString(R.string.AccountInviteActivity_res_id_6));
                    // On success the page closes right after the toast.
                    AccountInviteActivity.this.finish();
                    break;
                case 9:
                    // The text taken from the caught exception is kept as pendingInviteCode before
                    // result.text is replaced by a local message for the dialog.
                    pendingInviteCode = result.text;
                    result.text = getString(R.string.AccountInviteActivity_res_id_7);
                    showErrorDialog(result);
                    break;
                case 10:
                    pendingInviteCode = result.text;
                    // Same handling as code 9, but with a different dialog message.
                    result.text = getString(R.string.AccountInviteActivity_res_id_8);
                    showErrorDialog(result);
                    break;
                default:
                    ToastUtils.show(result.text);
                    break;
            }
        }

        public final void showErrorDialog(IndexedText result) {
            // Both buttons finish this activity. Confirm first opens InviteMemberActivity with
            // pendingInviteCode as the "inviteCode" extra, and that screen closes itself if the
            // value is empty.
            new TextContentDialog.TextContentDialogBuilder(AccountInviteActivity.this)
                    .setTitle(getString(com.zenlanix.lib.base.R.string.action_tip))
                    .setContent(result.text)
                    .setPositiveButton(getString(R.string.AccountInviteActivity_res_id_10), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(AccountInviteActivity.this, InviteMemberActivity.class);
                            intent.putExtra("inviteCode", pendingInviteCode);
                            AccountInviteActivity.this.startActivity(intent);
                            AccountInviteActivity.this.finish();
                        }
                    })
                    .setNegativeButton(getString(com.zenlanix.lib.base.R.string.action_back), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            AccountInviteActivity.this.finish();
                        }
                    })
                    .show();
        }
    }
}
