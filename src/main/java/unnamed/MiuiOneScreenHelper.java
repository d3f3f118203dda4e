/*
 * Manages a prompt that offers to add a page to a favorites screen, and sends the broadcasts that
 * add or remove the page. promptOneScreenAlert counts its calls per title in preferences and, on
 * some calls, posts a delayed event carrying the url and title. showOneScreenMarkDialog takes a
 * Bundle with those same keys. Confirming the dialog sends the add broadcast and sets the title's
 * counter to 5, which stops further prompts.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.beltezo.bbs.R;

import java.net.URLEncoder;
import java.util.ArrayList;

public class MiuiOneScreenHelper {

    public static void promptOneScreenAlert(String targetUrl, String targetTitle) {
        final String url = targetUrl;
        final String title = targetTitle;

        // With counter values 0 and 1 the call only increments the counter. With 2, 3 and 4 it
        // increments and also posts the event. From 5 on it does nothing, so the third, fourth and
        // fifth calls prompt.
        int flag = AppPreferences.getOneScreenActivityCenterFlag(title);
        if(flag < 2) {//前两次只计数
            AppPreferences.setOneScreenActivityCenterFlag(title,flag + 1);
        } else if(flag < 5) {//之后的三次延时弹出提示
            AppPreferences.setOneScreenActivityCenterFlag(title,flag + 1);

            // new Handler() binds to the calling thread's Looper, so this must run on a thread
            // that has one. The event fires after 1100 ms.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Bundle data = new Bundle();
                    data.putString("targetUrl", url);
                    data.putString("targetTitle", title);
                    EventBus.dispatch(AccountBookManager.getCurrentGroupId(), "miui_one_screen_alert_dialog", data);
                }
            }, 1100);
        }
    }

    public static boolean isMiuiOneScreenSupported() {
        boolean result = false;

        String os = Build.MANUFACTURER;
        if(os.contains("")) {
            String miuiVersion = SystemBarUtils.getSystemProperty("");
            if(!TextUtils.isEmpty(miuiVersion)) {
                try {
                    // Drops the first character and parses the rest. For example, "V10" gives 10,
                    // which is above 8, so the result is true; "V8" gives false.
                    String npVersion = miuiVersion.substring(1,miuiVersion.length());
                    if(Integer.parseInt(npVersion) <= 8) {
                        result = false;
                    } else {
                        result = true;
                    }
                } catch (Exception e) {
                    // A version that does not parse as an integer, such as "V12.5", is logged and
                    // treated as supported.
                    LogHelper.logDetailed("","", "MiuiOneScreenHelper", "miui version name:" + miuiVersion);
                    result = true;
                }
            }
        }

        return result;
    }

    public static void removeOneScreenFavorite(String targetUrl) {
        Bundle item = new Bundle();
        item.putString("targetUrl",targetUrl);
        ArrayList<Bundle> params = new ArrayList<>();
        params.add(item);
        // Both favorite methods send the same action to one package and require a receiver
        // permission. action_fav true adds and false removes, and the removal carries only
        // targetUrl.
        Intent intent = new Intent("com.miui.personalassistant.action.FAVORITE");
        intent.putParcelableArrayListExtra("bundles",params);
        intent.putExtra("action_fav",false);
        intent.setPackage("com.miui.personalassistant");
        BaseApplication.context.sendBroadcast(intent,"com.miui.personalassistant.permission.FAVORITE");
    }

    public static void addOneScreenFavorite(Bundle item) {
        ArrayList<Bundle> params = new ArrayList<>();
        params.add(item);
        Intent intent = new Intent("com.miui.personalassistant.action.FAVORITE");
        intent.putParcelableArrayListExtra("bundles",params);
        intent.putExtra("action_fav",true);
        intent.setPackage("com.miui.personalassistant");
        BaseApplication.context.sendBroadcast(intent,"com.miui.personalassistant.permission.FAVORITE");
    }

    public static void showOneScreenMarkDialog(Context context,final Bundle data) {
        // Returns without showing a dialog when data is null or the context is not an Activity.
        if(null == data) return;
        if(!(context instanceof Activity)) return;

        TextContentDialog.Builder builder = new TextContentDialog.Builder(context);
        builder.setTitle(BaseApplication.context.getString(R.string.FinanceCardNiuDetailActivity_res_id_9));

        builder.setMessage(BaseApplication.context.getString(R.string.bbs_one_screen_mark_dialog_tips));
        builder.setNegativeButton(BaseApplication.context.getString(com.zenlanix.lib.base.R.string.action_cancel),null);
        builder.setPositiveButton(BaseApplication.context.getString(R.string.bbs_one_screen_dialog_ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String targetUrl = data.getString("targetUrl");
                String targetTitle = data.getString("targetTitle");

                // Both url and title are required; if either is missing, the failure is only
                // logged.
                if(TextUtils.isEmpty(targetUrl) || TextUtils.isEmpty(targetTitle)) {
                    LogHelper.logDetailed("","","MiuiOneScreenHelper", "add miui one screen failed");
                    return;
                }
                Bundle item = new Bundle();
                item.putString("matchComponent",BaseApplication.context.getPackageName());
                item.putString("matchAction","android.intent.action.VIEW");
                item.putString("targetUrl",targetUrl);
                // targetData embeds the URL-encoded target URL as a query parameter.
                // matchComponent and matchAction name this app and the VIEW action.
                item.putString("targetData","https://forum.example/bbsWeb?url=" + URLEncoder.encode(targetUrl));
                item.putString("targetTitle",targetTitle);
                item.putString("targetImage", "https://static.example/app_icon.png");
                //加入一屏
                addOneScreenFavorite(item);
                //设置标记
                AppPreferences.setOneScreenActivityCenterFlag(targetTitle,5);
            }
        });
        builder.show();
    }

}
