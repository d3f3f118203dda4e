/*
 * Carries one raw trigger record from the server: ids, priority, lifetime and a JSON conditions
 * string. getConditions parses that string into a caller-chosen ITrigger type and, when the result
 * is a SimpleTrigger, copies the action id into it. It then wraps the parsed trigger with a fresh
 * TriggerStatus in an ActionTrigger. isLegal checks that the id, the action id, the conditions and
 * the trigger time are all set.
 */
package com.beltezo.biz.precisionad.trigger.bean;

import android.text.TextUtils;

import java.io.Serializable;

import unnamed.JsonUtils3;
import unnamed.LogHelper;

/**
 *广告触发器配置信息
 */
public class TriggerConfig implements Serializable {
    public static final String TAG = "TriggerConfig";
    public static final int DEFAULT_ID = 0;
    public static final int DEFAULT_ACTION_ID = 0;
    private String conditions;//触发器配置的详情字段
    private long sort; //触发器优先级
    private long actionID;//触发器触发事件ID
    private long triggerTime;//触发器存活时间
    private long id;//触发器ID

    public TriggerConfig(long id, long actionID, String conditions, long sort, long triggerTime) {
        this.id = id;
        this.actionID = actionID;
        this.conditions = conditions;
        this.sort = sort;
        this.triggerTime = triggerTime;
    }

    public long getActionID() {
        return actionID;
    }

    /**
     * Returns null for empty conditions, for a null class, for a null parse result, or for any
     * exception while parsing or building (which is logged), so callers must handle null.
     */
    public <T extends ITrigger> ActionTrigger<T> getConditions(Class<T> tClass) {
        if (TextUtils.isEmpty(conditions) || tClass == null) {
            return null;
        }
        try {
            T conditionT = JsonUtils3.fromJsonClass(tClass, conditions);
            if (conditionT != null) {
                // The long action id is narrowed to int when copied in, so values outside int
                // range wrap.
                if (conditionT instanceof SimpleTrigger) {
                    ((SimpleTrigger) conditionT).setActionID((int)actionID);
                }
                return new ActionTrigger<>(id, actionID, sort, conditionT, new TriggerStatus(), triggerTime);
            }
        } catch (Exception e) {
            LogHelper.logCaught("广告", "platform", TAG, e);
        }
        return null;
    }

    public long getId() {
        return id;
    }

    public boolean isLegal(){
        return id != DEFAULT_ID && actionID != DEFAULT_ACTION_ID && !TextUtils.isEmpty(conditions) && triggerTime != 0;
    }


}
