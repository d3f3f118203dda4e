/*
 * Holds the network type, read from the app context at construction, plus a URI and status code
 * that start empty, and serializes all three as a JSONObject.
 */
package unnamed;

import org.json.JSONObject;

public class NetworkStatus {
    public String networkType;
    public String uri;
    public String statusCode;

    public NetworkStatus() {
        this.networkType = NetworkUtils2.getNetworkName(LogAppIdentity.getInstance().getContext());
        this.uri = "";
        this.statusCode = "";
    }

    public JSONObject toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            // Any exception from put is swallowed, so the returned object may lack the keys that
            // follow the failing one.
            jsonObject.put("networkType", networkType);
            jsonObject.put("uri", uri);
            jsonObject.put("statusCode", statusCode);
        } catch (Exception ignored) {
        }
        return jsonObject;
    }
}
