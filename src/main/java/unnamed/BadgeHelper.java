package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.beltezo.biz.message.badger.BadgerExecutorSelector;
import com.beltezo.model.Message;

import java.util.List;

/**
 * The launcher icon badge: init picks the executor for this ROM (none on ROMs without badges);
 * updateBadge counts the messages and applies the count to the launcher activity.
 */
public final class BadgeHelper {

    private static final BadgeHelper INSTANCE = new BadgeHelper();

    public BaseBadgerExecutor executor;

    public static BadgeHelper getInstance() {
        return INSTANCE;
    }

    public void init() {
        executor = new BadgerExecutorSelector().selectExecutor();
    }

    public void updateBadge(Context context, List<Message> messages, boolean notify) {
        if (executor == null) {
            return;
        }
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        ComponentName component = launch == null ? null : launch.getComponent();
        if (component == null) {
            return;
        }
        executor.countMessages(messages);
        executor.applyBadge(context, component);
    }
}
