/*
 * Handles a login request that arrives after a QR code scan, by sending the scanned uuid to the
 * server in two steps. onCreate reads the "scan_uuid" extra, wires the buttons and, if the network
 * is up, starts PostScanResultUUIDToServerTask to report the scan. A tap on confirm starts
 * QRCodeLoginConfirmTask, which sends the uuid together with the stored token. If no token or
 * account is found, the user is sent to log in with request code 1, and onActivityResult retries
 * the confirm step. Any failure relabels the confirm button so that the next tap closes the page.
 */
package com.beltezo.biz.personalcenter.qrcode;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.beltezo.R;
import com.beltezo.base.provider.AccountProvider;
import com.beltezo.base.ui.BaseToolBarActivity;
import com.beltezo.biz.personalcenter.qrcode.QRCodeLoginApi.QRCodeLoginResult;
import com.beltezo.helper.ActivityNavHelper;
import com.ixterio.worker.IOAsyncTask;

import unnamed.AccountManager;
import unnamed.MainActivityNavigator;
import unnamed.AppPreferences;
import unnamed.BaseApplication;
import unnamed.EventTracker6;
import unnamed.LogHelper;
import unnamed.NetworkUtils2;
import unnamed.ProgressDialog2;
import unnamed.ToastUtils;

/**
 * @Description 登录二维码扫码后跳转过来的Activity页面
 */
public class QRCodeLoginActivity extends BaseToolBarActivity {

    /**
     * Set from the intent extra and checked to be non-empty before any task runs; both tasks send
     * this same value.
     */
    public String scanUuid;
    public TextView confirmButton;
    public TextView cancelButton;
    public TextView errorMsgView;
    /**
     * Written by QRCodeLoginConfirmTask on its background thread and read in its onPostExecute, so
     * a missing token can be told apart from a failed request.
     */
    public boolean tokenReady;

