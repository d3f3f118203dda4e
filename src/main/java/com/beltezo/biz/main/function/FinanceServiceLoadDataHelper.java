/*
 * Reads the configuration stored under the finance-service key and parses it as JSON. Returns a
 * BottomBoardBean carrying title, description, content and url, or null when the value is empty or
 * cannot be parsed.
 */
package com.beltezo.biz.main.function;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import com.beltezo.biz.main.bottomboard.bean.BottomBoardBean;
import unnamed.WidgetManager;
import unnamed.LogHelper;

public class FinanceServiceLoadDataHelper {
    private static final String TAG = FinanceServiceLoadDataHelper.class.getSimpleName();

    /**
     * Here the bean's content comes from the "content" key, not "promotion". Empty input returns
     * null, and malformed JSON throws to the caller.
     */
    private static BottomBoardBean handleResponse(String content) throws JSONException {
        BottomBoardBean tjgyModel = null;
        if (!TextUtils.isEmpty(content)) {
            JSONObject jsonObject = new JSONObject(content);
            String title = jsonObject.optString("title"); // 标题
            String desc = jsonObject.optString("description"); // 描述
            String label = jsonObject.optString("content"); // 标签
            String url = jsonObject.optString("url"); // 链接

            tjgyModel = new BottomBoardBean();
            tjgyModel.setTitle(title);
            tjgyModel.setContent(label);
            tjgyModel.setDescription(desc);
            tjgyModel.setUrl(url);
        }
        return tjgyModel;
    }

    public static BottomBoardBean loadFinanceServiceData(){
        BottomBoardBean tjgyModel = null;
        try {
            String content = WidgetManager.getInstance().getConfig("bottomboard_finance_service_config");
            tjgyModel = handleResponse(content);
        } catch (Exception e) {
            // Errors are logged and swallowed, leaving the null result.
            LogHelper.logCaught("", "MyMoney", TAG, e);
        }
        return tjgyModel;

    }
}
