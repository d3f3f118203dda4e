package com.ixterio.nlog.actlog;

import com.ixterio.nlog.LogEvent;

import org.json.JSONObject;

/**
 * ActLogEvent 序列化工具，开发者可以自定义序列化逻辑
 */
public interface ActLogEventFormatter {

    /**
     * 预期可处理的 dept 以及 bus
     */
    boolean isSupport(String departmentId, String businessId);

    /**
     * 序列化事件
     */
    JSONObject toJSON(LogEvent event);

    /**
     * 反向序列化事件
     */
    ActLogEvent fromJSON(JSONObject jsonEvent, Class<? extends ActLogEvent> cls);
}
