/*
 * Uploads a batch of incremental sync data and returns the sync_data object from the server's
 * reply. Requests carry the current user name and a version header. When an error module is named,
 * the minimum supported version, a Packet-Hash header and a module field are sent instead of the
 * maximum version. After the post, the response's session key is stored on the sync state and
 * cached in SessionCache2 as "partial".
 */
package unnamed;

import android.text.TextUtils;

import com.beltezo.exception.NetworkException;
import com.beltezo.sync.exception.SyncIncrementException;
import com.beltezo.sync.exception.SyncServerException;
import com.beltezo.sync.manager.AccountBookSyncManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SyncIncrementUploader {
    /**
     * 上传增量数据
     *
     * @param errorModule  错误所在模块
     * @throws SyncIncrementException 增量同步失败
     * @throws SyncServerException  服务器同步服务异常
     */
    public static JSONObject uploadIncrementData(AbstractSync sync, JSONObject data, String errorModule) throws SyncIncrementException, SyncServerException {
        JSONObject json = null;
        JSONObject responseJson = null;

        SyncBookItem syncBookItem = sync.getSyncState();
        List<HttpClientHelper.NameValuePair> headers = new ArrayList<HttpClientHelper.NameValuePair>();
        headers.add(new HttpClientHelper.NameValuePair("Authorization", AccountBookSyncManager.getInstance().getCurrentUserName()));
        if (TextUtils.isEmpty(errorModule)) {
            headers.add(new HttpClientHelper.NameValuePair("Minor-Version", SdkVersions.getMaxSupportedVersion()));
        } else {
            headers.add(new HttpClientHelper.NameValuePair("Minor-Version", SdkVersions.getMinSupportedVersion()));
            headers.add(new HttpClientHelper.NameValuePair("Packet-Hash", Long.toString(PacketHashGenerator.generateHash())));
        }

        json = new JSONObject();
        try {
            json.put("accountbook_id", syncBookItem.getBookId());
            json.put("accountbook_unique_id", syncBookItem.getDisplayName());
            json.put("sync_data", data);
            if (!TextUtils.isEmpty(errorModule)) {
                json.put("module", errorModule);
            }
            String jsonStr = json.toString();
            int len = jsonStr.length();
            // Length is counted in UTF-16 chars, not bytes: a 1025-char body gets the gzip flag, a
            // 1024-char body does not.
            if (len > 1024) {
                headers.add(new HttpClientHelper.NameValuePair("Gzip-Flag", "true"));
            }
            String requestResult = SyncHttpUtils.post(sync, syncBookItem.getRemark() + "/sync", headers, json.toString(), null);
            responseJson = new JSONObject(requestResult);
            // The cache entry is written from the owner name just set, so both hold the same
            // session key. A response without session_key throws JSONException, reported as
            // SyncIncrementException.
            syncBookItem.setOwnerName(responseJson.getString("session_key"));
            SessionCache2.getInstance("").putSession(syncBookItem.getBookId(), syncBookItem.getOwnerName(), syncBookItem.getRemark(), "partial");
        } catch (SyncServerException e) {
            throw e;
        } catch (JSONException e) {
            throw new SyncIncrementException(e.toString());
        } catch (NetworkException e) {
            throw new SyncIncrementException(e);
        }

        // A response lacking sync_data fails with SyncIncrementException rather than returning the
        // request JSON built above.
        if (responseJson != null) {
            try {
                //取出sync_data
                json = responseJson.getJSONObject("sync_data");
            } catch (JSONException e) {
                throw new SyncIncrementException(e.toString());
            }
        }
        return json;
    }
}
