package com.beltezo.loan.biz.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import coil.request.ImageRequest;

import com.beltezo.base.ui.BaseToolBarActivity;
import com.beltezo.loan.R;
import com.ixterio.worker.IOAsyncTask;

import unnamed.AdCheckInfo;
import unnamed.BaseApplication;
import unnamed.EventBus;
import unnamed.ImageLoaderProvider;
import unnamed.LogHelper;
import unnamed.LogonParamBuilder;
import unnamed.LoanRequestService;
import unnamed.NetworkUtils2;
import unnamed.PhoneValidator;
import unnamed.ProgressDialog2;
import unnamed.TextContentDialog;
import unnamed.VerifyResponse;

/**
 * 邮箱登录页面
 */
public class EmailLoginActivity extends BaseToolBarActivity {

    public VerifyResponse loginResponse = null;
    public LogonParamBuilder loginRequest;
    //帐号
    public EditText accountEdit;
    //密码
    public EditText passwordEdit;
    public EditText singlePasswordEdit;
    //验证码
    public EditText verifyCodeEdit;
    //验证码图片
    public ImageView codeImage;
    //登录按钮
    public Button loginButton;
    //验证码布局
    public LinearLayout verifyCodeLayout;
    //单独密码
    public LinearLayout singlePasswordLayout;
    //转发密码
    public LinearLayout forwardPasswordLayout;
    public EditText forwardPasswordEdit;

    //点击按钮
    public final void bindLoginButton() {
        loginButton.setOnClickListener(this);
    }

    /**
     * The extra key is sent only when the single-password row is visible and filled. After a first
     * response, phone and code carry the verify type and value from getVerifyParams, and they are
     * set only when both are non-empty.
     */
    public final AdCheckInfo createLoginRequest() {
        AdCheckInfo info = new AdCheckInfo();
        info.accountId = accountEdit.getText().toString();
        info.accountSecret = passwordEdit.getText().toString();
        String extralKey = singlePasswordEdit.getText().toString();
        if (View.VISIBLE == singlePasswordLayout.getVisibility() && !TextUtils.isEmpty(extralKey)) {
            info.extraInfo = extralKey;
        }
        if (null != loginResponse) {
            String[] verifyParams = getVerifyParams();
            if (!TextUtils.isEmpty(verifyParams[0]) && !TextUtils.isEmpty(verifyParams[1])) {
                info.phone = verifyParams[0];
                info.code = verifyParams[1];
            }
        }
        return info;
    }

    /**
     * Requires a non-null loginResponse with a non-null resCode. It maps the code to a verify type
     * and the typed value. For example, "05" with code "1234" and forward password "abcd" gives
     * {"1,2", "1234,abcd"}. Any other code gives two empty strings, so no verify fields are sent.
     */
    public final String[] getVerifyParams() {
        String verifyType = "";
        String value = "";
        String resCode = loginResponse.resCode;
        if (resCode.equals("02")) {
            verifyType = "0";
            value = singlePasswordEdit.getText().toString();
        } else if (resCode.equals("03")) {
            verifyType = "1";
            value = verifyCodeEdit.getText().toString();
        } else if (resCode.equals("04")){
            verifyType = "2";
            value = forwardPasswordEdit.getText().toString();
        } else if (resCode.equals("05")){
            verifyType = "1,2";
            value = verifyCodeEdit.getText().toString() + "," + forwardPasswordEdit.getText().toString();
        }

        return new String[]{verifyType, value};
    }

    //检查用户所填写的内容合法性
    public final boolean validateInput() {

        // Checks run in order: network, then account format against the email pattern, then both
        // account and password non-empty. Only the first failure is shown.
        if(!NetworkUtils2.isNetworkAvailable(BaseApplication.application)){
            showMessage(getString(R.string.loan_common_res_id_4));
            return false;
        }

        if(!PhoneValidator.EMAIL_PATTERN.matcher(accountEdit.getText().toString()).matches()){
            showMessage (getString (R.string.EmailLoginActivity_res_id_2));
            return false;
        }
        if(TextUtils.isEmpty(accountEdit.getText().toString()) || TextUtils.isEmpty(passwordEdit.getText().toString())) {
            showMessage(getString(R.string.EmailLoginActivity_res_id_3));
            return false;
        }

        return true;
    }

    public class RequestEmailLoginTask extends IOAsyncTask<Void, Void, VerifyResponse> {

        public ProgressDialog2 loadingDialog;

        @Override
        public void onPreExecute() {
            loadingDialog = ProgressDialog2.createWithMessage(activity, getString(R.string.EmailLoginActivity_res_id_6));
        }

        @Override
        public void onPostExecute(VerifyResponse result) {
            if(null != loadingDialog && loadingDialog.isShowing() && !isFinishing()) {
                loadingDialog.dismiss();
            }
            // loginResponse was set from this same response in doInBackground; null means the
            // request failed and the error dialog is shown.
            if(null != loginResponse) {
                updateViewsByLoginType();
                // The verify image is loaded into codeImage only when the response carries a URL.
                if (null != result.verifyImgUrl) {
                    ImageLoaderProvider.with(codeImage.getContext())
                            .enqueue(new ImageRequest.Builder(codeImage.getContext())
                                    .target(codeImage)
                                    .data(result.verifyImgUrl)
                                    .build());
                }
                result.sessionId = loginResponse.sessionId;
            } else {
                showMessage(getString(R.string.EmailLoginActivity_res_id_7));
            }
        }

