/*
 * Lets the user enter a share code, asks the server for that shared book's download info in the
 * background, and opens the main screen with an import URL built from it. afterTextChanged enables
 * the join button only while the field has text. A click calls joinShareAccBook, which checks the
 * network, normalizes the code and runs DownloadShareAccBookTask. The task's result picks one of
 * four outcomes: a generic error toast, a missing-data toast, the server's own message, or
 * navigation.
 */
package com.beltezo.biz.main;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import java.util.Locale;

import com.beltezo.R;
import com.beltezo.base.task.AsyncBackgroundTask;

import unnamed.BaseApplication;
import unnamed.NetworkUtils2;
import unnamed.ProgressDialog2;
import unnamed.AccountBookShareManager;
import unnamed.ToastUtils;
import unnamed.MainActivityNavigator;

/**
 * 使用共享码加入账本（加入账本）
 */
@SuppressLint("DefaultLocale")
public class JoinShareAccBookActivity extends MainScrollOperationBaseActivity implements TextWatcher {
    public EditText inviteCodeEt;
    public Button joinBtn;

    /**
     * Keeps the normalized code so that onPostExecute can pass it again to getImportUrl.
     */
    public class DownloadShareAccBookTask extends AsyncBackgroundTask<Void, Integer, AccountBookShareManager.ShareResult> {
        public String inviteCode;
        public ProgressDialog2 progressDialog;

        public DownloadShareAccBookTask(String inviteCode) {
            this.inviteCode = inviteCode;
        }

        @Override
        public void onPreExecute() {//准备阶段，非后台线程
            progressDialog = ProgressDialog2.createWithMessage(JoinShareAccBookActivity.this, getString(R.string.mymoney_common_res_id_177));
        }

        @Override
        public AccountBookShareManager.ShareResult doInBackground(Void... paramVarArgs) {//后台异步线程
            return AccountBookShareManager.getCurrent().fetchDownloadUrl(inviteCode);
        }

        @Override
        public void onPostExecute(AccountBookShareManager.ShareResult shareResult) {//业务阶段，非后台线程
            // The dialog is dismissed only if it is still showing and the activity is not
            // finishing.
            if (progressDialog != null && progressDialog.isShowing() && !JoinShareAccBookActivity.this.isFinishing()) {
                progressDialog.dismiss();
            }
            progressDialog = null;
            // A null result gets a generic toast. A failed result shows its message only when the
            // message is non-empty, otherwise nothing is shown.
            if (shareResult == null) {
                ToastUtils.show(getString(R.string.mymoney_common_res_id_42));
            } else if (shareResult.isSuccess()) {
                String[] urlInfo = shareResult.getResult();
                // The result must hold at least two entries: index 0 is taken as the owner name
                // and index 1 as the download URL. Anything shorter shows the missing-data toast.
                if (urlInfo == null || urlInfo.length < 2) {
                    ToastUtils.show(getString(R.string.mymoney_common_res_id_179));
                    return;
                }
                String ownerName = urlInfo[0];
                String url = urlInfo[1];
                url = AccountBookShareManager.getCurrent().getImportUrl(ownerName, url, inviteCode, "inputcode", "all");
                // getImportUrl may yield an empty string, which also shows the missing-data toast
                // instead of navigating.
                if (!TextUtils.isEmpty(url)) {
                    MainActivityNavigator.startMainFromShare(JoinShareAccBookActivity.this.activity, url);
                } else {
                    ToastUtils.show(getString(R.string.mymoney_common_res_id_179));
                }
            } else if (!TextUtils.isEmpty(shareResult.getMessage())) {
                ToastUtils.show(shareResult.getMessage());
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.join_share_acc_book_activity);
        inviteCodeEt = (EditText) findViewById(R.id.invite_code_et);
        joinBtn = (Button) findViewById(R.id.join_btn);
        joinBtn.setOnClickListener(this);
        inviteCodeEt.addTextChangedListener(this);
        setBackTitle2(getString(R.string.mymoney_common_res_id_178));
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.join_btn) {
            joinShareAccBook();
        } else {
            super.onClick(view);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s.toString().length() == 0) {
            joinBtn.setEnabled(false);
        } else {
            joinBtn.setEnabled(true);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    public final void joinShareAccBook() {
        if (!NetworkUtils2.isNetworkAvailable(BaseApplication.application)) {
            showMessage(getString(R.string.mymoney_common_res_id_176));
            return;
        }
        // The code is trimmed and upper-cased with Locale.ENGLISH, so " xy9 " becomes "XY9".
        String inviteCode = inviteCodeEt.getText().toString().trim().toUpperCase(Locale.ENGLISH);
        new DownloadShareAccBookTask(inviteCode).execute();
    }
}
