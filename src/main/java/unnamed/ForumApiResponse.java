/*
 * Gson-mapped reply holding a success flag, a code, a message and the forum's formhash,
 * uploadhash, username and uid values. Through ApiErrorInfo it reports an API error whenever
 * success is false.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

public class ForumApiResponse implements ApiErrorInfo {

    @SerializedName("success")
    private boolean success;

    @SerializedName("code")
    private int code;

    @SerializedName("message")
    private String message;

    @SerializedName("formhash")
    private String formhash;

    @SerializedName("uploadhash")
    private String uploadhash;

    @SerializedName("username")
    private String username;

    @SerializedName("uid")
    private String uid;

    public String getUid() {
        return uid;
    }

    public boolean isSuccess() {
        return success;
    }

    @Override
    public int getCode() {
        return code;
    }

    @Override
    public String getDetailMessage() {
        // No detail message is ever given; callers fall back to getMessage.
        return null;
    }

    @Override
    public String getMessage() {
        return message;
    }

    @Override
    public boolean isApiError() {
        // When the JSON lacks "success", the field keeps Java's default false, so the reply counts
        // as an error.
        return !success;
    }

}
