package unnamed;

import android.app.NotificationChannel;

/**
 * 创建通知渠道的工具类。
 *
 * 请参考 {@link NotificationChannel}。
 *
 */
public final class NotificationChannels {

    /**
     * 使用给定的属性，创建并返回一个通知渠道。
     *
     * @param id         渠道的 ID。
     * @param name       渠道的内容名称。
     * @param importance 通知行为等级。
     */
    public static NotificationChannel createChannel(String id, CharSequence name, int importance) {
        // NotificationChannel exists only from API 26, so callers must check the SDK level first.
        return new NotificationChannel(id, name, importance);
    }
}
