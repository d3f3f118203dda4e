/*
 * OkHttp cookie jar that stores response cookies by host and name in one static map shared by
 * every instance, synchronizing on that map for each access. saveFromResponse replaces cookies
 * that share a name and drops expired ones. loadForRequest returns a copy of the host's cookies.
 */
package unnamed;

import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

/**
 * 按主机保存cookie，并将未过期的cookie同步到WebView的CookieManager
 *
 */
public final class MyMoneyCookieJar implements CookieJar {

    /**
     * Static, so all jars share it; the outer key is the exact host string and the inner key is
     * the cookie name.
     */
    public static final HashMap<String, HashMap<String, Cookie>> cookieStore = new HashMap<>();
    public CookieManager cookieManager;

    public MyMoneyCookieJar() {
        CookieSyncManager.createInstance(BaseApplication.application);
        try {
            // If getInstance throws, cookieManager stays null and saveCookie skips the WebView
            // sync.
            cookieManager = CookieManager.getInstance();
        } catch (Exception e) {
            LogHelper.logCaught("", "base", "MyMoneyCookie", e);
        }
    }

    public void clearAll() {
        synchronized (cookieStore) {
            cookieStore.clear();
        }
    }

    public final void saveCookie(HttpUrl httpUrl, Cookie cookie) {
        // Expired cookies skip the WebView sync. saveFromResponse removes them from the map.
        if (cookie.expiresAt() < System.currentTimeMillis()) {
            return;
        }

        // WebView sync happens only while BaseApplication.sInitialized is false.
        if (cookieManager != null && !BaseApplication.sInitialized) {
            cookieManager.setCookie(httpUrl.host(), cookie.toString());
        }
    }

    @Override
    public List<Cookie> loadForRequest(HttpUrl url) {
        synchronized (cookieStore) {
            HashMap<String, Cookie> cookies = cookieStore.get(url.host());
            // Matching is by exact host only, with no domain, path or expiry check at load time;
            // an unknown host gives an empty list.
            return cookies != null ? new ArrayList<>(cookies.values()) : new ArrayList<>();
        }
    }

    @Override
    public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        synchronized (cookieStore) {
            HashMap<String, Cookie> cookies_store = cookieStore.get(url.host());
            if (cookies_store == null) {
                cookies_store = new HashMap<>();
            }

            for (Cookie cookie : cookies) {

                saveCookie(url, cookie);
                if (cookie.expiresAt() < System.currentTimeMillis()) {
                    cookies_store.remove(cookie.name());
                    continue;
                }
                cookies_store.put(cookie.name(), cookie);
            }
            cookieStore.put(url.host(), cookies_store);
        }
    }
}
