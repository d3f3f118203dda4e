/*
 * At construction, the stored precision-task home popup config is read from CommonPreferences,
 * rewritten by buildHomePopupJson and passed to setSource. The rewrite parses the text as a list
 * of TriggerStyle and skips entries that are null or have no style display. Each remaining entry
 * becomes one HomePopupData in a JSON array. Its image is a bundled asset when that asset exists,
 * otherwise the display icon. It also carries two JSON strings built from the display id, trigger
 * id and log extra.
 */
package unnamed;

import android.text.TextUtils;

import com.beltezo.biz.guide.homepopup.data.HomePopupData;
import com.beltezo.biz.precisionad.display.bean.HomeStyleDisplay;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PrecisionTaskConfigSource extends PopupConfigSource {

    public PrecisionTaskConfigSource(){
        String homePopupTemp = CommonPreferences.getNewPrecisionTaskHomePopupConfig();
        setSource(buildHomePopupJson(homePopupTemp));
    }

    public final String buildHomePopupJson(String data){
        // Null or empty input is returned unchanged rather than as "[]".
        if(TextUtils.isEmpty(data)){
            return data;
        }
        JSONArray jsonArray = new JSONArray();
        try {
            List<TriggerStyle> styles = JsonUtils3.fromJsonList(data, TriggerStyle.class);
            // A null list from the parser leaves the array empty, so "[]" is returned.
            if(styles != null){
                for(TriggerStyle triggerStyle : styles){
                    if(triggerStyle == null || triggerStyle.getStyleDisplay() == null){
                        continue;
                    }
                    HomeStyleDisplay display = triggerStyle.getStyleDisplay();
                    JSONObject logJo = new JSONObject();
                    JSONObject logDataJo = new JSONObject();
                    JSONArray jsonArray1 = new JSONArray();
                    // A failure while filling the log objects is only logged, and the popup is
                    // still built with whatever fields were added so far.
                    try {
                        jsonArray1.put(display.getId());
                        logDataJo.put("recommend",jsonArray1);
                        // Both objects hold the same JSONArray instance.
                        logJo.put("recommend",jsonArray1);
                        logDataJo.put("task",triggerStyle.getTriggerId());
                        logJo.put("task",triggerStyle.getTriggerId());
                        // "click" goes only into logDataJo; logJo never gets it.
                        logDataJo.put("click",display.getId());
                        if(!TextUtils.isEmpty(display.getLogExtra())){
                            logDataJo.put("log_extra",display.getLogExtra());
                            logJo.put("log_extra",display.getLogExtra());
                        }
                    }catch (JSONException e){
                        LogHelper.logInfo("MyMoney", "PrecisionTaskConfigSource", e.getMessage());
                    }
                    String localAddress = display.getLocalImg();
                    if(!TextUtils.isEmpty(localAddress)){
                        localAddress = "file:///android_asset/" +localAddress;
                        // If the asset is missing, the path is cleared so the display icon is used
                        // instead.
                        if(!AssetUtils.exists(BaseApplication.application, localAddress)){
                            localAddress = null;
                        }
                    }
                    if(TextUtils.isEmpty(localAddress)){
                        localAddress = display.getIcon();
                    }
                    HomePopupData homePopupData = new HomePopupData(
                            2,
                            triggerStyle.getTriggerId(),
                            localAddress,
                            0,
                            display.getUrl(),
                            display.getBeginTime(),
                            display.getEndTime(),
                            -1,
                            null,
                            null,
                            logJo.toString(),
                            logDataJo.toString());
                    // A JSONException here or from the list parse skips the remaining entries; the
                    // array built up to that point is still returned.
                    jsonArray.put(JsonUtils3.toJsonObject(homePopupData));
                }
            }
        } catch (JSONException e) {
            LogHelper.logCaught("新手引导","MyMoney", "PrecisionTaskConfigSource", e);
        }
        return jsonArray.toString();
    }
}