    /**
     * 初始化View
     */
    public final void initViews() {
        // Must run after setContentView, otherwise findViewById finds nothing; the activity itself
        // is the click listener and onClick dispatches by view id.
        confirmButton = (Button) findViewById(R.id.login_confirm_btn);
        cancelButton = (Button) findViewById(R.id.cancel_btn);
        errorMsgView = (TextView) findViewById(R.id.error_msg_tv);

        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 matches the one passed when the confirm task opens login. A successful
        // login retries the confirm step without another tap, and loginSuccess false closes the
        // page. Any other result code leaves the page as it is.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            boolean isLoginSuccess = data.getBooleanExtra("loginSuccess", false);
            if (isLoginSuccess) {
                new QRCodeLoginConfirmTask().execute();
            } else {
                this.finish();
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int i = v.getId();
        if (i == R.id.login_confirm_btn) {
            // After any failure both tasks set the confirm label to this same resource string, so
            // matching it means the button now closes the page instead of confirming.
            if (getString(R.string.mymoney_common_res_id_392).equals(confirmButton.getText())) {
                finish();
            } else {
                EventTracker6.logClick(getString(R.string.QRCodeLoginActivity_res_id_4));
                new QRCodeLoginConfirmTask().execute();
            }
        } else if (i == R.id.cancel_btn) {
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qrcode_login_activity);
        setBackTitle2(getString(R.string.QRCodeLoginActivity_res_id_0));

        // With no uuid there is nothing to send, so a toast is shown and the page finishes; the
        // return keeps initViews and the network task from running.
        scanUuid = getIntent().getStringExtra("scan_uuid");
        if (TextUtils.isEmpty(scanUuid)) {
            ToastUtils.showToast(getString(R.string.QRCodeLoginActivity_res_id_1));
            finish();
            return;
        }

        initViews();

        // When offline, only a toast is shown and the scan is not reported, but the buttons stay
        // wired so confirm can still be tapped.
        boolean netOk = NetworkUtils2.isNetworkAvailable(BaseApplication.application);
        if (netOk) {
            new PostScanResultUUIDToServerTask().execute();
        } else {
            ToastUtils.showToast(getString(R.string.QRCodeLoginActivity_res_id_2));
        }
    }

    /**
     * 第一步：异步将扫码获取到的scanUuid上传到服务器
     */
    public class PostScanResultUUIDToServerTask extends IOAsyncTask<Void, Void, QRCodeLoginResult> {
        public ProgressDialog2 progressDialog;

        @Override
        public void onPreExecute() {
            // Shown before the background work starts and dismissed in onPostExecute.
            progressDialog = ProgressDialog2.createWithMessage(QRCodeLoginActivity.this, getString(R.string.mymoney_common_res_id_438));
        }

        @Override
        public QRCodeLoginResult doInBackground(Void... params) {
            // Checked again because the network may have dropped since onCreate; offline, the task
            // returns null without sending.
            boolean isOK = NetworkUtils2.isNetworkAvailable(BaseApplication.application);
            if (isOK) {
                try {
                    QRCodeLoginResult result = QRCodeLoginApi.getInstance().postScanResult(scanUuid);
                    return result;
                } catch (Exception e) {
                    // Errors from the request or from JSON parsing are logged and end as a null
                    // result, handled below like being offline.
                    LogHelper.logCaught("", "MyMoney", "QRCodeLoginActivity", e);
                }
            }
            return null;
        }

        @Override
        public void onPostExecute(QRCodeLoginResult result) {
            // Dismissed only while it is still showing and the activity is not finishing; the
            // reference is cleared in either case.
            if (progressDialog != null && progressDialog.isShowing() && !isFinishing()) {
                progressDialog.dismiss();
            }
            progressDialog = null;

            // A successful first step changes nothing on screen, and the page waits for the user
            // to confirm.
            if (result != null) {
                if (!result.isSuccess()) {
                    errorMsgView.setText(result.getMessage() + getString(R.string.mymoney_common_res_id_394));

                    confirmButton.setText(getString(R.string.mymoney_common_res_id_392));
                    cancelButton.setVisibility(View.GONE);
                }
            } else {
                // The network is checked again to choose the message: a toast when offline, error
                // text otherwise; both cases then switch the page to close mode.
                boolean isOK = NetworkUtils2.isNetworkAvailable(BaseApplication.application);
                if (!isOK) {
                    ToastUtils.showToast(getString(R.string.QRCodeLoginActivity_res_id_9));
                } else {
                    errorMsgView.setText(getString(R.string.QRCodeLoginActivity_res_id_8));
                }

                confirmButton.setText(getString(R.string.mymoney_common_res_id_392));
                cancelButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 第二步：异步将扫码获取到的scanUuid以及token传递给服务器确认登录
     */
    public class QRCodeLoginConfirmTask extends IOAsyncTask<Void, Void, QRCodeLoginResult> {
        public ProgressDialog2 progressDialog;

        @Override
        public void onPreExecute() {
            progressDialog = ProgressDialog2.createWithMessage(QRCodeLoginActivity.this, getString(R.string.mymoney_common_res_id_438));
        }

        @Override
        public QRCodeLoginResult doInBackground(Void... params) {
            boolean isOK = NetworkUtils2.isNetworkAvailable(BaseApplication.application);
            if (isOK) {
                try {
                    // An empty token sets tokenReady to false and returns null without sending,
                    // which makes onPostExecute send the user to log in.
                    String token = AppPreferences.getAuthorization();
                    if (TextUtils.isEmpty(token)) {
                        tokenReady = false;
                        return null;
                    } else {
                        tokenReady = true;
                    }
                    QRCodeLoginResult result = QRCodeLoginApi.getInstance().confirmLogin(scanUuid, token);
                    return result;
                } catch (Exception e) {
                    LogHelper.logCaught("", "MyMoney", "QRCodeLoginActivity", e);
                }
            }
            return null;
        }

        @Override
        public void onPostExecute(QRCodeLoginResult result) {
            if (progressDialog != null && progressDialog.isShowing() && !isFinishing()) {
                progressDialog.dismiss();
            }
            progressDialog = null;

            if (result != null) {
                if (result.isSuccess()) {
                    // On success the event is logged, a toast is shown and the main activity is
                    // started; this page is not finished here.
                    EventTracker6.logView(getString(R.string.QRCodeLoginActivity_res_id_12));
                    ToastUtils.showToast(getString(R.string.QRCodeLoginActivity_res_id_13));
                    MainActivityNavigator.startMainActivity(activity);
                } else {
                    errorMsgView.setText(result.getMessage() + getString(R.string.mymoney_common_res_id_394));

                    confirmButton.setText(getString(R.string.mymoney_common_res_id_392));
                    cancelButton.setVisibility(View.GONE);
                }
            } else {
                boolean isOK = NetworkUtils2.isNetworkAvailable(BaseApplication.application);
                if (isOK) {
                    // With a token and an account name present, the request itself failed, so an
                    // error is shown. Otherwise the user counts as logged out and goes through
                    // goLoginWithCallback, whose callback opens login for result with request code
                    // 1.
                    if (tokenReady && !TextUtils.isEmpty(AccountManager.getAccountName())) {

                        errorMsgView.setText(getString(R.string.QRCodeLoginActivity_res_id_16));
                    } else {// 未登录则跳去登录
                        ActivityNavHelper.goLoginWithCallback(activity, null, 1
                                , new AccountProvider.LoginCallback() {
                            @Override
                            public void onComplete() {
                                ActivityNavHelper.openLoginForResult(activity, 1);
                            }
                        });
                    }
                } else {
                    ToastUtils.showToast(getString(R.string.QRCodeLoginActivity_res_id_17));
                }

                // Close mode is set even when login was started, because a successful login result
                // retries the confirm step directly from onActivityResult.
                confirmButton.setText(getString(R.string.mymoney_common_res_id_392));
                cancelButton.setVisibility(View.GONE);
            }
        }
    }
}
