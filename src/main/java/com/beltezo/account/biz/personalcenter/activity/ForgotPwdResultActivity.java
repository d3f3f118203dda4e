/*
 * Shows the result of a forgotten-password email request, using the "Success" and "Email" boolean
 * and string extras. Success shows the go-to-email button and the note area. Failure shows the
 * rewrite and feedback buttons instead. Either way the address is shown in the result text with
 * every email-shaped substring coloured.
 */
package com.beltezo.account.biz.personalcenter.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beltezo.account.R;
import com.beltezo.account.biz.login.activity.BaseLoginRegisterActivity;
import com.beltezo.helper.ActivityNavHelper;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import unnamed.BaseApplication;

public class ForgotPwdResultActivity extends BaseLoginRegisterActivity {

    public TextView resultText;
    public TextView tipTextView;
    public Button rewriteButton;
    public Button gotoEmailButton;
    public Button feedbackButton;
    public LinearLayout failedBtnContainer; //发送失败后底部的按钮容器
    public LinearLayout noteContainer; //发送成功后底部的提示容器

    public boolean success = false;
    public String displayEmail;
    public String email;

    /**
     * Resolved from application resources when the class is first initialised, so the application
     * must already be set by then.
     */
    public static final String TITLE_TEXT = BaseApplication.application.getString(R.string.ForgotPwdResultActivity_res_id_0);
    public static final String DONE_TEXT = BaseApplication.application.getString(com.zenlanix.lib.base.R.string.action_done);

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.goto_email_btn) {
            openMailApp();
        } else if (id == R.id.rewrite_btn) {
            finish();
        } else if (id == R.id.feedback_btn) {
            ActivityNavHelper.openFeedback(mContext);
            finish();
            // The fade-out transition is applied right after finish so this screen leaves with
            // that animation.
            overridePendingTransition(enterAnim, android.R.anim.fade_out);
        }
    }

    @Override
    public void onRightMenuClick() {
        finish();
    }

    public final void openMailApp() {
        if (email != null && !TextUtils.isEmpty(email)) {
            String mailUrl = "http://mail." + email.substring(email.indexOf('@') + 1);
            Uri uri = Uri.parse(mailUrl);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
            finish();
            overridePendingTransition(enterAnim, android.R.anim.fade_out);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.forgot_pwd_result_activity);

        setTitleText(TITLE_TEXT);
        setRightMenuText(DONE_TEXT);
        resultText = (TextView) findViewById(R.id.forgot_pwd_result_tv);
        tipTextView = (TextView) findViewById(R.id.tip_tv);
        gotoEmailButton = (Button) findViewById(R.id.goto_email_btn);
        failedBtnContainer = (LinearLayout) findViewById(R.id.failed_btn_container_ly);
        rewriteButton = (Button) findViewById(R.id.rewrite_btn);
        feedbackButton = (Button) findViewById(R.id.feedback_btn);
        noteContainer = (LinearLayout) findViewById(R.id.note_container_ly);

        Bundle bundle = getIntent().getExtras();
        // Reads the extras bundle directly, so this screen expects to be started with extras.
        success = bundle.getBoolean("Success");
        email = bundle.getString("Email");
        if (success) {
            failedBtnContainer.setVisibility(View.GONE);
            gotoEmailButton.setVisibility(View.VISIBLE);
            noteContainer.setVisibility(View.VISIBLE);

            displayEmail = email;

            tipTextView.setVisibility(View.VISIBLE);
            tipTextView.setText(getString(R.string.ForgotPwdResultActivity_res_id_2));
        } else {
            failedBtnContainer.setVisibility(View.VISIBLE);
            gotoEmailButton.setVisibility(View.GONE);
            noteContainer.setVisibility(View.GONE);

            // Both branches show the address unchanged; they differ only in which controls and tip
            // text are visible.
            displayEmail = email;

            tipTextView.setVisibility(View.VISIBLE);
            tipTextView.setText(getString(R.string.ForgotPwdResultActivity_res_id_3));
        }

        highlightEmail(displayEmail, getResources().getColor(com.zenlanix.lib.base.R.color.new_color_text_c10));

        gotoEmailButton.setOnClickListener(this);
        rewriteButton.setOnClickListener(this);
        feedbackButton.setOnClickListener(this);
    }

    /**
     * Every match of the email pattern in the text gets its own colour span. Only the resultText
     * view is updated, and the text is set whether or not anything matched.
     */
    public void highlightEmail(String text, int color) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        Pattern pattern = Pattern.compile("\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*");
        Matcher matcher = pattern.matcher(text);
        while (matcher.find()) {
            builder.setSpan(new ForegroundColorSpan(color), matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        resultText.setText(builder);
    }
}
