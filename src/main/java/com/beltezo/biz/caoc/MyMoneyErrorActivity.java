/*
 * Shows a crash screen launched through the crash-handling library, reading its config from the
 * launching intent and closing at once if there is none. From this screen the user can restart the
 * app, send a crash report, copy the error details and open a customer service chat, or open the
 * system settings page for the app. Sending runs SendFeedbackTask, which creates a progress
 * dialog, uploads a log file with form fields from getErrorReport and getUserContact, then shows a
 * toast and sets feedbackSent. The listeners, the task and the menu share the config and
 * feedbackSent fields.
 */
package com.beltezo.biz.caoc;

import com.beltezo.utils.AppInfoUtil;
import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import cat.ereza.customactivityoncrash.CustomActivityOnCrash;
import cat.ereza.customactivityoncrash.config.CaocConfig;

import com.beltezo.R;
import com.beltezo.utils.DataStatusUtil;
import com.ixterio.worker.IOAsyncTask;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import unnamed.AccountBookFileUtil;
import unnamed.AccountManager;
import unnamed.AppPreferences;
import unnamed.BaseApplication;
import unnamed.ChannelManager;
import unnamed.CommonUtil;
import unnamed.CustomerServiceConfigHelper;
import unnamed.DebugConfig;
import unnamed.FeedbackLogFile;
import unnamed.FileUtils3;
import unnamed.GuestAccountStore;
import unnamed.HttpClientHelper;
import unnamed.LogHelper;
import unnamed.NetworkUtils2;
import unnamed.ProgressDialog2;
import unnamed.RequestUtil;
import unnamed.SevenDayGate;
import unnamed.ToastUtils;
import unnamed.WeChatServiceLauncher;

/**
 * 程序崩溃UI收拢页面
 */
public class MyMoneyErrorActivity extends AppCompatActivity {

