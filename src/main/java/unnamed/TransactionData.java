/*
 * Plain transaction record whose fields Gson maps by the JSON key given in each SerializedName.
 * The initializers give recordId 0 and an empty storeId and memo instead of null.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TransactionData {
    @SerializedName("id")
    public long recordId = 0;
    @SerializedName("name")
    public String name;
    @SerializedName("type")
    public int type;
    @SerializedName("amount")
    public String amount;
    @SerializedName("createTime")
    public long createTime;
    @SerializedName("updateTime")
    public long updateTime;
    /**
     * The JSON key is "storeID" with a capital D, while the field is storeId.
     */
    @SerializedName("storeID")
    public String storeId = "";
    @SerializedName("tradeTime")
    public long tradeTime;
    @SerializedName("categoryNames")
    public List<String> categoryNames;
    @SerializedName("accountNames")
    public List<String> accountNames;
    @SerializedName("memo")
    public String memo = "";
    @SerializedName("corporation")
    public String corporation;
    @SerializedName("project")
    public String project;
    @SerializedName("member")
    public String member;

    /**
     * A recordId of 0 counts as no id; any other value, negative ones included, returns true.
     */
    public boolean hasRecordId() {
        return recordId != 0;
    }
}
