/*
 * Keeps one cache per user id, each wrapping a SessionStorage of per-book sync session entries. An
 * entry holds a time, session key, cookie, sync type and steps. Entries older than 300000 ms are
 * removed from storage when read through isSessionFresh or getSession. putSession writes a new
 * entry stamped with the current time, and addStep appends a step name and writes the entry back.
 * SessionEntry converts to and from JSON under the keys time, sessionKey, cookie, syncType and
 * step.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public final class SessionCache2 {
    /**
     * getInstance and clearAll lock the class while using this map.
     */
    public static final Map<String, SessionCache2> instances = new HashMap<>();
    public final SessionStorage store;

    public static synchronized SessionCache2 getInstance(String userId) {
        Map<String, SessionCache2> map = instances;
        // HashMap accepts a null userId, so null gets a cache of its own.
        SessionCache2 cache = map.get(userId);
        if (cache == null) {
            cache = new SessionCache2(userId);
            map.put(userId, cache);
        }
        return cache;
    }

    public SessionCache2(String userId) {
        this.store = new SessionStorage(userId);
    }

    public static synchronized void clearAll() {
        for (SessionCache2 cache : instances.values()) {
            // Calls flush on each store; the registry keeps every instance.
            cache.store.flush();
        }
    }

    // Sessions older than five minutes are dropped.
    public boolean isSessionFresh(Long bookId) {
        SessionEntry entry = this.store.get(bookId);
        if (entry != null) {
            // The check is strictly greater than, so an entry exactly 300000 ms old still counts
            // as fresh.
            if (System.currentTimeMillis() - entry.getTimestamp() > 300000) {
                this.store.remove(bookId);
                return false;
            }
            return true;
        }
        return false;
    }

    public SessionEntry getSession(Long bookId) {
        SessionEntry entry = this.store.get(bookId);
        if (entry != null) {
            if (System.currentTimeMillis() - entry.getTimestamp() > 300000) {
                this.store.remove(bookId);
                return null;
            }
            return entry;
        }
        return null;
    }

    public void putSession(Long bookId, String sessionKey, String cookie, String syncType) {
        // The new entry starts with step "upload" and replaces any earlier entry for the book,
        // restarting its age.
        SessionEntry entry = new SessionEntry(System.currentTimeMillis(), sessionKey, cookie, syncType, "upload");
        this.store.put(bookId, entry);
    }

    public void removeSession(Long bookId) {
        this.store.remove(bookId);
    }

    public void addStep(Long bookId, String step) {
        SessionEntry entry = this.store.get(bookId);
        // The entry is written back only when addStepName changed it; a missing entry is ignored.
        if (entry != null && entry.addStepName(step)) {
            this.store.put(bookId, entry);
        }
    }

    public static class SessionEntry {
        public String cookie;
        public String sessionKey;
        public String step;
        public String syncType;
        public long timestamp;

        public SessionEntry(long timestamp, String sessionKey, String cookie, String syncType, String step) {
            this.timestamp = timestamp;
            this.sessionKey = sessionKey;
            this.cookie = cookie;
            this.syncType = syncType;
            this.step = step;
        }

        public static SessionEntry fromJson(String jsonString) {
            try {
                JSONObject jsonObject = new JSONObject(jsonString);
                long timestamp = jsonObject.getLong("time");
                String sessionKey = jsonObject.getString("sessionKey");
                String cookie = jsonObject.getString("cookie");
                String syncType = jsonObject.getString("syncType");
                // step is optional and becomes "" when absent. A missing time, sessionKey, cookie
                // or syncType makes the whole parse return null.
                String step = jsonObject.optString("step");
                return new SessionEntry(timestamp, sessionKey, cookie, syncType, step);
            } catch (Exception e) {
                return null;
            }
        }

        public String toJson() {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("time", this.timestamp);
                jsonObject.put("sessionKey", this.sessionKey);
                jsonObject.put("cookie", this.cookie);
                jsonObject.put("syncType", this.syncType);
                // org.json drops a key put with a null value, so a null step is left out of the
                // output.
                jsonObject.put("step", this.step);
                return jsonObject.toString();
            } catch (Exception e) {
                return "";
            }
        }

        public String getSessionKey() {
            return this.sessionKey;
        }

        public String getCookie() {
            return this.cookie;
        }

        public long getTimestamp() {
            return this.timestamp;
        }

        public boolean addStepName(String stepName) {
            String str = this.step;
            if (str == null) {
                this.step = stepName;
                return true;
            } else if (!str.contains(stepName)) {
                // For example, "upload" plus "commit" gives "upload commit".
                this.step += " " + stepName;
                return true;
            } else {
                return false;
            }
        }
    }
}
