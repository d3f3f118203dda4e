/*
 * Builds and posts status-bar notifications through NotificationCompat. The public notify methods
 * are overloads that fill in defaults and lead into postNotification. notifyWithDefaults sets the
 * number to 0, notifyWithFlags turns on the custom light and notifyWithSound sets an empty
 * subtitle. The Simple variants use the title as both ticker and content title, with the icon from
 * getNotifyIconRes. postNotification builds through buildNotification and hands the result to
 * NotificationManager. A do-not-disturb preference combined with isNightTime silences sound and
 * vibration at build time, and shouldShowNotification gives callers the same test.
 */
package unnamed;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.zenlanix.lib.base.R;

import java.util.Calendar;

public class NotificationHelper {
    /**
     * 发送一个通知
     */
    public static void notifyWithDefaults(Context context, int id, String category, int iconId, CharSequence tickerText, CharSequence contentTitle,
                                                 CharSequence contentText, PendingIntent contentIntent, int flags, int defaults) {
        // Fixes the badge number at 0.
        notifyWithFlags(context, id, category, iconId, tickerText, contentTitle, contentText, contentIntent, flags, 0, defaults);
    }

    /**
     * 发送一个通知
     */
    public static void notifyWithFlags(Context context, int id, String category, int iconId, CharSequence tickerText, CharSequence contentTitle,
                                       CharSequence contentText, PendingIntent contentIntent, int flags, int number, int defaults) {
        // Passing true here means every path through notifyWithFlags gets the yellow LED and loses
        // DEFAULT_LIGHTS.
        notifyWithSound(context, id,category, iconId, tickerText, contentTitle, contentText, contentIntent, flags, number, defaults, true);
    }

    /**
     * 发送一个通知，可指定是否使用闪光提醒
     */
    public static void notifyWithSound(Context context, int id, String category, int iconId, CharSequence tickerText, CharSequence contentTitle,
                                       CharSequence contentText, PendingIntent contentIntent, int flags, int number, int defaults, boolean useSoundDefault) {
        // buildNotification skips an empty subtitle, so no subtext is shown.
        postNotification(context, id, category, iconId, tickerText, contentTitle, contentText, contentIntent, flags, number, defaults, useSoundDefault, "");
    }

    /**
     * 发送一个带副标题的通知
     */
    public static void notifyWithTag(Context context, int id, String category, int iconId, CharSequence tickerText, CharSequence contentTitle,
                                     CharSequence contentText, PendingIntent contentIntent, int flags, int number, int defaults, String subText) {
        // Passes true here, so the custom light is always on, unlike notifyWithSound where the
        // caller chooses.
        postNotification(context, id, category, iconId, tickerText, contentTitle, contentText, contentIntent, flags, number, defaults, true, subText);
    }

    /**
     * 发送一个带副标题的通知
     *
     * @see #notifyWithTag(Context, int, String, int, CharSequence, CharSequence, CharSequence, PendingIntent, int, int, int, String)
     */
    public static void notifyWithTagDefaults(Context context, int id, String category, int iconId, CharSequence tickerText, CharSequence contentTitle,
                                             CharSequence contentText, PendingIntent contentIntent, int flags, int defaults, String subText) {
        notifyWithTag(context, id, category, iconId, tickerText, contentTitle, contentText, contentIntent, flags, 0, defaults, subText);
    }

    /**
     * 发送一个自动取消的通知
     */
    public static void notifySimple(Context context, int id, String category, CharSequence title, CharSequence text, PendingIntent pendingIntent) {
        // Uses the auto-cancel flag and defaults of 0; the title doubles as the ticker text.
        notifyWithDefaults(context, id, category, getNotifyIconRes(), title, title, text, pendingIntent, Notification.FLAG_AUTO_CANCEL, 0);
    }

    /**
     * 发送一个自动取消的通知，可指定 defaults
     */
    public static void notifyWithDefaultsSimple(Context context, int id, String category, CharSequence title, CharSequence text,
                                                PendingIntent pendingIntent, int defaults) {
        notifyWithDefaults(context, id, category, getNotifyIconRes(), title, title, text, pendingIntent, Notification.FLAG_AUTO_CANCEL, defaults);
    }

    /**
     * 使用默认图标发送一个通知，可指定 flags 和 defaults
     */
    public static void notifyWithFlagsSimple(Context context, int id, String category, CharSequence title, CharSequence text,
                                             PendingIntent pendingIntent, int flags, int defaults) {
        // Same as notifyWithDefaultsSimple, except the caller supplies flags, which replace
        // auto-cancel instead of adding to it.
        notifyWithDefaults(context, id, category, getNotifyIconRes(), title, title, text, pendingIntent, flags, defaults);
    }

    /**
     * 发送一个带副标题的自动取消通知
     */
    public static void notifySimpleWithSubText(Context context, int id, String category, CharSequence title, CharSequence text,
                                               PendingIntent pendingIntent, int defaults, String subText) {
        // Auto-cancel with a subtitle; this path goes through notifyWithTag, so the custom light
        // is always on.
        notifyWithTagDefaults(context, id, category, getNotifyIconRes(), title, title, text, pendingIntent, Notification.FLAG_AUTO_CANCEL, defaults, subText);
    }

