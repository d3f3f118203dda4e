/*
 * Gson response model for sharing: snake_case JSON keys map onto private fields that are readable
 * only through getters. getQrUrl returns the transfer_page_url value, as there is no separate QR
 * field, and any key missing from the JSON leaves its field null.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

public class ShareInfo extends BaseResponse {
    @SerializedName(value = "snapshot_key")
    private String snapshotKey;

    @SerializedName(value = "snapshot_url")
    private String snapshotUrl;

    @SerializedName(value = "transfer_page_url")
    private String transferPageUrl;

    @SerializedName(value = "share_code")
    private String shareCode;

    @SerializedName(value = "share_url")
    private String shareUrl;

    public String getSnapshotKey() {
        return snapshotKey;
    }

    public String getSnapshotUrl() {
        return snapshotUrl;
    }

    public String getQrUrl() {
        return transferPageUrl;
    }

    public String getShareCode() {
        return shareCode;
    }

    public String getShareUrl() {
        return shareUrl;
    }
}
