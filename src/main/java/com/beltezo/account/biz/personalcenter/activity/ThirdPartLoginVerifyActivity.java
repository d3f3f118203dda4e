/*
 * Lets the user finish binding a third-party login by typing an image captcha. On creation it
 * reads the third-party identity from the launching intent and, when the network is up, starts
 * ThirdPicAuthTask to download a captcha image; the refresh button reruns that task. The register
 * button sends the stored identity plus the trimmed captcha through RegisterThirdPartTask. A
 * successful bind returns RESULT_OK with the identity object and finishes; any failure reports an
 * error and leaves the screen open for another try.
 */
package com.beltezo.account.biz.personalcenter.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.beltezo.account.R;
import com.beltezo.account.biz.login.activity.BaseLoginRegisterActivity;
import com.beltezo.account.biz.login.helper.LoginHelper;
import com.beltezo.account.data.api.ThirdPartLoginManager;
import com.ixterio.worker.IOAsyncTask;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import unnamed.BaseApplication;
import unnamed.HttpClientHelper;
import unnamed.LogHelper;
import unnamed.NetworkUtils;
import unnamed.EventBus;
import unnamed.IdentificationItem;
import unnamed.RequestUtil;
import unnamed.ProgressDialog2;
import unnamed.CipherUtils;
import unnamed.ToastUtils;
import unnamed.CommonUtil;
import unnamed.ApiUrlConfig;

/**
 * 第三方登录后，输入图形验证码完成绑定
 */
public class ThirdPartLoginVerifyActivity extends BaseLoginRegisterActivity {
    public EditText picAuthEt;
    public Button refreshPicAuthBtn;
    public ImageView picAuthIv;
    public Button registerBtn;

    /**
     * Filled by readIntentExtras; each stays null when the intent is missing or lacks that key,
     * and all five are passed unchanged to registerThirdPart.
     */
    public String uuid;
    public String nickname;
    public String accessToken;
    public String openId;
    public String from;

    public TextWatcher captchaWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        // Checks the field itself instead of s, enabling the register button while at least one
        // character is present; whitespace-only text still enables it, which the trim in onClick
        // then catches.
        @Override
        public void afterTextChanged(Editable s) {
            if (!TextUtils.isEmpty(picAuthEt.getText())) {
                registerBtn.setEnabled(true);
            } else {
                registerBtn.setEnabled(false);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.third_part_login_verify_activity);
        setTitleText(getString(R.string.mymoney_common_res_id_418));
        bindViews();
        bindListeners();
        readIntentExtras();

        // The first captcha loads only with a connection, and unlike the refresh button no toast
        // is shown when it is missing.
        if (NetworkUtils.isNetworkAvailable(BaseApplication.application)) {
            new ThirdPicAuthTask().execute(new Void[]{});
        }
    }

    public final void bindViews() {
        picAuthEt = (EditText) findViewById(R.id.pic_auth_et);
        picAuthIv = (ImageView) findViewById(R.id.pic_auth_iv);
        refreshPicAuthBtn = (Button) findViewById(R.id.refresh_pic_auth_btn);
        registerBtn = (Button) findViewById(R.id.register_btn);
    }

    public final void bindListeners() {
        picAuthEt.addTextChangedListener(captchaWatcher);
        refreshPicAuthBtn.setOnClickListener(this);
        registerBtn.setOnClickListener(this);
    }

    public final void readIntentExtras() {
        Intent intent = getIntent();
        if (intent != null) {
            uuid = intent.getStringExtra("uuid");
            nickname = intent.getStringExtra("nickname");
            accessToken = intent.getStringExtra("accesstoken");
            openId = intent.getStringExtra("openid");
            from = intent.getStringExtra("from");
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.refresh_pic_auth_btn) { // 点击刷新验证码按钮
            if (NetworkUtils.isNetworkAvailable(BaseApplication.application)) {
                new ThirdPicAuthTask().execute(new Void[]{});
            } else {
                if (!NetworkUtils.isNetworkAvailable(BaseApplication.application)) {
                    ToastUtils.show(getString(R.string.mymoney_common_res_id_402));
                }
            }
        } else if (id == R.id.register_btn) { // 注册按钮
            // Trimming means a captcha of only spaces counts as empty and shows the enter-captcha
            // toast instead of starting a request.
            String captcha = picAuthEt.getText().toString().trim();

            if (!TextUtils.isEmpty(captcha)) {
                new RegisterThirdPartTask().execute(captcha);
            } else {
                ToastUtils.show(getString(com.zenlanix.lib.base.R.string.action_enter_captcha));
            }
        }
    }

