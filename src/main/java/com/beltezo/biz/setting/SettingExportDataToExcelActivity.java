/*
 * Exports the account data to a CSV file on shared storage and can then hand that file to a mail
 * app. A click on either row first asks for write-storage permission. It then checks that storage
 * is ready, sets isSendByEmail and starts ExportExcelToSdTask. The task writes the file on a
 * background thread, and on completion it reports the file name. In email mode it also builds an
 * ACTION_SEND chooser with a content URI for the file. The isSendByEmail field is shared by the
 * click handler and the task, so it must be set before the task starts.
 */
package com.beltezo.biz.setting;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;

import com.beltezo.R;
import com.beltezo.base.task.AsyncBackgroundTask;
import com.beltezo.base.ui.BaseToolBarActivity;
import com.beltezo.widget.BaseRowItemView;

import java.io.File;
import java.io.IOException;

import unnamed.BaseApplication;
import unnamed.CommonUtil;
import unnamed.CropPaths;
import unnamed.BookServiceHolder;
import unnamed.ProgressDialog2;
import unnamed.ChannelManager;
import unnamed.StringArrayCallback;
import unnamed.ToastUtils;
import unnamed.AccountManager;
import unnamed.LogHelper;
import unnamed.StoragePermissions;

public class SettingExportDataToExcelActivity extends BaseToolBarActivity {

    public BaseRowItemView exportSdRow;
    public BaseRowItemView exportEmailRow;

    public TextView csvInfoText;

    /**
     * Chooses between the two export modes; it is written in the permission callback just before
     * exportExcelToSd and read by the background export call and by onPostExecute.
     */
    public boolean isSendByEmail = false;

    /**
     * Starts this screen with an explicit intent; a non-Activity context may need
     * FLAG_ACTIVITY_NEW_TASK, which is not added here.
     */
    public static void start2(Context context) {
        context.startActivity(new Intent(context, SettingExportDataToExcelActivity.class));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_export_data_to_excel_activity);

        exportSdRow = (BaseRowItemView) findViewById(R.id.export_data_to_sd_briv);
        exportEmailRow = (BaseRowItemView) findViewById(R.id.export_data_to_email_briv);
        csvInfoText = (TextView) findViewById(R.id.export_data_csv_info_tv);

        exportSdRow.setOnClickListener(this);
        exportEmailRow.setOnClickListener(this);

        setBackTitle2(getString(R.string.SettingExportDataToExcelActivity_res_id_0));

        // On that channel only the save-to-storage row stays visible, so the email branch of
        // onClick cannot be reached from the UI.
        if (ChannelManager.isLephoneChannel()) {
            exportEmailRow.setVisibility(View.GONE);
        }

        exportSdRow.setTitle(getString(R.string.SettingExportDataToExcelActivity_res_id_1));
        exportSdRow.setDesc(getString(R.string.SettingExportDataToExcelActivity_res_id_2));

        exportEmailRow.setTitle(getString(R.string.SettingExportDataToExcelActivity_res_id_3));
        exportEmailRow.setDesc(getString(R.string.SettingExportDataToExcelActivity_res_id_4));
        exportEmailRow.setLineType(0);

