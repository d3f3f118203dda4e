/*
 * Gson-mapped response that adds a username and password, read from the same-named JSON keys,
 * exposed only through getters.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

public class LoginCredentials extends BaseResponse {
    @SerializedName("username")
    private String username;

    @SerializedName("password")
    private String password;

    public String getUsername() {
        return this.username;
    }

    public String getPassword() {
        return this.password;
    }
}