        @Override
        public void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
        }

        @Override
        public VerifyResponse doInBackground(Void... params) {
            // The builder is reused across attempts; only logonInfo is replaced each time.
            if(null == loginRequest) {
                loginRequest = new LogonParamBuilder();
            }
            loginRequest.logonInfo = createLoginRequest();
            VerifyResponse response = LoanRequestService.getInstance().requestProduct(loginRequest);
            // Kept so the next attempt adds verify fields for this response's resCode, and so
            // onPostExecute can branch on it.
            loginResponse = response;
            return response;
        }

        /**
         * Shows exactly the input rows this resCode needs and clears them: "02" single password,
         * "03" verify code, "04" forward password, "05" both code and forward password. "01" hides
         * all rows and shows the server message if present. Unknown codes leave the views
         * unchanged.
         */
        public final void updateViewsByLoginType() {
            String resCode = loginResponse.resCode;
            if (resCode.equals("02")) {
                singlePasswordLayout.setVisibility(View.VISIBLE);
                forwardPasswordLayout.setVisibility(View.GONE);
                verifyCodeLayout.setVisibility(View.GONE);
                singlePasswordEdit.setText("");
                showMessage(getString(R.string.EmailLoginActivity_res_id_8));

            } else if (resCode.equals("03")) {
                verifyCodeLayout.setVisibility(View.VISIBLE);
                singlePasswordLayout.setVisibility(View.GONE);
                forwardPasswordLayout.setVisibility(View.GONE);
                verifyCodeEdit.setText("");
                showMessage(getString(R.string.EmailLoginActivity_res_id_9));

            } else if (resCode.equals("04")) {
                forwardPasswordLayout.setVisibility(View.VISIBLE);
                verifyCodeLayout.setVisibility(View.GONE);
                singlePasswordLayout.setVisibility(View.GONE);
                forwardPasswordEdit.setText("");
                showMessage(getString(R.string.EmailLoginActivity_res_id_10));

            } else if (resCode.equals("05")) {
                forwardPasswordLayout.setVisibility(View.VISIBLE);
                verifyCodeLayout.setVisibility(View.VISIBLE);
                singlePasswordLayout.setVisibility(View.GONE);
                verifyCodeEdit.setText("");
                forwardPasswordEdit.setText("");
                showMessage(getString(R.string.EmailLoginActivity_res_id_11));

            } else if(resCode.equals("01")) {
                forwardPasswordLayout.setVisibility(View.GONE);
                verifyCodeLayout.setVisibility(View.GONE);
                singlePasswordLayout.setVisibility(View.GONE);
                if(null != loginResponse && !TextUtils.isEmpty(loginResponse.resMsg)) {
                    showMessage(loginResponse.resMsg);
                }
            } else if (resCode.equals("00")) {
                Intent intent = new Intent(EmailLoginActivity.this, CardHolderActivity.class);
                intent.putExtra("bank_account", accountEdit.getText().toString());
                // account_type 0 makes CardHolderActivity look up holders by phone, with the email
                // as bankAccount. Mode 0 starts that lookup, and the bank code and entry extras
                // are left unset because only the card-number lookup reads them.
                intent.putExtra("account_type", 0);
                intent.putExtra("mode", 0);
                // If a CardHolderActivity already sits in the task, the activities above it are
                // cleared.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                // Posts the finish event to the "loan.login.finish" group before this page closes
                // itself.
                EventBus.postToGroup("", "loan.login.finish");
                finish();
            }
        }
    }

    public final void initViews() {
        accountEdit = findViewById(R.id.login_account_et);
        passwordEdit = findViewById(R.id.login_password_et);
        singlePasswordEdit = findViewById(R.id.single_password_et);
        verifyCodeEdit = findViewById(R.id.verify_login_code_et);
        codeImage = findViewById(R.id.code_iv);
        verifyCodeLayout = findViewById(R.id.verify_login_code_ll);
        singlePasswordLayout = findViewById(R.id.single_password_ll);

        forwardPasswordLayout = findViewById(R.id.forward_password_ll);
        forwardPasswordEdit = findViewById(R.id.forward_password_et);

        loginButton = findViewById(R.id.login_btn);
    }

    public final void initData() {
        loginRequest = new LogonParamBuilder();
    }

    public final void setupTitle() {
        setBackTitle2(getString(R.string.EmailLoginActivity_res_id_0));
    }

    public final void showMessage(String message) {
        new TextContentDialog.TextContentDialogBuilder(activity)
                .setTitle(getString(R.string.loan_common_res_id_2))
                .setContent(message)
                .setPositiveButton(getString(com.zenlanix.lib.base.R.string.action_ok), null)
                .createDialog().show();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id == R.id.login_btn) {
            // A new login task starts on every click that passes validation.
            if(validateInput()) {
                new RequestEmailLoginTask().execute(new Void[]{});
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.email_login_layout);
        initViews();
        setupTitle();
        bindLoginButton();
        initData();
        LogHelper.logInternalFull("贷款", "loan", "EmailLoginActivity", "旧版贷款页面：信用卡邮箱登录页面", null, null, true);
    }
}
