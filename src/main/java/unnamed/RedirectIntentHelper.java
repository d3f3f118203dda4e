/*
 * Turns a redirect type code and its value into an Activity launch. routeRedirect dispatches on
 * the type string. For "4", the value is parsed as a scene number and buildSceneIntent supplies
 * the intent. For "9", "2", "5", "1" and "3", an ActivityNavHelper intent is built and the value
 * is passed as the "url" extra. Every launch adds FLAG_ACTIVITY_NEW_TASK when the context is not
 * an Activity, and unknown type codes do nothing.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.beltezo.helper.ActivityNavHelper;
import com.beltezo.helper.TransActivityNavHelper;

public class RedirectIntentHelper {

    public static void routeRedirect(Context context, String type, String value) {
        // A null or empty type returns at once without launching anything.
        if (TextUtils.isEmpty(type)) return;

        // 0：不跳转
        if (type.equals("0")) return;

        if (type.equals("4")) {
            // 场景化跳转
            try {
                // A non-numeric value such as "abc" throws NumberFormatException, which the catch
                // below logs, so nothing is launched.
                int scene = Integer.parseInt(value);
                Intent intent = buildSceneIntent(context, scene);
                // Scenes that have no case in buildSceneIntent yield null and end the call here.
                if (intent == null) return;
                if (!(context instanceof Activity)) {
                    // 如果不是在Activity中，需要添加Intent.FLAG_ACTIVITY_NEW_TASK标识
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                // 场景49仅在没有用户账户时跳转
                if (scene == 49) {
                    if (!AccountManager.hasUserAccount()) {
                        context.startActivity(intent);
                    }
                } else {
                    context.startActivity(intent);
                }
            } catch (NumberFormatException e) {
                // The exception is only logged and goes no further than this method.
                LogHelper.logCaught("流水", "trans", "GotoRedirectUtil", e);
            }
        } else if (type.equals("9")) {
            // The value goes into the "url" extra unchanged; an empty or null value is not checked
            // before the launch.
            Intent intent = ActivityNavHelper.buildFinanceWebIntent(context);
            intent.putExtra("url", value);
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        } else if (type.equals("2")) {
            Intent intent = ActivityNavHelper.buildWebPageIntent(context);
            intent.putExtra("url", value);
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        } else if (type.equals("5")) {
            Intent intent = ActivityNavHelper.buildLoanDetailIntent(context);
            intent.putExtra("url", value);
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        } else if (type.equals("1") || type.equals("3")) {
            Intent intent = ActivityNavHelper.buildForumDetailIntent(context);
            intent.putExtra("url", value);
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }

    /**
     * Maps a scene number to an intent. Scenes 2 and 3 open add-transaction with transType 0 and
     * 1, and scene 4 sets fragmentType 2. Scenes 5 and 6 both set fragmentType 8, and scenes 25
     * and 26 set the scene extra to 1 and 2. Scenes 59, 60 and 61 open MyCashNow with
     * default_fragment_to_show set to 0, 1 and 2, so scene 60 shows fragment 1.
     */
    public static Intent buildSceneIntent(Context context, int scene) {
        Intent intent = null;
        switch (scene) {
            case 2:
                intent = TransActivityNavHelper.createAddTransIntent(context);
                intent.putExtra("transType", 0);
                break;
            case 3:
                intent = TransActivityNavHelper.createAddTransIntent(context);
                intent.putExtra("transType", 1);
                break;
            case 4:
                intent = TransActivityNavHelper.createAddTransIntent(context);
                intent.putExtra("fragmentType", 2);
                break;
            case 5:
            case 6:
                intent = TransActivityNavHelper.createAddTransIntent(context);
                intent.putExtra("fragmentType", 8);
                break;
            case 25:
                intent = TransActivityNavHelper.createAddTransIntent(context);
                intent.putExtra("scene", 1);
                break;
            case 26:
                intent = TransActivityNavHelper.createAddTransIntent(context);
                intent.putExtra("scene", 2);
                break;
            case 59:
                intent = ActivityNavHelper.buildMyCashNowIntent(context);
                intent.putExtra("default_fragment_to_show", 0);
                break;
            case 60:
                intent = ActivityNavHelper.buildMyCashNowIntent(context);
                intent.putExtra("default_fragment_to_show", 1);
                break;
            case 61:
                intent = ActivityNavHelper.buildMyCashNowIntent(context);
                intent.putExtra("default_fragment_to_show", 2);
                break;
            // Every other scene number leaves intent null, which the caller treats as no redirect.
            default:
                break;
        }
        return intent;
    }


}
