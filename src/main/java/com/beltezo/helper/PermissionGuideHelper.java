/*
 * Shows a dialog that guides the user to system settings to enable a permission such as
 * notifications. It records analytics events for the dialog's display, cancel and enable actions,
 * keyed by an int request code. The positive button leads through logGrantAndOpenSettings to
 * openNotificationSettings, which tries two vendor notification screens before the standard
 * app-details settings page. A counter in CommonPreferences limits the guide to a single showing
 * for all request codes together. Static checks for calendar and notification permissions sit
 * alongside.
 */
package com.beltezo.helper;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.core.app.NotificationManagerCompat;

import com.zenlanix.lib.base.R;
import com.zenlanix.tlog.TLog;
import com.beltezo.BaseApplication;
import com.beltezo.biz.analytis.ZenlanixLogEvents;
import unnamed.CommonPreferences;
import com.ixterio.permission.MPermission;
import com.ixterio.ui.dialog.SuiAlertDialog;

/**
 * 系统权限引导显示类
 */

public final class PermissionGuideHelper {

    /**
     * 记录权限弹窗点了取消
     * @param requestCode 权限弹窗类型
     */
    public static void logPermissionCancel(int requestCode) {
        // Thin alias of logCancelEvent.
        logCancelEvent(requestCode);
    }

    /**
     * 点击取消按钮埋点
     * @param requestCode 权限弹窗类型
     */
    public static void logCancelEvent(int requestCode){
        // Codes 1 to 5 each map to one dialog-specific cancel event, and any other code logs
        // nothing. logDialogShown and logGrantAndOpenSettings use the same code table.
        switch (requestCode){
            case 1:
                ZenlanixLogEvents.click("预算超支_取消");
                break;
            case 2:
                ZenlanixLogEvents.click("多人记账_取消");
                break;
            case 3:
                ZenlanixLogEvents.click("记账提醒_取消");
                break;
            case 4:
                ZenlanixLogEvents.click("消息到达_取消");
                break;
            case 5:
                ZenlanixLogEvents.click("OPPO首页消息权限弹窗_取消");
                break;
        }
    }

    /**
     * 打开权限设置页面并埋点
     * @param context 上下文对象
     * @param requestCode 权限弹窗类型
     */
    public static void openPermissionSettings(Context context, int requestCode) {
        // The request code affects only the analytics event, because the settings page itself is
        // opened with code 0.
        logGrantAndOpenSettings(context, requestCode);
    }

    public static void logDialogShown(int requestCode){
        // Logs a view event for the dialog using the same 1 to 5 table, and ignores other codes.
        switch (requestCode){
            case 1:
                ZenlanixLogEvents.view("预算超支弹窗");
                break;
            case 2:
                ZenlanixLogEvents.view("多人记账弹窗");
                break;
            case 3:
                ZenlanixLogEvents.view("记账提醒弹窗");
                break;
            case 4:
                ZenlanixLogEvents.view("消息到达弹窗");
                break;
            case 5:
                ZenlanixLogEvents.view("OPPO首页消息权限弹窗");
                break;
        }
    }

    // 默认一个人只出现一次弹窗
    public static boolean shouldShowGuide() {
        // The counter is incremented on every call, including calls that return false, and all
        // request codes share it. The first call ever sees 0 and returns true; every later call
        // sees 1 or more and returns false.
        int count = CommonPreferences.getPermissionGuideCount();
        boolean show = count < 1;
        CommonPreferences.setPermissionGuideCount(count + 1);
        return show;
    }

    /**
     * 前往系统的权限开启页面
     */
    public static void logGrantAndOpenSettings(Context context, int requestCode){
        // Settings are opened before the click is logged. A failure to open is caught inside and
        // does not stop the logging.
        openAppDetailSettings(context);
        switch (requestCode){
            case 3:
                ZenlanixLogEvents.click("记账提醒_开启");
                break;
            case 1:
                ZenlanixLogEvents.click("预算超支_开启");
                break;
            case 4:
                ZenlanixLogEvents.click("消息到达_开启");
                break;
            case 2:
                ZenlanixLogEvents.click("多人记账_开启");
                break;
            case 5:
                ZenlanixLogEvents.click("OPPO首页消息权限弹窗_开启");
                break;
        }
    }

    /**
     * 跳转到权限设置
     *
     * @param context 上下文对象
     */
    public static void openAppDetailSettings(Context context) {
        // Passing 0 makes every launch path use startActivity rather than startActivityForResult.
        openNotificationSettings(context, 0);
    }

