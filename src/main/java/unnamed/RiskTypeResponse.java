package unnamed;

import com.google.gson.annotations.SerializedName;

/**
 * Gson fills these fields from the JSON keys code, succeed, msg and data. data carries the risk
 * information.
 */
public class RiskTypeResponse {
    @SerializedName("code")
    public String code;

    @SerializedName("succeed")
    public boolean succeed;

    @SerializedName("msg")
    public String msg;

    @SerializedName("data")
    public RiskInfo data;

    public static class RiskInfo {
        @SerializedName("riskType")
        public String riskType;  //风控标识（类型）

        @SerializedName("riskTypeName")
        public String riskTypeName;
    }
}
