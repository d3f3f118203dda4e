/*
 * Uploads an account book's zipped data to the sync server and records the session it returns. The
 * URL is the sync state's remark plus /accountbook_data. The request sends the current user name
 * as Authorization and a Minor-Version header, with a JSON body of book id, display name and a
 * clock-corrected timestamp. The returned session_key is stored through setOwnerName and then
 * cached with the book and owner ids. Server errors pass through unchanged; JSON and network
 * failures become SyncDataUploadException.
 */
package unnamed;

import com.beltezo.exception.NetworkException;
import com.beltezo.sync.exception.SyncDataUploadException;
import com.beltezo.sync.exception.SyncServerException;
import com.beltezo.sync.manager.AccountBookSyncManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountBookUploader {

    public static void uploadAccountBook(AbstractSync abstractSync, File dataZip, long timeOffset) throws SyncDataUploadException, SyncServerException {
        SyncBookItem syncBookItem = abstractSync.getSyncState();

        String resourceName = "/accountbook_data";
        // The path is appended as is, with no separator added, so the remark has to end where the
        // path can begin.
        String uploadUrl = syncBookItem.getRemark() + resourceName;
        //头部
        List<HttpClientHelper.NameValuePair> headers = new ArrayList<>();
        HttpClientHelper.NameValuePair nvpAuthorization = new HttpClientHelper.NameValuePair("Authorization", AccountBookSyncManager.getInstance().getCurrentUserName());
        HttpClientHelper.NameValuePair nvpMinorVersion = new HttpClientHelper.NameValuePair("Minor-Version", SdkVersions.getMaxSupportedVersion());
        headers.add(nvpAuthorization);
        headers.add(nvpMinorVersion);
        //json
        JSONObject params = new JSONObject();
        String responseStr = null;
        try {
            params.put("accountbook_id", syncBookItem.getBookId());
            params.put("accountbook_unique_id", syncBookItem.getDisplayName());
            // Corrects the local clock by the offset: a clock of 1,000,000 ms and an offset of
            // -500 sends 999,500.
            params.put("upload_timestamp", System.currentTimeMillis() + timeOffset);

            responseStr = SyncHttpUtils.post(abstractSync, uploadUrl, headers, params.toString(), dataZip);
            JSONObject responseObj = new JSONObject(responseStr);
            // getString throws JSONException when session_key is absent, so a response without it
            // ends in SyncDataUploadException and nothing is stored.
            String sessionKey = responseObj.getString("session_key");
            syncBookItem.setOwnerName(sessionKey);
            // Runs after setOwnerName, because it reads the owner name back and so caches the
            // session key just received.
            SessionCache2.getInstance("").putSession(syncBookItem.getBookId(), syncBookItem.getOwnerName(), syncBookItem.getOwnerId(), "full");
        } catch (SyncServerException e) {
            throw e;
        } catch (JSONException e) {
            throw new SyncDataUploadException(e.toString());
        } catch (NetworkException e) {
            throw new SyncDataUploadException(e);
        }
    }
}
