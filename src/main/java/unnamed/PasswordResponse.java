package unnamed;

import com.google.gson.annotations.SerializedName;

/**
 * Reply to a password-reset request: the account the reset message went to.
 */
public class PasswordResponse {
    @SerializedName("account")
    private String account;

    public String getAccount() {
        return account;
    }
}
