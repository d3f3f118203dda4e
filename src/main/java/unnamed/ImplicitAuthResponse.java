/*
 * Reads an OAuth implicit-grant redirect string. Everything after the first '#' is the response
 * part. If that part contains access_token, its key=value pairs become the token, and a parse
 * failure becomes a response_error.
 */
package unnamed;

import android.net.Uri;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.LinkedHashMap;

import sdk.meizu.auth.OAuthError;
import sdk.meizu.auth.OAuthToken;
import sdk.meizu.auth.exception.ResponseParseException;

public class ImplicitAuthResponse {
    public OAuthToken token;
    public OAuthError error;

    public ImplicitAuthResponse(String data) {
        String responseStr = null;
        if (data != null) {
            // Worked example: for "cb#x", indexOf gives 2, so pos is 3, which is below the length
            // 4, and the result is "x". Without a '#', pos is 0 and nothing is taken.
            int pos = data.indexOf('#') + 1;
            if (pos > 0 && pos < data.length()) {
                responseStr = data.substring(pos);
            }
        }
        // A response part that has no access_token leaves both token and error null.
        if (!TextUtils.isEmpty(responseStr)) {
            if (responseStr.contains("access_token")) {
                try {
                    this.token = OAuthToken.fromParams(parseParams(responseStr));
                } catch (Exception e) {
                    new StringBuilder("ImplictAuthResponse parse:").append(e.getMessage());
                    this.error = new OAuthError("response_error", e.getMessage());
                }
            }
        } else {
            // Used when nothing follows '#': the data has no '#', or '#' is its last character.
            this.error = OAuthError.fromUri(Uri.parse(data));
        }
    }

    public OAuthError getError() {
        return this.error;
    }

    public OAuthToken getToken() {
        return this.token;
    }

    public boolean hasToken() {
        return this.token != null;
    }

    /**
     * Splits on '&', then splits each pair at its first '='. For example, "a=1&b=x=y" gives a→1
     * and b→"x=y". A pair without '=' makes substring(0, -1) throw, and the constructor turns that
     * into an error. If a key repeats, the last value wins.
     */
    public final HashMap<String, String> parseParams(String str) throws ResponseParseException {
        HashMap<String, String> hashMap = new LinkedHashMap<>();
        for (String split : str.split("&")) {
            int pos = split.indexOf("=");
            hashMap.put(split.substring(0, pos), split.substring(pos + 1));
        }
        return hashMap;
    }
}
