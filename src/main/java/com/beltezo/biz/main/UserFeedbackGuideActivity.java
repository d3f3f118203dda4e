/*
 * Shows a prompt with two actions, close or send feedback. Every exit sets a result and finishes.
 * The feedback action first opens the settings feedback screen, and the back key is handled the
 * same way as close.
 */
package com.beltezo.biz.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.beltezo.R;
import com.beltezo.base.ui.BaseActivity;
import com.beltezo.biz.setting.SettingFeedbackActivity;

/**
 * 用户反馈引导页
 */
public class UserFeedbackGuideActivity extends BaseActivity implements View.OnClickListener {
    public TextView closeTv;
    public TextView feedbackTv;

    public final void finishWithResult(boolean isCanBack) {
        // true maps to RESULT_CANCELED and false to RESULT_OK. Every call in this class passes
        // true, so callers always receive RESULT_CANCELED.
        setResult(isCanBack ? RESULT_CANCELED : RESULT_OK);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.user_feedback_guide_activity);

        closeTv = (TextView) findViewById(R.id.close_tv);
        feedbackTv = (TextView) findViewById(R.id.feedback_tv);

        closeTv.setOnClickListener(this);
        feedbackTv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        if (vId == R.id.close_tv) {
            finishWithResult(true);
        } else if (vId == R.id.feedback_tv) {
            // The feedback screen is started before this page finishes, so it opens in its place.
            startActivity(new Intent(UserFeedbackGuideActivity.this, SettingFeedbackActivity.class));
            finishWithResult(true);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed here and ends through the same path as close, so the caller
        // receives the same result.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishWithResult(true);
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
