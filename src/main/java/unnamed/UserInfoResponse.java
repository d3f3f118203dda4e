/*
 * Gson-bound response wrapping a user profile under the data key.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

public class UserInfoResponse extends BaseResponse {
    @SerializedName("data")
    private UserInfo2 data;

    public UserInfo2 getData() {
        return data;
    }

    /**
     * Code 1000 is the only success code, so isApiError and isSuccess always disagree.
     */
    @Override
    public boolean isApiError() {
        return getCode() != 1000;
    }

    public boolean isSuccess(){
        return getCode() == 1000;
    }

    /**
     * Each field is filled from the JSON key named in its annotation.
     */
    public static class UserInfo2 {
        @SerializedName("uid")
        public int uid;
        @SerializedName("username")
        public String username;
        @SerializedName("threads")
        public int threads;
        @SerializedName("fans")
        public int fans;
        @SerializedName("credits")
        public int credits;
        @SerializedName("avatar")
        public String avatar;
    }
}
