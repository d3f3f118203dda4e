/*
 * Runs a bank login screen that collects an account and password, shows the extra verification
 * inputs the server asks for, and repeats a login request until the server gives a final answer.
 * onActivityCreated reads the arguments, finds the views, wires the listeners and then fills hints
 * and input types. A login click validates the input and starts RequestBankLogin. Its background
 * loop builds each request from the previous response, waits the delay the server gives, posts the
 * request, and publishes progress so the UI can show verification fields. Code "0" triggers a card
 * import poll and opens CardHolderActivity. loginResult, smsCode and importSucceeded are shared
 * between the background loop and the UI callbacks.
 */
package com.beltezo.loan.biz.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.beltezo.base.ui.BaseActivity;
import com.beltezo.base.ui.BaseFragment;
import com.beltezo.loan.R;
import com.beltezo.loan.biz.activity.BankLoginActivity;
import com.beltezo.loan.biz.activity.CardHolderActivity;
import com.beltezo.loan.biz.api.ImportCardNiuDataService;
import com.beltezo.loan.biz.model.bank.Bank;
import com.ixterio.worker.IOAsyncTask;

import unnamed.BaseApplication;
import unnamed.ContextDimensionsKt;
import unnamed.EventBus;
import unnamed.BankLoginResponse;
import unnamed.ImageUtils;
import unnamed.LogHelper;
import unnamed.LoanRequestService;
import unnamed.LuhnValidator;
import unnamed.NetworkUtils2;
import unnamed.PhoneValidator;
import unnamed.ProgressDialog2;
import unnamed.SimpleTextWatcher;
import unnamed.TextContentDialog;
import unnamed.TripleValue;
import unnamed.ToastUtils;
import unnamed.VerificationRequest;
import unnamed.VerifyCodeResponse;

