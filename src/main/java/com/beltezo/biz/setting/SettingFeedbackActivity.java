/*
 * Collects a feedback message and a contact email and posts them as form fields to a feedback
 * endpoint, optionally with a log file as an upload. submitFeedback reads and checks the input and
 * copies it into fields. It then starts SendFeedbackTask, which reads those fields through private
 * getters on a background thread and shows the outcome on the main thread. Two fixed texts typed
 * into the content box skip sending and open confirmation dialogs instead. One dialog dumps data.
 * The other clears the settings cache and then syncs the current local book, closing the screen
 * when the sync succeeds.
 */
package com.beltezo.biz.setting;

import com.beltezo.utils.AppInfoUtil;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.beltezo.R;
import com.beltezo.base.ui.BaseToolBarActivity;
import com.beltezo.helper.DumpDataHelper;
import com.beltezo.model.AccountBookVo;
import com.beltezo.sync.manager.AccountBookSyncManager;
import com.beltezo.sync.widget.SyncProgressDialog;
import com.beltezo.utils.DataStatusUtil;
import com.ixterio.worker.IOAsyncTask;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AccountBookFileUtil;
import unnamed.AccountBookManager;
import unnamed.AccountBookUtils;
import unnamed.AppPreferences;
import unnamed.BaseApplication;
import unnamed.ChannelManager;
import unnamed.FeedbackLogFile;
import unnamed.FileUtils3;
import unnamed.HttpClientHelper;
import unnamed.LogHelper;
import unnamed.PacketHashGenerator;
import unnamed.ProgressDialog2;
import unnamed.RequestUtil;
import unnamed.ServiceRegistry;
import unnamed.StringUtils5;
import unnamed.SyncServiceManager;
import unnamed.TextContentDialog;
import unnamed.ToastParams;
import unnamed.ToastUtils;
import unnamed.AccountManager;
import unnamed.WidgetManager;

public class SettingFeedbackActivity extends BaseToolBarActivity implements SyncProgressDialog.SyncResultCallback {

    public Button sendButton = null;
    public EditText contentEdit;
    public EditText emailEdit;
    public CheckBox attachLogCheck;
    public TextView attachLogLabel;
    public RadioGroup feedbackTypeGroup;
    public TextView tipsText;
    public LinearLayout sendLogLayout;