    /**
     * 通知的构建者
     */
    public static Notification buildNotification(Context context, String category, int iconId, CharSequence tickerText, CharSequence contentTitle,
                                                  CharSequence contentText, PendingIntent contentIntent, int flags, int number, int defaults, boolean useSoundDefault,
                                                  String subText) {

        // build notification
        String channelId = TextUtils.isEmpty(category)?"main":category;
        Notification notification;
        // A null or empty category falls back to the channel id main; a non-empty category is used
        // directly as the channel id.
        NotificationCompat.Builder mBuilder=new NotificationCompat.Builder(context, channelId);
        mBuilder.setSmallIcon(iconId)
                .setTicker(tickerText)
                .setContentTitle(contentTitle)
                .setContentText(contentText)
                .setContentIntent(contentIntent)
                .setNumber(number)
                .setWhen(System.currentTimeMillis());

        if (!TextUtils.isEmpty(subText)) {
            mBuilder.setSubText(subText);

        }
        // Only the plain notify_icon gets the accent colour; the colourful icon keeps its own
        // colours.
        if(isDefaultIcon(iconId))
            mBuilder.setColor(BaseApplication.application.getResources().getColor(R.color.notify_icon_color_for_21));
        notification= mBuilder.build();

        // Plain assignment discards any flags the builder set, which is why FLAG_SHOW_LIGHTS is
        // OR-ed in afterwards and not before.
        notification.flags = flags;
        notification.icon = iconId;
        // mute sound & vibrate when message mute is enabled and it is night time
        if (AppPreferences.isMessageMuteEnabled() && isNightTime()) {
            // In the muted window the caller's defaults are never applied, so there is no default
            // sound, vibration or lights either. The custom light below still applies when
            // useSoundDefault is true.
            notification.sound = null;
            notification.vibrate = null;
        } else {
            notification.defaults = defaults;
            if (useSoundDefault) {// 使用自定义闪光时，去掉默认闪光
                // Clears only the lights bit so the custom LED settings below take effect; for
                // example, defaults of DEFAULT_ALL keep sound and vibration but drop the default
                // lights.
                notification.defaults &= (~ Notification.DEFAULT_LIGHTS);
            }
        }
        if (useSoundDefault) {
            // add light
            notification.flags |= Notification.FLAG_SHOW_LIGHTS;
            notification.ledARGB = 0xffffff00; // yellow
            notification.ledOnMS = 2 * 1000; // 2 秒亮
            notification.ledOffMS = 1 * 1000; // 1 秒灭
        }
        return notification;
    }

    /**
     * 是否显示通知，如果开启免打扰，并且当前时间在晚上10点到早上8点之间，则不显示通知
     *
     * @return 需要显示通知，返回 true, 否则 false
     */
    public static boolean shouldShowNotification() {
        // The same test that buildNotification uses to mute sound, so a caller can skip posting
        // entirely in that window.
        if (AppPreferences.isMessageMuteEnabled() && isNightTime()) {
            // 开启了免打扰，并且在晚上10点到早上8点
            return false;
        }
        return true;
    }

    /**
     * 发送通知的执行者
     */
    public static void postNotification(Context context, int notiID, String category, int iconId, CharSequence tickerText, CharSequence contentTitle,
                                         CharSequence contentText, PendingIntent contentIntent, int flags, int number, int defaults, boolean useSoundDefault,
                                         String subText) {

        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Building happens outside the try, so only failures inside notify are caught and logged.
        Notification notification = buildNotification(context, category, iconId, tickerText, contentTitle, contentText, contentIntent, flags, number, defaults, useSoundDefault, subText);

        try {
            mNotificationManager.notify(notiID, notification);
        } catch (Exception e) {
            LogHelper.logCaught("", "base", "NotificationBarUtil", e);
        }
    }

    /**
     * 非定制系统使用 R.drawable.notify_icon，否则使用 R.drawable.notify_colourful_icon
     */
    public static int getNotifyIconRes() {
        // supportsChannels is constant true here, so the choice rests on isCustomRom: the
        // colourful icon on the listed system UIs and notify_icon everywhere else.
        if (supportsChannels() && !isCustomRom()) {
            return R.drawable.notify_icon;
        } else {
            return R.drawable.notify_colourful_icon;
        }
    }

    public static boolean supportsChannels() {
        return true;
    }

    /**
     * 是否集成系统为:miui emui funtouch flyme ui
     */
    public static boolean isCustomRom() {
        // True on any of the four named system UIs, told by their makers: Xiaomi (MIUI), Huawei (EMUI),
        // vivo (Funtouch) and Meizu (Flyme).
        return SystemBarUtils.isXiaomi() || SystemBarUtils.isHuawei() || SystemBarUtils.isVivo()
                || SystemBarUtils.isManufacturer("Meizu");
    }

    public static boolean isDefaultIcon(int resId) {
        // Compares against the plain icon only; buildNotification uses it to decide whether to set
        // the accent colour.
        return resId==R.drawable.notify_icon;
    }

    public static boolean isNightTime() {
        Calendar mCalendar = Calendar.getInstance();
        // Counts minutes since midnight. 22:30 gives 1350, which is at or above 1320, so true.
        // 08:00 gives 480, still true because the bound is inclusive. 08:01 gives 481, so false.
        int mMinutes = 60 * mCalendar.get(Calendar.HOUR_OF_DAY) + mCalendar.get(Calendar.MINUTE);
        return mMinutes >= 22 * 60 || mMinutes <= 8 * 60;
    }

    /**
     * Removes a posted notification by the same id that was passed to the notify methods.
     */
    public static void cancelNotification(Context context, int id) {
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(id);
    }
}
