/*
 * Wraps a server reply: an error code compared against CODE_OK or CODE_ERROR, a message, the list
 * of trigger configs and an ad config. The two-argument constructor builds a reply whose list and
 * config are null. Callers reading getTriggerConfigs or getConfig must therefore be ready for
 * null.
 */
package com.beltezo.biz.precisionad.trigger.bean;

import java.io.Serializable;
import java.util.List;

import unnamed.RecommendAdConfig;

/**
 * 触发器服务端响应统一包装
 */
public class TriggerResponse implements Serializable {
    public static final int CODE_OK = 0;
    public static final int CODE_ERROR = 1;


    private int errCode; //0成功, 1失败
    private String errMsg; //返回状态描述
    private List<TriggerConfig> items;//触发器配置列表
    private RecommendAdConfig config;

    public RecommendAdConfig getConfig() {
        return config;
    }

    public TriggerResponse(int errCode, String errMsg, List<TriggerConfig> items, RecommendAdConfig config) {
        this.errCode = errCode;
        this.errMsg = errMsg;
        this.items = items;
        this.config = config;
    }

    public int getErrCode() {
        return errCode;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public List<TriggerConfig> getTriggerConfigs() {
        return items;
    }

    public TriggerResponse(int errCode, String errMsg) {
        this(errCode, errMsg, null, null);
    }
}