    /**
     * Defaults to 1 and keeps its last value if no radio button is checked at submit time, because
     * getCheckedRadioButtonId then returns -1 and matches no branch.
     */
    public int feedbackType = 1;
    public boolean attachLog = false;
    public String feedbackContent;
    public String contactEmail;
    /**
     * Taken from the launching intent and sent as the "reason" field only when it is non-null.
     */
    public String feedbackReason;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_feedback_activity);

        feedbackReason = getIntent().getStringExtra("feedbackReason");
        String feedbackTips = getIntent().getStringExtra("feedbackTips");

        contentEdit = (EditText) findViewById(R.id.feedback_content_let);
        emailEdit = (EditText) findViewById(R.id.feedback_email_et);
        sendLogLayout = (LinearLayout) findViewById(R.id.feedback_send_log_ll);
        attachLogCheck = (CheckBox) findViewById(R.id.feedback_with_log_file_cb);
        attachLogLabel = (TextView) findViewById(R.id.feedback_with_log_file_tv);
        feedbackTypeGroup = (RadioGroup) findViewById(R.id.feedback_type_rg);
        tipsText = (TextView) findViewById(R.id.feedback_tips_tv);
        sendButton = (Button) findViewById(R.id.feedback_send_btn);

        setBackTitle2(getString(R.string.mymoney_common_res_id_229));
        setMenuTitle(getString(R.string.mymoney_common_res_id_567));

        tipsText.setText(feedbackTips);
        sendButton.setOnClickListener(this);
        attachLogLabel.setOnClickListener(this);

        // A previously saved feedback address takes priority; the account nick name is the
        // fallback, and the box stays empty if both are empty.
        String emailAddr = AppPreferences.getFeedbackEmailAddr();
        if (TextUtils.isEmpty(emailAddr)) {
            emailAddr = AccountManager.getNickName();
        }
        if (!TextUtils.isEmpty(emailAddr)) {
            emailEdit.setText(emailAddr);
        }

        // A non-empty configured hint replaces the built-in resource hint.
        String feedbackHint = loadFeedbackHint();

        if (!TextUtils.isEmpty(feedbackHint)) {
            contentEdit.setHint(feedbackHint);
        } else {
            contentEdit.setHint(R.string.setting_feedback_activity_res_id_4);
        }

        contentEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (v.getId() == R.id.feedback_content_let) {
                    // Masking with ACTION_MASK strips the pointer index, so multi-touch variants
                    // of these actions match too.
                    switch (event.getAction() & MotionEvent.ACTION_MASK) {
                        case MotionEvent.ACTION_MOVE:
                            // While a finger moves, the parent is kept from intercepting, so the
                            // drag stays with the content box. Up or cancel hands interception
                            // back. Returning false lets the EditText process the event itself.
                            v.getParent().requestDisallowInterceptTouchEvent(true);
                            return false;
                        case MotionEvent.ACTION_UP:
                        case MotionEvent.ACTION_CANCEL:
                            v.getParent().requestDisallowInterceptTouchEvent(false);
                    }
                    return false;
                }
                return false;
            }
        });

        // 这类账本隐藏发送日志选项
        AccountBookVo accountBookVo = AccountBookManager.getInstance().getCurrentBook();
        // The log-option row is hidden for these book kinds; the checkbox still exists and keeps
        // its state, which submitFeedback reads.
        if (accountBookVo != null && (accountBookVo.isOccasionFive() || accountBookVo.isOccasionEight())) {
            sendLogLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        if (vId == R.id.feedback_send_btn) {
            submitFeedback();
        } else if (vId == R.id.feedback_with_log_file_tv) {
            // Tapping the label toggles the checkbox, so the label acts as part of the check
            // target.
            attachLogCheck.setChecked(!attachLogCheck.isChecked());
        }
        super.onClick(v);
    }

    public final void submitFeedback() {
        // The special codes are checked on the trimmed text before any other check, so they work
        // even with an empty or invalid email box.
        feedbackContent = contentEdit.getText().toString().trim();
        if (isSpecialCode(feedbackContent)) {
            showClearDataConfirm();
            return;
        }

        if (isDebugCode(feedbackContent)) {
            showDumpDataConfirm();
            return;
        }
        contactEmail = emailEdit.getText().toString();

        // Checks run in order (content, then email present, then email format), and only the first
        // failure is shown.
        if (TextUtils.isEmpty(feedbackContent)) {
            ToastUtils.show(getString(R.string.SettingFeedbackActivity_res_id_2));
            return;
        } else if (TextUtils.isEmpty(contactEmail)) {
            ToastUtils.show(getString(R.string.SettingFeedbackActivity_res_id_3));
            return;
        } else if (!isValidEmail(contactEmail)) {
            ToastUtils.show(getString(R.string.SettingFeedbackActivity_res_id_4));
            return;
        }

        attachLog = attachLogCheck.isChecked();

        // The three radio buttons map to type values 1, 2 and 3, which are sent as the
        // feedbackType field.
        int feedbackTypeSelectId = feedbackTypeGroup.getCheckedRadioButtonId();
        if (feedbackTypeSelectId == R.id.feedback_type_rb_1) {
            feedbackType = 1;
        } else if (feedbackTypeSelectId == R.id.feedback_type_rb_2) {
            feedbackType = 2;
        } else if (feedbackTypeSelectId == R.id.feedback_type_rb_3) {
            feedbackType = 3;
        }

        Intent intent = getIntent();
        if (intent != null) {
            String category = intent.getStringExtra("category");
            // A non-empty category from the intent is put in front with a space, so category
            // "Sync" and text "fails" are sent as "Sync fails".
            if (!TextUtils.isEmpty(category)) {
                feedbackContent = category + " " + feedbackContent;
            }
        }

        new SendFeedbackTask().execute(new Void[0]);
    }

    /**
     * Runs the request off the main thread and returns the server's raw response text. It returns
     * the literal "e" when an exception escapes the send.
     */
    public class SendFeedbackTask extends IOAsyncTask<Void, Void, String> {
        public ProgressDialog2 progressDialog;

        @Override
        public String doInBackground(Void... params) {
            String pushToken = "";
            // Falls back to an empty token when no push token was stored. The debug line below
            // only logs whether a token exists, masking its value.
            if (AppPreferences.getLastSyncSignPushToken() != null) {
                pushToken = AppPreferences.getLastSyncSignPushToken();
            }
            LogHelper.logDebug("SettingFeedbackActivity", "baiduPushToken:" + (TextUtils.isEmpty(pushToken) ? "" : "***"));
            List<HttpClientHelper.NameValuePair> params2 = new ArrayList<>();
            params2.add(new HttpClientHelper.NameValuePair("token", pushToken));
            params2.add(new HttpClientHelper.NameValuePair("system", "ANDROID"));
            params2.add(new HttpClientHelper.NameValuePair(
                    "feedbackType", String.valueOf(getFeedbackTypeValue())));
            params2.add(new HttpClientHelper.NameValuePair("body", getFeedbackContent()));
            params2.add(new HttpClientHelper.NameValuePair("email", getContactEmail()));
            params2.add(new HttpClientHelper.NameValuePair("type", "0"));
            params2.add(new HttpClientHelper.NameValuePair("deviceinfo",
                    RequestUtil.getDeviceInfoJson()));
            if (getFeedbackReason() != null) {
                params2.add(new HttpClientHelper.NameValuePair("reason", getFeedbackReason()));
            }

            String channelName = ChannelManager.getChannelOrDefault();
            // A leading underscore is dropped and the first letter is upper-cased, so "_market"
            // becomes "Market" before the resource text and "v" plus the version name are added.
            if (channelName.startsWith("_")) {
                channelName = channelName.substring(1);
            }
            channelName = Character.toUpperCase(channelName.charAt(0))
                    + channelName.substring(1, channelName.length());

            String softInfo = channelName + getString(R.string.SettingFeedbackActivity_res_id_14);

            softInfo += "v" + AppInfoUtil.getVersionName(BaseApplication.application);

            params2.add(new HttpClientHelper.NameValuePair("softinfo", softInfo));

            params2.add(new HttpClientHelper.NameValuePair("opt", "submit"));

            String feedbackUrl = "https://api.example/sms/feedback";
            String result;

            try {
                File logFile = null;
                // Before the log file is exported, several status dumps are written into the log
                // through logTag, and logging is switched on, so they end up in the exported file.
                if (isAttachLog()) {
                    String installationStatus = DataStatusUtil.readInstallLog();
                    if (!TextUtils.isEmpty(installationStatus)) {
                        LogHelper.logTag("MyMoney", "Installation Status", installationStatus);
                    }
                    String status = DataStatusUtil.readAccountBookLog();
                    if (!TextUtils.isEmpty(status)) {
                        LogHelper.logTag("MyMoney", "AccountBooks's Status:", status);
                    }
                    String booksDirStatus = AccountBookFileUtil.dumpFileTree();
                    if (!TextUtils.isEmpty(booksDirStatus)) {
                        LogHelper.logTag("MyMoney", "AccountBooks's Dir Status:", booksDirStatus);
                    }
                    String tempAccountStatus = DataStatusUtil.describeCurrentAccount();
                    if (!TextUtils.isEmpty(tempAccountStatus)) {
                        LogHelper.logTag("MyMoney", "accountStatus's Status:", tempAccountStatus);
                    }
                    String deviceInfo = RequestUtil.getDeviceInfoJson();
                    if (!TextUtils.isEmpty(deviceInfo)) {
                        LogHelper.logTag("MyMoney", "device info:", deviceInfo);
                    }
                    LogHelper.setLogEnabled(true);
                    try {
                        logFile = FeedbackLogFile.exportLogFile(LogHelper.getLogDirectory());
                    } catch (Exception e) {
                        LogHelper.logCaught("", "MyMoney", "SettingFeedbackActivity", e);
                        logFile = FeedbackLogFile.getErrorLogFile();
                        FileUtils3.appendText(
                                logFile,
                                Log.getStackTraceString(e) + "\n" + installationStatus
                                        + "\n" + status + "\n" + booksDirStatus + "\n"
                                        + tempAccountStatus + "\n" + deviceInfo);
                    }
                }

                // Without a log, or when no file exists, the fields go as a plain GET. This return
                // skips the result debug log at the end.
                if (!isAttachLog() || logFile == null || !logFile.exists()) {
                    return HttpClientHelper.getInstance().getForString(
                            feedbackUrl, params2);
                }
                // With a file, the fields are sent along with the file under the part name "log".
                // The local file is deleted only after the upload call returns without throwing.
                result = HttpClientHelper.getInstance().uploadFile(
                        feedbackUrl, logFile, "log", null, params2);
                logFile.delete();
            } catch (Exception e) {
                LogHelper.logCaught("", "MyMoney", "SettingFeedbackActivity", e);
                result = "e";
            }
            LogHelper.logDebug("SettingFeedbackActivity", result);
            return result;
        }

        @Override
        public void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                if (progressDialog != null && progressDialog.isShowing()
                        && !getActivityForDialog().isFinishing()) {
                    progressDialog.dismiss();
                }
                LogHelper.logDebug("SettingFeedbackActivity", "Result:" + result);
                // "-2" is tested first because Integer.parseInt accepts it, so isNumericResult
                // would otherwise count it as success. Any other integer means success, and
                // anything else (including "e") shows the failure toast.
                if (result.equals("-2")) {
                    ToastUtils.show(getString(R.string.SettingFeedbackActivity_res_id_15));
                } else if (isNumericResult(result)) {
                    ToastUtils.show(getString(R.string.SettingFeedbackActivity_res_id_16));
                    // On success the content box is cleared and the typed address is stored, so it
                    // is pre-filled next time.
                    getContentEditText().setText("");
                    saveEmailAddress();
                } else {
                    ToastUtils.show(getString(R.string.SettingFeedbackActivity_res_id_17));
                }
            } catch (Exception e) {
                LogHelper.logCaught("", "MyMoney", "SettingFeedbackActivity", e);
            }
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            progressDialog = ProgressDialog2.createWithMessage(SettingFeedbackActivity.this, getString(R.string.SettingFeedbackActivity_res_id_13));
        }

        public final boolean isNumericResult(String result) {
            return !StringUtils5.isEmptyText(result)
                    && isNumeric(result);
        }

    }

    /**
     * 加载反馈提示信息，从配置中读取
     */
    public final String loadFeedbackHint() {
        // The config value is expected to be a JSON object whose "text" member holds the hint.
        // optString yields an empty string when that member is absent, and a parse error also
        // yields an empty string.
        String jsonText = WidgetManager.getInstance().getConfig("userfeedbacktext");
        if (TextUtils.isEmpty(jsonText)) {
            return "";
        }

        try {
            JSONObject object = new JSONObject(jsonText);
            return object.optString("text");
        } catch (JSONException e) {
            LogHelper.logCaught("", "", "SettingFeedbackActivity", e);
        }

        return "";
    }

    /**
     * 是否调试代码
     *
     * @param code 调试代码
     * @return true，标识为调试代码
     */
    public final boolean isDebugCode(String code) {
        final String debugCode = "@@dd@@";
        return debugCode.equals(code);
    }

    /**
     * 是否为特殊代码
     *
     * @param code 特殊代码
     * @return true, 标识为特殊代码
     */
    public final boolean isSpecialCode(String code) {
        // The code is recognised only when a current book exists, the current-book flag is false
        // and the sync check service reports pending sync. In every other case the text is sent as
        // normal feedback.
        if (AccountBookManager.getInstance().getCurrentBook() != null) {
            if (!AccountBookUtils.isCurrentBookFlag()
                    && SyncServiceManager.getInstance().getSyncCheckService().needSync()) {
                return "@@120".equals(code);
            }
        }
        return false;
    }

    /**
     * 保存邮箱地址
     */
    public final void saveEmailAddress() {
        // Reads the box again at success time rather than the contactEmail captured at submit. The
        // preference is written only when it is empty or differs from that text.
        String email = emailEdit.getText().toString();
        String oldEmail = AppPreferences.getFeedbackEmailAddr();
        if (TextUtils.isEmpty(oldEmail) || !oldEmail.equals(email)) {
            AppPreferences.setFeedbackEmailAddr(email);
        }
    }

    /**
     * 确认转储数据
     */
    public final void showDumpDataConfirm() {
        new TextContentDialog.Builder(this)
                .setTitle(getString(com.beltezo.cloud.R.string.tips))
                .setMessage(getString(R.string.SettingFeedbackActivity_res_id_10))
                .setPositiveButton(getString(com.beltezo.cloud.R.string.action_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Runs only after the user confirms; cancelling does nothing.
                        DumpDataHelper.dumpData(SettingFeedbackActivity.this, true);
                    }
                })
                .setNegativeButton(getString(com.beltezo.cloud.R.string.action_cancel), null)
                .show();
    }

    /**
     * 确认后重置本地数据并同步当前帐本
     */
    public final void showClearDataConfirm() {
        new TextContentDialog.Builder(this)
                .setTitle(getString(com.beltezo.cloud.R.string.tips))
                .setMessage(getString(R.string.SettingFeedbackActivity_res_id_6))
                .setPositiveButton(getString(com.beltezo.cloud.R.string.action_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The cache is cleared before the sync starts, so the sync runs against
                        // the reset local state.
                        ServiceRegistry.getDefault().getSettingService().clearCache();
                        startAccountBookSync();
                    }
                })
                .setNegativeButton(getString(com.beltezo.cloud.R.string.action_cancel), null)
                .show();
    }

    /**
     * 开始同步帐本
     */
    public final void startAccountBookSync() {
        AccountBookVo bookVo = AccountBookManager.getInstance().getCurrentBook();
        // Cloud books and a missing current book are skipped, so no dialog appears and
        // onSyncFinished is never called.
        if (bookVo == null || bookVo.isCloudBook()) {
            return;
        }

        AccountBookSyncManager.SyncTask syncTask = new AccountBookSyncManager.SyncTask();
        syncTask.addSyncAccountBook(bookVo);

        ArrayList<AccountBookSyncManager.SyncTask> syncTaskList = new ArrayList<>();
        syncTaskList.add(syncTask);

        SyncProgressDialog syncProgressDialog = new SyncProgressDialog(
                this, syncTaskList, true, this);
        syncProgressDialog.show();
    }


    @Override
    public void onSyncFinished(boolean isSuccess) {
        // The screen closes only on success; after a failed sync the user stays here.
        if (isSuccess) {
            finish();
        }
    }

    /**
     * Uses Integer.parseInt, so only values that fit in an int count: "123" and "-2" pass, while
     * "1.5", "" and values beyond the int range give false.
     */
    public static boolean isNumeric(@NonNull String str) {
        boolean res = true;
        try {
            int d = Integer.parseInt(str);
            LogHelper.logDebug("SettingFeedbackActivity", "a:" + d);
        } catch (NumberFormatException nfe) {
            res = false;
        }
        return res;
    }

    public final boolean isValidEmail(String email) {
        String regex = "\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*";
        Pattern p = Pattern.compile(regex);
        return p.matcher(email).matches();
    }

    private boolean isAttachLog() {
        return attachLog;
    }

    private String getFeedbackReason() {
        return feedbackReason;
    }

    private EditText getContentEditText() {
        return contentEdit;
    }

    private String getFeedbackContent() {
        return feedbackContent;
    }

    private int getFeedbackTypeValue() {
        return feedbackType;
    }

    private String getContactEmail() {
        return contactEmail;
    }

    private AppCompatActivity getActivityForDialog() {
        return activity;
    }

    @Override
    public void onCustomMenuClick(ToastParams params) {
        super.onCustomMenuClick(params);
        submitFeedback();
    }
}
