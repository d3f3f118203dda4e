/*
 * Shows the current account book's name and an invite code passed in through the "inviteCode"
 * extra, and lets the user send the code by mail or SMS or copy it. onCreate rejects a missing or
 * empty code before wiring any buttons, then refreshBookInfo fills the two labels. The share paths
 * build their text from codeView and from a book name fetched fresh on each call.
 */
package com.beltezo.biz.setting.common;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.beltezo.base.ui.BaseToolBarActivity;
import com.beltezo.bookop.R;
import com.beltezo.model.AccountBookVo;

import unnamed.AccountBookManager;
import unnamed.ToastUtils;

/**
 * 用于向手机邮箱分享邀请码的页面
 */
public class InviteMemberActivity extends BaseToolBarActivity {
    public TextView accountBookNameView;
    public TextView codeView;
    public Button mailButton;
    public Button smsButton;
    public Button clipboardButton;
    public String inviteCode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.invite_member_activity);

        accountBookNameView = (TextView) findViewById(R.id.acc_book_name_tv);
        codeView = (TextView) findViewById(R.id.code_tv);
        mailButton = (Button) findViewById(R.id.mail_btn);
        smsButton = (Button) findViewById(R.id.sms_btn);
        clipboardButton = (Button) findViewById(R.id.clipboard_btn);

        // AccountInviteActivity supplies this extra from its confirm dialog.
        inviteCode = getIntent().getStringExtra("inviteCode");
        // A null or empty code ends the activity, and the return skips listener setup and
        // refreshBookInfo.
        if (TextUtils.isEmpty(inviteCode)) {
            ToastUtils.show(getString(R.string.mymoney_common_res_id_59));
            finish();
            return;
        }

        setBackTitle2(getString(R.string.InviteMemberActivity_res_id_1));
        mailButton.setOnClickListener(this);
        smsButton.setOnClickListener(this);
        clipboardButton.setOnClickListener(this);
        refreshBookInfo();
    }

    public final void refreshBookInfo() {
        AccountBookManager abManager = AccountBookManager.getInstance();
        AccountBookVo bookVo = abManager.getCurrentAccountBook();

        // The book name is put into a format string resource.
        accountBookNameView.setText(String.format(getString(R.string.InviteMemberActivity_res_id_2), bookVo.getAccountBookName()));
        codeView.setText(inviteCode);
    }

    /**
     * 通过邮件分享
     */
    public final void shareByMail() {
        // Wrapped in a chooser, so the user picks the mail app each time.
        Intent intent = new Intent(Intent.ACTION_SEND, Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_SUBJECT, buildMailSubject());
        intent.putExtra(Intent.EXTRA_TEXT, buildInviteText());
        intent.setType("message/rfc822");
        startActivity(Intent.createChooser(intent, getString(R.string.InviteMemberActivity_res_id_16)));
    }

    public final void shareBySms() {
        // The bare "smsto:" URI sets no recipient, so the user chooses one in the SMS app.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
        intent.putExtra("sms_body", buildInviteText());
        startActivity(intent);
    }

    public final String buildMailSubject() {
        return String.format(getString(R.string.InviteMemberActivity_res_id_3), getBookName());
    }

    public final String buildInviteText() {
        // Reads the code back from codeView, which refreshBookInfo set to inviteCode, so mail and
        // SMS send the same text.
        return getString(R.string.InviteMemberActivity_body_text, getBookName(), codeView.getText().toString());
    }

    public final String getBookName() {
        // Looks up the current book on every call instead of caching it.
        return AccountBookManager.getInstance().getCurrentAccountBook().getAccountBookName();
    }

    public final void copyInviteCode() {
        String inviteCode = codeView.getText().toString();
        ClipboardManager cm = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        // Copies the displayed code, replacing whatever plain text the clipboard held.
        cm.setText(inviteCode);
        ToastUtils.show(getString(R.string.InviteMemberActivity_res_id_17));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Clicks from any other view are ignored here.
        if (id == R.id.mail_btn) {
            shareByMail();
        } else if (id == R.id.sms_btn) {
            shareBySms();
        } else if (id == R.id.clipboard_btn) {
            copyInviteCode();
        }
    }
}
