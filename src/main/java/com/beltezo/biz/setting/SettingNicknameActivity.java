/*
 * Lets the user edit their nickname with a live "n/10" length counter and saves it to the account
 * in the background. onCreate sets the 10-character limit and init fills the field from the
 * "nickname" intent extra. Pressing the save menu item runs validateAndSave, which stops at the
 * first failing check (empty, over the limit, shorter than 3, or unchanged) and otherwise starts
 * SaveNickNameTask. On success the task returns the new name to the caller under "nickName" with
 * RESULT_OK and closes the screen.
 */
package com.beltezo.biz.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.TextView;

import com.beltezo.R;
import com.beltezo.base.ui.BaseToolBarActivity;
import com.beltezo.widget.LengthLimitEditText;
import com.ixterio.worker.IOAsyncTask;

import unnamed.AccountManager;
import unnamed.ProgressDialog2;
import unnamed.ToastParams;
import unnamed.ToastUtils;
import unnamed.UserNicknameUpdater;
import unnamed.LogHelper;

/**
 * 用户昵称设置
 *
 */

public class SettingNicknameActivity extends BaseToolBarActivity {
    private LengthLimitEditText nameEt;
    private TextView lengthTv;

    /**
     * Value passed in by the caller; used for the first counter text and for the "unchanged"
     * check.
     */
    private String originalNickname;
    /**
     * Set in validateAndSave before the task starts, then read by the task both for the upload and
     * for the result intent.
     */
    private String newNickname;

    @Override
    public void onCustomMenuClick(ToastParams param) {
        super.onCustomMenuClick(param);
        validateAndSave();
    }

    private void init() {
        //从intent中获取当前昵称
        originalNickname = getIntent().getStringExtra("nickname");
        // The counter is set before the listener is added, so it shows the starting length, e.g. a
        // 4-letter name shows "4/10".
        lengthTv.setText(originalNickname.length() + "/10");
        nameEt.setIgnoreCheck(true);
        nameEt.setText(originalNickname);

        nameEt.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Updates the counter on every edit, using the new text length.
                lengthTv.setText(s.length() + "/10");
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_nickname_activity);

        nameEt = findViewById(R.id.name_et);
        // Sets the 10-character limit that isExceeded() checks in validateAndSave and that matches
        // the "/10" in the counter.
        nameEt.setMaxLength(10);
        nameEt.setShowTip(true);
        lengthTv = findViewById(R.id.name_length_tv);

        setMenuTitle(getString(R.string.mymoney_common_res_id_127));
        setMenuIconRes(com.zenlanix.lib.base.R.drawable.icon_actionbar_save);

        // Needs nameEt and lengthTv, so it must run after they are found above.
        init();

        nameEt.requestFocus();
        setBackTitle2(getString(R.string.SettingNicknameActivity_res_id_1));
    }

    /**
     * 校验并保存修改
     */
    private void validateAndSave() {
        // Checks run in order and stop at the first failure with a toast, e.g. "ab" passes the
        // empty and limit checks but fails the minimum of 3 characters.
        newNickname = nameEt.getText().toString();
        if (TextUtils.isEmpty(newNickname)) {
            ToastUtils.show(getString(R.string.SettingNicknameActivity_res_id_2));
            return;
        } else if (nameEt.isExceeded()) {
            ToastUtils.show(getString(R.string.SettingNicknameActivity_res_id_3));
            return;
        } else if (newNickname.length() < 3) {
            ToastUtils.show(getString(R.string.SettingNicknameActivity_res_id_4));
            return;
        } else if (newNickname.equals(originalNickname)) {
            ToastUtils.show("修改前后昵称相同");
            return;
        }

        new SaveNickNameTask().execute();
    }

    /**
     * 保存用户昵称任务
     *
     */
    class SaveNickNameTask extends IOAsyncTask<Void, Void, String> {
        /**
         * Created in onPreExecute and dismissed in onPostExecute.
         */
        private ProgressDialog2 progressDialog;

        /**
         * Set only when an exception is caught, so a plain "fail" returned by the updater shows no
         * toast.
         */
        private String errorMessage = "";

        @Override
        public String doInBackground(Void... voids) {
            try {
                // Sends the new nickname for the current account name; "ok" or "fail" is the only
                // result onPostExecute acts on.
                if (UserNicknameUpdater.updateNickname(AccountManager.getAccountName(), newNickname)) {
                    return "ok";
                } else {
                    return "fail";
                }
            } catch (Exception e) {
                LogHelper.logCaught("", "MyMoney", "SettingNicknameActivity", e);
                errorMessage = e.getMessage();
                return "fail";
            }
        }

        @Override
        public void onPostExecute(String result) {
            super.onPostExecute(result);

            // The dialog is dismissed only while the activity is still alive; the reference is
            // cleared either way.
            if (!isFinishing()) {
                progressDialog.dismiss();
            }
            progressDialog = null;

            if ("ok".equals(result)) {
                Intent intent = new Intent();
                // The key here is "nickName", while the incoming value is read from "nickname".
                intent.putExtra("nickName", newNickname);
                setResult(Activity.RESULT_OK, intent);
                finish();
            } else if (!TextUtils.isEmpty(errorMessage)) {
                ToastUtils.show(errorMessage);
            }
        }

        @Override
        public void onPreExecute() {
            progressDialog = ProgressDialog2
                    .createWithMessage(activity, getString(R.string.SettingNicknameActivity_res_id_5));
            super.onPreExecute();
        }
    }
}
