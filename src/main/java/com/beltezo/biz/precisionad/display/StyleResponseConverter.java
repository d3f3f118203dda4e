/*
 * Turns an HTTP response body into a StyleResponse by parsing it as JSON. errCode and errMsg come
 * from the top level. Only when errCode equals CODE_OK is the items object read into a StyleConfig
 * built from style_id, the style object's text and log_extra's text. An empty body and a parse
 * failure both yield a StyleResponse without items; after a failure it keeps whatever code and
 * message were read before the throw.
 */
package com.beltezo.biz.precisionad.display;

import android.text.TextUtils;

import com.beltezo.biz.precisionad.display.bean.StyleResponse;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.LogHelper;
import unnamed.ResponseConverter;
import unnamed.StyleConfig;

public class StyleResponseConverter implements ResponseConverter<StyleResponse> {

    private static final String TAG = "StyleResponseConverter";

    @Override
    public StyleResponse convert(ResponseBody responseBody) throws IOException {
        // ResponseBody.string() consumes the whole body, so it can be read only once per response;
        // an I/O failure here propagates as IOException.
        String res = responseBody.string();
        if (TextUtils.isEmpty(res)) {
            return new StyleResponse(StyleResponse.CODE_ERROR, "JSON 解析失败");
        }

        // These defaults reach the final fallback return if parsing throws before they are
        // overwritten; for example, malformed text leaves CODE_ERROR with the default message.
        int errCode = StyleResponse.CODE_ERROR;
        String errMsg = "未知异常";
        // items 中包含 style_id、style 和 log_extra
        StyleConfig items = null;
        long taskId = -1;
        JSONObject style = null;
        JSONObject logExtra = null;

        try {
            JSONObject jsonBody = new JSONObject(res);
            errCode = jsonBody.optInt("errCode", StyleResponse.CODE_ERROR);
            errMsg = jsonBody.optString("errMsg", "解析异常");
            if (errCode == StyleResponse.CODE_OK) {
                JSONObject jsonItems = jsonBody.optJSONObject("items");
                if (jsonItems != null) {
                    // A missing style_id gives -1, and a missing style object becomes an empty
                    // string below, so StyleConfig never gets null style text.
                    taskId = jsonItems.optLong("style_id", -1);
                    style = jsonItems.optJSONObject("style");
                    logExtra = jsonItems.optJSONObject("log_extra");

                    // log_extra defaults to an empty object, so its text is "{}" rather than null.
                    if (logExtra == null) {
                        logExtra = new JSONObject();
                    }

                    items = new StyleConfig(taskId, style == null ? "" : style.toString(), logExtra.toString());
                }
            }
            // items stays null when errCode is not CODE_OK or the items object is absent.
            return new StyleResponse(errCode, errMsg, items);
        } catch (JSONException e) {
            LogHelper.logCaught("广告", "platform", TAG, e);
        } catch (Exception e) {
            LogHelper.logCaught("广告", "platform", TAG, e);
        }
        return new StyleResponse(errCode, errMsg);
    }
}