public class BankLoginFragment extends BaseFragment implements View.OnClickListener, BankLoginActivity.OnLoginTypeListener {
    public EditText accountEdit;
    public EditText passwordEdit;
    public EditText verifyLoginCodeEdit;
    public EditText verifyDynamicCodeEdit;
    public ImageView codeImageView;
    public LinearLayout verifyLoginCodeLayout;
    public LinearLayout verifyDynamicCodeLayout;
    public Button loginButton;
    public String accountMsg;
    public String passwordMsg;
    /**
     * When false, the password field is hidden, the watchers ignore it and checkInputs does not
     * require it.
     */
    public boolean needPassword;
    public Bank bank;
    /**
     * Chooses the account input type and the validation rule; defaults to "userName" when the
     * argument is absent.
     */
    public String loginType;
    /**
     * Phone verification code entered in the dialog; cleared whenever the server asks for phone
     * verification again, and sent by buildVerifyCodes.
     */
    public String smsCode;
    /**
     * Set false by importCardData when the import poll fails or throws; onPostExecute reports this
     * and resets it to true.
     */
    public boolean importSucceeded = true;
    /**
     * Last parsed server response, written by the background loop and read on the UI thread; each
     * new request and each later login run start from it.
     */
    public BankLoginResponse loginResult = null;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.bank_login_fragment, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The order matters: setupInputs uses both the views found by initViews and the hint
        // strings read here.
        readArguments();
        initViews();
        bindEvents();
        setupInputs();
    }

    public final void readArguments() {
        accountMsg = getArguments().getString("account_msg");
        passwordMsg = getArguments().getString("password_msg");
        needPassword = getArguments().getBoolean("need_password", true);
        loginType = getArguments().getString("login_type", "userName");
        // bank is only set when the host is BankLoginActivity and stays null otherwise.
        if (getActivity() instanceof BankLoginActivity) {
            bank = ((BankLoginActivity)getActivity()).getBank();
        }
    }

    public final void initViews() {
        accountEdit = (EditText) findView(R.id.login_account_et);
        passwordEdit = (EditText) findView(R.id.login_password_et);
        verifyLoginCodeEdit = (EditText) findView(R.id.verify_login_code_et);
        verifyDynamicCodeEdit = (EditText) findView(R.id.verify_dynamic_code_et);
        verifyLoginCodeLayout = (LinearLayout) findView(R.id.verify_login_code_ll);
        verifyDynamicCodeLayout = (LinearLayout) findView(R.id.verify_dynamic_code_ll);
        loginButton = (Button) findView(R.id.login_btn);
        codeImageView = (ImageView) findView(R.id.code_iv);
    }

    public final void bindEvents() {
        loginButton.setOnClickListener(this);
        if (getActivity() instanceof BankLoginActivity) {
            ((BankLoginActivity)getActivity()).setLoginTypeListener(this);
        }
    }

    public final void setupInputs() {
        accountEdit.setHint(accountMsg != null ? accountMsg : "");
        passwordEdit.setHint(passwordMsg != null ? passwordMsg : "");
        // The button stays disabled until a LoginInputWatcher sees the required text.
        loginButton.setEnabled(false);
        // Each watcher sits on one field and checks the other, so editing either field
        // re-evaluates both.
        passwordEdit.addTextChangedListener(new LoginInputWatcher(accountEdit));
        accountEdit.addTextChangedListener(new LoginInputWatcher(passwordEdit));
        if (!needPassword) {
            passwordEdit.setVisibility(View.GONE);
        }
        updateInputType();
    }

    /**
     * Other types, such as "idCard", keep whatever input type the layout declares.
     */
    public final void updateInputType() {
        String type = loginType;
        if ("creditCard".equals(type)) {
            accountEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        } else if ("mobilePhoneNumber".equals(type)) {
            accountEdit.setInputType(InputType.TYPE_CLASS_PHONE);
        } else if ("userName".equals(type)) {
            accountEdit.setInputType(InputType.TYPE_CLASS_TEXT);
        }
    }

    @Override
    public void onClick(View v) {
        // checkInputs shows its own toast or dialog when it fails, so nothing more is needed here.
        if (v.getId() == R.id.login_btn && checkInputs()) {
            startLogin();
        }
    }

    public void startLogin() {
        // Each call starts a new polling task whose first request is built from the current
        // loginResult; this is how the phone dialog continues a login that is waiting for
        // verification.
        new RequestBankLogin().execute(new Void[0]);
    }

    /**
     * verifyType is a comma-separated list of tokens matched against TripleValue.VERIFY_TYPES
     * entries 0, 1 and 2; unknown tokens are ignored, and a non-empty list never hides a field
     * that is already shown.
     */
    public final void applyVerifyOptions(String verifyType) {
        if (TextUtils.isEmpty(verifyType)) {
            verifyLoginCodeEdit.setText("");
            verifyDynamicCodeEdit.setText("");
            verifyLoginCodeLayout.setVisibility(View.GONE);
            verifyDynamicCodeLayout.setVisibility(View.GONE);
            return;
        }

        String[] strVerifyTypes = verifyType.split(",");
        // ",".split(",") yields an empty array, so a string made only of commas returns here
        // without changing any view.
        if (strVerifyTypes.length <= 0) {
            return;
        }
        for (String str : strVerifyTypes) {
            if (str.equals(TripleValue.VERIFY_TYPES[0])) {
                // Clears the old SMS code so buildVerifyCodes does not resend it while a new code
                // is awaited.
                smsCode = "";
                verifyLoginCodeLayout.setVisibility(View.VISIBLE);
                new RequestVerifyCode().execute(new Void[0]);
            } else if (str.equals(TripleValue.VERIFY_TYPES[1])) {
                verifyDynamicCodeLayout.setVisibility(View.VISIBLE);
                verifyDynamicCodeEdit.setText("");
            } else if (str.equals(TripleValue.VERIFY_TYPES[2])) {
                smsCode = "";
                showPhoneVerifyDialog();
            }
        }
    }

    /**
     * Pressing OK stores the typed code in smsCode and restarts the login, whose request then
     * carries the code through buildVerifyCodes; an empty code shows an error dialog instead.
     */
    public final void showPhoneVerifyDialog() {
        final TextContentDialog.TextContentDialogBuilder builder = new TextContentDialog.TextContentDialogBuilder(getActivity());
        View customView = View.inflate(getActivity(), R.layout.bank_phone_verify_dialog, null);
        final EditText verifyEdit = customView.findViewById(R.id.verify_et);
        builder.setCustomView(customView, false)
                .setNegativeButton(BaseApplication.application.getString(com.zenlanix.lib.base.R.string.action_cancel), null)
                .setPositiveButton(BaseApplication.application.getString(com.zenlanix.lib.base.R.string.action_ok), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        smsCode = verifyEdit.getText().toString();
                        if (TextUtils.isEmpty(smsCode)) {
                            showErrorDialog(BaseApplication.application.getString(R.string.BankLoginFragment_res_id_14));
                        } else {
                            startLogin();
                        }
                    }
                });

        TextView messageView = customView.findViewById(R.id.message_tv);
        // A null bank abbreviation is formatted into the message as an empty string.
        String bankName = bank.getBankAbbr();
        if (bankName == null) {
            bankName = "";
        }
        messageView.setText(String.format(BaseApplication.application.getString(R.string.BankLoginFragment_res_id_15), bankName));
        builder.create().show();
    }

    public class LoginInputWatcher extends SimpleTextWatcher {
        public TextView watchedView;

        public LoginInputWatcher(TextView watchedView) {
            this.watchedView = watchedView;
        }

        @Override
        public void afterTextChanged(Editable s) {
            int length = s == null ? 0 : s.toString().length();
            int theOtherLength = 0;
            boolean theOtherAlsoMatches = false;
            // The other field only counts while it is visible, so when the password is hidden,
            // text in the account field alone enables the button.
            if (watchedView != null && watchedView.getVisibility() == View.VISIBLE) {
                theOtherAlsoMatches = true;
                CharSequence theOtherText = watchedView.getText();
                theOtherLength = (theOtherText == null || TextUtils.isEmpty(theOtherText.toString())) ? 0 : theOtherText.toString().length();
            }
            // Example: account "abc" with a visible empty password gives 3 > 0 but an other length
            // of 0, so the button is disabled; if the password is hidden, the button is enabled.
            boolean passed = (length > 0 && (!theOtherAlsoMatches || theOtherLength > 0));
            if (passed) {
                loginButton.setEnabled(true);
            } else {
                loginButton.setEnabled(false);
            }
        }
    }

    /**
     * Three checks run in order: a format check shown as a toast, then a network check and finally
     * an emptiness check, both shown as dialogs. The last one catches an empty password when
     * needPassword is true.
     */
    public final boolean checkInputs() {
        String validationMsg = validateInput();
        if (!TextUtils.isEmpty(validationMsg)) {
            ToastUtils.show(validationMsg);
            return false;
        }

        if (!NetworkUtils2.isNetworkAvailable(BaseApplication.application)) {
            showErrorDialog(BaseApplication.application.getString(R.string.loan_common_res_id_4));
            return false;
        }

        if (TextUtils.isEmpty(accountEdit.getText().toString())
                || (needPassword && TextUtils.isEmpty(passwordEdit.getText().toString()))) {
            showErrorDialog(BaseApplication.application.getString(R.string.BankLoginFragment_res_id_6));
            return false;
        }
        return true;
    }

    /**
     * 输入合法性验证
     *
     * @return msg
     */
    public final String validateInput() {
        String msg = null;
        // Format checks only run while the account field is visible; otherwise null means valid.
        if (accountEdit != null
                && accountEdit.getVisibility() == View.VISIBLE) {
            String loginType = this.loginType;
            String loginVal = accountEdit.getEditableText().toString();
            if (TextUtils.isEmpty(loginVal)) {
                return BaseApplication.application.getString(R.string.BankLoginFragment_res_id_0);
            }
            // A card number must be all digits, pass the Luhn check and be 15 to 20 characters
            // long; a valid 14-digit number still fails on length.
            if ("creditCard".equals(loginType)) {
                if (!TextUtils.isDigitsOnly(loginVal)
                        || !new LuhnValidator(loginVal).isValid()
                        || loginVal.length() < 15
                        || loginVal.length() > 20) {
                    msg = BaseApplication.application.getString(R.string.BankLoginFragment_res_id_1);
                }
            } else if ("idCard".equals(loginType)) {
                // Accepts exactly 15 digits, or 17 digits followed by a digit, X or x, so an
                // 18-character value ending in "X" passes.
                if (!PhoneValidator.matchesRegex(loginVal, "(^\\d{15}$)|(^\\d{17}(\\d|X|x)$)")) {
                    msg = BaseApplication.application.getString(R.string.BankLoginFragment_res_id_2);
                }
            } else if ("mobilePhoneNumber".equals(loginType)) {
                String num = loginVal;
                if (!TextUtils.isDigitsOnly(num) || !PhoneValidator.isValidPhone(num)) {
                    msg = BaseApplication.application.getString(R.string.BankLoginFragment_res_id_3);
                }
            }
        }
        // Other types with non-empty text, such as "userName", return null and are treated as
        // valid.
        return msg;
    }

    public final void showErrorDialog(String message) {
        Dialog errorDialog = new TextContentDialog.TextContentDialogBuilder(hostActivity)
                .setTitle(BaseApplication.application.getString(R.string.loan_common_res_id_2))
                .setContent(message)
                .setPositiveButton(BaseApplication.application.getString(com.zenlanix.lib.base.R.string.action_ok), null)
                .create();
        // The dialog is skipped while the host activity is finishing.
        if (!((BaseActivity)hostActivity).isFinishing()) {
            errorDialog.show();
        }
    }

    /**
     * Empty, so the login type only ever comes from the fragment arguments.
     */
    @Override
    public void onLoginTypeChanged(String loginType) {
    }

    /**
     * Joins the entered codes with commas in the same order as the tokens. Example: tokens "A,B"
     * where A is VERIFY_TYPES[0] and B is VERIFY_TYPES[2], with login code "x7k" and smsCode
     * "1234", give "x7k,1234". An unknown token adds nothing, so an unknown first token followed
     * by a known one gives a leading comma.
     */
    public final String buildVerifyCodes(String verifyType) {
        if (TextUtils.isEmpty(verifyType)) {
            return null;
        }
        StringBuilder result = new StringBuilder();

        String[] splits = verifyType.split(",");
        if (splits.length > 0) {
            for (int i = 0; i < splits.length; i++) {
                //第一项(不加","号)
                if (i == 0) {
                    if (splits[i].equals(TripleValue.VERIFY_TYPES[0])) {
                        result.append(verifyLoginCodeEdit.getText().toString());
                    } else if (splits[i].equals(TripleValue.VERIFY_TYPES[1])) {
                        result.append(verifyDynamicCodeEdit.getText().toString());
                    } else if (splits[i].equals(TripleValue.VERIFY_TYPES[2])) {
                        result.append(smsCode);
                    }
                } else {
                    if (splits[i].equals(TripleValue.VERIFY_TYPES[0])) {
                        result.append("," + verifyLoginCodeEdit.getText().toString());
                    } else if (splits[i].equals(TripleValue.VERIFY_TYPES[1])) {
                        result.append("," + verifyDynamicCodeEdit.getText().toString());
                    } else if (splits[i].equals(TripleValue.VERIFY_TYPES[2])) {
                        result.append("," + smsCode);
                    }
                }
            }
        }
        return result.toString();
    }

    /**
     * A null response, or one without verifyType, gives the three-part credentials. A response
     * with verifyType gives five parts including the codes, but if every code is empty the result
     * stays null.
     */
    public final TripleValue buildLoginInfo(@Nullable BankLoginResponse response) {
        TripleValue loginInfo = null;
        String bankCode = bank.getBankCode();
        String userName = accountEdit.getText().toString();
        String passwordText = passwordEdit.getText().toString();
        if (passwordText == null) {
            passwordText = "";
        }
        if (response != null) {
            if (!TextUtils.isEmpty(response.verifyType)) {
                String verifyCodes = buildVerifyCodes(response.verifyType);
                if (!TextUtils.isEmpty(verifyCodes)) {
                    loginInfo = TripleValue.of5(bankCode, userName, passwordText, response.verifyType, verifyCodes);
                }
            } else {
                loginInfo = TripleValue.of3(bankCode, userName, passwordText);
            }
        } else {
            loginInfo = TripleValue.of3(bankCode, userName, passwordText);
        }
        return loginInfo;
    }

    public final VerificationRequest buildLoginRequest(@Nullable BankLoginResponse response, String loginType) {
        // The request combines the previous response, the login info, the login type and the
        // bank's login entrance.
        return VerificationRequest.create(response, buildLoginInfo(response), loginType, bank.getLoginAble().getLoginEntrance());
    }

    /**
     * Called from handleLoginResult on the background thread, so the blocking import poll runs off
     * the UI thread; a false result or any exception sets importSucceeded to false for
     * onPostExecute.
     */
    public void importCardData() {
        ImportCardNiuDataService niuDataService = new ImportCardNiuDataService();
        try {
            if (niuDataService.pollImportResult(loginResult.sessionId)) {
                openCardHolderPage();
                importSucceeded = true;
            } else {
                importSucceeded = false;
            }
        } catch (Exception e) {
            LogHelper.logCaught("贷款", "loan", "BankLoginFragment", e);
            importSucceeded = false;
        }
    }

    /**
     * CLEAR_TOP is added to the intent, the "loan.login.finish" event is posted to group "", and
     * the host activity finishes, so this screen does not stay on the back stack.
     */
    public void openCardHolderPage() {
        Intent bankCardIntent = new Intent(getActivity(), CardHolderActivity.class);
        bankCardIntent.putExtra("bank_account", accountEdit.getText().toString());
        bankCardIntent.putExtra("account_type", 1);
        bankCardIntent.putExtra("bank_code", bank.getBankCode());
        bankCardIntent.putExtra("bank_entry", bank.getLoginAble().getLoginEntrance());
        bankCardIntent.putExtra("mode", 0);
        bankCardIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(bankCardIntent);
        EventBus.postToGroup("", "loan.login.finish");
        getActivity().finish();
    }

    /**
     * Returns true to stop polling. Example: "8" returns false and the loop repeats, "0" imports
     * and returns true, and any other code such as "3" returns true. A missing response or code
     * also returns false, so the request is sent again.
     */
    public final boolean handleLoginResult(BankLoginResponse result) {
        boolean stop = false;
        //无结果时继续轮询
        if (result == null || result.resultCode == null) {
            return stop;
        }
        int status = Integer.parseInt(result.resultCode);
        switch (status) {
            case 0: //成功
                importCardData();
                stop = true;
                break;
            case 8: //导入中
                break;
            default: //失败
                stop = true;
                break;
        }

        return stop;
    }

    public class RequestBankLogin extends IOAsyncTask<Void, Void, String> {
        public ProgressDialog2 mDialog;

        @Override
        public void onPreExecute() {
            // Creates the progress dialog that onPostExecute dismisses.
            mDialog = ProgressDialog2.createWithMessage(hostActivity, BaseApplication.application.getString(R.string.BankLoginFragment_res_id_10));
        }

        /**
         * True only when one of the comma-separated tokens equals VERIFY_TYPES[2], the phone
         * verification token.
         */
        public final boolean hasPhoneVerify(String verifyType) {
            if (TextUtils.isEmpty(verifyType)) {
                return false;
            }
            String[] verifyTypes = verifyType.split(",");
            if (verifyTypes.length <= 0) {
                return false;
            }

            for (String verify : verifyTypes) {
                if (verify.equals(TripleValue.VERIFY_TYPES[2])) {
                    return true;
                }
            }
            return false;
        }

        @Override
        public void onPostExecute(String s) {
            if (null != mDialog && mDialog.isShowing() && !hostActivity.isFinishing()) {
                mDialog.dismiss();
            }

            // An import failure takes priority over any server message, and the flag is reset so
            // the next run starts clean.
            if (!importSucceeded) {
                showErrorDialog(BaseApplication.application.getString(R.string.BankLoginFragment_res_id_11));
                importSucceeded = true;
            } else if (!TextUtils.isEmpty(s)) {
                // While phone verification is pending, the message is only logged, because
                // applyVerifyOptions has already opened the phone dialog.
                if (loginResult != null && !TextUtils.isEmpty(loginResult.verifyType)
                        && hasPhoneVerify(loginResult.verifyType)) {
                    LogHelper.logDebug("BankLoginFragment", "phoneVerify");
                } else {
                    showErrorDialog(s);
                }
            }
        }

        @Override
        public void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
            // Runs on the UI thread after each non-null response and can show the code fields,
            // fetch a code image or open the phone dialog.
            BankLoginResponse result = loginResult;
            if (result != null) {
                applyVerifyOptions(result.verifyType);
            }
        }

        @Override
        public String doInBackground(Void... params) {
            boolean shouldStop = false;
            while (!shouldStop) {
                // The request is built before the wait from the previous response; on the first
                // login run loginResult is null, so plain credentials are sent.
                VerificationRequest request = buildLoginRequest(loginResult, loginType);
                //等待delaySecond
                if (loginResult != null && loginResult.nextRequestDelayInSeconds != null) {
                    try {
                        // The delay is given in seconds, so "3" sleeps 3000 ms; an interrupt is
                        // logged and the loop goes on.
                        Thread.sleep(Integer.parseInt(loginResult.nextRequestDelayInSeconds) * 1000L);
                    } catch (InterruptedException e) {
                        LogHelper.logCaught("贷款", "loan", "BankLoginFragment", e);
                    }
                }

                loginResult = parseLoginResponse(request);
                if (loginResult != null) {
                    publishProgress(new Void[0]);
                }
                // A null response makes handleLoginResult return false, so the loop sends another
                // request.
                shouldStop = handleLoginResult(loginResult);
            }

            // Returns "" on success (code "0") or with no response, and otherwise the server
            // message. onPostExecute shows a dialog for a non-empty string or a failed import.
            return loginResult == null ? "" : (String.valueOf(0).equals(loginResult.resultCode) ? "" : loginResult.resultCodeDescription);
        }

        public final BankLoginResponse parseLoginResponse(VerificationRequest request) {
            // Posts the request through the shared LoanRequestService and parses the reply into a
            // BankLoginResponse.
            return BankLoginResponse.parse(LoanRequestService.getInstance().postRequestFor(request));
        }
    }

    /**
     * Fetches the image code for the VERIFY_TYPES[0] check and shows it in codeImageView.
     */
    public class RequestVerifyCode extends IOAsyncTask<Void, Void, VerifyCodeResponse> {

        @Override
        public void onPostExecute(VerifyCodeResponse bankVerifyCodeOkResponse) {
            super.onPostExecute(bankVerifyCodeOkResponse);
            // The image arrives as Base64, is decoded and scaled to a height of 50 dp; if decoding
            // fails, a toast is shown, and an empty image leaves the view unchanged.
            if (!TextUtils.isEmpty(bankVerifyCodeOkResponse.validationCodeImage)) {
                Bitmap validationCodeBitmap = ImageUtils.decodeBase64Bitmap(bankVerifyCodeOkResponse.validationCodeImage);
                if (validationCodeBitmap != null) {
                    codeImageView.setImageBitmap(ImageUtils.scaleToHeight(validationCodeBitmap,
                            ContextDimensionsKt.dimensionToPx(hostActivity, 50.0F)));
                } else {
                    ToastUtils.show(BaseApplication.application.getString(R.string.BankLoginFragment_res_id_9));
                }
            }
        }

        @Override
        public VerifyCodeResponse doInBackground(Void... params) {
            // The first query uses loginResult's session id and each later one uses the previous
            // response's session id. Querying continues while resultSuccess is "2".
            VerifyCodeResponse response = null;
            boolean shouldStop;
            //状态为"2"时继续轮询
            do {
                if (response != null) {
                    response = LoanRequestService.getInstance().queryLoanInfo(bank.getBankCode(), response.sessionId);
                    try {
                        // The wait comes after each follow-up query and not before the first one,
                        // using the delay from the response just received.
                        Thread.sleep(Integer.parseInt(response.nextRequestDelayInSeconds) * 1000L);
                    } catch (InterruptedException e) {
                        LogHelper.logCaught("贷款", "loan", "BankLoginFragment", e);
                    }
                } else {
                    response = LoanRequestService.getInstance().queryLoanInfo(bank.getBankCode(), loginResult.sessionId);
                }
                shouldStop = !response.resultSuccess.equals("2");
            } while (!shouldStop);
            return response;
        }
    }
}
