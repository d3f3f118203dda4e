/*
 * Reads the widget manager's configuration for a null key, parses it as JSON, and copies three
 * forum fields (content, content colour, description) onto a BottomBoardBean. loadBBSData fetches
 * the string and hands it to handleResponse, which does the parsing.
 */
package com.beltezo.biz.main.function;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import com.beltezo.biz.main.bottomboard.bean.BottomBoardBean;
import unnamed.WidgetManager;
import unnamed.LogHelper;

public class BBSLoadDataHelper {
    private static final String TAG = BBSLoadDataHelper.class.getSimpleName();

    /**
     * Returns null for null or empty content rather than an empty bean. Missing keys become empty
     * strings through optString, while malformed JSON throws to the caller.
     */
    private static BottomBoardBean handleResponse(String content) throws JSONException {
        BottomBoardBean bbsModel = null;
        if (!TextUtils.isEmpty(content)) {
            JSONObject jsonObject = new JSONObject(content);
            String text = jsonObject.optString("bottomboard_forum_content"); // 内容
            String markColor = jsonObject.optString("bottomboard_forum_content_color"); // 内容前标色
            String desc = jsonObject.optString("bottomboard_forum_description"); // 文字描述
            bbsModel = new BottomBoardBean();
            bbsModel.setContent(text);
            bbsModel.setContentColor(markColor);
            bbsModel.setDescription(desc);
        }
        return bbsModel;
    }

    public static BottomBoardBean loadBBSData(){
        BottomBoardBean bbsModel = null;
        try {
            String content = WidgetManager.getInstance().getConfig(null);
            bbsModel = handleResponse(content);
        } catch (Exception e) {
            // Any failure, including a JSONException from parsing, is logged and swallowed, so the
            // caller gets null.
            LogHelper.logCaught("", "MyMoney", TAG, e);
        }
        return bbsModel;

    }
}