    /**
     * 跳转到通知设置
     *
     * @param context 上下文对象
     */
    public static void openNotificationSettings(Context context, int requestCode) {
        try {
            Intent intent = new Intent();
            // The first attempt targets a vendor notification-center activity by explicit class
            // name. tryStartIntent returns true only if that activity resolved and launched.
            intent.setClassName("com.oppo.notification.center", "com.oppo.notification.center.AppDetailActivity");
            if (tryStartIntent(context, intent, requestCode)) {
                return; // 已成功启动
            }

            // The second attempt reuses the same Intent, replacing its component. It adds this
            // app's package name and label as extras for that vendor screen.
            intent.setComponent(new ComponentName("com.coloros.notificationmanager", "com.coloros.notificationmanager.AppDetailPreferenceActivity"));
            // 传递对应APP的包名
            intent.putExtra("pkg_name", context.getPackageName());
            // 传递对应APP的名字
            intent.putExtra("app_name", context.getString(R.string.app_name));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (tryStartIntent(context, intent, requestCode)) {
                return; // 已成功启动
            }

            // As a last resort, opens the standard app-details settings page for this package
            // without a resolvability check. A failure here is caught below and only logged.
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.parse("package:" + BaseApplication.context.getPackageName()));

            // Only an Activity given a non-zero code can receive a result, so anything else is
            // launched plainly.
            if (context instanceof Activity && requestCode != 0) {
                ((Activity) context).startActivityForResult(intent, requestCode);
            } else {
                context.startActivity(intent);
            }

        } catch (Exception e) {
            TLog.error("", "base", "PermissionGuideHelper", e);
        }
    }

    /**
     * 尝试启动 Intent，如果成功返回 true
     */
    public static boolean tryStartIntent(Context context, Intent intent, int requestCode) {
        // queryIntentActivities with MATCH_DEFAULT_ONLY checks that some activity can handle the
        // intent before launching. An absent vendor screen therefore returns false without
        // throwing.
        if (context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).size() > 0) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                // setFlags replaces rather than adds, so the for-result launch carries only
                // SINGLE_TOP. A for-result launch with NEW_TASK would deliver a cancelled result
                // at once.
                if (context instanceof Activity && requestCode != 0) {
                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    ((Activity) context).startActivityForResult(intent, requestCode);
                } else {
                    context.startActivity(intent);
                }
                return true;
            } catch (Exception e) {
                TLog.error("", "base", "PermissionGuideHelper", e);
            }
        } else {
            TLog.info("", "base", "PermissionGuideHelper", "Intent is not available! " + intent);
        }
        // Reached when nothing resolves or the launch throws.
        return false;
    }

    /**
     * 判断日历权限是否打开
     * @return 具备授权 return true
     */
    public static boolean hasCalendarPermission() {
        // Both the read and the write calendar permissions must be granted.
        return MPermission.hasPermission(BaseApplication.context, Manifest.permission.READ_CALENDAR)
                && MPermission.hasPermission(BaseApplication.context, Manifest.permission.WRITE_CALENDAR);
    }

    /**
     * 判断通知权限开关
     * @param context 上下文对象
     * @return 具备通知 return true
     */
    public static boolean isNotificationEnabled(Context context) {
        // A null context is treated as notifications enabled, so callers do not prompt.
        return context == null || (NotificationManagerCompat.from(context).areNotificationsEnabled());
    }

    /**
     * 显示权限引导弹窗
     * @param context 上下文对象
     * @param title 弹窗标题
     * @param hint 弹窗文字
     * @param requestCode 权限的类型
     */
    public static void showPermissionGuideDialog(final Context context, String title, String hint, final int requestCode) {

        // Checked before shouldShowGuide, so a null context does not use up the single allowed
        // showing.
        if (context == null) {
            TLog.info("", "base", "PermissionGuideHelper", BaseApplication.context.getString(R.string.PermissionGuideHelper_res_id_0));
            return;
        }

        // 默认一个人只出现一次弹窗
        if (!PermissionGuideHelper.shouldShowGuide()) {
            return;
        }

        new SuiAlertDialog.Builder(context).
                setTitle(title).
                setMessage(hint).
                setPositiveButton(BaseApplication.context.getString(R.string.PermissionGuideHelper_res_id_1), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //跳转至系统应用配置页面
                        PermissionGuideHelper.openPermissionSettings(context, requestCode);
                    }
                })
                .setNegativeButton(BaseApplication.context.getString(R.string.action_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        PermissionGuideHelper.logPermissionCancel(requestCode);
                    }
                })
                .show();

        // The view event is logged after show() returns.
        PermissionGuideHelper.logDialogShown(requestCode);
    }
}
