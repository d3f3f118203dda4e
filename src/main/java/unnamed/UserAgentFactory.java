/*
 * Builds the HTTP User-Agent as MyMoney/{version} ({manufacturer}/{model}; Android/{release};
 * {channel}), stripping control characters from the device and version values. Example: version v,
 * maker M, model X, release r and channel c give "MyMoney/v (M/X; Android/r; c)".
 */
package unnamed;

import com.beltezo.utils.AppInfoUtil;
import android.os.Build;
import android.text.TextUtils;

public class UserAgentFactory {

    public static String buildUserAgent() {
        try {
            // 厂商
            String manufacturer = StringUtils5.removeControlChars(Build.MANUFACTURER);
            // An empty manufacturer or model becomes unknown, while the version and release are
            // appended as cleaned, with no fallback.
            if (TextUtils.isEmpty(manufacturer)) {
                manufacturer = "unknown";
            }

            // 型号
            String model = StringUtils5.removeControlChars(Build.MODEL);
            if (TextUtils.isEmpty(model)) {
                model = "unknown";
            }

            StringBuilder builder = new StringBuilder(70);
            // MyMoney/{app_version}
            String versionName = StringUtils5.removeControlChars(AppInfoUtil.getVersionName(BaseApplication.application));
            builder.append("MyMoney").append("/").append(versionName);

            // ({manufacturer}/{model}; Android/{os_version}; {channel_name})
            builder.append(' ').append('(');
            builder.append(manufacturer).append('/').append(model);
            builder.append(';').append(' ');
            builder.append("Android").append('/').append(StringUtils5.removeControlChars(Build.VERSION.RELEASE));
            builder.append(';').append(' ');
            String channelName = ChannelManager.getChannelOrDefault();
            builder.append(channelName);
            builder.append(')');

            return builder.toString();
        } catch (Exception e) {
            LogHelper.logCaught("", "base", "HttpClientConfig", e);
            return "";
        }
    }
}
