/*
 * Shows a one-time permission guide dialog and sends the user to this app's settings, logging an
 * analytics event for each step. showPermissionDialog first consumes the persistent show counter
 * through shouldShowTip, then builds the dialog: the positive button goes through openGuide to
 * openSettingTip, the negative button through cancelTip to cancelTipByType, and showing the dialog
 * calls showDialogTip. The int type codes 1 to 5 select the event labels; any other code only
 * skips the analytics event. Opening settings tries two vendor notification screens through
 * startIntentIfAvailable before falling back to the standard app details screen.
 */
package unnamed;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.Settings;

import androidx.core.app.NotificationManagerCompat;

import com.zenlanix.lib.base.R;

import java.util.List;

/**
 * @Description 权限引导帮助类
 */
public final class PermissionGuideHelper {

    public static void cancelTip(int type) {
        cancelTipByType(type);
    }

    public static void openGuide(Context context, int type) {
        openSettingTip(context, type);
    }

    /**
     * Increments the stored counter on every call and returns true only when it was 0 beforehand.
     * For example, the first call reads 0, stores 1 and returns true, and every later call returns
     * false, so the guide dialog appears at most once.
     */
    public static boolean shouldShowTip(){
        int count = CommonPreferences.getNotificationPermissionDialogCount();
        boolean showTip = count < 1;
        CommonPreferences.setNotificationPermissionDialogCount(count + 1);
        return showTip;
    }

     public static void openAppDetailSettings(Context context) {
         //默认请求码：0
        startAppDetailActivity(context, 0);
    }

    /**
     * A requestCode of 0 means the screen is started with startActivity and no result is expected;
     * any exception is logged rather than thrown.
     */
    public static void startAppDetailActivity(Context context, int requestCode) {
        try {
            Intent intent = new Intent();

            // OPPO类型的首选
            intent.setClassName("com.oppo.notification.center", "com.oppo.notification.center.AppDetailActivity");
            // The intent is reused: setComponent below replaces this class name, and the package
            // and app name extras are added only for the second screen.
            if (startIntentIfAvailable(context, intent, requestCode)) {
                return;
            }


            intent.setComponent(new ComponentName("com.coloros.notificationmanager", "com.coloros.notificationmanager.AppDetailPreferenceActivity"));
            intent.putExtra("pkg_name", context.getPackageName());
            intent.putExtra("app_name", context.getString(R.string.app_name));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (startIntentIfAvailable(context, intent, requestCode)) {
                return;
            }

            // Last fallback, reached only when neither vendor screen resolved or could be started;
            // it opens the system details page for this package.
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.parse("package:" + BaseApplication.application.getPackageName());
            intent.setData(uri);

            // startActivityForResult needs an Activity, so other contexts, and a request code of
            // 0, fall back to startActivity.
            if (context instanceof Activity && requestCode != 0) {
                ((Activity) context).startActivityForResult(intent, requestCode);
            } else {
                context.startActivity(intent);
            }
        } catch (Exception e) {
            LogHelper.logCaught("", "base", "PermissionGuideHelper", e);
        }
    }

    /**
     * Records the cancel event for the dialog type; it does not dismiss the dialog, which the
     * negative button does before calling here.
     */
    public static void cancelTipByType(int from) {
        switch (from) {
            case 1:
                EventTracker6.logClickEvent("预算超支_取消");
                break;
            case 2:
                EventTracker6.logClickEvent("多人记账_取消");
                break;
            case 3:
                EventTracker6.logClickEvent("记账提醒_取消");
                break;
            case 4:
                EventTracker6.logClickEvent("消息到达_取消");
                break;
            case 5:
                EventTracker6.logClickEvent("OPPO首页消息权限弹窗_取消");
                break;
            default:
                break;
        }
    }

