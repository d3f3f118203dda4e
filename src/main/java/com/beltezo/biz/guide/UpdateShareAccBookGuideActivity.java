/*
 * Shows a prompt about updating a shared account book and reports the user's choice back to the
 * screen that started it. onCreate reads the book passed in under "account_book_vo" and points the
 * three text views at one click handler. Every path ends in setResultAndFinish, which either
 * returns RESULT_OK with a "choice" string and the book, or returns RESULT_CANCELED with no data.
 */
package com.beltezo.biz.guide;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.beltezo.R;
import com.beltezo.base.ui.BaseActivity;
import com.beltezo.model.AccountBookVo;

/**
 * 共享账本更新提醒界面
 */
public class UpdateShareAccBookGuideActivity extends BaseActivity implements View.OnClickListener {
    public TextView updateAccBookTv;
    public TextView noLongerRemindTv;
    public TextView ignoreTv;

    /**
     * Read from the launching intent in onCreate and may be null when the caller passed none; the
     * result intent then simply leaves it out.
     */
    public AccountBookVo accountBookVo;

    public final void setResultAndFinish(boolean isOk, String choice) {
        if (isOk) {
            Intent intent = new Intent();
            if (accountBookVo != null) {
                intent.putExtra("account_book_vo", accountBookVo);
            }
            // The caller tells the buttons apart by this string alone: "update_accbook",
            // "no_longer_remind" or "ignore".
            intent.putExtra("choice", choice);
            setResult(RESULT_OK, intent);
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        if (vId == R.id.update_accbook_tv) {
            setResultAndFinish(true, "update_accbook");
        } else if (vId == R.id.no_longer_remind_tv) {
            setResultAndFinish(true, "no_longer_remind");
        } else if (vId == R.id.ignore_tv) {
            setResultAndFinish(true, "ignore");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.update_share_accbook_guide_activity);

        accountBookVo = getIntent().getParcelableExtra("account_book_vo");

        updateAccBookTv = findViewById(R.id.update_accbook_tv);
        noLongerRemindTv = findViewById(R.id.no_longer_remind_tv);
        ignoreTv = findViewById(R.id.ignore_tv);

        updateAccBookTv.setOnClickListener(this);
        noLongerRemindTv.setOnClickListener(this);
        ignoreTv.setOnClickListener(this);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is the only path that gives RESULT_CANCELED, since all three buttons return
        // RESULT_OK; returning true keeps the default back handling from also running.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResultAndFinish(false, null);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
