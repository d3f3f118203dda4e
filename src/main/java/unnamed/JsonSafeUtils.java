/*
 * Reads one named field from a JSONObject, or from any object JsonUtils3.toJsonObject can convert,
 * and falls back to a default instead of failing. Each helper uses a JSONObject as is and converts
 * anything else; a null input, a failed conversion or an exception during lookup returns the
 * default.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * json工具类
 */
public class JsonSafeUtils {

    /**
     * 安全地获取json的long数值
     *
     * @param json JSONObject或可转换为JSONObject的对象
     * @param name json的name属性
     * @return 对象为空或无法转换时返回默认值
     */
    public static long optLong(Object json, String name, long defaultValue) {
        JSONObject jsonObject = null;
        long actDefaultValue = defaultValue ;

        if(json != null){
            if(json instanceof JSONObject) {
                jsonObject = (JSONObject) json;
            }

            if(jsonObject == null){
                // Only JSONException is swallowed here, in all three helpers; any other exception
                // from the conversion reaches the caller.
                try {
                    jsonObject = JsonUtils3.toJsonObject(json);
                } catch (JSONException e) {
                }
            }

            if(jsonObject == null){
                return actDefaultValue;
            }

            try{
                // org.json's optLong already returns the default for a missing key or a value it
                // cannot read as a number; the catch covers anything else.
                return jsonObject.optLong(name, actDefaultValue);
            }catch (Exception e){
                return actDefaultValue;
            }
        }

        return actDefaultValue;
    }

    /**
     * 安全地获取json的字符串值
     *
     * @param json JSONObject或可转换为JSONObject的对象
     * @param name json的name属性
     * @return 获取不到返回默认值
     */
    public static String optString(Object json, String name, String defaultString) {
        JSONObject jsonObject = null;
        String actDefaultValue = defaultString ;

        if(json != null){
            if(json instanceof JSONObject) {
                jsonObject = (JSONObject) json;
            }

            if(jsonObject == null){
                try {
                    jsonObject = JsonUtils3.toJsonObject(json);
                } catch (JSONException e) {
                }
            }

            if(jsonObject == null){
                return actDefaultValue;
            }

            String value = null;
            try{
                // A missing key gives the default; a present value is turned into text, so numbers
                // come back in string form.
                value = jsonObject.optString(name, actDefaultValue);
            }catch (Exception e){
            }

            // Null only when the lookup threw or the default itself is null; both return the
            // default.
            if(value == null){
                return actDefaultValue;
            }
            return value;
        }

        return actDefaultValue;

    }

    /**
     * 安全地获取json的字符串列表
     *
     * @param json JSONObject或可转换为JSONObject的对象
     * @param name json的name属性
     * @return 获取不到返回长度为0的列表
     */
    public static List<String> optStringList(Object json, String name) {
        JSONObject jsonObject = null;
        // A new empty list per call, so callers may add to it without affecting other calls.
        List<String> defaultList = new ArrayList<>();

        if(json != null){
            if(json instanceof JSONObject) {
                jsonObject = (JSONObject) json;
            }

            if(jsonObject == null){
                try {
                    jsonObject = JsonUtils3.toJsonObject(json);
                } catch (JSONException e) {
                }
            }

            if(jsonObject == null){
                return defaultList;
            }

            List<String> strings = null;
            try{
                JSONArray stringJsonArray = jsonObject.optJSONArray(name);
                if(stringJsonArray != null){
                    // The array is written back to JSON text and parsed as a list of String; a
                    // missing or non-array field leaves strings null and returns the empty list.
                    strings = JsonUtils3.fromJsonList(stringJsonArray.toString(), String.class);
                }
            } catch (Exception e) {
            }

            if(strings==null){
                return defaultList;
            }

            return strings;
        }

        return defaultList;
    }
}
