/*
 * Lists the two OAuth response types and carries the chosen one through an Intent extra by its
 * constant name.
 */
package sdk.meizu.auth;

import android.content.Intent;

public enum AuthType {
    AUTH_CODE("code"),
    IMPLICT("token");
    private static final String PARAM_AUTH_TYPE = "auth_type";
    private static final String TAG = AuthType.class.getSimpleName();
    String mResponseType;

    AuthType(String responseType) {
        mResponseType = responseType;
    }

    /**
     * Returns null when the extra is absent or is not exactly a constant name such as "AUTH_CODE";
     * the response string "code" does not match.
     */
    public static AuthType fromIntent(Intent intent) {
        String authType = intent.getStringExtra("auth_type");
        AuthType type;
        try {
            type = authType == null ? null : valueOf(authType);
        } catch (IllegalArgumentException e) {
            e.getMessage();
            e.printStackTrace();
            type = null;
        }
        return type;
    }

    public void fillIntent(Intent intent) {
        intent.putExtra("auth_type", this.name());
    }

    public String getResponseType() {
        return mResponseType;
    }
}
