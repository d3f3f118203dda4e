/*
 * Moves sync data as JSON: it builds a local backup, uploads backup data, and restores from a
 * backup object.
 */
package unnamed;

import com.beltezo.sync.exception.SyncException;

import org.json.JSONException;
import org.json.JSONObject;

public interface SyncJsonTransport {
    JSONObject buildLocalBackup() throws JSONException;

    void uploadBackupData(JSONObject remoteBackup) throws JSONException;

    void restoreFromBackup(JSONObject bakJson) throws JSONException, SyncException;
}
