package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.beltezo.model.Message;

import java.util.List;

/**
 * The launcher icon badge on Huawei's EMUI launcher. The count is the app's message count as the
 * home page shows it (unreadMessageCount): every message that is not expired. EMUI takes it
 * through its launcher settings provider ("change_badge" with package, class and badgenumber).
 */
public class EmuiBadgerExecutor extends BaseBadgerExecutor {

    @Override
    public void countMessages(@NonNull List<Message> messages) {
        messageCount = 0;
        for (Message message : messages) {
            if (message != null && !MoreFunctionsKtKt.isMessageExpired(message)) {
                messageCount += 1;
            }
        }
    }

    /**
     * A launcher without the provider throws; the badge is then left as it is.
     */
    @Override
    public void applyBadge(Context context, ComponentName componentName) {
        try {
            Bundle extra = new Bundle();
            extra.putString("package", componentName.getPackageName());
            extra.putString("class", componentName.getClassName());
            extra.putInt("badgenumber", messageCount);
            context.getContentResolver().call(Uri.parse("content://com.huawei.android.launcher.settings/badge/"),
                    "change_badge", null, extra);
        } catch (Exception e) {
            LogHelper.logCaught("", "MyMoney", "EmuiBadgerExecutor", e);
        }
    }
}
