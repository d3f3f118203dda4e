/*
 * Holds a URL, a mode and a tag type, and launches a URL string. Web URLs open
 * FinanceMarketActivity directly. Any other string is broadcast for a receiver inside this app to
 * handle. Availability depends only on the wallet-money visibility preference.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.beltezo.finance.biz.market.ui.FinanceMarketActivity;

public class FinanceUrlLauncher {
    public String url;
    public int mode;
    public String tagType;

    public String getUrl() {
        return this.url;
    }

    // 判断是http 还是 finance，需要注意到广播去启动还是activity启动
    public final void openUrl(Context context, String str) {
        // A null string launches nothing.
        if (str != null) {
            Uri parse = Uri.parse(str);
            String scheme = parse.getScheme();
            if (!TextUtils.isEmpty(scheme) && ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme))) {
                Intent intent = new Intent(context, FinanceMarketActivity.class);
                intent.putExtra("url", str);
                if (!(context instanceof Activity)) {
                    // Android requires FLAG_ACTIVITY_NEW_TASK when
                    // starting an activity from a non-Activity context.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
                // Returning here keeps a web URL from also being broadcast.
                return;
            }
            Intent intent2 = new Intent();
            intent2.setAction("com.beltezo.action.SERVER_RECEIVER_LAUNCH");
            intent2.putExtra("launch_scheme_cmd", "launch_finance_cmd");
            intent2.putExtra("url", str);
            // Setting the package limits delivery to receivers in this application's own package.
            intent2.setPackage(BaseApplication.application.getPackageName());
            context.sendBroadcast(intent2);
        }
    }

    public String getTagType() {
        return tagType;
    }

    public void setTagType(String tagType) {
        this.tagType = tagType;
    }

    public void setUrl(String str) {
        this.url = str;
    }

    public boolean isAvailable() {
        // Inverts the preference: this returns true only while wallet money is hidden.
        return !AccountInfoPrefs.isWalletMoneyVisible();
    }
}