    /**
     * Set in onCreate from the intent and passed back to the library on restart and close. The
     * early finish in onCreate keeps listeners from being attached while it is null.
     */
    public CaocConfig config;
    /**
     * Becomes true only after a successful upload in onPostExecute. Later taps of the feedback
     * button then show a toast instead of sending again.
     */
    public Boolean feedbackSent = false;

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_exception_catch);
        Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);

        Button restartButton = (Button)findViewById(R.id.restart_button);
        Button feedbackButton = (Button)findViewById(R.id.feedback_button);
        View errorDetails = findViewById(R.id.error_details);

        config = CustomActivityOnCrash.getConfigFromIntent(getIntent());

        // Without a config there is nothing to restart or close with, so the screen ends before
        // any listener is attached.
        if (config == null) {
            finish();
            return;
        }

        // The restart button needs both the config's permission and a target activity class;
        // otherwise it is hidden.
        if (config.isShowRestartButton() && config.getRestartActivityClass() != null) {
            restartButton.setVisibility(View.VISIBLE);
            restartButton.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    SevenDayGate.INSTANCE.recordShown(false);
                    CustomActivityOnCrash.restartApplication(MyMoneyErrorActivity.this, config);
                }
            });
        } else {
            restartButton.setVisibility(View.GONE);
        }

        // Error details are never shown inline here; they reach the user only through the
        // clipboard copy in the customer service action.
        errorDetails.setVisibility(View.GONE);

        feedbackButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // A report that was already sent is not resent. The flag is set by onPostExecute
                // of an earlier task.
                if (feedbackSent) {
                    ToastUtils.showText("您已经反馈过了！");
                } else {
                    // With no network, no report is attempted: a toast is shown and the app is
                    // closed through the library.
                    if (NetworkUtils2.isNetworkAvailable(BaseApplication.application)) {
                        new SendFeedbackTask().execute();
                    } else {
                        ToastUtils.showText("网络异常，请检测网络");
                        CustomActivityOnCrash.closeApplication(MyMoneyErrorActivity.this, config);
                    }
                }
            }
        });

        findViewById(R.id.customer_service_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The URL is the second element of the customer service config pair. An empty or
                // null value falls back to the built-in default below.
                String url = (String) CustomerServiceConfigHelper.INSTANCE.getCustomerServiceConfig().getSecond();
                if (TextUtils.isEmpty(url)) {
                    url = "https://support.app.example/wxCustomerService?corpId=YOUR_CORP_ID&url=https://work.weixin.qq.com/kfid/YOUR_KF_ID";
                }

                // The chat target travels as two query parameters of the URL, corpId and url.
                // getQueryParameter gives null for a missing one.
                String corpId = Uri.parse(url).getQueryParameter("corpId");
                String chatUrl = Uri.parse(url).getQueryParameter("url");
                // Details are copied before the chat opens so the user can paste them there. Any
                // exception from opening the chat is swallowed.
                copyErrorDetails();
                try {
                    WeChatServiceLauncher.openCustomerServiceChat(BaseApplication.application, corpId, chatUrl);
                } catch (Exception e) {

                }
            }
        });

        findViewById(R.id.clean_cache).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the system app details screen for a package, from which the user can
                // manage that app's storage.
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                // For one channel variant checked by ChannelManager, a fixed package name is used
                // instead of the running package name.
                if(ChannelManager.isHuaweiProPackage()){
                    intent.setData(Uri.parse("package:com.beltezo.pro.huawei"));
                }else{
                    intent.setData(Uri.parse("package:" + BaseApplication.application.getPackageName()));
                }
                startActivity(intent);
            }
        });
    }

    @Override public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_error_activity, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override public void onDestroy() {
        super.onDestroy();
    }

    /**
     * The exit item closes the whole app through the library with the stored config.
     */
    @Override public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.exit_app) {
            CustomActivityOnCrash.closeApplication(MyMoneyErrorActivity.this, config);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The exit item is forced enabled and visible each time the menu is prepared; returning true
     * keeps the menu displayed.
     */
    @Override public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem item = menu.findItem(R.id.exit_app);
        if (item != null) {
            item.setEnabled(true);
            item.setVisible(true);
        }
        return true;
    }

    /**
     * Takes the full error details the library stored in the launching intent and places them on
     * the clipboard as plain text. If the clipboard service is unavailable, nothing is copied and
     * no toast is shown.
     */
    public final void copyErrorDetails() {
        String errorInformation = CustomActivityOnCrash.getAllErrorDetailsFromIntent(this, getIntent());
        ClipboardManager clipboard = (ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            ClipData clip = ClipData.newPlainText(getString(R.string.exception_catch_error_details_clipboard_label), errorInformation);
            clipboard.setPrimaryClip(clip);
            ToastUtils.showTextRes(R.string.exception_catch_error_details_copied);
        }
    }

    /**
     * One report upload. onPreExecute creates the dialog, doInBackground gathers data and uploads,
     * and onPostExecute reports the Boolean result, which is true only when a log file existed and
     * uploadFile returned without throwing.
     */
    public class SendFeedbackTask extends IOAsyncTask<Void, Void, Boolean> {

        public ProgressDialog2 progressDialog;

        @Override public void onPreExecute() {
            super.onPreExecute();
            // Kept in a field so onPostExecute can dismiss it.
            progressDialog = ProgressDialog2.createWithMessage(MyMoneyErrorActivity.this, "正在发送崩溃日志....");
        }

        @Override public Boolean doInBackground(Void... voids) {
            // A missing push token is sent as an empty string rather than null.
            String push_signtoken = (AppPreferences.getLastSyncSignPushToken() != null) ? AppPreferences.getLastSyncSignPushToken() : "";
            String body = getErrorReport();
            boolean result = false;
            Application application = BaseApplication.application;
            String logChannel = ChannelManager.getChannelOrDefault();
            boolean enableLog = DebugConfig.isDebug();
            boolean enablePrivacy = ChannelManager.isFeatureChannel() || ChannelManager.isProductChannel();
            // Logging is initialised before the log directory is read and the log is exported
            // below.
            LogHelper.init(application, "ssj-android", logChannel, "mymoney", "com.beltezo", enableLog, enablePrivacy);

            List<HttpClientHelper.NameValuePair> otherFormFields = new ArrayList<>();
            otherFormFields.add(new HttpClientHelper.NameValuePair("token", push_signtoken));
            otherFormFields.add(new HttpClientHelper.NameValuePair("system", "ANDROID"));
            otherFormFields.add(new HttpClientHelper.NameValuePair("feedbackType", String.valueOf(2)));
            otherFormFields.add(new HttpClientHelper.NameValuePair("body", body));
            otherFormFields.add(new HttpClientHelper.NameValuePair("email", getUserContact()));
            otherFormFields.add(new HttpClientHelper.NameValuePair("type", "0"));
            otherFormFields.add(new HttpClientHelper.NameValuePair("deviceinfo", RequestUtil.getDeviceInfoJson()));
            String channel = ChannelManager.getChannelOrDefault();
            // Channel formatting example: _abc loses its leading underscore and becomes Abc. It
            // then gets the resource suffix, then v followed by the version name, to form the
            // softinfo field.
            if (channel.startsWith("_")) {
                channel = channel.substring(1);
            }
            channel = Character.toUpperCase(channel.charAt(0)) + channel.substring(1, channel.length());//首字母大写
            String channelForSoftInfo = channel + getString(R.string.SettingFeedbackActivity_res_id_14);
            otherFormFields.add(new HttpClientHelper.NameValuePair("softinfo", channelForSoftInfo + "v" + AppInfoUtil.getVersionName(BaseApplication.application)));
            otherFormFields.add(new HttpClientHelper.NameValuePair("opt", "submit"));
            try {
                // These diagnostics are gathered up front, but they are written to a file only if
                // the log export below fails.
                String installlog = DataStatusUtil.readInstallLog();
                String multiBook = DataStatusUtil.readAccountBookLog();
                String fileTree = AccountBookFileUtil.dumpFileTree();
                String currentAccountInfo = DataStatusUtil.describeCurrentAccount();
                String deviceInfo = RequestUtil.getDeviceInfoJson();

                // Logging is switched on before the export, regardless of the debug flag passed to
                // init.
                LogHelper.setLogEnabled(true);
                File errorLogFile;
                try {
                    String logDir = LogHelper.getLogDirectory();
                    errorLogFile = FeedbackLogFile.exportLogFile(logDir);
                } catch (Exception e) {
                    LogHelper.logCaught("", "MyMoney", "MyMoneyErrorActivity", e);
                    errorLogFile = FeedbackLogFile.getErrorLogFile();
                    StringBuilder errorLog = new StringBuilder();
                    errorLog.append(Log.getStackTraceString(e)).append("\n")
                            .append(installlog).append("\n")
                            .append(multiBook).append("\n")
                            .append(fileTree).append("\n")
                            .append(currentAccountInfo).append("\n")
                            .append(deviceInfo);
                    FileUtils3.appendText(errorLogFile, errorLog.toString());
                }
                // Upload happens only when a file exists. The file is deleted afterwards, and
                // result becomes true without checking uploadFile's return value.
                boolean isExist = errorLogFile != null && errorLogFile.exists();
                if (isExist) {
                    HttpClientHelper.getInstance().uploadFile("https://api.app.example/sms/feedback", errorLogFile, "log", null, otherFormFields);
                    errorLogFile.delete();
                    result = true;
                }
            } catch (Exception e) {
                // Any failure in gathering, exporting or uploading is logged and leaves result
                // false.
                LogHelper.logCaught("", "MyMoney", "MyMoneyErrorActivity", e);
            }
            return result;
        }

        @Override public void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            try {
                // The dialog is dismissed only if it is still showing. Exceptions in this block
                // are logged and not rethrown.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                LogHelper.logDebug("MyMoneyErrorActivity", "Result:" + result);
                if (result) {
                    feedbackSent = true;
                    ToastUtils.showText(getString(R.string.SettingFeedbackActivity_res_id_16));
                } else {
                    ToastUtils.showText(getString(R.string.SettingFeedbackActivity_res_id_17));
                }
            } catch (Exception e) {
                LogHelper.logCaught("", "MyMoney", "MyMoneyErrorActivity", e);
            }
        }
    }

    /**
     * Returns the first non-empty value in this order: feedback email, nickname, user id, account
     * name, guest account, then CommonUtil's UUID. If all are empty it returns unknown. The result
     * is sent as the email form field.
     */
    public final String getUserContact() {
        String email = AppPreferences.getFeedbackEmailAddr();
        if (!TextUtils.isEmpty(email)) {
            return email;
        }
        String dataAccountName = AccountManager.getNickName();
        if (!TextUtils.isEmpty(dataAccountName)) {
            return dataAccountName;
        }
        dataAccountName = AccountManager.getZenlanixUserId();
        if (!TextUtils.isEmpty(dataAccountName)) {
            return dataAccountName;
        }
        dataAccountName = AccountManager.getAccountName();
        if (!TextUtils.isEmpty(dataAccountName)) {
            return dataAccountName;
        }
        dataAccountName = GuestAccountStore.getGuestAccount();
        if (!TextUtils.isEmpty(dataAccountName)) {
            return dataAccountName;
        }
        dataAccountName = CommonUtil.getUuid();
        if (!TextUtils.isEmpty(dataAccountName)) {
            return dataAccountName;
        }
        return "unknown";
    }

    /**
     * Builds a short report: a Device line with manufacturer and model, then the crash text from
     * Stack trace: up to just before the third match of at followed by a space. Example: for Stack
     * trace: at A at B at C, the result stops right before at C. With no such match only the first
     * character S is kept. Without a Stack trace: marker, the crash part is empty.
     */
    public final String getErrorReport() {
        StringBuilder errorReport = new StringBuilder();
        errorReport.append("Device: ")
                .append(Build.MANUFACTURER)
                .append(" ")
                .append(Build.MODEL)
                .append("\n");
        String crashTrace = CustomActivityOnCrash.getAllErrorDetailsFromIntent(this, getIntent());
        try {
            int begin = crashTrace.indexOf("Stack trace:");
            if (begin != -1) {
                int end = begin + 1;
                // 截取到至多第3个 "at " 为止
                for (int index = 0; index < 3; index++) {
                    // Each search starts two characters past the previous match, so the same match
                    // is not found twice; the first search starts three characters past the
                    // marker.
                    int next = crashTrace.indexOf("at ", end + 2);
                    if (next == -1) {
                        break;
                    }
                    end = next;
                }
                crashTrace = crashTrace.substring(begin, end);
            } else {
                crashTrace = "";
            }
        } catch (Exception e) {
        }
        errorReport.append(crashTrace);
        return errorReport.toString();
    }
}