        // The info string is parsed as HTML so its markup is shown as styled text; the same
        // resource is sent raw as the mail body below.
        csvInfoText.setText(Html.fromHtml(activity.getResources().getString(R.string.export_data_csv_info)));
    }

    @Override
    public void onClick(final View v) {
        super.onClick(v);
        // 导出数据需要存储权限
        StoragePermissions.requestWriteStorageWithCallback(this, new StringArrayCallback() {
            @Override
            public void onSucceed(@NonNull String[] permission) {
                int vId = v.getId();
                if (vId == R.id.export_data_to_sd_briv) {
                    // Both branches run the same export and differ only in the flag; if storage is
                    // not ready, a toast is shown and no task starts.
                    if (CropPaths.isStorageReady()) {
                        isSendByEmail = false;
                        exportExcelToSd();
                    } else {
                        ToastUtils.show(getString(com.beltezo.bookop.R.string.mymoney_common_res_id_491));
                    }
                } else if (vId == R.id.export_data_to_email_briv) {
                    if (CropPaths.isStorageReady()) {
                        isSendByEmail = true;
                        exportExcelToSd();
                    } else {
                        ToastUtils.show(getString(com.beltezo.bookop.R.string.mymoney_common_res_id_491));
                    }
                }
            }

            @Override
            public void onFailed(@NonNull String[] permission) {
                ToastUtils.show(BaseApplication.getString(com.zenlanix.lib.base.R.string.permission_request_no_storage_desc));
            }
        });
    }

    public final void exportExcelToSd() {
        // Each call creates a new task instance, so a second tap while one export is running
        // starts a second export.
        new ExportExcelToSdTask().execute(new String[0]);
    }

    public class ExportExcelToSdTask extends AsyncBackgroundTask<String, Integer, Boolean> {

        public ProgressDialog2 progressDialog = null;
        /**
         * Starts empty so that a failed or path-less export is caught by the isEmpty check in
         * onPostExecute.
         */
        public String exportFilePath = "";

        @Override
        public Boolean doInBackground(String... params) {
            boolean success = true;
            try {
                // The service receives the mode and the app name and returns the written file's
                // path. An IOException leaves the path empty and turns the result into false.
                exportFilePath = BookServiceHolder.getDefault().getBackupRestoreService().exportToExcel(isSendByEmail, CommonUtil.getAppName());
            } catch (IOException e) {
                success = false;
                LogHelper.logCaught("", "MyMoney", "SettingExportDataToExcel", e);
            }
            return success;
        }

        @Override
        public void onPostExecute(Boolean success) {
            try {
                // The dialog is dismissed only while the activity is alive, and any exception from
                // dismiss is logged and swallowed so the result handling below still runs.
                if (progressDialog != null && !(activity.isFinishing())) {
                    progressDialog.dismiss();
                }
            } catch (Exception ex) {
                LogHelper.logDebug("SettingExportDataToExcel", ex.getMessage());
            }

            if (success && !TextUtils.isEmpty(exportFilePath)) {
                // Keeps the text after the last slash, so "/sdcard/dir/data.csv" gives "data.csv".
                // A path with no slash gives lastIndexOf -1, so the start index is 0 and the whole
                // string is kept.
                String fileName = exportFilePath.substring(exportFilePath.lastIndexOf("/") + 1);
                ToastUtils.show(getString(R.string.SettingExportDataToExcelActivity_res_id_8) + fileName);
                // The nick name is used as the recipient address. When it is empty, the email
                // path returns after the file-name toast, and super.onPostExecute is not
                // reached.
                String email = AccountManager.getNickName();
                if (isSendByEmail && TextUtils.isEmpty(email)) {
                    ToastUtils.show(getString(R.string.SettingExportDataToExcelActivity_res_id_9));
                    return;
                } else {
                    if (isSendByEmail) {
                        // The authority must match a FileProvider declared for this package, and
                        // the file must lie under one of its configured paths, or getUriForFile
                        // throws.
                        Uri uri = FileProvider.getUriForFile(SettingExportDataToExcelActivity.this,
                                BaseApplication.application.getPackageName() + ".provider", new File(exportFilePath));
                        Intent shareIntent = new Intent(Intent.ACTION_SEND);
                        shareIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{email});
                        shareIntent.setType("text/csv");
                        // The subject is a prefix string plus the file name plus a closing
                        // parenthesis, so the prefix resource is expected to open one.
                        shareIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.SettingExportDataToExcelActivity_res_id_10) + fileName + ")");
                        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                        shareIntent.putExtra(Intent.EXTRA_TEXT, activity.getResources().getString(R.string.export_data_csv_info));

                        // 授予uri临时读写权限
                        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        // The chooser carries this read flag to the chosen app (on every supported
                        // platform, minSdk 21), so no package is granted access separately.
                        startActivity(Intent.createChooser(shareIntent, getString(R.string.SettingExportDataToExcelActivity_res_id_11)));
                    }
                }
            } else {
                // Covers both an IOException in the export and a call that returned an empty path.
                ToastUtils.show(getString(R.string.SettingExportDataToExcelActivity_res_id_12));
            }
            super.onPostExecute(success);
        }

        /**
         * The progress dialog is created before the background work starts, so onPostExecute can
         * find it in the field and dismiss it.
         */
        @Override
        public void onPreExecute() {
            // 导出文件
            progressDialog = ProgressDialog2.createWithMessage(activity, getString(R.string.SettingExportDataToExcelActivity_res_id_7));
            super.onPreExecute();
        }
    }
}
