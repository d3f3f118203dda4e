/*
 * Turns trigger-listener callbacks into analytics events through EventTracker6.logViewWithExtra,
 * one fixed event name per callback with a string extra. onTriggerChanged sends the bare trigger
 * id. onTriggerResult sends JSON holding the trigger and style ids. onAdEvent sends JSON with the
 * result, action and trigger ids. onTriggersLoaded sends the list of loaded ids. A JSONException
 * is swallowed, so that single event is dropped, and onTriggersReset logs nothing.
 */
package unnamed;

import android.text.TextUtils;

import com.beltezo.biz.precisionad.trigger.bean.ActionTrigger;
import com.beltezo.biz.precisionad.trigger.bean.ITrigger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PrecisionAdLogger implements TriggerListener {

    @Override
    public void onTriggerChanged(ActionTrigger<? extends ITrigger> trigger) {
        if (trigger == null) return;
        EventTracker6.logViewWithExtra("精准弹窗_拉取失败", String.valueOf(trigger.getId()));
    }

    @Override
    public void onTriggerResult(ActionTrigger<? extends ITrigger> itemList, StyleConfig styleConfig) {
        if (itemList == null || styleConfig == null) return;
        JSONObject extraJson = new JSONObject();
        try {
            extraJson.put("trigger", String.valueOf(itemList.getId()));
            extraJson.put("style", String.valueOf(styleConfig.getStyleId()));
            EventTracker6.logViewWithExtra("精准弹窗_拉取成功", extraJson.toString());
        } catch (JSONException ignored) {
        }
    }

    @Override
    public void onAdEvent(PrecisionAdItem itemInfo2, TriggerState triggerState) {
        if (itemInfo2 == null || triggerState == null) return;
        boolean result = triggerState.isEnabled();
        int fromId = itemInfo2.getAction();
        List<Long> handledTriggers = triggerState.getIds();

        JSONObject resultJson = new JSONObject();
        try {
            resultJson.put("result", result);
            resultJson.put("action", fromId);


            //命中的trigger
            if (handledTriggers != null) {
                String triggerStr = JsonUtils3.toJsonString(handledTriggers);
                if (!TextUtils.isEmpty(triggerStr)) {
                    //避免转义
                    JSONArray jsonArray = new JSONArray(triggerStr);
                    resultJson.put("handled_triggers", jsonArray);
                }
            }

            //满足条件的
            if (triggerState.isEnabled()) {
                ActionTrigger trigger = triggerState.getTrigger();
                if (trigger != null) {
                    resultJson.put("match_trigger", trigger.getId());
                }
            }
            EventTracker6.logViewWithExtra("精准任务_验证完成", resultJson.toString());
        } catch (JSONException e) {
        }
    }

    @Override
    public void onTriggersLoaded(List<ActionTrigger<? extends ITrigger>> triggers) {
        List<Long> triggerIds = new ArrayList<>();
        // A null list is logged as an empty id list, and null entries inside the list are skipped
        // rather than logged.
        if (triggers != null) {
            for (ActionTrigger<? extends ITrigger> trigger : triggers) {
                if (trigger == null) continue;
                triggerIds.add(trigger.getId());
            }
        }
        try {
            String triggerIdsStr = JsonUtils3.toJsonString(triggerIds);
            EventTracker6.logViewWithExtra("精准任务_配置成功", triggerIdsStr);
        } catch (JSONException e) {
        }
    }

    @Override
    public void onTriggersReset(List<ActionTrigger<? extends ITrigger>> list) {

    }

}
