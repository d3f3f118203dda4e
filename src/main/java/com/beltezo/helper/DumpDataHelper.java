/*
 * Copies the app's data directory into a dump directory on external storage, in the background. A
 * blocking progress dialog is shown while it runs, and toasts report success or failure. The
 * caller can ask for the activity to be finished after a successful dump. The task keeps only a
 * weak reference to the activity, so a destroyed activity doesn't stop the copy.
 */
package com.beltezo.helper;

import com.beltezo.utils.AppInfoUtil;
import android.app.Activity;
import android.app.ProgressDialog;

import com.beltezo.R;
import com.beltezo.base.task.AsyncBackgroundTask;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;

import unnamed.ActivityUtil;
import unnamed.BaseApplication;
import unnamed.CropPaths;
import unnamed.FileUtils3;
import unnamed.LogHelper;
import unnamed.StoragePaths;
import unnamed.ToastUtils;

public final class DumpDataHelper {

    public static final String dumpPath = StoragePaths.DUMP_DATA_DIR;

    public static String getDumpPath() {
        return dumpPath;
    }

    /**
     * Without SD card storage only a toast is shown and no task starts.
     */
    public static void dumpData(Activity activity, boolean finishOnSuccess) {
        if (CropPaths.isSdCardAvailable()) {
            new DumpDataTask(activity, finishOnSuccess).execute();
        } else {
            ToastUtils.show(BaseApplication.application.getString(R.string.DumpDataHelper_res_id_0));
        }
    }

    public static class DumpDataTask extends AsyncBackgroundTask<Void, Void, Boolean> {

        /**
         * Weak so the running task doesn't keep the activity alive; every callback must check it
         * for null.
         */
        public WeakReference<Activity> activityRef;
        public boolean finishOnSuccess;
        public ProgressDialog progressDialog;

        public DumpDataTask(Activity activity, boolean finishOnSuccess) {
            activityRef = new WeakReference<>(activity);
            this.finishOnSuccess = finishOnSuccess;
        }

        @Override
        public Boolean doInBackground(Void... params) {
            boolean result = false;
            try {
                // An existing target is deleted; otherwise the directory is created first. The app
                // data directory is then copied into it.
                File source = new File(AppInfoUtil.getAppDataDir(BaseApplication.application));
                File target = new File(getDumpPath());
                if (target.exists()) {
                    target.delete();
                } else {
                    target.mkdirs();
                }
                // Copies the source directory itself into the target, so it ends up as a child of
                // the dump directory.
                FileUtils3.copyDirectoryToDirectory(source, target);
                result = true;
            } catch (IOException e) {
                // Any exception is logged and leaves result false, which later shows the failure
                // toast.
                LogHelper.logCaught("", "MyMoney", "DumpDataHelper", e);
            } catch (Exception e) {
                LogHelper.logCaught("", "MyMoney", "DumpDataHelper", e);
            }
            return result;
        }

        @Override
        public void onPreExecute() {
            // The dialog is not cancelable. It is created only while the activity is still
            // referenced, so progressDialog can remain null.
            Activity activity = activityRef.get();
            if (activity != null) {
                progressDialog = ProgressDialog
                        .show(activity, BaseApplication.application.getString(com.beltezo.cloud.R.string.tips),
                                BaseApplication.application.getString(R.string.DumpDataHelper_res_id_2), false, false);
            }
        }

        @Override
        public void onPostExecute(Boolean result) {
            Activity activity = activityRef.get();
            // The dialog is dismissed and the activity finished only for a valid activity;
            // dismissal errors are logged and ignored.
            if (ActivityUtil.isActivityValid(activity)) {
                try {
                    progressDialog.dismiss();
                } catch (Exception e) {
                    LogHelper.logCaught("", "MyMoney", "DumpDataHelper", e);
                }
                // Runs only when the flag is set, the activity is valid and the dump succeeded.
                if (finishOnSuccess && result) {
                    activity.finish();
                }
            }
            // The result toast uses the application context, so it shows even after the activity
            // is gone.
            if (result) {
                ToastUtils.show(BaseApplication.application.getString(R.string.DumpDataHelper_res_id_3));
            } else {
                ToastUtils.show(BaseApplication.application.getString(R.string.DumpDataHelper_res_id_4));
            }
        }

    }
}
