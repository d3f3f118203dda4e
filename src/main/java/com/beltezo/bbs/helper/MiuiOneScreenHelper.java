/*
 * Decides when to offer adding a page to a system one-screen favorites panel, and sends the add
 * request. promptMiuiOneScreen counts calls per name in AppPreferences and, on qualifying calls,
 * posts a delayed notification carrying targetUrl and targetTitle. showAddToOneScreenDialog reads
 * those same keys; its confirm button builds the favorite Bundle, sends it through
 * sendFavoriteBroadcast and sets the counter to 5 so prompting stops. isMiuiAboveV8 checks the
 * device maker and UI version property.
 */
package com.beltezo.bbs.helper;

import unnamed.AccountBookManager;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.zenlanix.tlog.TLog;
import com.beltezo.BaseApplication;
import com.beltezo.bbs.R;
import unnamed.AppPreferences;
import unnamed.SystemBarUtils;
import com.ixterio.event.NotificationCenter;
import com.ixterio.ui.dialog.SuiAlertDialog;

import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * MIUI 一屏助手类
 */

public class MiuiOneScreenHelper {
    /**
     * 提示用户是否添加一屏按钮
     */
    public static void promptMiuiOneScreen(final String parameter, final String name) {
        // Stored counts 0 and 1 only increment and return. Counts 2, 3 and 4 increment and post
        // the prompt. At 5 or more nothing happens. So the prompt fires on the third, fourth and
        // fifth calls; for example, a stored 2 becomes 3 and the prompt is posted.
        int count = AppPreferences.getOneScreenActivityCenterFlag(name);
        if (count < 2) { //第一次，第二次进入pass
            AppPreferences.setOneScreenActivityCenterFlag(name, ++count);
            return;
        }
        if (count < 5) {
            AppPreferences.setOneScreenActivityCenterFlag(name, ++count);
        } else {
            return;
        }
        // The no-argument Handler binds to the calling thread's Looper, so this must run on a
        // thread that has one. The post runs 1100 ms later.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Bundle bundle = new Bundle();
                bundle.putString("targetUrl", parameter);
                bundle.putString("targetTitle", name);
                // Posted under the current group with this event name; the bundle keys match those
                // showAddToOneScreenDialog reads.
                NotificationCenter.post(AccountBookManager.getCurrentGroup(), "miui_one_screen_alert_dialog", bundle);
            }
        }, 1100);
    }

    public static boolean isMiuiAboveV8() {
        String deviceName = Build.MANUFACTURER;
        // Only devices passing this maker check go on to the version property; all others return
        // false.
        if (deviceName.contains("Xiaomi")) {
            String miuiVersionName = SystemBarUtils.getSystemProperty("ro.miui.ui.version.name");
            if (!TextUtils.isEmpty(miuiVersionName)) {
                try {
                    // Drops the first character and parses the rest. For example, "V10" gives 10,
                    // which is above 8 and returns true, while "V8" gives 8 and falls through to
                    // false.
                    int miuiVersion = Integer.parseInt(miuiVersionName.substring(1, miuiVersionName.length()));
                    if (miuiVersion > 8) {
                        return true;
                    }
                } catch (Exception e) {
                    // A version name that does not parse is logged and treated as supported.
                    TLog.i("", "bbs", "MiuiOneScreenHelper", "miui version name:" + miuiVersionName);
                    //若是未知的miui版本，直接显示一屏；
                    return true;
                }

            }
        }
        return false;
    }

    public static void sendFavoriteBroadcast(Bundle bundle) {
        ArrayList<Bundle> item = new ArrayList();
        item.add(bundle);

        // The intent is limited to one target package, and receivers must hold the given
        // permission.
        Intent intent = new Intent("com.miui.personalassistant.action.FAVORITE");
        intent.putParcelableArrayListExtra("bundles", item);
        intent.putExtra("action_fav", true);
        intent.setPackage("com.miui.personalassistant");

        BaseApplication.context
                .sendBroadcast(intent, "com.miui.personalassistant.permission.FAVORITE");
    }

    public static void showAddToOneScreenDialog(final Context context, final Bundle extras) {
        // Needs non-null extras and an Activity context to show the dialog; otherwise it returns
        // silently.
        if (extras == null || !(context instanceof Activity)) {
            return;
        }

        SuiAlertDialog.Builder dialog = new SuiAlertDialog.Builder(context)
                .setTitle(BaseApplication.context.getString(R.string.FinanceCardNiuDetailActivity_res_id_9))
                .setMessage(BaseApplication.context.getString(R.string.bbs_one_screen_mark_dialog_tips))
                .setNegativeButton(BaseApplication.context.getString(com.zenlanix.lib.base.R.string.action_cancel), null)
                .setPositiveButton(BaseApplication.context.getString(R.string.bbs_one_screen_dialog_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String target = extras.getString("targetUrl");
                        String title = extras.getString("targetTitle");
                        // A missing url or title only logs, and the counter stays as it was.
                        if (TextUtils.isEmpty(target) || TextUtils.isEmpty(title)) {
                            TLog.i("", "bbs", "MiuiOneScreenHelper", "add miui one screen failed");
                        } else {
                            Bundle bundle = new Bundle();
                            bundle.putString("matchComponent",
                                    BaseApplication.context.getPackageName());
                            bundle.putString("matchAction", "android.intent.action.VIEW");
                            bundle.putString("targetUrl", target);
                            // The target is URL-encoded so it can sit inside the url query value.
                            bundle.putString("targetData", "https://link.example/bbsWeb?url=" + URLEncoder.encode(target));
                            bundle.putString("targetTitle", title);
                            bundle.putString("targetImage", "https://resources.example/sapp/app_icon.png");
                            // After sending, the counter for this title is set to 5, so
                            // promptMiuiOneScreen never prompts again for it.
                            sendFavoriteBroadcast(bundle);

                            //已经添加到一屏，置为最大值；
                            AppPreferences.setOneScreenActivityCenterFlag(title, 5);
                        }
                    }
                });
        dialog.show();
    }
}
