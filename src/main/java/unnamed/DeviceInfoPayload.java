/*
 * Gson-mapped request body that describes the device, app, user, network and location. The
 * SerializedName values give the JSON keys, and most fields are strings, including the coordinates
 * and screen size.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DeviceInfoPayload {
    /**
     * Serialized under the short key "ver", not "version".
     */
    @SerializedName("ver")
    public String version;
    @SerializedName("bookId")
    public String bookId;
    @SerializedName("accountBookId")
    public String accountBookId;
    @SerializedName("userName")
    public String userName;
    @SerializedName("productName")
    public String productName;
    @SerializedName("productVersion")
    public String productVersion;
    @SerializedName("udid")
    public String udid;
    @SerializedName("mac")
    public String mac;
    @SerializedName("imei")
    public String imei;
    @SerializedName("androidId")
    public String androidId;
    @SerializedName("model")
    public String model;
    @SerializedName("size")
    public String size;
    @SerializedName("systemVersion")
    public String systemVersion;
    @SerializedName("systemName")
    public String systemName;
    @SerializedName("vendor")
    public String vendor;
    @SerializedName("partner")
    public String partner;
    @SerializedName("channelSys")
    public String channelSys;
    @SerializedName("userAgent")
    public String userAgent;
    /**
     * Gson writes each PositionInfo element as a nested object in a JSON array.
     */
    @SerializedName("positions")
    public List<PositionInfo> positions;
    @SerializedName("connType")
    public String connType;
    @SerializedName("carrier")
    public String carrier;
    /**
     * Elements are untyped, so Gson serializes each one by its runtime class.
     */
    @SerializedName("viewed")
    public List<Object> viewed;
    /**
     * Kept as text, unlike the double coordinates in LocationRecord, so callers must format the
     * values before they set them.
     */
    @SerializedName("latitude")
    public String latitude;
    @SerializedName("longitude")
    public String longitude;
    @SerializedName("screenWidth")
    public String screenWidth;
    @SerializedName("screenHeight")
    public String screenHeight;
    /**
     * Defaults to the empty string instead of null, so the key is still written by a default Gson
     * instance, which omits null fields.
     */
    @SerializedName("idfa")
    public String idfa = "";
    /**
     * Also defaults to "", so it is present in the JSON even when never assigned.
     */
    @SerializedName("idv")
    public String idv = "";
}
