package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

/**
 * Opens the dialer with a service card's phone number filled in (ACTION_DIAL places no call).
 */
public class HotLineDialer {

    public static void call(Context context, FinanceNoticeContent content) {
        if (context == null || content == null || TextUtils.isEmpty(content.getPhone())) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + content.getPhone()));
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
