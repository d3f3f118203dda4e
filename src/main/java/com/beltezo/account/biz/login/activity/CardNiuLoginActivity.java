/*
 * Login screen for username/password accounts. Two text watchers keep two validity flags and
 * enable the login button only when both are true. A tap on the button checks the inputs and the
 * network, then runs the credential login as a reactive job with a progress dialog and keeps the
 * subscription so `onDestroy` can dispose it. On success a sync starts with an account type worked
 * out from the username's format, and the sync-finished broadcast listed in `getSupportedKeys`
 * leads to `performSync`, which sets the activity result and closes the screen.
 */
package com.beltezo.account.biz.login.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.beltezo.account.R;
import com.beltezo.account.biz.login.helper.LoginHelper;
import com.beltezo.http.ApiError;
import com.beltezo.model.IdentificationVo;
import com.beltezo.widget.EmailAutoCompleteTextView;

import unnamed.BaseApplication;
import io.reactivex.disposables.Disposable;
import unnamed.NetworkUtils2;
import unnamed.SchedulerProvider;
import unnamed.EventBus;
import unnamed.AbstractSource;
import unnamed.Schedulers;
import unnamed.ProgressDialog2;
import unnamed.CompletionListener;
import unnamed.PhoneValidator;
import unnamed.CommonPreferences;
import unnamed.ThrowingConsumer;
import unnamed.ToastUtils;
import unnamed.SimpleTextWatcher;
import unnamed.CompletionObserver;
import unnamed.ResultCallback9;

/**
 * 卡牛账号登录界面
 */
public class CardNiuLoginActivity extends BaseThirdPartLoginActivity {
    /**
     * Validity flags written by the two `InputTextWatcher` instances; the button is enabled only
     * while both are true.
     */
    public Button loginButton;
    public boolean usernameValid;
    public boolean passwordValid;
    public EmailAutoCompleteTextView usernameInput;
    public EditText passwordInput;
    public ProgressDialog2 loadingDialog;

