/*
 * Builds the request object for a verification call. create fills fixed values and device data,
 * maps the caller's credential type through toCredentialType, and copies the session and VIP
 * status from an optional login response.
 */
package unnamed;

import android.text.TextUtils;

import androidx.annotation.Nullable;

public class VerificationRequest {
    public String appId;
    public String deviceId;
    public TripleValue authContext;
    public String userType;
    public String needVerify;
    public String apiVersion;
    public String appVersion;
    public String bizSource;
    public String sessionId;
    public String isVip;

    /**
     * Both "userName" and "creditCard" map to "creditCard". Any other value, including null, maps
     * to an empty string.
     */
    public static String toCredentialType(String credentialType) {
        String type = "";
        if ("userName".equals(credentialType) || "creditCard".equals(credentialType)) {
            type = "creditCard";
        } else if ("idCard".equals(credentialType)) {
            type = "idCard";
        } else if ("mobilePhoneNumber".equals(credentialType)) {
            type = "mobilePhoneNumber";
        } else if ("customerNumber".equals(credentialType)) {
            type = "customerNumber";
        }
        return type;
    }

    public static VerificationRequest create(@Nullable BankLoginResponse loginResponse, TripleValue authContext, String credentialType, String bizSource) {
        VerificationRequest request = new VerificationRequest();
        request.appId = "YOUR_APP_ID";
        // Filled from DeviceInfo: deviceId takes getVersionName and appVersion takes getUuid.
        request.deviceId = DeviceInfo.getVersionName();
        request.needVerify = "true";
        request.userType = toCredentialType(credentialType);
        request.apiVersion = "3.0";
        request.appVersion = DeviceInfo.getUuid();
        request.bizSource = bizSource;
        if (loginResponse != null) {
            // An empty or null sessionId leaves the request's sessionId null.
            if (!TextUtils.isEmpty(loginResponse.sessionId)) {
                request.sessionId = loginResponse.sessionId;
            }
            // A non-empty level that is not an integer makes parseInt throw NumberFormatException
            // out of create. Only level 8 sets isVip; for any other level it stays null.
            if (!TextUtils.isEmpty(loginResponse.level) && Integer.parseInt(loginResponse.level) == 8) {
                request.isVip = "true";
            }
        }
        if (authContext != null) {
            request.authContext = authContext;
        }
        return request;
    }
}