    public class RegisterThirdPartTask extends IOAsyncTask<String, Void, IdentificationItem> implements LoginHelper.LoginCallback {
        public ProgressDialog2 progressDialog;
        public String errorMessage = "";

        @Override
        public void onPreExecute() {
            progressDialog = ProgressDialog2.createWithMessage(activity, getString(R.string.mymoney_common_res_id_354));
        }

        @Override
        public IdentificationItem doInBackground(String... params) {
            String captcha = params[0];
            IdentificationItem identificationVo = new IdentificationItem();
            // Starts as a failure code so that, if registerThirdPart throws, onPostExecute still
            // takes the error branch with the message set in the catch.
            identificationVo.code = -1;
            try {
                // The task itself is passed as the LoginCallback, so onLoginComplete is the hook
                // the manager can call.
                identificationVo = ThirdPartLoginManager.getInstance().registerThirdPart(uuid, nickname, accessToken, openId, from, captcha, this);
            } catch (Exception e) {
                errorMessage = getString(R.string.msg_login_error);
            }
            return identificationVo;
        }

        @Override
        public void onPostExecute(IdentificationItem identificationVo) {
            // The dialog is dismissed only while showing and the activity is not finishing, but
            // the reference is cleared in every case.
            if (progressDialog != null && progressDialog.isShowing()) {
                if (!isFinishing()) {
                    progressDialog.dismiss();
                }
            }
            progressDialog = null;
            // Any nonzero code is an error. The message is the server's message if non-empty,
            // otherwise the text set by the catch in doInBackground, otherwise the generic
            // login-failed string; e.g. code -1 after an exception with no server message gives
            // the login-error string.
            if (identificationVo.code != 0) {
                if (!TextUtils.isEmpty(identificationVo.message)) {
                    errorMessage = identificationVo.message;
                }
                reportLoginError("ThirdPartLoginVerifyActivity", TextUtils.isEmpty(errorMessage) ? getString(com.zenlanix.lib.base.R.string.msg_login_failed) : errorMessage);
            } else {
                //绑定成功
                Intent intent = new Intent();
                // The caller receives the original source value and the nested identification
                // object under "identificationVo".
                intent.putExtra("from", from);
                intent.putExtra("identificationVo", identificationVo.identificationVo);
                setResult(RESULT_OK, intent);
                finish();
            }
        }

        @Override
        public void onLoginComplete() {
            EventBus.post("start_push_after_login");
        }
    }

    public class ThirdPicAuthTask extends IOAsyncTask<Void, Void, Bitmap> {

        @Override
        public void onPreExecute() {
            // Disabled while the request runs so another tap cannot start a second download;
            // onPostExecute re-enables it whatever the outcome.
            refreshPicAuthBtn.setEnabled(false);
        }

        @Override
        public Bitmap doInBackground(Void... params) {
            Bitmap bitmap = null;

            String httpUrl = ApiUrlConfig.getInstance().getAppValidatorUrl();

            JSONObject jsonObject = new JSONObject();
            try {
                // The payload uses CommonUtil's uuid, not the uuid field read from the intent,
                // together with the fixed captcha type.
                jsonObject.put("uuid", CommonUtil.getUuid());
                // 第三方绑定的验证码类型为 "third_email"
                jsonObject.put("authType", "third_email");
                // The JSON is encrypted into a key and value pair sent as the ikey and sid query
                // parameters; when the pair fails the validity check no request is made and null
                // is returned.
                CipherUtils.EncryptedPair encryptedPair = CipherUtils.createEncryptedPairAlt(jsonObject.toString());
                if (RequestUtil.isValidEncryptPair(encryptedPair)) {
                    List<HttpClientHelper.NameValuePair> queryParamList = new ArrayList<HttpClientHelper.NameValuePair>();
                    queryParamList.add(new HttpClientHelper.NameValuePair("ikey", encryptedPair.encryptedKey));
                    queryParamList.add(new HttpClientHelper.NameValuePair("sid", encryptedPair.encryptedValue));
                    bitmap = HttpClientHelper.getInstance().getBitmap(httpUrl, queryParamList);
                }
            } catch (Exception e) {
                // Any failure while building, encrypting or fetching is logged and yields a null
                // bitmap.
                LogHelper.error("\u8d26\u6237", "account", "ThirdPartLoginVerifyActivity", "ThirdPicAuthTask", e);
            }
            return bitmap;
        }

        @Override
        public void onPostExecute(Bitmap image) {
            refreshPicAuthBtn.setEnabled(true);
            // On a null result the previous image stays in place.
            if (image != null) {
                picAuthIv.setImageBitmap(image);
            }
        }
    }
}
