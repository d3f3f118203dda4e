/*
 * Gson-mapped account book response extending BaseResponse; fields bind to JSON keys id, name,
 * acc_type and cover, exposed read-only, and cover has no getter.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

public class AccountBookInfo extends BaseResponse {

    @SerializedName("id")
    private long id;
    @SerializedName("name")
    private String name;
    @SerializedName("acc_type")
    private String accType;
    @SerializedName("cover")
    private String cover;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return accType;
    }

}
