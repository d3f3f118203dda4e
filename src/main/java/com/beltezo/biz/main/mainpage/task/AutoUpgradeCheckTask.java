/*
 * Checks for a newer app version. The background step fetches product info from the upgrade
 * channel, and onPostExecute compares its version code with the installed one. With a listener,
 * the result is reported there. Without one, an update dialog is shown whose confirm button
 * requests storage write permission and, once granted, queues a download of the new package with a
 * notification. hasError is written in the background and read afterwards on the main thread.
 */
package com.beltezo.biz.main.mainpage.task;

import com.beltezo.utils.AppInfoUtil;
import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import androidx.annotation.NonNull;

import com.zenlanix.lib.base.R;
import com.beltezo.biz.manager.MyMoneyUpgradeManager;
import com.beltezo.exception.NetworkException;
import com.beltezo.vendor.download.DownloadException;
import com.beltezo.vendor.download.DownloadManager;
import com.beltezo.vendor.download.DownloadRequest;
import com.ixterio.worker.IOAsyncTask;

import java.lang.ref.WeakReference;

import unnamed.ActivityUtil;
import unnamed.BaseApplication;
import unnamed.DownloadPathHelper;
import unnamed.HuaweiUpgradeChannel;
import unnamed.LogHelper;
import unnamed.PermissionHelper;
import unnamed.PermissionRequest2;
import unnamed.StringArrayCallback;
import unnamed.TextContentDialog;
import unnamed.ToastUtils;
import unnamed.UpgradeCheckListener;

public class AutoUpgradeCheckTask extends IOAsyncTask<Void, Void, MyMoneyUpgradeManager.ProductInfo> {
    public static final String TAG = AutoUpgradeCheckTask.class.getSimpleName();
    /**
     * Held weakly so a pending check does not keep the activity in memory. It is read again before
     * any dialog is shown.
     */
    public WeakReference<Activity> activityRef;
    /**
     * This is set when fetching throws. In that case the result is reported as no update, whatever
     * info holds.
     */
    public boolean hasError = false;
    /**
     * When non-null, the listener receives every outcome and no dialog is ever shown.
     */
    public UpgradeCheckListener listener = null;

    public AutoUpgradeCheckTask(Activity act, UpgradeCheckListener listener) {
        activityRef = new WeakReference<>(act);
        this.listener = listener;
    }

    @Override
    public MyMoneyUpgradeManager.ProductInfo doInBackground(Void... voids) {
        MyMoneyUpgradeManager.ProductInfo info = null;
        try {
            Context context = activityRef.get();
            // If the activity has already been collected, no request is made. info stays null with
            // no error, so a listener is told false.
            if (context != null) {
                info = HuaweiUpgradeChannel.getInstance().fetchProductInfo();
            }
        } catch (NetworkException e) {
            hasError = true;
            LogHelper.logCaught("", "MyMoney", TAG, e);
        } catch (Exception e) {
            hasError = true;
            LogHelper.logCaught("", "MyMoney", TAG, e);
        }
        return info;
    }

    @Override
    public void onPostExecute(final MyMoneyUpgradeManager.ProductInfo productInfo) {
        boolean needUpdate = false;
        if (!hasError && productInfo != null) {
            int versionCode = AppInfoUtil.getVersionCode(BaseApplication.application);
            // For example, with an installed code of 120, a server code of 121 sets needUpdate,
            // while 120 or less does not.
            if (productInfo.getVersionCode() > versionCode) {
                needUpdate = true;
            }
            if (listener != null) {
                listener.onCheckResult(needUpdate, productInfo);
            } else {
                if (needUpdate) {
                    final Activity activity = activityRef.get();
                    // The dialog is built only for an activity that is still alive. Otherwise a
                    // needed update is dropped without notice.
                    if (ActivityUtil.isAlive(activity)) {
                        TextContentDialog dialog = new TextContentDialog.TextContentDialogBuilder(activity)
                                .setTitle("更新提示")
                                .setContent("该功能需要新版才能处理，请升级到最新版随手记")
                                .setPositiveButton("更新随手记", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        String desc = activity.getString(R.string.permission_request_need_storage_desc);
                                        PermissionRequest2 request = new PermissionRequest2.Builder2()
                                                .setContext(activity)
                                                .addPermissionWithDesc(Manifest.permission.WRITE_EXTERNAL_STORAGE, desc, true)
                                                .setCallback(new StringArrayCallback() {
                                                    @Override
                                                    public void onFailed(@NonNull String[] permissions) {
                                                        ToastUtils.show(BaseApplication.getString(R.string.permission_request_no_storage_desc));
                                                    }

                                                    @Override
                                                    public void onSucceed(@NonNull String[] permissions) {
                                                        // The name and version name are joined for the
                                                        // notification title and for the "downloading"
                                                        // ticker text.
                                                        String title = productInfo.getName() + productInfo.getVersionName();
                                                        DownloadRequest request = new DownloadRequest(productInfo.getDownloadUrl());
                                                        // The package is saved to a path built from
                                                        // "MyMoney" and the version name.
                                                        request.setSavePath(DownloadPathHelper.buildFilePath("MyMoney", productInfo.getVersionName()));
                                                        request.setTickerText("正在下载" + title);
                                                        request.setTitle(title);
                                                        request.setShowNotification(true);
                                                        try {
                                                            DownloadManager.getInstance().download(request);
                                                        } catch (DownloadException e) {
                                                            LogHelper.logCaught("", "MyMoney", TAG, e);
                                                            ToastUtils.show(e.getMessage());
                                                        }
                                                    }
                                                }).build();
                                        PermissionHelper.requestPermissions(request);
                                    }
                                })
                                .setNegativeButton("放弃", null).create();
                        dialog.show();
                    }
                }
            }
        } else {
            if (listener != null) {
                // Errors and empty results reach the listener as false, along with whatever
                // productInfo was, possibly null.
                listener.onCheckResult(false, productInfo);
            }
        }
    }

}
