package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The data side of one incremental sync round (IncrementSyncTask): what changed locally since the last
 * round, and how the server's answer is written back.
 */
public interface IncrementSyncer {

    /** Binds the local data to the server's book (its server id seeds new local ids). */
    void checkLocalChanges(long serverId, String bookId);

    /** The time of the last finished round; 0 before the first. */
    long getClientVersion();

    /** Rows changed and deleted after clientVersion, by table. */
    JSONObject buildUploadData(long clientVersion) throws JSONException;

    /** Writes the rows the server sent. */
    void handleServerResult(JSONObject result) throws JSONException;

    /** Drops the delete records that were sent. */
    void applyLocalUpdate(JSONObject postData) throws JSONException;

    void saveSyncTime(long syncTime);
}
