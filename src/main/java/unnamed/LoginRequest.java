package unnamed;

import com.google.gson.annotations.SerializedName;

/**
 * Gson maps the JSON keys "password" and "username" onto these fields; there are no setters.
 */
public class LoginRequest extends BaseRecord {

    public String getPassword() {
        return password;
    }

    public String getUsername() {
        return username;
    }

    @SerializedName(value = "password")
    private String password;

    @SerializedName(value = "username")
    private String username;
}
