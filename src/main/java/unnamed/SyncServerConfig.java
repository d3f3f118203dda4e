package unnamed;

import android.text.TextUtils;

import com.beltezo.common.url.URLConfig;

/**
 * Addresses of the book sync server (URLConfig.syncUrl). The server may send a book a
 * redirect_url of its own; the sync requests of that book then go there.
 */
public class SyncServerConfig {

    /** The sync address of one book: its redirect URL, or the default sync server. */
    public static String parseServer(String redirectUrl) {
        String url = TextUtils.isEmpty(redirectUrl) ? URLConfig.syncUrl : redirectUrl.trim();
        return url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
    }

    /** Where the client asks which of its books need a sync (SyncUserCheckManager). */
    public static String getServerUrl() {
        return parseServer(null) + "/accountbooks/sync_status";
    }
}
