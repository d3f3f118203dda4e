/*
 * Wraps one ad server reply: a result code, error text, protocol version, an ordering string and
 * config, a JSON array held as raw text. Callers check isSuccess and then turn config into beans
 * with one of the getConfigObject overloads, which parse the array element by element with Gson
 * and stamp each bean with this reply's fetchTime. Both overloads return an empty list rather than
 * null when config is empty or unparsable.
 */
package com.beltezo.biz.adrequester.response;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.LogHelper;

public class ResponseBean {
    private static final String TAG = "ResponseBean";
    @SerializedName("resCode")
    private String resCode = "-1";   //错误码 0成功
    @SerializedName("errorDesc")
    private String errorDesc = "未知异常"; //错误描述
    @SerializedName("ver")
    private String ver;    //协议版本号
    @SerializedName("config")
    private String config;    //广告配置
    @SerializedName("order")
    private String order;    //广告排序
    /**
     * Set to the current time in both constructors; because Gson uses the no-argument constructor,
     * parsed replies carry the time they were deserialized.
     */
    private long fetchTime;

    public ResponseBean(String errorDesc) {
        this.fetchTime = System.currentTimeMillis();
        this.errorDesc = errorDesc;
    }

    public ResponseBean() {
        this.fetchTime = System.currentTimeMillis();
    }

    public String getResCode() {
        return resCode;
    }

    public String getErrorDesc() {
        return errorDesc;
    }

    public String getVer() {
        return ver;
    }

    public String getOrder() {
        return order;
    }

    public String getConfig() {
        return config;
    }

    public boolean isSuccess() {
        return "0".equals(this.resCode);
    }

    public void setResCode(String resCode) {
        this.resCode = resCode;
    }

    public void setErrorDesc(String errorDesc) {
        this.errorDesc = errorDesc;
    }

    public void setVer(String ver) {
        this.ver = ver;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public void setConfig(String config) {
        this.config = config;
    }

    public List<ConfigBean> getConfigObject() {
        // With a single argument Java picks the one-class overload below, not the varargs one.
        return getConfigObject(ConfigBean.class);
    }

    /**
     * Returns null, not an exception, when config holds no usable entries.
     */
    public ConfigBean getFirstConfigObject() {
        List<ConfigBean> list = getConfigObject();
        if(list == null || list.isEmpty()) {
            return null;
        }
        return list.get(0);
    }

    @NonNull
    public <T extends ConfigBean> List<T> getConfigObject(Class<T> clazz) {
        List<T> list = new ArrayList<>();
        if (TextUtils.isEmpty(config) || clazz == null) {
            return list;
        }
        try {
            JSONArray jsonArray = new JSONArray(config);
            int length = jsonArray.length();
            for (int i = 0; i < length; i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                try {
                    T configBean = new Gson().fromJson(jsonObject.toString(), clazz);
                    if (configBean != null) {
                        configBean.fetchTime = this.fetchTime;
                        list.add(configBean);
                    }
                } catch (Exception e) {
                    LogHelper.logCaught("广告", "base", TAG, e);
                }
            }
        } catch (JSONException e) {
            LogHelper.logCaught("广告", "base", TAG, e);
        }
        return list;
    }

    @NonNull
    public List<ConfigBean> getConfigObject(Class<? extends ConfigBean>... clazzs) {
        List<ConfigBean> list = new ArrayList<>();
        if (TextUtils.isEmpty(config) || clazzs == null) {
            return list;
        }
        try {
            JSONArray jsonArray = new JSONArray(config);
            int length = jsonArray.length();
            for (int i = 0; i < length; i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                ConfigBean configBean = createConfig(jsonObject, clazzs);
                if (configBean != null) {
                    list.add(configBean);
                }
            }
        } catch (JSONException e) {
            LogHelper.logCaught("广告", "base", TAG, e);
        }
        return list;
    }

    private ConfigBean createConfig(JSONObject jsonObject, Class<? extends ConfigBean>... clazzs) {
        for (Class<? extends ConfigBean> clazz : clazzs) {
            try {
                ConfigBean configBean = new Gson().fromJson(jsonObject.toString(), clazz);
                if (configBean == null) {
                    continue;
                }
                configBean.fetchTime = this.fetchTime;
                return configBean;
            } catch (Exception e) {
            }
        }
        return null;
    }
}
