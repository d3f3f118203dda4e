package unnamed;

import com.google.gson.annotations.SerializedName;

public class TwoStateResponse {

    @SerializedName("code")
    String code;

    @SerializedName("data")
    ApiResponseData data;

    @SerializedName("msg")
    String msg;

    /**
     * Success means showLoanIcon equals 1; code and msg are never checked.
     */
    public boolean isSuccess() {
        // Jika data null, response tidak valid
        if (data == null) return false;

        return data.showLoanIcon == 1;
    }

    public static class ApiResponseData {
        @SerializedName("showLoanIcon")
        int showLoanIcon;
    }
}
