package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The sync sessions of one user, kept in their own preferences file (one JSON entry per book id),
 * so that a sync interrupted by the process ending can pick its session up again.
 */
public final class SessionStorage {
    public final SharedPreferences preferences;

    public SessionStorage(String userId) {
        this.preferences = BaseApplication.application.getSharedPreferences("sync_session_" + userId, Context.MODE_PRIVATE);
    }

    public SessionCache2.SessionEntry get(Long bookId) {
        String json = preferences.getString(String.valueOf(bookId), null);
        return json == null ? null : SessionCache2.SessionEntry.fromJson(json);
    }

    public void put(Long bookId, SessionCache2.SessionEntry entry) {
        preferences.edit().putString(String.valueOf(bookId), entry.toJson()).apply();
    }

    public void remove(Long bookId) {
        preferences.edit().remove(String.valueOf(bookId)).apply();
    }

    /**
     * Drops every session of this user.
     */
    public void flush() {
        preferences.edit().clear().apply();
    }
}
