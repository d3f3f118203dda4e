/*
 * Gson-mapped response extending BaseResponse that adds an avatar name, an avatar URL and a
 * success flag, each exposed through a plain getter.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

public class AccountAvatarInfo extends BaseResponse{
    @SerializedName("avatar_name")
    private String avatarName;

    @SerializedName("avatar_url")
    private String avatarUrl;

    /**
     * Kept as a String rather than a boolean, so callers compare text; the field stays null when
     * the key is absent.
     */
    @SerializedName("success")
    private String success;

    public String getAvatarName() {
        return avatarName;
    }
    public String getAvatarUrl() {
        return avatarUrl;
    }
    public String getSuccess() {
        return success;
    }

}
