/*
 * Drives a multi-step screen for setting, verifying and recovering a lock password and its
 * recovery email, with all values kept in AppPreferences. The launch "mode" extra picks a starting
 * step, and currentStep is the single state that decides both which views updateViewForStep shows
 * and what handleStepAction does when the OK button or the toolbar menu item is pressed. Only step
 * 5 moves to another step; every other step either finishes with a result or starts a network
 * task. The two inner async tasks ask the server to reset the lock using the stored email and a
 * random four-digit code, then either save the code or hand it to a follow-up screen.
 */
package com.beltezo.biz.setting;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.beltezo.R;
import com.beltezo.base.ui.BaseToolBarActivity;
import com.beltezo.common.url.URLConfig;
import com.beltezo.http.ApiError;
import com.beltezo.vendor.http.Networker;
import com.beltezo.widget.EditRowItemView;
import com.beltezo.widget.EmailAutoCompleteTextView;
import com.ixterio.worker.IOAsyncTask;

import java.security.SecureRandom;
import java.util.Random;
import java.util.regex.Pattern;

import com.beltezo.http.ApiCall;
import unnamed.LogHelper;
import unnamed.ParamMap;
import unnamed.ToastParams;
import unnamed.LockPasswordApi;
import unnamed.AppPreferences;
import unnamed.ProgressDialog2;
import unnamed.CipherUtils;
import unnamed.PreferenceHelper;
import unnamed.ToastUtils;
import unnamed.AccountManager;

public class SettingPasswordAndEmailActivity extends BaseToolBarActivity {
    private static final String LOG_TAG = "SettingPasswordAndEmailActivity";
    private static final String KEY_MODE = "mode";
    /**
     * Starts at 1, the same default used when the intent has no "mode" extra, so an activity
     * launched without it behaves as mode 1.
     */
    public int mode = 1;
    /**
     * Step codes 0–8 that both updateViewForStep and handleStepAction switch on; it is left at the
     * int default 0 when the mode matches no case in initStepFromMode.
     */
    public int currentStep;
    public LinearLayout passwordLayout;
    public EditRowItemView passwordView;
    public EditRowItemView passwordAgainView;
    public LinearLayout emailLayout;
    public LinearLayout oldEmailLayout;
    public TextView oldEmailText;
    public LinearLayout emailContainer;
    public LinearLayout emailAgainContainer;
    public EmailAutoCompleteTextView emailInput;
    public EmailAutoCompleteTextView emailAgainInput;
    public TextView emailTipsText;
    public Button okButton;
    /**
     * Written on the LockPatternFinder background thread and read in its onPostExecute on the main
     * thread; volatile makes that write visible across the two threads.
     */
    public static volatile String tempPassword;

    public static String getTempPassword() {
        return tempPassword;
    }

    public static void setTempPassword(String tempPassword) {
        SettingPasswordAndEmailActivity.tempPassword = tempPassword;
    }

    @Override
    public void onHomeSelected(MenuItem item) {
        // Toolbar back goes through the same exit path as the hardware back key, so both give the
        // same result.
        finishSettingFlow(currentStep);
    }

