/*
 * Gson model for a position lookup result; every field, width and height included, is read as a
 * String from its same-named JSON key.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

/**
 * 位置查询结果model
 *
 */
public class SearchPositionResult {

    @SerializedName("positionId")
    public String positionId;
    @SerializedName("positionIndex")
    public String positionIndex;
    @SerializedName("resultNum")
    public String resultNum;
    @SerializedName("width")
    public String width;
    @SerializedName("height")
    public String height;

}