    public static void showDialogTip(int type) {
        switch (type) {
            case 1:
                EventTracker6.logView("预算超支弹窗");
                break;
            case 2:
                EventTracker6.logView("多人记账弹窗");
                break;
            case 3:
                EventTracker6.logView("记账提醒弹窗");
                break;
            case 4:
                EventTracker6.logView("消息到达弹窗");
                break;
            case 5:
                EventTracker6.logView("OPPO首页消息权限弹窗");
                break;
            default:
                break;
        }
    }

    /**
     * Settings are opened before the enable event is logged, so a failure to open them still
     * records the event.
     */
    public static void openSettingTip(Context context, int type) {
        PermissionGuideHelper.openAppDetailSettings(context);
        switch (type) {
            case 1:
                EventTracker6.logClickEvent("预算超支_开启");
                break;
            case 2:
                EventTracker6.logClickEvent("多人记账_开启");
                break;
            case 3:
                EventTracker6.logClickEvent("记账提醒_开启");
                break;
            case 4:
                EventTracker6.logClickEvent("消息到达_开启");
                break;
            case 5:
                EventTracker6.logClickEvent("OPPO首页消息权限弹窗_开启");
                break;
            default:
                break;
        }
    }

    /**
     * 检查日历权限
     *
     * @return false - 权限关闭；true-权限打开
     */
    public static boolean hasCalendarPermission() {
        // Returns true only when both read and write calendar permissions are granted.
        boolean writePermission = PermissionHelper.hasPermission(BaseApplication.application, Manifest.permission.WRITE_CALENDAR);
        boolean readPermission = PermissionHelper.hasPermission(BaseApplication.application, Manifest.permission.READ_CALENDAR);
        return writePermission && readPermission;
    }

    /**
     * 判断设备是否有通知权限
     * @param context
     * @return 1.参数为 null 默认有通知权限; 2.false - 无通知权限；true-有通知权限
     */
    public static boolean areNotificationsEnabled2(Context context) {
        if (context == null) {
            return true;
        }

        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    /**
     * 显示一个权限引导弹窗
     * @param context
     * @param title
     * @param msg
     * @param from
     */
    public static void showPermissionDialog(final Context context, String title, String msg, final int from){
        // A null context cannot show a dialog, so the attempt is logged and nothing else happens,
        // and the show counter is not consumed.
        if(context == null){
            LogHelper.logDetailed("", "base", "PermissionGuideHelper"
                    ,BaseApplication.application.getString(R.string.PermissionGuideHelper_res_id_0));
            return;
        }

        // The counter is consumed here, before the dialog is built.
        if(!shouldShowTip()){
            return;
        }

        new TextContentDialog.TextContentDialogBuilder(context)
                .setTitle(title)
                .setContent(msg)
                .setPositiveButton(BaseApplication.application.getString(R.string.PermissionGuideHelper_res_id_1)
                        , new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                PermissionGuideHelper.openGuide(context, from);
                            }
                        })
                .setNegativeButton(BaseApplication.application.getString(R.string.action_cancel)
                        , new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                PermissionGuideHelper.cancelTip(from);
                            }
                        })
                .show();
        // Logged once the dialog has been shown, whichever button is later pressed.
        PermissionGuideHelper.showDialogTip(from);
    }

    /**
     * Returns true only when an activity resolves for the intent and starting it throws nothing;
     * the caller then moves to the next candidate screen on false.
     */
    public static boolean startIntentIfAvailable(Context context, Intent intent, int requestCode) {
        PackageManager packageManager = context.getPackageManager();
        List<ResolveInfo> list = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        if (list.size() > 0) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            boolean start = false;
            try {
                if (context instanceof Activity && requestCode != 0) {
                    // setFlags replaces the NEW_TASK flag set above, so a launch for a result
                    // carries only SINGLE_TOP.
                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    ((Activity) context).startActivityForResult(intent, requestCode);
                } else {
                    context.startActivity(intent);
                }
                start = true;
            } catch (Exception e) {
                LogHelper.logCaught("", "base", "PermissionGuideHelper", e);
            }
            return start;
        } else {
            LogHelper.logDetailed("", "base", "PermissionGuideHelper", "Intent is not available! " + intent);
            return false;
        }
    }

}
