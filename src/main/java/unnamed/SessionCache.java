package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The sync sessions whose abort failed, one store per sync tag, kept in their own preferences file
 * so that the next sync can abort them again. Entries expire five minutes after they were saved,
 * like the sessions of SessionCache2.
 */
public final class SessionCache {
    public static final Map<String, SessionCache> instances = new HashMap<>();
    public final SharedPreferences preferences;

    public static synchronized SessionCache getInstance(String tag) {
        SessionCache cache = instances.get(tag);
        if (cache == null) {
            cache = new SessionCache(tag);
            instances.put(tag, cache);
        }
        return cache;
    }

    public SessionCache(String tag) {
        this.preferences = BaseApplication.application.getSharedPreferences("sync_abort_session_" + tag, Context.MODE_PRIVATE);
    }

    public static synchronized void flushAll() {
        for (SessionCache cache : instances.values()) {
            cache.preferences.edit().clear().apply();
        }
    }

    public void saveSession(Long bookId, String sessionKey, String errorMsg, String cookie) {
        SessionEntry entry = new SessionEntry(System.currentTimeMillis(), sessionKey, errorMsg, cookie);
        preferences.edit().putString(String.valueOf(bookId), entry.toString()).apply();
    }

    public SessionEntry getSession(Long bookId) {
        SessionEntry entry = SessionEntry.fromJson(preferences.getString(String.valueOf(bookId), null));
        if (entry != null && System.currentTimeMillis() - entry.timestamp > 300000) {
            removeSession(bookId);
            return null;
        }
        return entry;
    }

    public boolean isValid(Long bookId) {
        return getSession(bookId) != null;
    }

    public void removeSession(Long bookId) {
        preferences.edit().remove(String.valueOf(bookId)).apply();
    }

    public static class SessionEntry {
        public final long timestamp;
        public final String sessionKey;
        public final String errorMsg;
        public final String cookie;

        public SessionEntry(long timestamp, String sessionKey, String errorMsg, String cookie) {
            this.timestamp = timestamp;
            this.sessionKey = sessionKey;
            this.errorMsg = errorMsg;
            this.cookie = cookie;
        }

        public static SessionEntry fromJson(String json) {
            if (json == null) {
                return null;
            }
            try {
                JSONObject o = new JSONObject(json);
                return new SessionEntry(o.getLong("time"), o.getString("sessionKey"), o.optString("errorMsg"), o.getString("cookie"));
            } catch (Exception e) {
                return null;
            }
        }

        public String getSessionKey() {
            return sessionKey;
        }

        public String getErrorMsg() {
            return errorMsg;
        }

        public String getCookie() {
            return cookie;
        }

        @Override
        public String toString() {
            try {
                return new JSONObject().put("time", timestamp).put("sessionKey", sessionKey)
                        .put("errorMsg", errorMsg).put("cookie", cookie).toString();
            } catch (Exception e) {
                return "";
            }
        }
    }
}
