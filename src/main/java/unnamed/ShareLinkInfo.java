/*
 * Gson model of a share-link response. Six JSON fields map onto private strings by their
 * SerializedName, and only key and sourceUrl have getters.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

//分享链接返回参数
public class ShareLinkInfo extends BaseRecord {

    @SerializedName(value = "key")
    private String key;

    @SerializedName(value = "share_id")
    private String shareId; //分享id

    @SerializedName(value = "share_code")
    private String shareCode; //分享码

    @SerializedName(value = "filter_type")
    private String filterType;

    @SerializedName(value = "new_share_code")
    private String newShareCode;//新的分享码

    @SerializedName(value = "source_url")
    private String sourceUrl;

    public String getSourceUrl() {
        return sourceUrl;
    }

    public String getKey() {
        return key;
    }
}
