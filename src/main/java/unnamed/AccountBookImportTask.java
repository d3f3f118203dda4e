package unnamed;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The "AccountBookImport" action of a share link. Its payload is the JSON that
 * AccountBookShareManager.buildImportPayload writes: key, sourceUrl, shareCode, sf (the channel the
 * link was shared from) and filterType. A payload that is not JSON leaves every field empty.
 */
public class AccountBookImportTask extends ImportTask {
    private String key = "";
    private String sourceUrl = "";
    private String shareCode = "";
    private String from = "";
    private String filterType = "";
    private String shareId = "";

    public AccountBookImportTask(String type, String payload) {
        super(type, payload);
        if (TextUtils.isEmpty(payload)) {
            return;
        }
        try {
            JSONObject json = new JSONObject(payload);
            key = json.optString("key");
            sourceUrl = json.optString("sourceUrl");
            shareCode = json.optString("shareCode");
            from = json.optString("sf");
            filterType = json.optString("filterType");
            shareId = json.optString("shareId");
        } catch (JSONException e) {
            LogHelper.logCaught("", "MyMoney", "AccountBookImportTask", e);
        }
    }

    /** The book's seed key (payload "key"). */
    public String getBookName() {
        return key;
    }

    /** The URL the book's header is downloaded from (payload "sourceUrl"). */
    public String getRssMainKey() {
        return sourceUrl;
    }

    /** The share code (payload "shareCode"). */
    public String getUrl() {
        return shareCode;
    }

    /** The share id the imported book is recorded under (payload "shareId"). */
    public String getRssSource() {
        return shareId;
    }

    /** The channel the link was shared from (payload "sf"). */
    public String getJsonContent() {
        return from;
    }

    /** The filter type (payload "filterType"). */
    public String getUserName() {
        return filterType;
    }
}