    /**
     * Read from the `keyId` intent extra. A value of 1 selects the alternate title and logo; any
     * other value, including a missing extra that defaults to 0, selects the default branding.
     */
    public int loginType = 0;
    /**
     * Kept so `onDestroy` can dispose a login that is still running.
     */
    private Disposable loginDisposable;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.cardniu_login_activity);
        loginType = getIntent().getIntExtra("keyId", 0);
        initViews();
    }

    public final void initViews() {
        loginButton = (Button) findViewById(R.id.login_btn);
        usernameInput = (EmailAutoCompleteTextView) findViewById(R.id.username_eact);
        passwordInput = (EditText) findViewById(R.id.password_et);

        usernameInput.init();
        usernameInput.addTextChangedListener(new InputTextWatcher(false));
        passwordInput.addTextChangedListener(new InputTextWatcher(true));
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doLogin();
            }
        });
        // Both flags start out false, so the button is disabled until both watchers have set their
        // flags.
        loginButton.setEnabled(usernameValid && passwordValid);
        //setting custom logo image
        ImageView loginBackgroundLogo = (ImageView) findViewById(R.id.logo_image);
        if (loginType == 1) {
            setTitleText("随手记登录");
            loginBackgroundLogo.setImageResource(com.zenlanix.lib.base.R.drawable.icon);
        } else {
            setTitleText(getString(R.string.LoginActivity_res_id_27));
            loginBackgroundLogo.setImageResource(com.beltezo.account.R.drawable.icon_login_cardniu);
        }
    }

    public final void doLogin() {
        // Both fields are trimmed, so input made only of spaces counts as empty and is rejected
        // below with focus moved to that field.
        final String username = usernameInput.getText().toString().trim();
        final String password = passwordInput.getEditableText().toString().trim();
        if (TextUtils.isEmpty(username)) {
            ToastUtils.show(getString(R.string.mymoney_common_res_id_331));
            usernameInput.requestFocus();
            return;
        }

        if (TextUtils.isEmpty(password)) {
            ToastUtils.show(getString(com.zenlanix.lib.base.R.string.action_input_password));
            passwordInput.requestFocus();
            return;
        }

        // Without a network the method returns after a toast, so no dialog is created and nothing
        // is subscribed.
        if (!NetworkUtils2.isNetworkAvailable(BaseApplication.application)) {
            ToastUtils.show(getString(com.zenlanix.lib.base.R.string.msg_open_network));
            return;
        }

        AbstractSource.create(
                new ResultCallback9() {
                    /**
                     * 执行网络操作
                     *
                     * @param emitter
                     */
                    @Override
                    public void onResult(CompletionListener emitter) throws Exception {
                        // The login runs inside the source, and completion is signalled after
                        // `loginWithCredentials` returns; an exception thrown here goes to
                        // `onError` instead.
                        LoginHelper.loginWithCredentials(username, password, new LoginHelper.LoginCallback() {
                            @Override
                            public void onLoginComplete() {
                                EventBus.post("start_push_after_login");
                            }
                        });
                        emitter.onComplete();

                    }
                })
                .subscribeOn(Schedulers.getIo())
                //1.在UI线程执行
                .doOnSubscribe(new ThrowingConsumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) {
                        // Creates the progress dialog when the job is subscribed; `onComplete` and
                        // `onError` both dismiss it.
                        loadingDialog = ProgressDialog2.createWithMessage(CardNiuLoginActivity.this.mContext,
                                CardNiuLoginActivity.this.getString(R.string.msg_verifying_username_password));
                    }
                })
                //2.在UI线程订阅
                .subscribeOn(SchedulerProvider.getMainScheduler())
                //3.结果回调，在UI线程
                .observeOn(SchedulerProvider.getMainScheduler())
                .subscribe(new CompletionObserver() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        // The subscription is stored as soon as it exists, before any result
                        // arrives.
                        loginDisposable = d;
                    }
                    @Override
                    public void onComplete() {
                        // The dialog is dismissed only while it is showing and the activity is not
                        // finishing; the field is cleared in every case so a later login starts
                        // fresh.
                        if (loadingDialog != null && loadingDialog.isShowing()
                                && !isFinishing()) {
                            loadingDialog.dismiss();
                        }
                        loadingDialog = null;

                        int accountType = 0;
                        // The phone check runs first, so a username that passes it gives 1 even if
                        // it would also pass the email check; an email gives 2, and anything else
                        // gives 0.
                        if (PhoneValidator.isPhoneNumber(username)) {
                            accountType = 1;
                        } else if (PhoneValidator.isEmail(username)) {
                            accountType = 2;
                        }

                        startSync(accountType);
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (loadingDialog != null && loadingDialog.isShowing()
                                && !isFinishing()) {
                            loadingDialog.dismiss();
                        }
                        loadingDialog = null;
                        // An `ApiError` whose `isApiError` is true shows the server's suggested
                        // message, with the generic login error as its default; any other error
                        // shows the generic message.
                        if (e instanceof ApiError) {
                            ApiError apiError = ApiError.from(e);
                            if (apiError.isApiError()) {
                                ToastUtils.show(apiError.getSuggestedMessage(getString(R.string.msg_login_error)));
                            } else {
                                ToastUtils.show(getString(R.string.msg_login_error));
                            }
                        } else {
                            ToastUtils.show(getString(R.string.msg_login_error));
                        }
                    }


                });
    }

    @Override
    public void onDestroy() {
        // Disposing stops result delivery to an activity that is being destroyed.
        if (loginDisposable != null && !loginDisposable.isDisposed()) {
            loginDisposable.dispose();
        }
        super.onDestroy();
    }

    @Override
    public void onReceive2(String action, Bundle extras) {
        if ("syncProgressDialogDismiss".equals(action)) {
            long flag = extras.getLong("flag");
            // A sync result is acted on only when its `flag` matches `startTime`, so broadcasts
            // for other syncs are ignored; on a match the flag to sync after the next login is
            // cleared and the screen finishes as a success.
            if (flag == startTime) {
                CommonPreferences.setNeedSyncByLastLogin(false);
                performSync(true, syncType);
            }

        }
    }

    @Override
    public void onThirdPartLoginSucceeded(final String from, final IdentificationVo loginVo) {
    }


    @Override
    public void goBack() {
        super.goBack();
        // The back chain has already set a slide-out pair in `finish`; this call replaces it so
        // nothing animates in underneath.
        overridePendingTransition(0, exitAnim);
    }

    @Override
    public void performSync(boolean isSuccess, int accountType) {
        if (isSuccess) {
            // Success gives `RESULT_OK` and failure gives `RESULT_CANCELED`; in both cases the
            // screen closes. The account-type argument is not used here.
            setResult(RESULT_OK);
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();

    }

    @Override
    public void onLoginComplete() {
        EventBus.post("start_push_after_login");
    }

    @Override
    public String[] getSupportedKeys() {
        // Lists the one broadcast action that `onReceive2` handles.
        return new String[]{"syncProgressDialogDismiss"};
    }

    /**
     * One watcher is attached to each field, and the constructor flag chooses which branch of
     * `afterTextChanged` runs.
     */
    public class InputTextWatcher extends SimpleTextWatcher {
        public boolean isPasswordField;

        public InputTextWatcher(boolean isPasswordField) {
            this.isPasswordField = isPasswordField;
        }

        @Override
        public void afterTextChanged(Editable s) {
            boolean isEmpty = TextUtils.isEmpty(s);
            // Empty text clears one flag; which flag depends on the constructor argument.
            if (isEmpty) {
                if (isPasswordField) {
                    usernameValid = false;
                } else {
                    passwordValid = false;
                }
            } else {
                int length = s.length();
                if (isPasswordField) {
                    // A length from 6 to 16 inclusive passes, so 6 and 16 give true while 5 and 17
                    // give false.
                    usernameValid = length >= 6 && length <= 16;
                }
                else{
                    // Text passes if it is either an email or a phone number.
                    if(PhoneValidator.isEmail(s.toString())){
                       passwordValid = true;
                    }
                    else{
                        passwordValid = PhoneValidator.isPhoneNumber(s.toString());
                    }
                }
            }
            // The button state is recomputed after every edit from both flags.
            loginButton.setEnabled(usernameValid && passwordValid);
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    }
}
