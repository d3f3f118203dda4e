/*
 * Turns an HTTP response body into a TriggerResponse. It reads the body as text and parses it as a
 * JSON object, then takes errCode and errMsg. Only when errCode is 0 and an "items" object exists
 * does it map "items.config" to a RecommendAdConfig and each element of "items.list" to a
 * TriggerConfig through convertTriggerConfig. List elements that are not objects, or that fail the
 * legality check, are dropped. Parse failures are logged rather than thrown, so the caller still
 * gets a response built from whatever was read before the failure.
 */
package com.beltezo.biz.precisionad.trigger;

import android.text.TextUtils;

import androidx.annotation.CheckResult;
import androidx.annotation.Nullable;

import com.beltezo.biz.precisionad.trigger.bean.TriggerConfig;
import com.beltezo.biz.precisionad.trigger.bean.TriggerResponse;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.JsonUtils3;
import unnamed.LogHelper;
import unnamed.RecommendAdConfig;
import unnamed.ResponseConverter;

public class TriggerResponseConverter implements ResponseConverter<TriggerResponse> {
  private static final String TAG = "TriggerResponseConverter";

  /**
   * Missing keys fall back to 0, or to an empty conditions string. Returns null for a null object
   * and for a config whose isLegal check fails, so callers must null-check the result.
   */
  @CheckResult
  @Nullable
  public static TriggerConfig convertTriggerConfig(JSONObject object) {
    if (object == null) {
      return null;
    }
    int id = object.optInt("id", 0);
    int action = object.optInt("action", 0);
    long sort = object.optLong("sort", 0);
    String conditions = object.optString("conditions", "");
    long triggerTime = object.optLong("trigger_time", 0);
    TriggerConfig triggerConfig = new TriggerConfig(id, action, conditions, sort, triggerTime);
    return triggerConfig.isLegal() ? triggerConfig : null;
  }

  @Override
  public TriggerResponse convert(ResponseBody responseBody) throws IOException {
    // Reads the whole body; an IOException from this read reaches the caller, because the try
    // block below does not cover it.
    String response = responseBody.string();
    // Null or empty text gives error code 1 with no list and no config.
    if (TextUtils.isEmpty(response)) {
      return new TriggerResponse(1, "JSON 解析失败");
    }
    // These defaults are kept when the JSON lacks errCode or errMsg, or when parsing fails before
    // reading them; 1 marks failure.
    int errCode = 1;
    String errMsg = "解析异常";
    List<TriggerConfig> list = new ArrayList<>();
    RecommendAdConfig recommendAdConfig = null;
    try {
      JSONObject jsonObject = new JSONObject(response);
      errCode = jsonObject.optInt("errCode", errCode);
      errMsg = jsonObject.optString("errMsg", errMsg);
      JSONObject items = jsonObject.optJSONObject("items");
      // A non-zero errCode skips "items" entirely, so the result holds an empty list and a null
      // config even if items were sent.
      if (errCode == 0 && items != null) {
        JSONObject config = items.optJSONObject("config");
        if (config != null) {
          recommendAdConfig = JsonUtils3.fromJsonClass(RecommendAdConfig.class, config.toString());
        }
        JSONArray jsonArray = items.optJSONArray("list");
        if (jsonArray != null) {
          int length = jsonArray.length();
          // An empty array returns at once with the config already parsed; this is the same result
          // the final return would give.
          if (length == 0) {
            return new TriggerResponse(errCode, errMsg, list, recommendAdConfig);
          }
          for (int i = 0; i < length; i++) {
            JSONObject jsonObject1 = jsonArray.optJSONObject(i);
            if (jsonObject1 != null) {
              TriggerConfig triggerConfig = convertTriggerConfig(jsonObject1);
              if (triggerConfig != null) {
                list.add(triggerConfig);
              }
            }
          }
        }
      }
    } catch (JSONException e) {
      // Both handlers only log. Any TriggerConfig entries added before an exception stay in the
      // returned list, and errCode keeps whatever value was read.
      LogHelper.logCaught("广告", "platform", TAG, e);
    } catch (Exception e2) {
      LogHelper.logCaught("广告", "platform", TAG, e2);
    }
    return new TriggerResponse(errCode, errMsg, list, recommendAdConfig);
  }
}
