package unnamed;

import com.google.gson.annotations.SerializedName;

/**
 * The answer of the loan centre's "/exampleloan/app/query/show/loan" query (LoanQueryApi.getOneState):
 * code, data and msg, as TwoStateResponse (the loan-entry answer it is combined with); data says whether
 * the account has a loan to show.
 */
public class OneStateResponse {

    @SerializedName("code")
    String code;

    @SerializedName("data")
    boolean data;

    @SerializedName("msg")
    String msg;

    public boolean isActive() {
        return data;
    }
}