    public final void finishSettingFlow(final int step) {
        // Steps 0, 1, 2, 3 and 6 report RESULT_CANCELED explicitly; steps 4, 5, 7 and 8 just
        // finish without setting a result here.
        boolean shouldSetResult = step == 0 || step == 1 || step == 2
                || step == 3 || step == 6;
        if (shouldSetResult) {
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishSettingFlow(currentStep);
            // Returning true consumes the back key so the default handling does not finish the
            // activity a second time.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Shows a toast and returns false at the first failed check, in order: empty password, empty
     * confirmation, then mismatch. Both fields are trimmed before comparing, so "1234 " and "1234"
     * count as equal.
     */
    public final boolean validatePasswordInput() {
        String password = passwordView.getText().toString().trim();
        if (TextUtils.isEmpty(password)) {
            ToastUtils.show(getString(R.string.mymoney_common_res_id_430));
            return false;
        }
        String passwordAgain = passwordAgainView.getText().toString().trim();
        if (TextUtils.isEmpty(passwordAgain)) {
            ToastUtils.show(getString(R.string.SettingPasswordAndEmailActivity_res_id_36));
            return false;
        }
        if (!password.equals(passwordAgain)) {
            ToastUtils.show(getString(R.string.SettingPasswordAndEmailActivity_res_id_37));
            return false;
        }
        return true;
    }

    public final boolean validateEmailInput() {
        String email = emailInput.getText().toString().trim();
        if (TextUtils.isEmpty(email)) {
            ToastUtils.show(getString(R.string.SettingPasswordAndEmailActivity_res_id_38));
            return false;
        }
        String emailPattern = "[a-zA-Z0-9\\+\\.\\_\\%\\-]{1,256}" + "\\@" + "[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}" + "(" + "\\." + "[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25}" + ")+";
        Pattern emailMatcher = Pattern.compile(emailPattern);
        if (!emailMatcher.matcher(email).matches()) {
            ToastUtils.show(getString(R.string.SettingPasswordAndEmailActivity_res_id_39));
            return false;
        }

        String emailAgain = emailAgainInput.getText().toString().trim();
        if (TextUtils.isEmpty(emailAgain)) {
            ToastUtils.show(getString(R.string.SettingPasswordAndEmailActivity_res_id_40));
            return false;
        }

        // The confirmation is compared ignoring case, which is consistent with saveEmailSetting
        // lowercasing the address before it is stored.
        if (!email.equalsIgnoreCase(emailAgain)) {
            ToastUtils.show(getString(R.string.SettingPasswordAndEmailActivity_res_id_41));
            return false;
        }
        return true;
    }

    public final boolean validateAndSavePassword() {
        if (!validatePasswordInput()) {
            return false;
        }
        String password = passwordView.getText().toString().trim();
        // Saves the trimmed text that validatePasswordInput has just checked.
        AppPreferences.setSecurityPassword(password);
        return true;
    }

    public final boolean validateAndSaveEmail() {
        if (!validateEmailInput()) {
            return false;
        }
        saveEmailSetting();
        return true;
    }

    public final boolean verifyOldPassword() {
        String password = passwordView.getText().toString().trim();
        // On a mismatch the field is cleared so the user retypes the whole password instead of
        // editing the wrong one.
        if (!verifyPasswordHash(password)) {
            ToastUtils.show(getString(R.string.SettingPasswordAndEmailActivity_res_id_34));
            passwordView.setText("");
            return false;
        }
        return true;
    }

    public final boolean verifyPasswordHash(String password) {
        // Succeeds only when the encryptWrapped form of the input equals the stored preference
        // string exactly.
        return CipherUtils.encryptWrapped(password).equals(AppPreferences.getSecurityPassword());
    }

    public final boolean resetPasswordSettings() {
        // Password and confirmation must pass first; email validation applies only when no
        // recovery email is enabled yet.
        if (!validatePasswordAndEmail()) {
            return false;
        }
        String password = passwordView.getText().toString().trim();
        // Makes the text password the only enabled lock: the figure password and lock pattern are
        // both switched off and cleared, so no earlier lock keeps working.
        AppPreferences.setSecurityPasswordEnabled(true);
        AppPreferences.setSecurityPassword(password);
        AppPreferences.setSecurityFigurePasswordEnabled(false);
        AppPreferences.setSecurityFigurePassword("");
        AppPreferences.setSecurityLockPatternEnabled(false);
        AppPreferences.setSecurityLockPattern("");
        PreferenceHelper.setSecurityOptionEnabled(false);
        // An email already enabled is kept; a new one is saved only when none existed, which is
        // the same case in which validatePasswordAndEmail checked the email fields.
        if (!AppPreferences.isSecurityEmailEnabled()) {
            saveEmailSetting();
        }
        return true;
    }

    public final boolean validatePasswordAndEmail() {
        if (!validatePasswordInput()) {
            return false;
        }
        LogHelper.logDebug(LOG_TAG, getString(R.string.SettingPasswordAndEmailActivity_res_id_42) + AppPreferences.isSecurityEmailEnabled());
        // Short-circuits, so when an email is already enabled the email fields are never read and
        // no email toast can appear.
        return AppPreferences.isSecurityEmailEnabled() || validateEmailInput();
    }

    public final boolean validateOldEmail() {
        String email = emailInput.getText().toString().trim();
        if (TextUtils.isEmpty(email)) {
            ToastUtils.show(getString(R.string.mymoney_common_res_id_594));
            return false;
        }
        String encryptedEmail = CipherUtils.encrypt(email.toLowerCase());
        String storedEmail = AppPreferences.getSecurityEmail();
        if (!encryptedEmail.equals(storedEmail)) {
            ToastUtils.show(getString(R.string.SettingPasswordAndEmailActivity_res_id_33));
            return false;
        }
        return true;
    }

    public final void saveEmailSetting() {
        // Stored in lowercase, so the later case-insensitive comparisons in validateOldEmail match
        // whatever case the user typed.
        String email = emailInput.getText().toString().trim().toLowerCase();
        AppPreferences.setSecurityEmail(email);
        AppPreferences.setSecurityEmailEnabled(true);
    }

    public final void syncPasswordFlags() {
        boolean passwordEnabled = AppPreferences.isSecurityPasswordEnabled();
        boolean figurePasswordEnabled = AppPreferences.isSecurityFigurePasswordEnabled();
        boolean emailEnabled = AppPreferences.isSecurityEmailEnabled();
        // With no recovery email there is no old address to show, so that row is hidden for every
        // step.
        if (!emailEnabled) {
            oldEmailLayout.setVisibility(View.GONE);
        }

        boolean lockPatternEnabled = AppPreferences.isSecurityLockPatternEnabled();
        // Equivalent to emailEnabled together with at least one enabled lock type; with email on
        // but password, figure password and pattern all off it becomes false.
        boolean shouldEnableEmail = (passwordEnabled && emailEnabled)
                || (lockPatternEnabled && emailEnabled)
                || (figurePasswordEnabled && emailEnabled);
        // Writes only when the values differ. Because shouldEnableEmail needs emailEnabled, this
        // can only turn the email flag off, never on.
        if (emailEnabled ^ shouldEnableEmail) {
            AppPreferences.setSecurityEmailEnabled(shouldEnableEmail);
        }
    }

    public final void initHints() {
        passwordView.setTitle(getString(R.string.mymoney_common_res_id_417));
        passwordView.setHint(getString(com.zenlanix.lib.base.R.string.action_input_password));
        passwordView.setRawInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        passwordView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

        passwordAgainView.setTitle(getString(R.string.SettingPasswordAndEmailActivity_res_id_2));
        passwordAgainView.setHint(getString(R.string.SettingPasswordAndEmailActivity_res_id_3));
        passwordAgainView.setRawInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        passwordAgainView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

        emailInput.setHint(getString(R.string.mymoney_common_res_id_401));
        emailAgainInput.setHint(getString(R.string.mymoney_common_res_id_587));
        // The same handleStepAction runs from this menu item and from the OK button, so both must
        // show the same action.
        setMenuTitle(getString(com.beltezo.cloud.R.string.action_ok));

    }

    // Maps the launch mode to the first step shown.
    public final void initStepFromMode() {
        // Mode 1 opens the initial setup step, modes 2, 3 and 5 first require the old password
        // (step 5), mode 4 finds the password by email, mode 6 binds an email, and modes 7 and 8
        // map to steps with the same numbers.
        switch (mode) {
            case 1:
                currentStep = 0;
                break;
            case 2:
            case 3:
            case 5:
                currentStep = 5;
                break;
            case 4:
                currentStep = 6;
                break;
            case 6:
                currentStep = 4;
                break;
            case 7:
                currentStep = 7;
                break;
            case 8:
                currentStep = 8;
                break;
            default:
                break;
        }
    }

    public final void bindViews() {
        passwordLayout = (LinearLayout) findViewById(R.id.setting_password_ly);
        passwordView = (EditRowItemView) findViewById(R.id.password_eriv);
        passwordAgainView = (EditRowItemView) findViewById(R.id.password_again_eriv);
        emailLayout = (LinearLayout) findViewById(R.id.setting_email_ly);
        oldEmailLayout = (LinearLayout) findViewById(R.id.old_email_address_ly);
        oldEmailText = (TextView) findViewById(R.id.old_email_address_tv);
        emailContainer = (LinearLayout) findViewById(R.id.email_ll);
        emailAgainContainer = (LinearLayout) findViewById(R.id.email_again_ll);
        emailInput = (EmailAutoCompleteTextView) findViewById(R.id.email_eactv);
        emailAgainInput = (EmailAutoCompleteTextView) findViewById(R.id.email_again_eactv);
        emailTipsText = (TextView) findViewById(R.id.email_tips_tv);
        okButton = (Button) findViewById(R.id.ok_btn);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_password_and_email_activity);
        // Views must be bound before the listener is attached and before syncPasswordFlags or
        // updateViewForStep touch them.
        bindViews();
        okButton.setOnClickListener(this);
        // The mode has to be read before initStepFromMode, because that method derives the
        // starting step from it.
        mode = getIntent().getIntExtra(KEY_MODE, 1);
        initHints();
        initStepFromMode();
        syncPasswordFlags();
        // Runs last, after the step is chosen and the email flag has been synced, because several
        // steps read isSecurityEmailEnabled.
        updateViewForStep();
    }

    public final void updateOkButtonState(boolean enabled) {
        // Dims the button and hides the menu item together, so neither can start another request
        // while a task is running.
        setEnabledDimmed(okButton, enabled);
        setMenuVisible(enabled);
    }

    public final void updateViewForStep() {
        switch (currentStep) {
            case 0:
                setBackTitle2(getString(R.string.mymoney_common_res_id_588));
                oldEmailLayout.setVisibility(View.GONE);
                // The initial step only asks for an email when none is enabled yet;
                // updateEmailFields hides or shows those inputs.
                updateEmailFields();
                break;
            case 1:
                setBackTitle2(getString(R.string.SettingPasswordAndEmailActivity_res_id_10));
                passwordView.setHint(getString(com.zenlanix.lib.base.R.string.action_input_password));
                emailLayout.setVisibility(View.GONE);
                passwordAgainView.setVisibility(View.VISIBLE);
                break;
            case 2:
                setBackTitle2(getString(R.string.mymoney_common_res_id_589));
                passwordLayout.setVisibility(View.GONE);
                emailLayout.setVisibility(View.VISIBLE);
                oldEmailText.setText(getSavedEmailText());
                emailInput.setHint(getString(R.string.mymoney_common_res_id_590));
                emailAgainInput.setHint(getString(R.string.mymoney_common_res_id_591));
                emailTipsText.setVisibility(View.GONE);
                break;
            case 3:
                setBackTitle2(getString(R.string.mymoney_common_res_id_592));
                passwordLayout.setVisibility(View.GONE);
                emailLayout.setVisibility(View.VISIBLE);
                oldEmailText.setText(getSavedEmailText());
                emailTipsText.setVisibility(View.GONE);
                break;
            case 4:
                setBackTitle2(getString(R.string.SettingPasswordAndEmailActivity_res_id_16));
                passwordLayout.setVisibility(View.GONE);
                emailLayout.setVisibility(View.VISIBLE);
                oldEmailText.setText(getSavedEmailText());
                emailTipsText.setVisibility(View.VISIBLE);
                String nickName = null;
                // Prefills with the saved email when one is enabled and decrypts to non-empty
                // text, and with the account nickname otherwise; nothing is filled if the chosen
                // value is empty.
                if ((!AppPreferences.isSecurityEmailEnabled()) || TextUtils.isEmpty(getSavedEmailText())) {
                    nickName = AccountManager.getNickName();
                } else {
                    nickName = getSavedEmailText();
                }
                if (!TextUtils.isEmpty(nickName)) {
                    emailInput.setText(nickName);
                    emailAgainInput.setText(nickName);
                }
                break;
            case 5:
                setBackTitle2(getString(R.string.SettingPasswordAndEmailActivity_res_id_8));
                emailLayout.setVisibility(View.GONE);
                passwordAgainView.setVisibility(View.GONE);
                // Mode 2 leads to the password-change step, so only that mode gets its own hint on
                // this old-password screen.
                if (mode == 2) {
                    passwordView.setHint(getString(R.string.SettingPasswordAndEmailActivity_res_id_9));
                }
                break;
            case 6:
                setBackTitle2(getString(R.string.mymoney_common_res_id_593));
                passwordLayout.setVisibility(View.GONE);
                oldEmailLayout.setVisibility(View.GONE);
                emailAgainContainer.setVisibility(View.GONE);
                emailTipsText.setVisibility((View.GONE));
                emailInput.setHint(getString(R.string.mymoney_common_res_id_594));
                break;
            case 7:
                setBackTitle2(getString(R.string.mymoney_common_res_id_593));
                // This step continues to the lock-pattern screen, so both the menu item and the
                // button say "next" instead of "ok".
                setMenuTitle(getString(com.zenlanix.lib.base.R.string.action_next));
                passwordLayout.setVisibility(View.GONE);
                oldEmailLayout.setVisibility(View.GONE);
                emailAgainContainer.setVisibility(View.GONE);
                emailTipsText.setVisibility(View.GONE);
                emailInput.setHint(getString(R.string.mymoney_common_res_id_594));
                okButton.setText(getString(com.zenlanix.lib.base.R.string.action_next));
                break;
            case 8:
                setBackTitle2(getString(R.string.mymoney_common_res_id_589));
                passwordLayout.setVisibility(View.GONE);
                emailLayout.setVisibility(View.VISIBLE);
                oldEmailText.setText(getSavedEmailText());
                emailInput.setHint(getString(R.string.mymoney_common_res_id_590));
                emailAgainInput.setHint(getString(R.string.mymoney_common_res_id_591));
                emailTipsText.setVisibility(View.GONE);
                break;
            default:
                break;

        }
    }

    public final void updateEmailFields() {
        if (AppPreferences.isSecurityEmailEnabled()) {
            emailContainer.setVisibility(View.GONE);
            emailAgainContainer.setVisibility(View.GONE);
            emailTipsText.setVisibility(View.GONE);
        } else {
            emailContainer.setVisibility(View.VISIBLE);
            emailAgainContainer.setVisibility(View.VISIBLE);
            emailTipsText.setVisibility(View.VISIBLE);
            // A non-empty account nickname is used to prefill both email fields.
            String nickName = AccountManager.getNickName();
            if (!TextUtils.isEmpty(nickName)) {
                emailInput.setText(nickName);
                emailAgainInput.setText(nickName);
            }
        }

    }

    public final String getSavedEmailText() {
        String encryptedEmail = AppPreferences.getSecurityEmail();
        if (!TextUtils.isEmpty(encryptedEmail)) {
            // An empty or missing stored value skips decryption and returns "", so callers can
            // display the result directly.
            return CipherUtils.decrypt(encryptedEmail);
        }
        return "";
    }

    public final String generateRandomDigits(int n) {
        String digits = "0123456789";
        // Any n outside 1–3 becomes 4; for example n=6 and n=0 both give four digits, while n=2
        // gives two.
        if (n <= 0 || n >= 4) {
            n = 4;
        }
        char[] buf = new char[n];
        // Each digit is drawn from SecureRandom, uniformly over the ten characters.
        Random random = new SecureRandom();
        for (int i = 0; i < buf.length; i++) {
            buf[i] = digits.charAt(random.nextInt(digits.length()));
        }
        return new String(buf);
    }

    /**
     * Resets the numeric lock password: sends the stored email with an encrypted random four-digit
     * code, and on success stores that code locally as both the text and the figure password.
     */
    public class PasswordFinderTask extends IOAsyncTask<Void, Void, Integer> {
        public ProgressDialog2 progressDialog;
        public String errorMessage;

        @Override
        public void onPreExecute() {
            updateOkButtonState(false);
            progressDialog = new ProgressDialog2(getPasswordTaskActivity());
            progressDialog.setMessage(getString(R.string.SettingPasswordAndEmailActivity_res_id_26));
            progressDialog.show();
        }

        @Override
        public Integer doInBackground(Void... params) {
            LockPasswordApi api = Networker.createService(URLConfig.apiUrl, LockPasswordApi.class);
            ParamMap paramMap = ParamMap.createWithCapacity(3);
            // Sends the email exactly as it is stored in preferences, without decrypting it first.
            paramMap.putString("email", AppPreferences.getSecurityEmail());

            String newPassword = generateRandomDigits(4);
            paramMap.putString("pwd", CipherUtils.encrypt(newPassword));
            paramMap.putString("find_type", "number");
            ApiCall apiCall = api.resetLockPassword(paramMap);
            // Result codes read by onPostExecute: 0 means success, 4 means a message in
            // errorMessage is shown, and 1 (or any other value) gives the generic failure toast.
            int status = 0;
            try {
                apiCall.executeOrThrow();
                // The local password changes only after the server call completes without
                // throwing, so a failed request leaves the old password in place.
                AppPreferences.setSecurityPassword(newPassword);
                AppPreferences.setSecurityFigurePassword(newPassword);
            } catch (ApiError apiError) {
                LogHelper.logCaught("", "MyMoney", LOG_TAG, apiError);
                if (apiError.isApiError()) {
                    status = 4;
                    errorMessage = apiError.getSuggestedMessage();
                } else {
                    status = 1;
                }
            } catch (Exception exception) {
                LogHelper.logCaught("", "MyMoney", LOG_TAG, exception);
                status = 4;
                errorMessage = exception.getMessage();
            }

            return status;
        }

        @Override
        public void onPostExecute(Integer result) {
            updateOkButtonState(true);
            // Dismisses the dialog only while it is still showing and the activity is not
            // finishing, then drops the reference in both cases.
            if (progressDialog != null && progressDialog.isShowing() && !isFinishing()) {
                progressDialog.dismiss();
            }
            progressDialog = null;
            switch (result) {
                case 0:
                    setResult(RESULT_OK);
                    finish();
                    return;
                case 4:
                    ToastUtils.show(errorMessage);
                    return;
                default:
                    ToastUtils.show(getString(R.string.SettingPasswordAndEmailActivity_res_id_27));
            }
        }
    }

    private AppCompatActivity getPasswordTaskActivity() {
        // Gives the inner task the context for its progress dialog.
        return SettingPasswordAndEmailActivity.this.activity;
    }

    /**
     * Same request as PasswordFinderTask but with the "gesture" find type; the code is not saved
     * to preferences but kept in tempPassword and passed to the next screen.
     */
    public class LockPatternFinder extends IOAsyncTask<Void, Void, Integer> {

        public ProgressDialog2 progressDialog;
        public String errorMessage;

        @Override
        public void onPreExecute() {
            updateOkButtonState(false);
            progressDialog = new ProgressDialog2(getLockTaskActivity());
            progressDialog.setMessage(getString(R.string.SettingPasswordAndEmailActivity_res_id_28));
            progressDialog.show();
        }

        @Override
        public Integer doInBackground(Void... params) {
            LockPasswordApi apiService = Networker.createService(URLConfig.apiUrl, LockPasswordApi.class);
            ParamMap paramMap = ParamMap.createWithCapacity(3);
            paramMap.putString("email", AppPreferences.getSecurityEmail());

            // Stored in the static field so that onPostExecute can read the same code later on the
            // main thread.
            setTempPassword(generateRandomDigits(4));
            paramMap.putString("pwd", CipherUtils.encrypt(getTempPassword()));
            paramMap.putString("find_type", "gesture");
            ApiCall apiCall = apiService.resetLockPassword(paramMap);
            int status = 0;
            try {
                apiCall.executeOrThrow();

            } catch (ApiError apiError) {
                LogHelper.logCaught("", "MyMoney", LOG_TAG, apiError);
                if (apiError.isApiError()) {
                    status = 4;
                    errorMessage = apiError.getSuggestedMessage();
                } else {
                    status = 1;
                }
            } catch (Exception sendEmailError) {
                status = 4;
                errorMessage = sendEmailError.getMessage();

            }
            return status;
        }

        @Override
        public void onPostExecute(Integer result) {
            updateOkButtonState(true);
            if (progressDialog != null && progressDialog.isShowing() && !isFinishing()) {
                progressDialog.dismiss();
            }
            progressDialog = null;
            switch (result) {
                case 0:
                    ToastUtils.show(getString(R.string.SettingPasswordAndEmailActivity_res_id_30));
                    // On success, opens the lock-pattern screen carrying the generated code as an
                    // extra and closes this one.
                    Intent intent = new Intent(getLockIntentActivity(), SettingFindLockPatternActivity.class);
                    intent.putExtra("key_find_lock_patter", getTempPassword());
                    startActivity(intent);
                    finish();
                    return;
                case 4:
                    ToastUtils.show(errorMessage);
                    return;
                default:
                    ToastUtils.show(getString(R.string.SettingPasswordAndEmailActivity_res_id_31));
                    return;
            }
        }

    }

    private AppCompatActivity getLockTaskActivity() {
        return SettingPasswordAndEmailActivity.this.activity;
    }

    private AppCompatActivity getLockIntentActivity() {
        return SettingPasswordAndEmailActivity.this.activity;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Reads the current step once and passes it on, so the action always matches the step
        // shown when the click arrived.
        int step = currentStep;
        if (v.getId() == R.id.ok_btn) {
            handleStepAction(step);
        }

    }

    @Override
    public void onCustomMenuClick(ToastParams item) {
        super.onCustomMenuClick(item);
        int step = currentStep;
        handleStepAction(step);
    }

    public final void handleStepAction(final int step) {
        // Steps 0–4 and 8 finish with RESULT_OK once their input is valid, steps 6 and 7 start a
        // network task that decides the outcome, and step 5 moves on to a new step in the same
        // activity.
        switch (step) {
            case 0:
                if (resetPasswordSettings()) {
                    setResult(RESULT_OK);
                    finish();
                    return;
                }
                break;
            case 5:
                // Old password verified; continue with the step the launch mode asked for.
                if (verifyOldPassword()) {
                    // Clears the old password so the next step, which reuses this same field,
                    // starts empty.
                    passwordView.setText("");
                    // A mode not listed here keeps currentStep at 5, so the same verification
                    // screen is just refreshed.
                    if (mode == 2) {
                        currentStep = 1;
                    } else if (mode == 3) {
                        currentStep = 2;
                    } else if (mode == 5) {
                        currentStep = 3;
                    }
                    updateViewForStep();
                    return;
                }
                break;
            case 6:
                if (validateOldEmail()) {
                    // The email entered must match the stored recovery address before any reset
                    // request is sent.
                    new PasswordFinderTask().execute(new Void[0]);
                }
                break;
            case 7:
                if (validateOldEmail()) {
                    new LockPatternFinder().execute(new Void[0]);
                }
                break;
            case 1:
                // Only the new password is saved here; unlike step 0, the lock-type flags and the
                // email are left unchanged.
                if (validateAndSavePassword()) {
                    setResult(RESULT_OK);
                    finish();
                    return;
                }
                break;
            case 2:
            case 3:
            case 8:
                // Steps 2, 3 and 8 all replace the recovery email with the new, confirmed address.
                if (validateAndSaveEmail()) {
                    setResult(RESULT_OK);
                    finish();
                    return;
                }

                break;
            case 4:
                if (validateAndSaveEmail()) {
                    setResult(RESULT_OK);
                    finish();
                }
                break;
            default:
                break;
        }
    }
}
