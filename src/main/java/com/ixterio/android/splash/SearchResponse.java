/*
 * Holds a search response's version, result code, error text and raw config string. It turns the
 * config, a JSON array, into SplashAdData objects by trying each given class in turn. The
 * requester fills the fields, then reads isSuccess and contentHash.
 */
package com.ixterio.android.splash;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.SplashAdData;

public class SearchResponse {
    @SerializedName("ver")
    public String version;
    @SerializedName("resCode")
    public String resCode = "-1";
    @SerializedName("errorDesc")
    public String errorDesc = "未知异常";
    @SerializedName("config")
    public String config;

    /**
     * Filled by the requester from contentHash. Since toString prints it, it also takes part in
     * every later contentHash.
     */
    public int signature;

    public int contentHash() {
        return toString().hashCode();
    }

    private List<SplashAdData> parseBeanList(@NonNull List<SplashAdData> dataList, @NonNull JSONArray jsonArray, Class<? extends SplashAdData>... tClass) throws JSONException {
        int count = jsonArray.length();
        for (int i = 0; i < count; i++) {
            SplashAdData data = parseBean(jsonArray.getJSONObject(i), tClass);
            if (data != null) {
                dataList.add(data);
            }
        }
        // Objects no class could parse are left out, and the caller's list is filled in place.
        return dataList;
    }

    //解析整个配置JSON树
    public List<SplashAdData> parseBeanList(Class<? extends SplashAdData>... tClass) {
        List<SplashAdData> dataList = new ArrayList<>();
        if (TextUtils.isEmpty(config) || tClass == null) {
            return dataList;
        }
        try {
            // An element that is not a JSON object stops parsing. The same list is still returned
            // after the logged error, so earlier beans are kept: three elements with the second
            // not an object yield one bean.
            return parseBeanList(dataList, new JSONArray(config), tClass);
        } catch (JSONException e) {
            SplashLog.createError().setThrowable(e).log();
        }
        return dataList;
    }

    //JSONObject解析为对象，转换支持多种类
    public final SplashAdData parseBean(JSONObject jsonObject, Class<? extends SplashAdData>... tClass) {
        // Classes are tried in the order given, and the first non-null result wins. A Gson failure
        // moves on to the next class; an empty array, or failure with every class, gives null.
        for (Class<? extends SplashAdData> clazz : tClass) {
            try {
                SplashAdData data = new Gson().fromJson(jsonObject.toString(), clazz);
                if (data != null) {
                    return data;
                }
            } catch (Exception e) {
                continue;
            }
        }
        return null;
    }

    //判定后台返回是否成功
    public boolean isSuccess() {
        return "0".equals(resCode);
    }

    @Override
    public String toString() {
        return "ResponseBean{" +
                "ver='" + version + '\'' +
                ", resCode='" + resCode + '\'' +
                ", errorDesc='" + errorDesc + '\'' +
                ", config='" + config + '\'' +
                ", signature='" + signature + '\'' +
                '}';
    }
}
