/*
 * Returns a new DecoratedMediaCustomViewStyle on each call, for media notifications with custom
 * views.
 */
package unnamed;

import android.app.Notification;

public final class NotificationStyleFactory {

    public static Notification.DecoratedMediaCustomViewStyle createDecoratedMediaStyle() {
        return new Notification.DecoratedMediaCustomViewStyle();
    }
}
