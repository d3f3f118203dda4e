/*
 * Sends a string either to the web page opener or to the app's own scheme handling.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.beltezo.helper.ActivityNavHelper;

/**
 * url启动器
 */
public abstract class UrlLauncher {

    public static void launchScheme(Context context, String str) {
        // An empty or null string starts the default route activity directly instead of
        // broadcasting.
        if (TextUtils.isEmpty(str)) {
            Intent intent = ActivityNavHelper.buildRouteIntent(context);
            // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a
            // non-Activity context.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
            return;
        }
        Intent intent2 = new Intent();
        intent2.putExtra("url", str);
        intent2.setAction("com.beltezo.action.SERVER_RECEIVER_LAUNCH");
        // The broadcast is limited to this app's package and carries the url plus a fixed command
        // extra.
        intent2.setPackage(BaseApplication.application.getPackageName());
        intent2.putExtra("launch_scheme_cmd", "launch_finance_cmd");
        context.sendBroadcast(intent2);
    }

    public static void openUrl(Context context, String str) {
        String scheme = Uri.parse(str).getScheme();
        // Only http or https, in any letter case, opens as a web page; a missing or other scheme
        // goes to launchScheme.
        if (TextUtils.isEmpty(scheme) || !("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme))) {
            launchScheme(context, str);
        } else {
            NoticeNavigator.openWebUrl(context, str);
        }
    }
}
