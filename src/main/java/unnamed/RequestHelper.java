/*
 * Builds the JSON envelope for API requests. A head object holds fixed client fields plus values
 * from app utilities, and a body object holds the current account; caller maps can add to both.
 * The result is an OkHttp RequestBody when tClass is RequestBody.class and a JSON string
 * otherwise.
 */
package unnamed;

import java.util.Map;
import java.util.Set;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

public final class RequestHelper {

    // 请求体传输类型
    public static final MediaType JSON_MEDIA_TYPE = MediaType.parse("application/json; charset=utf-8");

    // 构建默认的请求体
    public static Object buildDefaultBody() {
        // String.class selects the string form, with no extra head or body fields.
        return buildRequestBody(null, null, String.class);
    }

    // 构建指定的请求体
    public static Object buildRequestBody(Map<String, String> headParams, Map<String, String> params, Object tClass) {
        JSONObject jsonObject = new JSONObject();
        try {
            JSONObject headJsonObject = new JSONObject();
            headJsonObject.put("clientId", "01");
            headJsonObject.put("appUDID", CommonUtil.getUuid());
            headJsonObject.put("appVersion", CommonUtil.getVersionName());
            headJsonObject.put("channelId", ChannelManager.getChannelOrDefault());
            headJsonObject.put("innerMedia", AppPreferences.getInnerMedia());
            headJsonObject.put("outerMedia", "");
            headJsonObject.put("subClientId", "");
            headJsonObject.put("origin", "");
            // Caller entries are written after the defaults, so a duplicate key such as "origin"
            // replaces the default value.
            if (headParams != null) {
                Set<String> keys = headParams.keySet();
                for (String key : keys) {
                    headJsonObject.put(key, headParams.get(key));
                }
            }

            JSONObject paramJsonObject = new JSONObject();
            paramJsonObject.put("ssjName", AccountPrefs.getCurrentAccount());
            paramJsonObject.put("uid", "");
            if (params != null) {
                Set<String> keys = params.keySet();
                for (String key : keys) {
                    paramJsonObject.put(key, params.get(key));
                }
            }
            // 头部
            jsonObject.put("head", headJsonObject);
            // 参数
            jsonObject.put("body", paramJsonObject);
        } catch (Exception e) {
            // A failure is only logged, and the request is still built; the object may then be
            // empty or hold only the head.
            LogHelper.logInfo("base", "RequestHelper", e.getMessage());
        }

        // Any other tClass, including null, falls through to the string form.
        if (RequestBody.class.equals(tClass)) {
            return RequestBody.create(JSON_MEDIA_TYPE, jsonObject.toString());
        }
        return jsonObject.toString();
    }
}
